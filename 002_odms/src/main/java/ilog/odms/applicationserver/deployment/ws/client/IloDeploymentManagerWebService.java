package ilog.odms.applicationserver.deployment.ws.client;

import ilog.odms.base.ws.client.IloBaseManagerWebService;
import ilog.odms.optimserver.deployment.IloApplicationAlreadyDeployedException;
import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.deployment.IloDeployedApplicationSummary;
import ilog.odms.optimserver.deployment.IloDeploymentArchive;

import java.io.IOException;

public class IloDeploymentManagerWebService extends IloBaseManagerWebService {
  public void deploy(IloDeploymentArchive archive) throws IOException, IloApplicationAlreadyDeployedException {
    throw new UnsupportedOperationException();
  }

  public void undeploy(String archiveChecksum) throws IloArchiveNotDeployedException {
    throw new UnsupportedOperationException();
  }

  public IloDeployedApplicationSummary[] listByType(String type) {
    throw new UnsupportedOperationException();
  }
}
