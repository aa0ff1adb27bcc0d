/*
 * Source of an interval's presence flag, start, end and size.
 */
package com.ibm.ilog.optim.server.client.impl.opl.element.internal;

public interface IOplIntervalBridge {
  boolean isPresent();

  int getStart();

  int getEnd();

  int getSize();
}
