/*
 * Deploys packaged OPL applications to a server, lists and looks them up, undeploys them, and
 * reattaches to existing jobs by id. Every deployment call goes through one lazily created
 * deployment-manager web service client. That client is set up with the server root URL, the trust
 * manager and a credentials Properties object built fresh by getCredProps. Deployed applications
 * are wrapped in OplApplication objects that carry the same URL, credentials and trust manager so
 * they can open their own job-manager connection. Server deployment and job exceptions are
 * rethrown as this package's exception types, created without arguments.
 */
package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.Application;
import com.ibm.ilog.optim.server.client.CplexServer;
import com.ibm.ilog.optim.server.client.Job;
import com.ibm.ilog.optim.server.client.OplApplicationPackager;
import com.ibm.ilog.optim.server.client.exception.ApplicationAlreadyDeployedException;
import com.ibm.ilog.optim.server.client.exception.ArchiveNotDeployedException;
import com.ibm.ilog.optim.server.client.exception.ServerConnectionException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobException;

import ilog.odms.applicationserver.deployment.ws.client.IloDeploymentManagerWebService;
import ilog.odms.base.ws.client.IloBaseManagerWebService;
import ilog.odms.optimserver.deployment.IloApplicationAlreadyDeployedException;
import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.deployment.IloDeployedApplicationSummary;
import ilog.odms.optimserver.deployment.IloDeploymentArchive;
import ilog.odms.optimserver.job.IloUnknownJobException;
import ilog.odms.optimserver.job.ws.client.IloJobManagerWebService;

import java.io.IOException;
import java.util.Properties;

import javax.net.ssl.X509TrustManager;

class CplexServerImpl implements CplexServer {

  // X509 certificates related
  private final X509TrustManager _trustMgr;
  /**
   * A trust manager which accepts all certificates.
   */
  public static final X509TrustManager AUTO_ACCEPT_TRUSTMANAGER = IloBaseManagerWebService.TRUST_ALL_CERTIFICATES;

  private final String _serverRootURL; // the server root URL
  private final String _user;          // the user's name (used for passing credentials)
  private final String _password;      // the user's password (used for passing credentials)

  private IloDeploymentManagerWebService _dm;  

  /**
   * Values are stored as given with no checks; no connection is made here, only on the first call
   * that needs the deployment manager.
   */
  CplexServerImpl(final String serverRootURL, final String user, final String password, final X509TrustManager trustMgr) {
    _serverRootURL = serverRootURL;
    _user = user;
    _password = password;
    _trustMgr = trustMgr;
  }


  /**
   * @return a Properties object that contains the user's credentials defined in this class.
   */  
  protected Properties getCredProps() {
    // A new Properties is built on every call, so the deployment manager, the job manager and each
    // OplApplication get separate instances. Properties rejects null values, so a null user or
    // password makes this throw NullPointerException.
    Properties props = new Properties();
    props.put("HTTP.AXIS.userName", _user );
    props.put("HTTP.AXIS.password", _password );
    return props;
  }
    
  // from com.ibm.ilog.optim.server.client.CplexServer
  
  public OplApplication deploy(final OplApplicationPackager packagedApplication) throws IOException, ApplicationAlreadyDeployedException, ServerConnectionException {
    // The cast only succeeds for packagers built by OplApplicationPackagerImpl; any other
    // implementation fails with ClassCastException. Each call builds a new archive.
    IloDeploymentArchive archive = ((OplApplicationPackagerImpl)packagedApplication).getDeploymentArchive();
    try {
      getDeploymentManager().deploy(archive);
      // The application is found again by name after deploying; this returns null if the listing
      // has no match.
      return getDeployedApplication(packagedApplication.getName());
    } catch (IloApplicationAlreadyDeployedException e) {
      throw new ApplicationAlreadyDeployedException();
    } finally {    	
      // The archive is released whether the deploy and lookup succeeded or threw.
      archive.release();
    }
  }

  
  public void undeploy(final Application oplApplication) throws ArchiveNotDeployedException, ServerConnectionException {
    try {
      // The server identifies the application by archive checksum, not by name, and the cast
      // requires an OplApplication.
      getDeploymentManager().undeploy(((OplApplication)oplApplication).getArchiveChecksum());
    } catch (IloArchiveNotDeployedException e) {
      throw new ArchiveNotDeployedException();
    }
  }

  /**
   * @see com.ibm.ilog.optim.server.client.CplexServer
   */

  public OplApplication[] getDeployedApplications() throws ServerConnectionException {
    // Only applications of the OPL type are listed; an empty listing gives an empty array.
    IloDeployedApplicationSummary[] list = getDeploymentManager().listByType(OplApplicationPackagerImpl.OPL_APP_TYPE);
    OplApplication[] apps = new OplApplication[list.length];
    for (int i = 0; i < list.length; i++) {
      apps[i] = new OplApplication(_serverRootURL, getCredProps(), list[i], _trustMgr);
    }
    return apps;
  }
    

  /**
   * @see com.ibm.ilog.optim.server.client.CplexServer
   */
  public OplApplication getDeployedApplication(final String name) throws ServerConnectionException {
    // A linear scan of the OPL listing in which the first summary whose application id equals the
    // name wins.
    for (IloDeployedApplicationSummary app : getDeploymentManager().listByType(OplApplicationPackagerImpl.OPL_APP_TYPE) ) {
      if (app.getApplicationId().equals(name) )
        return new OplApplication(_serverRootURL, getCredProps(), app, _trustMgr);
    }

    // Reached when no deployed OPL application has this name.
    return null;
  }

  /**
   * @see com.ibm.ilog.optim.server.client.CplexServer
   */
  public Job getJob(final String jobId) throws UnknownJobException {
    // A new job-manager client is built on every call rather than cached, unlike the deployment
    // manager.
    IloJobManagerWebService jm = new IloJobManagerWebService();
    jm.setupODMEServerURL(_serverRootURL, _trustMgr, getCredProps());
    try {
      // Checks that the job exists on the server.
      jm.getJobSummary(jobId);
    } catch (IloUnknownJobException e) {
      throw new UnknownJobException();
    }
    // The returned job keeps this client for all later calls.
    return new OplJobImpl(jm, jobId);
  }

  /**
   * Builds the client on first use and returns the same instance afterwards. A RuntimeException
   * thrown by construction or URL setup is wrapped in ServerConnectionException.
   */
  private IloDeploymentManagerWebService getDeploymentManager() throws ServerConnectionException {
    if (_dm == null) {
      try {
        _dm = new IloDeploymentManagerWebService();
        _dm.setupODMEServerURL(_serverRootURL, _trustMgr, getCredProps());
      } catch (RuntimeException rtExc) {
        rtExc.printStackTrace();
        throw new ServerConnectionException(rtExc);
      }
      
    }
    return _dm;
  }
}
