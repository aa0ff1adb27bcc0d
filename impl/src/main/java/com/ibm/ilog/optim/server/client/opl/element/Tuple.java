/*
 * Tuple whose fields are elements, indexed by column.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Tuple extends Element {
  int getSize();

  Element getElement(int index);
}
