/*
 * Checked wrapper around the runtime failure of a request to the server.
 */
package com.ibm.ilog.optim.server.client.exception;

public class ServerConnectionException extends Exception {
  private static final long serialVersionUID = 1L;

  public ServerConnectionException(RuntimeException cause) {
    super(cause);
  }
}
