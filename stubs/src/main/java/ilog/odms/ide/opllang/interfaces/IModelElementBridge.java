/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.interfaces;

public interface IModelElementBridge {
  enum Type { INT, FLOAT, STRING, SET, TUPLE, TUPLE_SET, MAP, RANGE, INTERVAL, SEQUENCE, CUMUL_FUNCTION, STATE_FUNCTION }

  String getName();

  Type getType();

  Type getItemType();
}
