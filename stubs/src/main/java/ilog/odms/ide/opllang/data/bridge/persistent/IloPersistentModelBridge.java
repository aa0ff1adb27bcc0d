/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

public class IloPersistentModelBridge {
  public IloPersistentSolution[] getSolutions() {
    throw new UnsupportedOperationException();
  }

  public IModelElementBridge getElement(String name) {
    throw new UnsupportedOperationException();
  }

  public IModelElementBridge[] getElements() {
    throw new UnsupportedOperationException();
  }
}
