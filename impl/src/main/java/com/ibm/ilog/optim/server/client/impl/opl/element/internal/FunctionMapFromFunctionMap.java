package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;

/**
 * Slice view on an IFunction map iif
 * <li> its indexer #0 corresponds to a sub-dimension of the parent map </li>
 * <li> its cursor is the cursor of the parent map + the offset of its indexer for the key in the parent map </li>
 * Can be composed.
 **/
public class FunctionMapFromFunctionMap extends MapFromMap implements IFunctionMapBridge {

  public FunctionMapFromFunctionMap(IMapBridge bridge, int i) {
    super (bridge, i);
  }

  public int getNumberOfSegments(int i) {
    // The root bridge must implement IFunctionMapBridge or this cast throws. i is a row relative
    // to this slice, so the cursor is added to reach the root row.
    return ((IFunctionMapBridge) getBridge()).getNumberOfSegments(getCursor() + i);
  }

  public double getSegmentEnd(int i, int j) {
    // Only the row is shifted; the segment index j is passed unchanged.
    return ((IFunctionMapBridge) getBridge()).getSegmentEnd(getCursor() + i, j);
  }

  public double getSegmentStart(int i, int j) {
    return ((IFunctionMapBridge) getBridge()).getSegmentStart(getCursor() + i, j);
  }

  public double getSegmentValue(int i, int j) {
    return ((IFunctionMapBridge) getBridge()).getSegmentValue(getCursor() + i, j);
  }

}
