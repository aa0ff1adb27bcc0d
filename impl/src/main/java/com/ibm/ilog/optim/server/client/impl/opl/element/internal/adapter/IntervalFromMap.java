package com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter;

import com.ibm.ilog.optim.server.client.impl.opl.element.internal.IOplIntervalBridge;

import ilog.odms.ide.opllang.interfaces.IMapBridge;

/**
 * This class provides an implementation of IOplIntervalBridge based on a 4 elements array containing:
 * <li> An integer describing the presence of the interval </li>
 * <li> The start of the interval</li>
 * <li> The end of the interval</li>
 * <li> The size of the interval</li>
 */
public class IntervalFromMap implements IOplIntervalBridge {
  /** The bridge **/
  private final IMapBridge _bridge;
  /** The row of its data **/
  private final int _index;

  public IntervalFromMap(IMapBridge g, int i) {
    _bridge = g;
    _index = i;
  }

  public boolean isPresent() {
    // Presence is true only when column 0 parses to exactly 1. Non-integer text in any column
    // makes parseInt throw NumberFormatException.
    return Integer.parseInt(_bridge.getValues(_index)[0]) == 1;
  }

  public int getStart() {
    // Each getter fetches the row again and reads its own column: 1 start, 2 end, 3 size.
    return Integer.parseInt(_bridge.getValues(_index)[1]);
  }

  public int getEnd() {
    return Integer.parseInt(_bridge.getValues(_index)[2]);
  }

  public int getSize() {
    return Integer.parseInt(_bridge.getValues(_index)[3]);
  }
}
