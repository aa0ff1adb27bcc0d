package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;

/**
 * Slice on an ITupleSetMap iif
 * <li> its indexer #0 corresponds to a sub-dimension of the parent map </li>
 * <li> its cursor is the cursor of the parent map + the size of one segment * key of indexer[depth of the view] in its parent map</li>
 * <li> its size of a segment is the total size divided by the product of the indexers sizes up to the depth of the view</li>
 */
public class TupleSetMapFromTupleSetMap extends TupleMapFromTupleMap implements ITupleSetMapBridge {
  // Row offset of this slice within the rows of the root map
  private int _offset = 0;

  public TupleSetMapFromTupleSetMap(IMapBridge m, int i) {
    super(m, i);
    // The cursor counts sets; the rows of the sets before the slice come first.
    for (int set = 0; set < getCursor(); set++)
      _offset += getTupleSetBridge().getSetSize(set);
  }

  private ITupleSetMapBridge getTupleSetBridge() {
    // This casts the root bridge, so the root must implement ITupleSetMapBridge.
    return (ITupleSetMapBridge) getBridge();
  }

  public int getTotalRows() {
    return 0;
  }

  public int getMapIndexOfRow(int row) {
    return 0;
  }

  public int getSetIndexOfRow(int row) {
    return 0;
  }

  public String[] getValues(int row) {
    return getBridge().getValues(_offset + row);
  }

  public int getSetSize(int i) {
    // i is relative to this slice; the cursor shifts it to the root's set index.
    return getTupleSetBridge().getSetSize(i + getCursor());
  }

}
