/*
 * Sequence of intervals read row by row: each index has positions, a type, a start, an end and a
 * size.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Sequence extends Element {
  int getSize();

  int getPosition(int index);

  int getDeclaredPosition(int index);

  int getType(int index);

  int getStart(int index);

  int getEnd(int index);

  int getSize(int index);
}
