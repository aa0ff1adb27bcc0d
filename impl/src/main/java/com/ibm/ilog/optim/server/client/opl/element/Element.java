package com.ibm.ilog.optim.server.client.opl.element;

/**
 * A named element of a solution; the as* methods give the view that matches getType().
 */
public interface Element {
  enum Type { INT, NUM, STRING, SET, MAP, TUPLE, RANGE, INTERVAL, SEQUENCE, CUMUL_FUNCTION, STATE_FUNCTION }

  Type getType();

  String getName();

  Set asSet();

  Map asMap();

  int asInt();

  double asNum();

  String asString();

  Tuple asTuple();

  CumulFunction asCumulFunction();

  StateFunction asStateFunction();

  Interval asInterval();

  Range asRange();

  Sequence asSequence();
}
