/*
 * Snapshot of a job's server record: id, archive checksum, parameters, status, timestamps, retry
 * count and last failure.
 */
package com.ibm.ilog.optim.server.client;

import java.util.Date;
import java.util.Map;

public interface JobSummary {
  String getJobId();

  String getArchiveChecksum();

  Map getParameters();

  Job.Status getStatus();

  Date getCreatedAt();

  Date getStartedAt();

  Date getEndedAt();

  Date getLastPingedAt();

  int getRetryCount();

  String getLastFailureType();

  String getLastFailureMessage();
}
