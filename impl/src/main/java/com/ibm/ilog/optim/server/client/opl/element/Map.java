/*
 * Map over an indexer; getElement gives a slice while getDimensions exceeds one, and a cell
 * otherwise.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Map extends Element {
  int getSize();

  Element getElement(int index);

  int getDimensions();

  Element getIndexer();
}
