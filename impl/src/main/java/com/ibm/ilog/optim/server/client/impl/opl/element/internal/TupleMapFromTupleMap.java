package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;

/**
 * Slice view on an ITupleMap iif
 * <li> its indexer #0 corresponds to a sub-dimension of the parent map </li>
 * <li> its cursor is the cursor of the parent map + the size of one segment * key of indexer[depth of the view] in its parent map</li>
 * <li> its size of a segment is the total size divided by the product of the indexers sizes up to the depth of the view</li>
 */
public class TupleMapFromTupleMap extends MapFromMap implements ITupleMapBridge {

  public TupleMapFromTupleMap(IMapBridge m, int i) {
    super(m, i);
  }

  private ITupleMapBridge getTupleMapBridge() {
    // The root bridge is cast, not the immediate parent, so the root must implement
    // ITupleMapBridge.
    return (ITupleMapBridge) getBridge();
  }

  public ITupleMapBridge.Pair getMinMaxValueInRange(int i, int j, int a, int b) {
    return null;
  }

  public ITupleSchemaBridge getSchema() {
    // The schema is the root's and is shared by every slice at any depth.
    return getTupleMapBridge().getSchema();
  }

}
