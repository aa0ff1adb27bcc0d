/*
 * Thrown when a folder given to the packager is not an OPL project.
 */
package com.ibm.ilog.optim.server.client.exception;

public class NotValidProjectException extends Exception {
  private static final long serialVersionUID = 1L;
}
