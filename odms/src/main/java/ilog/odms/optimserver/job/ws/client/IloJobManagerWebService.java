/*
 * The client side of the job operations. Each method forwards its operation name and arguments to
 * the inherited invoke, under the service name "job", and casts the returned Object to the
 * declared type. submit and list go beyond IloJobManager. Attachment content arrives as one byte
 * array, which is wrapped in an in-memory stream.
 */
package ilog.odms.optimserver.job.ws.client;

import ilog.odms.base.ws.client.IloBaseManagerWebService;
import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.job.IloIllegalJobStatusException;
import ilog.odms.optimserver.job.IloJobManager;
import ilog.odms.optimserver.job.IloJobSummary;
import ilog.odms.optimserver.job.IloUnknownJobAttachmentException;
import ilog.odms.optimserver.job.IloUnknownJobException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Properties;

public class IloJobManagerWebService extends IloBaseManagerWebService implements IloJobManager {
  public IloJobManagerWebService() {
    super("job");
  }

  public String submit(String archiveChecksum, Properties parameters) throws IloArchiveNotDeployedException {
    return (String) invoke("submit", archiveChecksum, parameters);
  }

  public IloJobSummary[] list(String archiveChecksum) {
    return (IloJobSummary[]) invoke("list", archiveChecksum);
  }

  public IloJobSummary getJobSummary(String jobId) throws IloUnknownJobException {
    return (IloJobSummary) invoke("getJobSummary", jobId);
  }

  public void abort(String jobId) throws IloUnknownJobException, IloIllegalJobStatusException {
    invoke("abort", jobId);
  }

  public void delete(String jobId) {
    invoke("delete", jobId);
  }

  public InputStream getJobAttachmentContent(String jobId, String name)
      throws IloUnknownJobException, IloUnknownJobAttachmentException {
    // The whole attachment is held in memory. A null result from invoke would make the
    // ByteArrayInputStream constructor throw NullPointerException.
    return new ByteArrayInputStream((byte[]) invoke("getJobAttachmentContent", jobId, name));
  }
}
