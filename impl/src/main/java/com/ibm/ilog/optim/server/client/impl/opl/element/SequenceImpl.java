/*
 * Presents a solved sequence that is stored as a set of tuples, one tuple per item. Each per-item
 * accessor reads one integer field at a fixed tuple position, from 1 to 6; field 0 is never read
 * here.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.Factory;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Sequence;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

public class SequenceImpl extends ElementImpl implements Sequence {

	/**
	 * The Factory turns the bridge into the backing set of tuples, using the given solution.
	 */
	public SequenceImpl(IModelElementBridge bridge, Solution solution) {
		_sequence = Factory.createNewSet(bridge, solution);
	}
	
	public SequenceImpl(SetImpl set) {
		_sequence = set;
	}

	@Override
	public Type getType() {
		return Type.SEQUENCE;
	}

	@Override
	public int getSize() {
		return _sequence.getSize();
	}
	
	@Override
	public int getPosition(int index) {
		return getValue(POSITION_INDEX, index);
	}

	@Override
	public int getDeclaredPosition(int index) {
		return getValue(DECLARED_POSITION_INDEX, index);
	}
	
	@Override
	public int getType(int index) {
		return getValue(TYPE_INDEX, index);
	}
	
	@Override
	public int getStart(int index) {
		return getValue(START_INDEX, index);
	}
	
	@Override
	public int getEnd(int index) {
		return getValue(END_INDEX, index);
	}
	
	@Override
	public int getSize(int index) {
		return getValue(SIZE_INDEX, index);
	}

	/**
	 * Bounds-checks the item index against the set size, then takes that item as a tuple and reads
	 * one field as an int. For example, getStart(2) reads field 4 of the third tuple.
	 */
	private int getValue(int element, int index) {
		if (index < 0 || index >= getSize()) {
			throw new IndexOutOfBoundsException();
		}
		return _sequence.getElement(index).asTuple().getElement(element).asInt();
	}
	
	private final SetImpl _sequence;
	
	private static final int POSITION_INDEX = 1;
	private static final int DECLARED_POSITION_INDEX = 2;
	private static final int TYPE_INDEX = 3;
	private static final int START_INDEX = 4;
	private static final int END_INDEX = 5;
	private static final int SIZE_INDEX = 6;
}
