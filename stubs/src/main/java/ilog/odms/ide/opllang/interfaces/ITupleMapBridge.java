/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface ITupleMapBridge extends IMapBridge {
  class Pair {
  }

  Pair getMinMaxValueInRange(int i, int j, int a, int b);

  ITupleSchemaBridge getSchema();
}
