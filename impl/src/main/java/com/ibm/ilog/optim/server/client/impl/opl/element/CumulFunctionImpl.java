/*
 * Cumulative function element over a function bridge. It inherits everything else from
 * FunctionImpl and only sets the type to CUMUL_FUNCTION.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.opl.element.CumulFunction;

import ilog.odms.ide.opllang.interfaces.IFunctionBridge;

public class CumulFunctionImpl extends FunctionImpl implements CumulFunction {

  public CumulFunctionImpl(IFunctionBridge bridge) {
    super(bridge);
  }

  @Override
  public Type getType() {
    return Type.CUMUL_FUNCTION;
  }
}
