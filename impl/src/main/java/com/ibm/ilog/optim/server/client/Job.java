/*
 * A submitted job as seen from the client. Its status is polled until it leaves NOT_STARTED and
 * RUNNING; after that its logs, its result archive and its parsed solution can be read, and delete
 * removes the job from the server.
 */
package com.ibm.ilog.optim.server.client;

import com.ibm.ilog.optim.server.client.exception.ForbiddenException;
import com.ibm.ilog.optim.server.client.exception.IllegalJobStatusException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobAttachmentException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

public interface Job {
  enum Status { NOT_STARTED, RUNNING, PROCESSED, ABORTED, FAILED, UNKNOWN }

  enum LogType { ENGINE, SCRIPTING, SOLUTION, ERROR }

  String getId();

  /**
   * Aborting a job that is already aborted throws IllegalJobStatusException.
   */
  void abort() throws UnknownJobException, IllegalJobStatusException;

  void delete() throws ForbiddenException;

  Status getStatus() throws UnknownJobException, ForbiddenException;

  JobSummary getJobSummary() throws UnknownJobException, ForbiddenException;

  Result getResult() throws IOException, UnknownJobException, UnknownJobAttachmentException, ForbiddenException;

  Result getResultDelayed() throws IOException;

  /**
   * A log the job did not produce, such as ERROR for a processed job, throws
   * UnknownJobAttachmentException.
   */
  void exportLog(OutputStream log, LogType type)
      throws UnknownJobAttachmentException, UnknownJobException, IOException, ForbiddenException;

  void exportResult(OutputStream output)
      throws IOException, UnknownJobAttachmentException, UnknownJobException, ForbiddenException;

  /**
   * Holds the submitted properties, plus RUN_CONFIG when a run configuration was given.
   */
  Map getParameters() throws UnknownJobException, ForbiddenException;

  Date getCreatedAt() throws UnknownJobException, ForbiddenException;

  Date getStartedAt() throws UnknownJobException, ForbiddenException;

  Date getEndedAt() throws UnknownJobException, ForbiddenException;

  String getLastFailureType() throws UnknownJobException, ForbiddenException;

  String getLastFailureMessage() throws UnknownJobException, ForbiddenException;
}
