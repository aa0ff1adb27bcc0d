/*
 * Num element parsed with Double.parseDouble after trimming; text that does not parse throws
 * NumberFormatException from the constructor.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import com.ibm.ilog.optim.server.client.impl.opl.element.ElementImpl;

public class OplNum extends ElementImpl {

  public OplNum(String text) {
    _value = Double.parseDouble(text.trim());
  }

  public double getValue() {
    return _value;
  }

  @Override
  public Type getType() {
    return Type.NUM;
  }

  private final double _value;
}
