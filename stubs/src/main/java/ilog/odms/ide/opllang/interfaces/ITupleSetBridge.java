/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface ITupleSetBridge extends ISetBridge {
  int[] getSortedRows(int i);

  String[] getValues(int i);

  int getTotalColumnNumber();

  boolean isTotalColumnSortable(int i);

  String getTotalColumnTitle(int i);

  IModelElementBridge.Type getTotalColumnType(int i);

  ITupleSchemaBridge getSchema();
}
