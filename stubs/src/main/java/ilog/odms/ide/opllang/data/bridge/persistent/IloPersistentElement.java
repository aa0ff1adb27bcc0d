/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import ilog.odms.ide.opllang.interfaces.IFunctionBridge;
import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * One element file: its type, item type, header lines (indexer, column, count) and data rows.
 */
class IloPersistentElement implements IModelElementBridge, ITupleSetMapBridge, IFunctionMapBridge,
    ITupleSetBridge, IFunctionBridge {
  IloPersistentElement(String name, String text) {
    _name = name;
    _rows = rows(text);
    _type = Type.valueOf(_rows.remove(0)[0]);
    _itemType = _type == Type.SET || _type == Type.MAP ? Type.valueOf(_rows.remove(0)[0]) : null;
    for (String[] h; !_rows.isEmpty() && (h = _rows.get(0)).length > 1; _rows.remove(0)) {
      if (h[0].equals("indexer")) {
        _indexers.add(h);
      } else if (h[0].equals("column")) {
        _columns.add(h);
      } else if (h[0].equals("count")) {
        // _offsets[i] is the first row of cell i
        _offsets = new int[h.length];
        for (int i = 1; i < h.length; i++)
          _offsets[i] = _offsets[i - 1] + Integer.parseInt(h[i]);
      } else {
        break;
      }
    }
  }

  /** The non-blank lines of a text, each split on tabs. */
  static List<String[]> rows(String text) {
    List<String[]> rows = new ArrayList<>();
    for (String line : text.split("\r?\n"))
      if (!line.trim().isEmpty())
        rows.add(line.split("\t", -1));
    return rows;
  }

  public String getName() {
    return _name;
  }

  public Type getType() {
    return _type;
  }

  public Type getItemType() {
    return _itemType;
  }

  public int getTotalSize() {
    if (_indexers.isEmpty())
      return _rows.size();
    int size = 1;
    for (int i = 0; i < _indexers.size(); i++)
      size *= getIndexer(i).getSize();
    return size;
  }

  public boolean isSet() {
    return false;
  }

  public int getDimensions() {
    return _indexers.size();
  }

  public IIndexerBridge getIndexer(int i) {
    final String[] h = _indexers.get(i);
    return new IIndexerBridge() {
      public boolean isComplex() { return false; }
      public String getTitle() { return h[1]; }
      public String getSummaryColumnValue(int i) { return null; }
      public int[] getSortedColumn(int i) { return null; }
      public int getSize() { return Integer.parseInt(h[2]); }
      public int getColumns() { return 0; }
      public String getColumnValue(int i, int j) { return null; }
      public Type getColumnType(int i) { return null; }
      public String getColumnTitle(int i) { return null; }
      public boolean canSortDimensionColumn(int i) { return false; }
    };
  }

  public int getValueColumns() {
    return _columns.isEmpty() ? 1 : _columns.size();
  }

  public String getValueColumnTitle(int i) {
    return _columns.isEmpty() ? null : _columns.get(i)[1];
  }

  public Type getValueColumnType(int i) {
    return _columns.isEmpty() ? _itemType : Type.valueOf(_columns.get(i)[2]);
  }

  public String[] getValues(int row) {
    return _rows.get(row);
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

  public Pair getMinMaxValueInRange(int i, int j, int a, int b) {
    return null;
  }

  public ITupleSchemaBridge getSchema() {
    return new ITupleSchemaBridge() {
      public int getColumns() { return getValueColumns(); }
      public String getColumnTitle(int i) { return getValueColumnTitle(i); }
      public Type getColumnType(int i) { return getValueColumnType(i); }
    };
  }

  public int getTotalRows() {
    return _rows.size();
  }

  public int getMapIndexOfRow(int row) {
    return 0;
  }

  public int getSetIndexOfRow(int row) {
    return 0;
  }

  public int getSetSize(int i) {
    return _offsets[i + 1] - _offsets[i];
  }

  public int getNumberOfSegments(int i) {
    return getSetSize(i);
  }

  public double getSegmentEnd(int i, int j) {
    return getSegmentEnd(_offsets[i] + j);
  }

  public double getSegmentStart(int i, int j) {
    return getSegmentStart(_offsets[i] + j);
  }

  public double getSegmentValue(int i, int j) {
    return getSegmentValue(_offsets[i] + j);
  }

  public int getSize() {
    return _rows.size();
  }

  public String getTextValue(int i) {
    return String.join("\t", _rows.get(i));
  }

  public int[] getSortedRows(int i) {
    return null;
  }

  public int getTotalColumnNumber() {
    return getValueColumns();
  }

  public boolean isTotalColumnSortable(int i) {
    return false;
  }

  public String getTotalColumnTitle(int i) {
    return getValueColumnTitle(i);
  }

  public Type getTotalColumnType(int i) {
    return getValueColumnType(i);
  }

  public int getNumberOfSegments() {
    return _rows.size();
  }

  public double getSegmentEnd(int i) {
    return Double.parseDouble(_rows.get(i)[1]);
  }

  public double getSegmentStart(int i) {
    return Double.parseDouble(_rows.get(i)[0]);
  }

  public double getSegmentValue(int i) {
    return Double.parseDouble(_rows.get(i)[2]);
  }

  private final String _name;
  private final Type _type;
  private final Type _itemType;
  private final List<String[]> _indexers = new ArrayList<>();
  private final List<String[]> _columns = new ArrayList<>();
  private int[] _offsets;
  private final List<String[]> _rows;
}
