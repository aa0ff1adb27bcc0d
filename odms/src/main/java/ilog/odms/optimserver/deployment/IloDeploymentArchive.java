package ilog.odms.optimserver.deployment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * A packed application: one zip that can be read as often as asked until it is released.
 */
public interface IloDeploymentArchive {
  String getApplicationId();

  String getApplicationVersion();

  String getType();

  Map<String, String> getParameters();

  String getArchiveChecksum() throws IOException;

  InputStream openStream() throws IOException;

  void release();
}
