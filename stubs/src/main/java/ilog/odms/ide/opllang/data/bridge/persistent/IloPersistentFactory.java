/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import ilog.odms.ide.opllang.data.bridge.persistent.factory.IPersistentFactory;

public class IloPersistentFactory {
  public static IPersistentFactory createPersistentFactory(String dir, IloPersistentFileReader reader) {
    throw new UnsupportedOperationException();
  }
}
