/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface IMapBridge {
  int getTotalSize();

  boolean isSet();

  int getDimensions();

  IIndexerBridge getIndexer(int i);

  int getValueColumns();

  String getValueColumnTitle(int i);

  IModelElementBridge.Type getValueColumnType(int i);

  String[] getValues(int row);

  boolean canSortValue(int i);

  int[] getSortedValues(int i);

  String getIndexerValue(int i);
}
