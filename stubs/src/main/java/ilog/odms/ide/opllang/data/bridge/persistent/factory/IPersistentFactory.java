/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent.factory;

import ilog.odms.ide.opllang.data.bridge.persistent.IloPersistentModelBridge;

public interface IPersistentFactory {
  IloPersistentModelBridge createModelBridge();
}
