/*
 * Client for the "deployment" manager. Each method passes its arguments to invoke, which posts
 * them to the root URL plus "/deployment/" and the operation name, then returns the reply or
 * rethrows the server's exception. setupODMEServerURL must be called first.
 */
package ilog.odms.applicationserver.deployment.ws.client;

import ilog.odms.base.ws.client.IloBaseManagerWebService;
import ilog.odms.optimserver.deployment.IloApplicationAlreadyDeployedException;
import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.deployment.IloDeployedApplicationSummary;
import ilog.odms.optimserver.deployment.IloDeploymentArchive;
import ilog.odms.utils.io.IloIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class IloDeploymentManagerWebService extends IloBaseManagerWebService {
  public IloDeploymentManagerWebService() {
    super("deployment");
  }

  public void deploy(IloDeploymentArchive archive) throws IOException, IloApplicationAlreadyDeployedException {
    // The whole archive is buffered in memory because it is sent as a byte array inside the
    // serialized argument array.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (InputStream in = archive.openStream()) {
      IloIO.instance().copy(in, bytes);
    }
    // The parameters are copied into a HashMap, so the map sent is serializable whatever map type
    // getParameters returns.
    invoke("deploy", archive.getApplicationId(), archive.getApplicationVersion(), archive.getType(),
        new HashMap<String, String>(archive.getParameters()), archive.getArchiveChecksum(), bytes.toByteArray());
  }

  public void undeploy(String archiveChecksum) throws IloArchiveNotDeployedException {
    invoke("undeploy", archiveChecksum);
  }

  public IloDeployedApplicationSummary[] listByType(String type) {
    // The cast succeeds only if the server replies with an array of summaries; any other reply
    // raises ClassCastException.
    return (IloDeployedApplicationSummary[]) invoke("listByType", type);
  }
}
