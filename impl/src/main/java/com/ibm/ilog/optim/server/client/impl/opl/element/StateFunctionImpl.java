/*
 * State function element over a function bridge. It inherits everything else from FunctionImpl and
 * only sets the type to STATE_FUNCTION.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.opl.element.StateFunction;

import ilog.odms.ide.opllang.interfaces.IFunctionBridge;

public class StateFunctionImpl extends FunctionImpl implements StateFunction {

  public StateFunctionImpl(IFunctionBridge bridge) {
    super(bridge);
  }

  @Override
  public Type getType() {
    return Type.STATE_FUNCTION;
  }
}
