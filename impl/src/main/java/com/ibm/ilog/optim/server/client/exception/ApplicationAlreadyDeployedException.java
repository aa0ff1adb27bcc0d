/*
 * Thrown by deploy when an application of that name is already deployed.
 */
package com.ibm.ilog.optim.server.client.exception;

public class ApplicationAlreadyDeployedException extends Exception {
  private static final long serialVersionUID = 1L;
}
