package ilog.odms.optimserver.deployment.basic;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IloDeploymentArchivePackager {
  public IloDeploymentArchivePackager(String applicationId, String applicationVersion, String type) {
    throw new UnsupportedOperationException();
  }

  public void addResource(File file) {
    throw new UnsupportedOperationException();
  }

  public void addParameter(String name, String value) {
    throw new UnsupportedOperationException();
  }

  public String getApplicationId() {
    throw new UnsupportedOperationException();
  }

  public String getApplicationVersion() {
    throw new UnsupportedOperationException();
  }

  public List<File> getFiles() {
    throw new UnsupportedOperationException();
  }

  public List<String> getNames() {
    throw new UnsupportedOperationException();
  }

  public Map<String, String> getParameters() {
    throw new UnsupportedOperationException();
  }

  public IloDeploymentArchive createArchive() throws IOException {
    throw new UnsupportedOperationException();
  }
}
