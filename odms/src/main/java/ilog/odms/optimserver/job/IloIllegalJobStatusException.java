/*
 * A checked exception holding only a message; it is thrown when a job that has already ended is
 * aborted.
 */
package ilog.odms.optimserver.job;

public class IloIllegalJobStatusException extends Exception {
  private static final long serialVersionUID = 1L;

  public IloIllegalJobStatusException(String message) {
    super(message);
  }
}
