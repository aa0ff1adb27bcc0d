/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface ITupleSchemaBridge {
  int getColumns();

  String getColumnTitle(int i);

  IModelElementBridge.Type getColumnType(int i);
}
