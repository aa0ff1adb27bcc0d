/*
 * Thrown when a user may not read or change another user's job.
 */
package com.ibm.ilog.optim.server.client.exception;

public class ForbiddenException extends Exception {
  private static final long serialVersionUID = 1L;
}
