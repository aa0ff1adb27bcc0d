/*
 * Int element parsed once from trimmed text. Text such as 2.5 throws NumberFormatException, which
 * createValue catches to fall back to a num.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import com.ibm.ilog.optim.server.client.impl.opl.element.ElementImpl;

public class OplInteger extends ElementImpl {

  public OplInteger(String text) {
    _value = Integer.parseInt(text.trim());
  }

  public int getValue() {
    return _value;
  }

  @Override
  public Type getType() {
    return Type.INT;
  }

  private final int _value;
}
