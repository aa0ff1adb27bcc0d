package com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter;

import ilog.odms.ide.opllang.interfaces.IFunctionBridge;
import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;

/**
 * One slice of a map of piecewise linear functions of type IFunctionMap.
 * The slice is completely determined by the row in the parent map of the segments/values.
 **/
public class FunctionFromFunctionMap implements IFunctionBridge {
  /** The bridge. */
  private final IFunctionMapBridge _bridge;
  /** The row in the map. */
  private final int _row;

  /**
   * Constructs an instance.
   * @param f The bridge.
   * @param i The row in the map.
   */
  public FunctionFromFunctionMap(IFunctionMapBridge f, int i) {
    _bridge = f;
    // The row is fixed for the life of the instance, and every call reads that one row of the map.
    _row = i;
  }

  public int getRow() {
    return _row;
  }

  public int getNumberOfSegments() {
    return _bridge.getNumberOfSegments(_row);
  }

  /* (non-Javadoc)
   * @see ilog.odms.ide.opllang.interfaces.IFunctionBridge#getSegmentEnd(int)
   */
  public double getSegmentEnd(int segment) {
    // The segment index within this function is passed as the map's second index.
    return _bridge.getSegmentEnd(_row, segment);
  }

  /* (non-Javadoc)
   * @see ilog.odms.ide.opllang.interfaces.IFunctionBridge#getSegmentStart(int)
   */
  public double getSegmentStart(int segment) {
    // Same argument order as getSegmentEnd: fixed row first, then segment index.
    return _bridge.getSegmentStart(_row, segment);
  }

  /* (non-Javadoc)
   * @see ilog.odms.ide.opllang.interfaces.IFunctionBridge#getSegmentValue(int)
   */
  public double getSegmentValue(int segment) {
    return _bridge.getSegmentValue(_row, segment);
  }

}
