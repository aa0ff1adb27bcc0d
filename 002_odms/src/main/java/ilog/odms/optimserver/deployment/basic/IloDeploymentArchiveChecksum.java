package ilog.odms.optimserver.deployment.basic;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Manifest;

public class IloDeploymentArchiveChecksum {
  public IloDeploymentArchiveChecksum(String applicationId, String applicationVersion) {
    throw new UnsupportedOperationException();
  }

  public void update(InputStream stream, String label) throws IOException {
    throw new UnsupportedOperationException();
  }

  public void updateWithManifest(Manifest manifest) throws IOException {
    throw new UnsupportedOperationException();
  }

  public String computeChecksum() {
    throw new UnsupportedOperationException();
  }
}
