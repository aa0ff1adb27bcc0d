/*
 * Parsed solution of a job. Reading the objective throws ObjectiveValueNotAvailableException when
 * it is absent; the solution also has a type and its elements, listed in order or looked up by
 * name with null when unknown.
 */
package com.ibm.ilog.optim.server.client.opl.element;

import com.ibm.ilog.optim.server.client.opl.element.exception.ObjectiveValueNotAvailableException;

public interface Solution {
  enum Type { NO_SOLUTION, FEASIBLE_SOLUTION, SOLUTION, RELAXED_SOLUTION }

  double getObjValue() throws ObjectiveValueNotAvailableException;

  double[] getObjValues() throws ObjectiveValueNotAvailableException;

  int getNumberOfCriteria() throws ObjectiveValueNotAvailableException;

  Type getType();

  Element getElement(String name);

  Element[] getElements();
}
