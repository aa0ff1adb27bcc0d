/*
 * Integer range given by its lower and upper bounds, such as 2..3.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Range extends Element {
  int getLB();

  int getUB();
}
