/*
 * Gives read access to a piecewise function by passing each segment query straight to the wrapped
 * function bridge. Indexes are passed on unchecked, and subclasses supply getType.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.opl.element.Function;

import ilog.odms.ide.opllang.interfaces.IFunctionBridge;

public abstract class FunctionImpl extends ElementImpl implements Function {
	
	/**
	 * Calls the no-argument base constructor, so these functions have no owning solution.
	 */
	public FunctionImpl(IFunctionBridge bridge) {
		_bridge = bridge;
	}

	protected IFunctionBridge getBridge() {
		return _bridge;
	}

	@Override
	public int getNumberOfSegments() {
		return getBridge().getNumberOfSegments();
	}

	@Override
	public double getSegmentEnd(int index) {
		return getBridge().getSegmentEnd(index);
	}

	@Override
	public double getSegmentStart(int index) {
		return getBridge().getSegmentStart(index);
	}

	@Override
	public double getSegmentValue(int index) {
		return getBridge().getSegmentValue(index);
	}
	
	private final IFunctionBridge _bridge;
}
