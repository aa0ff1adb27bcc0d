/*
 * A checked exception that the client's undeploy declares, holding only a message.
 */
package ilog.odms.optimserver.deployment;

public class IloArchiveNotDeployedException extends Exception {
  private static final long serialVersionUID = 1L;

  public IloArchiveNotDeployedException(String message) {
    super(message);
  }
}
