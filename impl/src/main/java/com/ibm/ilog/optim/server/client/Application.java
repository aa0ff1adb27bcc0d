/*
 * Deployed application on a server: jobs are submitted to it with an optional run configuration
 * and properties, and getJobs lists the jobs submitted to it.
 */
package com.ibm.ilog.optim.server.client;

import com.ibm.ilog.optim.server.client.exception.ArchiveNotDeployedException;

import java.util.Properties;

public interface Application {
  String getName();

  String getArchiveChecksum();

  Job submit() throws ArchiveNotDeployedException;

  Job submit(String runconfig) throws ArchiveNotDeployedException;

  Job submit(String runconfig, Properties props) throws ArchiveNotDeployedException;

  Job[] getJobs();
}
