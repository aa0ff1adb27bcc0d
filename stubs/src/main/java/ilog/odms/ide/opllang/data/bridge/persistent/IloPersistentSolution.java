/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

public class IloPersistentSolution {
  public int getType() {
    throw new UnsupportedOperationException();
  }

  public boolean hasObjective() {
    throw new UnsupportedOperationException();
  }

  public double getObjective() {
    throw new UnsupportedOperationException();
  }

  public double[] getObjectives() {
    throw new UnsupportedOperationException();
  }
}
