/*
 * Interval value: a presence flag together with start, end and size.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Interval extends Element {
  boolean isPresent();

  int getStart();

  int getEnd();

  int getSize();
}
