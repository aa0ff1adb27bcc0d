/*
 * Thrown when a solution carries no objective value.
 */
package com.ibm.ilog.optim.server.client.opl.element.exception;

public class ObjectiveValueNotAvailableException extends Exception {
  private static final long serialVersionUID = 1L;
}
