package ilog.odms.common;

/**
 * Thrown when a user asks for something that belongs to another user.
 */
public class IloForbiddenException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public IloForbiddenException(String message) {
    super(message);
  }
}
