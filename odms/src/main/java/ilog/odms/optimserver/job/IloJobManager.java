package ilog.odms.optimserver.job;

import java.io.InputStream;

/**
 * The job operations of an optimization server. A request for another user's job throws the
 * unchecked ilog.odms.common.IloForbiddenException.
 */
public interface IloJobManager {
  IloJobSummary getJobSummary(String jobId) throws IloUnknownJobException;

  void abort(String jobId) throws IloUnknownJobException, IloIllegalJobStatusException;

  void delete(String jobId);

  InputStream getJobAttachmentContent(String jobId, String name)
      throws IloUnknownJobException, IloUnknownJobAttachmentException;
}
