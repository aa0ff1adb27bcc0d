/*
 * An unchangeable pair of an application id and an archive checksum, serializable so that
 * listByType can receive an array of them in a server reply.
 */
package ilog.odms.optimserver.deployment;

import java.io.Serializable;

public class IloDeployedApplicationSummary implements Serializable {
  private static final long serialVersionUID = 1L;

  public IloDeployedApplicationSummary(String applicationId, String archiveChecksum) {
    _applicationId = applicationId;
    _archiveChecksum = archiveChecksum;
  }

  public String getApplicationId() {
    return _applicationId;
  }

  public String getArchiveChecksum() {
    return _archiveChecksum;
  }

  private final String _applicationId;
  private final String _archiveChecksum;
}
