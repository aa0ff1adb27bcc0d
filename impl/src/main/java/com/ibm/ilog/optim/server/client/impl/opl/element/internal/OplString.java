/*
 * String element that keeps its text unchanged; callers strip any quotes before constructing it.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import com.ibm.ilog.optim.server.client.impl.opl.element.ElementImpl;

public class OplString extends ElementImpl {

  public OplString(String text) {
    _value = text;
  }

  public String getValue() {
    return _value;
  }

  @Override
  public Type getType() {
    return Type.STRING;
  }

  private final String _value;
}
