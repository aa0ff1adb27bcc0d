package ilog.odms.optimserver.deployment.odm;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;

import java.io.File;
import java.util.List;
import java.util.Map;

public class IloOdmDeploymentArchiveImpl implements IloDeploymentArchive {
  public IloOdmDeploymentArchiveImpl(String applicationId, String applicationVersion, List<File> files,
      List<String> names, Map<String, String> parameters) {
    throw new UnsupportedOperationException();
  }
  public String getApplicationId() { return null; }
  public String getApplicationVersion() { return null; }
  public String getType() { return null; }
  public Map<String, String> getParameters() { return null; }
  public String getArchiveChecksum() { return null; }
  public java.io.InputStream openStream() { return null; }
  public void release() { }
}
