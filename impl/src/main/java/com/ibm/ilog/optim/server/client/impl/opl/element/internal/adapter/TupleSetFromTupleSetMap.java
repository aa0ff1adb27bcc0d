/*
 * Exposes one set of a tuple-set map as a standalone tuple set. The map holds the rows of all its
 * sets back to back, so the constructor sums the sizes of the earlier sets into a row offset, and
 * getValues adds that offset to the row within this set. Column count, titles, types and schema
 * come straight from the map.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal.adapter;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;

public class TupleSetFromTupleSetMap implements ITupleSetBridge {
  private final ITupleSetMapBridge _bridge;
  private final int _indexInMap;

  // Row offset of this set within the rows of the map
  private int _offset = 0;

  public TupleSetFromTupleSetMap(ITupleSetMapBridge bridge, int indexInMap) {
    _bridge = bridge;
    _indexInMap = indexInMap;
    // With set sizes 3, 2 and 4, indexInMap 2 gives an offset of 5, so local row 0 reads map row
    // 5. With indexInMap 0 the offset stays 0.
    for (int i = 0; i < indexInMap; i++)
      _offset += _bridge.getSetSize(i);

  }

  public int getSize() {
    return _bridge.getSetSize(_indexInMap);
  }

  public String getTextValue(int i) {
    return null;
  }

  public int[] getSortedRows(int i) {
    return null;
  }

  public String[] getValues(int i) {
    return _bridge.getValues(_offset + i);
  }

  public int getTotalColumnNumber() {
    return _bridge.getValueColumns();
  }

  public boolean isTotalColumnSortable(int i) {
    return false;
  }

  public String getTotalColumnTitle(int i) {
    return _bridge.getValueColumnTitle(i);
  }

  public IModelElementBridge.Type getTotalColumnType(int i) {
    return _bridge.getValueColumnType(i);
  }

  public ITupleSchemaBridge getSchema() {
    return _bridge.getSchema();
  }

}
