/*
 * Represents an integer range whose lower and upper bounds are read from the wrapped range bridge
 * on each call.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.IOplRangeBridge;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Range;

public class RangeImpl extends ElementImpl implements Range {

  /**
   * No owning solution is kept, because the base no-argument constructor runs.
   */
  public RangeImpl(IOplRangeBridge elt) {
    _bridge = elt;
  }

  @Override
  public Type getType() {
    return Type.RANGE;
  }

  @Override
  public int getLB() {
    return _bridge.getLB();
  }
  
  @Override
  public int getUB() {
    return _bridge.getUB();
  }

  private final IOplRangeBridge _bridge;
}
