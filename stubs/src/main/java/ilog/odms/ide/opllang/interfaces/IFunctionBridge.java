/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface IFunctionBridge {
  int getNumberOfSegments();

  double getSegmentEnd(int i);

  double getSegmentStart(int i);

  double getSegmentValue(int i);
}
