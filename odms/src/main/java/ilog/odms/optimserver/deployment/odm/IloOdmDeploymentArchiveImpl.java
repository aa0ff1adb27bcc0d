/*
 * An archive of the ODM type: the constructor fixes the type to
 * IloOdmDeploymentArchivePackager.ODM, and the checksum comes from
 * IloOdmDeploymentArchiveChecksum.computeOdmChecksum instead of the inherited computation.
 */
package ilog.odms.optimserver.deployment.odm;

import ilog.odms.optimserver.deployment.basic.IloDeploymentArchiveImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IloOdmDeploymentArchiveImpl extends IloDeploymentArchiveImpl {
  public IloOdmDeploymentArchiveImpl(String applicationId, String applicationVersion, List<File> files,
      List<String> names, Map<String, String> parameters) throws IOException {
    super(applicationId, applicationVersion, IloOdmDeploymentArchivePackager.ODM, files, names, parameters);
  }

  @Override
  protected String computeChecksum() throws IOException {
    return IloOdmDeploymentArchiveChecksum.computeOdmChecksum(this);
  }
}
