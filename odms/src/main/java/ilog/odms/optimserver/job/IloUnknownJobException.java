/*
 * A checked exception holding only a message; it is thrown for a job id that is not known.
 */
package ilog.odms.optimserver.job;

public class IloUnknownJobException extends Exception {
  private static final long serialVersionUID = 1L;

  public IloUnknownJobException(String message) {
    super(message);
  }
}
