/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

import java.util.Map;

public class IloPersistentModelBridge {
  IloPersistentModelBridge(IloPersistentSolution[] solutions, Map<String, IModelElementBridge> elements) {
    _solutions = solutions;
    _elements = elements;
  }

  public IloPersistentSolution[] getSolutions() {
    return _solutions;
  }

  public IModelElementBridge getElement(String name) {
    return _elements.get(name);
  }

  public IModelElementBridge[] getElements() {
    return _elements.values().toArray(new IModelElementBridge[0]);
  }

  private final IloPersistentSolution[] _solutions;
  private final Map<String, IModelElementBridge> _elements;
}
