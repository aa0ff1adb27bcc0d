package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Slice view on an IElement iif
 * <li> its indexer #0 corresponds to a sub-dimension of the parent map </li>
 * <li> its cursor is the cursor of the parent map + the size of one segment * key of indexer[depth of the view] in its parent map</li>
 * <li> its size of a segment is the total size divided by the product of the indexers sizes up to the depth of the view</li>
 */
public class MapFromMap implements IMapBridge {
  /** For nested views ; the bridge of the root map **/
  private final IMapBridge _bridge;
  /** For nested views ; the number of indexers intervened to place themself at the cursor. **/
  private int _depth = 0;
  /** For nested views ; the position of the beginning in terms of row. **/
  private int _cursor = 0;

  public MapFromMap(IMapBridge m, int i) {
    // Nested views always keep the root bridge, so each getter adds only this view's cursor and
    // depth instead of walking a chain of parents. A root map gets depth 0 and cursor 0, and i is
    // not used.
    if (m instanceof MapFromMap) {
      _bridge = ((MapFromMap) m)._bridge;
      _depth = ((MapFromMap) m).getDepth() + 1;
      // Must run after _bridge and _depth are set, because getSegSize reads both. Example: total
      // 24 with indexers 2, 3, 4. Slice i=1 at depth 1 gives 0+1*12=12; then i=2 at depth 2 gives
      // 12+2*4=20.
      _cursor = ((MapFromMap) m).getCursor() + i * getSegSize();
    } else {
      _bridge = m;
    }
  }

  // Get the cursor in terms of row.
  protected int getCursor() {
    return _cursor;
  }

  // Get the value of the idx-th row.
  public String getValue(int idx) {
    return _bridge.getValues(idx + getCursor())[0];
  }

  // Get the bridge of the root element.
  protected IMapBridge getBridge() {
    return _bridge;
  }

  // Get the number of rows of the full subelement of the current indexer (i.e. a slice)
  private int getSegSize() {
    int superIdxSize = 1;
    for (int i = 0; i < _depth; i++)
      superIdxSize *= _bridge.getIndexer(i).getSize();
    // Integer division. An indexer of size zero makes this throw ArithmeticException.
    return _bridge.getTotalSize() / superIdxSize;
  }

  // Get the indexer depth of the slice
  public int getDepth() {
    return _depth;
  }

  public int getSize() {
    return getIndexer(0).getSize();
  }

  public int getTotalSize() {
    return _bridge.getTotalSize();
  }

  public boolean isSet() {
    return _bridge.isSet();
  }

  public int getDimensions() {
    return _bridge.getDimensions() - _depth;
  }

  public IIndexerBridge getIndexer(int i) {
    return _bridge.getIndexer(i + _depth);
  }

  public int getValueColumns() {
    return _bridge.getValueColumns();
  }

  public String getValueColumnTitle(int i) {
    return null;
  }

  public IModelElementBridge.Type getValueColumnType(int i) {
    return _bridge.getValueColumnType(i);
  }

  public String[] getValues(int row) {
    return _bridge.getValues(row + getCursor());
  }

  public boolean canSortValue(int i) {
    return false;
  }

  public int[] getSortedValues(int i) {
    return null;
  }

  public String getIndexerValue(int i) {
    return null;
  }

}
