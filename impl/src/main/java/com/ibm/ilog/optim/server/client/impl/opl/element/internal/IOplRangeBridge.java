/*
 * Source of a range's integer lower and upper bounds, as RangeParser provides.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

public interface IOplRangeBridge {
  int getLB();

  int getUB();
}
