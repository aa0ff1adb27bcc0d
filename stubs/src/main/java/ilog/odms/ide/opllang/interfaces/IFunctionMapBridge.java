/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface IFunctionMapBridge extends IMapBridge {
  int getNumberOfSegments(int i);

  double getSegmentEnd(int i, int j);

  double getSegmentStart(int i, int j);

  double getSegmentValue(int i, int j);
}
