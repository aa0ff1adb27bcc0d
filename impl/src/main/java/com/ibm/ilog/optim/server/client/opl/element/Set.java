/*
 * Ordered collection of elements, read by index from 0 to getSize() minus 1.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Set extends Element {
  int getSize();

  Element getElement(int index);
}
