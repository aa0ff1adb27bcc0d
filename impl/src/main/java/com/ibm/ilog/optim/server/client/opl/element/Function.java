/*
 * Piecewise function whose segments, indexed from 0, each have a start, an end and a value.
 */
package com.ibm.ilog.optim.server.client.opl.element;

public interface Function extends Element {
  int getNumberOfSegments();

  double getSegmentEnd(int index);

  double getSegmentStart(int index);

  double getSegmentValue(int index);
}
