/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

public class IloPersistentSolution {
  /** row: solution, code, objectives... */
  IloPersistentSolution(String[] row) {
    _type = Integer.parseInt(row[1]);
    _objectives = new double[row.length - 2];
    for (int i = 0; i < _objectives.length; i++)
      _objectives[i] = Double.parseDouble(row[i + 2]);
  }

  public int getType() {
    return _type;
  }

  public boolean hasObjective() {
    return _objectives.length > 0;
  }

  public double getObjective() {
    return _objectives[0];
  }

  public double[] getObjectives() {
    return _objectives;
  }

  private final int _type;
  private final double[] _objectives;
}
