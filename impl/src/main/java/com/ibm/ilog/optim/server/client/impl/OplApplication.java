/*
 * Represents one deployed OPL application described by a server summary, and submits and lists its
 * jobs. Name and archive checksum are read from that summary. The checksum is the key the job
 * manager uses for the application, and it also defines equality. A job-manager web service client
 * is created on first need from the URL, credentials and trust manager given at construction. That
 * client is then shared by every OplJobImpl this object returns.
 */
package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.Application;
import com.ibm.ilog.optim.server.client.Job;
import com.ibm.ilog.optim.server.client.exception.ArchiveNotDeployedException;

import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.deployment.IloDeployedApplicationSummary;
import ilog.odms.optimserver.job.IloJobSummary;
import ilog.odms.optimserver.job.ws.client.IloJobManagerWebService;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.X509TrustManager;

class OplApplication implements Application {
	  
  /**
   * Property key used to pass the run configuration name to the job manager.
   */
  protected static final String RUN_CONFIG_PROPERTY = "RUN_CONFIG";
  private IloJobManagerWebService _jm;
  private final String _serverRootURL; // the server root URL
  private final IloDeployedApplicationSummary _appSummary; // the application summary
  private final Properties _credentials;
  private final X509TrustManager _trustMgr;

  /**
   * The credentials object is kept by reference and reused for the job-manager setup.
   */
  OplApplication(final String serverRootURL, final Properties credentials, final IloDeployedApplicationSummary app, final X509TrustManager trustMgr) {
    _serverRootURL = serverRootURL;
    _credentials = credentials;
    _appSummary = app;
    _trustMgr = trustMgr;
  }

  // from com.ibm.ilog.optim.server.client.Application

  public String getName() {
    return _appSummary.getApplicationId();
  }

  public String getArchiveChecksum() {
    return _appSummary.getArchiveChecksum();
  }

  
  public Job submit() throws ArchiveNotDeployedException {
    // No run configuration and no extra properties, so RUN_CONFIG is not set.
    return submit(null, new Properties());
  }
  
  
  public Job submit(final String runconfig) throws ArchiveNotDeployedException {
    return submit(runconfig, new Properties());
  }
  
  public Job submit(final String runconfig, final Properties props) throws ArchiveNotDeployedException {
    try {
      // Copy properties.
      Properties p = new Properties();
      // The copy leaves the caller's Properties untouched. propertyNames also yields keys from the
      // caller's defaults, so those become plain entries. For example, props {a=1} with runconfig
      // "rc" gives {a=1, RUN_CONFIG=rc}, and runconfig overrides any RUN_CONFIG the caller
      // supplied.
      Enumeration<String> e = (Enumeration<String>)props.propertyNames();
      while (e.hasMoreElements()) {
        String key = e.nextElement();
        p.setProperty(key, props.getProperty(key));
      }
      if (runconfig != null) {
        p.setProperty(RUN_CONFIG_PROPERTY, runconfig);
      }

      // Delegate to server to submit a job.
      String jobId = getJobManager().submit(getArchiveChecksum(), p);
      // The job shares this application's cached job-manager client.
      return new OplJobImpl(getJobManager(), jobId);
    } catch (IloArchiveNotDeployedException e) {
      throw new ArchiveNotDeployedException();
    }
  }
  
  public Job[] getJobs() {
    // One OplJobImpl is made per server summary, in the order the server lists them; no jobs gives
    // an empty array.
    IloJobSummary[] summaries = getJobManager().list(getArchiveChecksum());
    ArrayList<OplJobImpl> list = new ArrayList<OplJobImpl>();
    for (IloJobSummary sum : summaries) {
      list.add(new OplJobImpl(getJobManager(), sum.getJobId()));
    }
    return list.toArray(new OplJobImpl[list.size()]);
  }

  /**
   * Unlike CplexServerImpl, a RuntimeException from setup is not wrapped here and reaches the
   * caller directly.
   */
  private IloJobManagerWebService getJobManager() {
    if (_jm == null) {
      _jm = new IloJobManagerWebService();
      _jm.setupODMEServerURL(_serverRootURL, _trustMgr, _credentials);
    }
    return _jm;
  }
    
  /**
   * Equality depends only on the archive checksum, and hashCode uses the same value so the two
   * stay consistent.
   */
  public boolean equals(final Object o) {
    if (!(o instanceof OplApplication)) {
      return false;
    } else {
      return ((OplApplication)o).getArchiveChecksum().equals(this.getArchiveChecksum());
    }
  }     

  public int hashCode() {
    return getArchiveChecksum().hashCode();
  }

}
