/*
 * Builds an OPL-typed deployment archive from a project directory. The constructor first rejects a
 * null or empty name. It then configures the underlying packager with a fixed version and a
 * job-cleanup parameter and checks for a .oplproject marker file. Finally it adds each directory
 * entry the filter accepts as a resource. getDeploymentArchive builds a new archive on every call
 * and keeps it. getChecksum reuses the last archive, building one only if none exists yet.
 */
package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.OplApplicationPackager;
import com.ibm.ilog.optim.server.client.exception.NotValidProjectException;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;
import ilog.odms.optimserver.deployment.basic.IloDeploymentArchivePackager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

class OplApplicationPackagerImpl implements OplApplicationPackager {

  private static final String OPL_APP_DEFAULT_VERSION = "1.0";
  
  public static final String OPL_APP_TYPE = "OPL";

  private final IloDeploymentArchivePackager _packager;
  private IloDeploymentArchive _archive;
 
  OplApplicationPackagerImpl(final String name, final File oplProjectPath) 
    throws NotValidProjectException, IllegalArgumentException {
    // A null filter makes listFiles return every entry in the directory.
    this(name, oplProjectPath, null);
  }
    
  OplApplicationPackagerImpl(final String name, final File oplProjectPath, final FileFilter filter) throws NotValidProjectException {
    // The name is checked before the packager is built, so an invalid name throws
    // IllegalArgumentException rather than NotValidProjectException.
    if ((name == null) || (name.length() ==0)) {
      throw new IllegalArgumentException();
    }

    _packager = new IloDeploymentArchivePackager(name, OPL_APP_DEFAULT_VERSION, OPL_APP_TYPE);
    _packager.addParameter("JOBS_CLEAN_AGE", "-1");

    if (!isValidProject(oplProjectPath)) {
      throw new NotValidProjectException();
    }

    // Only the direct children of the project directory are listed; a subdirectory is passed to
    // the packager as a single File.
    for (File file : oplProjectPath.listFiles(filter)) {
      _packager.addResource(file);
    }
  }

  private boolean isValidProject(final File path) {
    // All three checks must pass: the path exists, is a directory, and contains a .oplproject
    // entry.
    if (path.exists() && path.isDirectory() && new File(path, ".oplproject").exists()) {
      return true;
    }
    return false;
  }

  public IloDeploymentArchive getDeploymentArchive() throws IOException {
    // The new archive replaces any earlier one, so later getChecksum calls refer to it.
    _archive = _packager.createArchive();
    return _archive;
  }

  public String getName() {
    return _packager.getApplicationId();
  }

  public String getChecksum() throws IOException {
    // If getDeploymentArchive has never run, an archive is built here just to read its checksum.
    if (_archive == null) {
      _archive = getDeploymentArchive();
    }

    return _archive.getArchiveChecksum();
  }

}
