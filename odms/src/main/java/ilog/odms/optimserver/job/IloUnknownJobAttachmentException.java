/*
 * A checked exception holding only a message; it is thrown when a job has no attachment of the
 * requested name.
 */
package ilog.odms.optimserver.job;

public class IloUnknownJobAttachmentException extends Exception {
  private static final long serialVersionUID = 1L;

  public IloUnknownJobAttachmentException(String message) {
    super(message);
  }
}
