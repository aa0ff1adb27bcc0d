/*
 * Client view of one server session for one user. deploy uploads a packaged project and returns
 * the Application used to submit jobs, undeploy removes it, and jobs can also be fetched by id.
 */
package com.ibm.ilog.optim.server.client;

import com.ibm.ilog.optim.server.client.exception.ApplicationAlreadyDeployedException;
import com.ibm.ilog.optim.server.client.exception.ArchiveNotDeployedException;
import com.ibm.ilog.optim.server.client.exception.ServerConnectionException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobException;

import java.io.IOException;

/**
 * An optimization server, seen by one user.
 */
public interface CplexServer {
  Application deploy(OplApplicationPackager packagedApplication)
      throws IOException, ApplicationAlreadyDeployedException, ServerConnectionException;

  void undeploy(Application application) throws ArchiveNotDeployedException, ServerConnectionException;

  Application[] getDeployedApplications() throws ServerConnectionException;

  /**
   * Gives null when no application of that name is deployed.
   */
  Application getDeployedApplication(String name) throws ServerConnectionException;

  Job getJob(String jobId) throws UnknownJobException;
}
