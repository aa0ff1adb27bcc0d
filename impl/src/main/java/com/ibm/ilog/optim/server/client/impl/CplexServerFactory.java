package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.CplexServer;
import com.ibm.ilog.optim.server.client.OplApplicationPackager;
import com.ibm.ilog.optim.server.client.exception.NotValidProjectException;

import java.io.File;
import java.io.FileFilter;

import javax.net.ssl.X509TrustManager;

/**
 * Entry point of the client: the server connection and the packager of an OPL project.
 */
public class CplexServerFactory {

  /**
   * A trust manager which accepts all certificates.
   */
  public static final X509TrustManager AUTO_ACCEPT_TRUSTMANAGER = CplexServerImpl.AUTO_ACCEPT_TRUSTMANAGER;

  /**
   * @param trustMgr the trust manager of https connections, null for the default one
   */
  public static CplexServer createServer(String serverRootURL, String user, String password, X509TrustManager trustMgr) {
    return new CplexServerImpl(serverRootURL, user, password, trustMgr);
  }

  public static OplApplicationPackager createPackager(String name, File oplProjectPath) throws NotValidProjectException {
    return new OplApplicationPackagerImpl(name, oplProjectPath);
  }

  public static OplApplicationPackager createPackager(String name, File oplProjectPath, FileFilter filter)
      throws NotValidProjectException {
    return new OplApplicationPackagerImpl(name, oplProjectPath, filter);
  }
}
