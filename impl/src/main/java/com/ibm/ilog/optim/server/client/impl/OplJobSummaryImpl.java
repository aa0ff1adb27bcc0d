/*
 * Adapts a server job summary to the client JobSummary interface, passing most fields through
 * unchanged. The one translation is getStatus, which maps the server's status strings onto
 * Job.Status values.
 */
package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.Job;
import com.ibm.ilog.optim.server.client.JobSummary;

import ilog.odms.optimserver.job.IloJobSummary;

import java.util.Date;
import java.util.Map;

class OplJobSummaryImpl implements JobSummary {

  private final IloJobSummary _summary;
  /**
   * Status strings compared against the server summary's status in getStatus.
   */
  private static final String NOT_STARTED = "NOT_STARTED";
  private static final String RUNNING = "RUNNING";
  private static final String ABORTED= "ABORTED";
  private static final String PROCESSED = "PROCESSED";
  private static final String FAILED_AND_TO_CLEAN = "FAILED_AND_TO_CLEAN";
  private static final String FAILED = "FAILED";
  private static final String FAILED_WITH_RECOVERABLE_ERROR = "FAILED_WITH_RECOVERABLE_ERROR";
  private static final String FAILED_AFTER_TOO_MANY_RETRIES_AND_TO_CLEAN = "FAILED_AFTER_TOO_MANY_RETRIES_AND_TO_CLEAN";
  private static final String FAILED_AFTER_TOO_MANY_RETRIES = "FAILED_AFTER_TOO_MANY_RETRIES";

  public OplJobSummaryImpl(final IloJobSummary jobSummary) {
    _summary = jobSummary;
  }

  // from com.ibm.ilog.optim.server.client.JobSummary
  
  public String getJobId() {
    return _summary.getJobId();
  }

  public String getArchiveChecksum() {
    return _summary.getArchiveChecksum();
  }

  public Map getParameters() {
    return _summary.getParameters();
  }
  
  /**
   * The constants are compared with equals on the constant side, so a null status is handled. For
   * example, "FAILED_WITH_RECOVERABLE_ERROR" maps to FAILED. All five failure variants collapse
   * into FAILED, and any other string, or null, gives UNKNOWN.
   */
  public Job.Status getStatus() {
    String s = _summary.getStatus();
    
    if (NOT_STARTED.equals(s)) {
      return Job.Status.NOT_STARTED;
    }
    if (RUNNING.equals(s)) {
      return Job.Status.RUNNING;
    }
    if (PROCESSED.equals(s))  {
      return Job.Status.PROCESSED;
    }
    if (ABORTED.equals(s))  {
      return Job.Status.ABORTED;
    }
    if (FAILED_AND_TO_CLEAN.equals(s) || FAILED.equals(s) || FAILED_WITH_RECOVERABLE_ERROR.equals(s)
              || FAILED_AFTER_TOO_MANY_RETRIES_AND_TO_CLEAN.equals(s) || FAILED_AFTER_TOO_MANY_RETRIES.equals(s)) {
      return Job.Status.FAILED;
    }
    return Job.Status.UNKNOWN;
  }

  public Date getCreatedAt() {
    return _summary.getCreatedAt();
  }
  
  public Date getStartedAt() {
    return _summary.getStartedAt();
  }
  
  public Date getEndedAt() {
    return _summary.getEndedAt();
  }
  
  public Date getLastPingedAt() {
    return _summary.getLastPingedAt();
  }

  /**
   * Passed through from the server summary without interpretation.
   */
  public int getRetryCount() {
    return _summary.getRetryCount();
  }

  public String getLastFailureType() {
    return _summary.getLastFailureType();
  }

  public String getLastFailureMessage()  {
    return _summary.getLastFailureMessage();
  }
}
