/*
 * Exposes a solved interval, its presence, start, end and size, by reading each value from the
 * wrapped interval bridge on every call; nothing is cached.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.IOplIntervalBridge;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Interval;

public class IntervalImpl extends ElementImpl implements Interval {

  /**
   * Has no owning solution, since the base no-argument constructor is used.
   */
  public IntervalImpl(IOplIntervalBridge elt) {
    _bridge = elt;
  }

  @Override
  public Element.Type getType() {
    return Type.INTERVAL;
  }


  @Override
  public boolean isPresent() {
    return _bridge.isPresent();
  }

  @Override
  public int getStart() {
    return _bridge.getStart();
  }
  
  @Override
  public int getEnd() {
    return _bridge.getEnd();
  }

  @Override
  public int getSize() {
    return _bridge.getSize();
  }   

  private final IOplIntervalBridge _bridge;
}
