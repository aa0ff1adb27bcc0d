/*
 * Gathers an application's id, version and type, an ordered list of resource files with a parallel
 * list of entry names, and string parameters; createArchive then hands all of them to
 * IloDeploymentArchiveImpl, which builds the archive. createArchive passes the packager's own list
 * and map objects, not copies of them.
 */
package ilog.odms.optimserver.deployment.basic;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the resources (files, folders packed whole) and parameters of an application, then
 * packs them as one zip archive.
 */
public class IloDeploymentArchivePackager {
  private final String _applicationId;
  private final String _applicationVersion;
  private final String _type;
  /**
   * _files and _names stay the same length as long as only addResource appends to them: index i of
   * _names is the entry name of index i of _files.
   */
  private final List<File> _files = new ArrayList<File>();
  private final List<String> _names = new ArrayList<String>();
  private final Map<String, String> _parameters = new HashMap<String, String>();

  public IloDeploymentArchivePackager(String applicationId, String applicationVersion, String type) {
    _applicationId = applicationId;
    _applicationVersion = applicationVersion;
    _type = type;
  }

  /** A file is stored under its name, a folder as entries named folderName/relative/path. */
  public void addResource(File file) {
    _files.add(file);
    // Only the last path element is kept, so x/a.txt and y/a.txt would both get the name a.txt.
    _names.add(file.getName());
  }

  public void addParameter(String name, String value) {
    _parameters.put(name, value);
  }

  public String getApplicationId() {
    return _applicationId;
  }

  public String getApplicationVersion() {
    return _applicationVersion;
  }

  public String getType() {
    return _type;
  }

  public List<File> getFiles() {
    return _files;
  }

  public List<String> getNames() {
    return _names;
  }

  public Map<String, String> getParameters() {
    return _parameters;
  }

  public IloDeploymentArchive createArchive() throws IOException {
    return new IloDeploymentArchiveImpl(_applicationId, _applicationVersion, _type, _files, _names,
        _parameters);
  }
}
