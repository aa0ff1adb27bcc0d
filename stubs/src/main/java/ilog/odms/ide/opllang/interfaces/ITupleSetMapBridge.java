/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface ITupleSetMapBridge extends ITupleMapBridge {
  int getTotalRows();

  int getMapIndexOfRow(int row);

  int getSetIndexOfRow(int row);

  int getSetSize(int i);
}
