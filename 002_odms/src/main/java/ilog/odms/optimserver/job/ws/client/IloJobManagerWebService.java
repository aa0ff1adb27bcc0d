package ilog.odms.optimserver.job.ws.client;

import ilog.odms.base.ws.client.IloBaseManagerWebService;
import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.job.IloIllegalJobStatusException;
import ilog.odms.optimserver.job.IloJobManager;
import ilog.odms.optimserver.job.IloJobSummary;
import ilog.odms.optimserver.job.IloUnknownJobAttachmentException;
import ilog.odms.optimserver.job.IloUnknownJobException;

import java.io.InputStream;
import java.util.Properties;

public class IloJobManagerWebService extends IloBaseManagerWebService implements IloJobManager {
  public String submit(String archiveChecksum, Properties parameters) throws IloArchiveNotDeployedException {
    throw new UnsupportedOperationException();
  }

  public IloJobSummary[] list(String archiveChecksum) {
    throw new UnsupportedOperationException();
  }

  public IloJobSummary getJobSummary(String jobId) throws IloUnknownJobException {
    throw new UnsupportedOperationException();
  }

  public void abort(String jobId) throws IloUnknownJobException, IloIllegalJobStatusException {
    throw new UnsupportedOperationException();
  }

  public void delete(String jobId) {
    throw new UnsupportedOperationException();
  }

  public InputStream getJobAttachmentContent(String jobId, String name)
      throws IloUnknownJobException, IloUnknownJobAttachmentException {
    throw new UnsupportedOperationException();
  }
}
