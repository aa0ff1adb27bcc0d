/*
 * A checked exception that the deployment client's deploy declares, holding only a message.
 */
package ilog.odms.optimserver.deployment;

public class IloApplicationAlreadyDeployedException extends Exception {
  private static final long serialVersionUID = 1L;

  public IloApplicationAlreadyDeployedException(String message) {
    super(message);
  }
}
