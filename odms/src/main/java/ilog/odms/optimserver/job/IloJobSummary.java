/*
 * Serializable state of one job: the id, archive checksum and parameter map are fixed at
 * construction, while the status, four timestamps and last failure are filled in later through
 * setters. Nothing here is synchronized, and the parameter map is the caller's own object.
 */
package ilog.odms.optimserver.job;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class IloJobSummary implements Serializable {
  private static final long serialVersionUID = 1L;

  public IloJobSummary(String jobId, String archiveChecksum, Map<String, String> parameters) {
    _jobId = jobId;
    _archiveChecksum = archiveChecksum;
    _parameters = parameters;
  }

  public String getJobId() {
    return _jobId;
  }

  public String getArchiveChecksum() {
    return _archiveChecksum;
  }

  public Map<String, String> getParameters() {
    return _parameters;
  }

  public String getStatus() {
    return _status;
  }

  public void setStatus(String status) {
    _status = status;
  }

  public Date getCreatedAt() {
    return _createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    _createdAt = createdAt;
  }

  public Date getStartedAt() {
    return _startedAt;
  }

  public void setStartedAt(Date startedAt) {
    _startedAt = startedAt;
  }

  public Date getEndedAt() {
    return _endedAt;
  }

  public void setEndedAt(Date endedAt) {
    _endedAt = endedAt;
  }

  public Date getLastPingedAt() {
    return _lastPingedAt;
  }

  public void setLastPingedAt(Date lastPingedAt) {
    _lastPingedAt = lastPingedAt;
  }

  /**
   * No method here assigns _retryCount, so a summary built by this constructor reports 0.
   */
  public int getRetryCount() {
    return _retryCount;
  }

  public String getLastFailureType() {
    return _lastFailureType;
  }

  public String getLastFailureMessage() {
    return _lastFailureMessage;
  }

  /**
   * The type and the message are set in one call, so they always describe the same failure.
   */
  public void setLastFailure(String type, String message) {
    _lastFailureType = type;
    _lastFailureMessage = message;
  }

  private final String _jobId;
  private final String _archiveChecksum;
  private final Map<String, String> _parameters;
  /**
   * Null until setStatus is first called.
   */
  private String _status;
  private Date _createdAt;
  private Date _startedAt;
  private Date _endedAt;
  private Date _lastPingedAt;
  private int _retryCount;
  private String _lastFailureType;
  private String _lastFailureMessage;
}
