/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface IIndexerBridge {
  boolean isComplex();

  String getTitle();

  String getSummaryColumnValue(int i);

  int[] getSortedColumn(int i);

  int getSize();

  int getColumns();

  String getColumnValue(int i, int j);

  IModelElementBridge.Type getColumnType(int i);

  String getColumnTitle(int i);

  boolean canSortDimensionColumn(int i);
}
