/*
 * Client-side handle on one server job, identified by its id and bound to a job manager. Status,
 * dates, parameters and failure details each come from a job summary fetched anew on every call,
 * so two getters can reflect different server states. Results and logs are job attachments read as
 * streams. getResult parses the results attachment at once, and exportLog and exportResult copy an
 * attachment into a caller's stream. getResultDelayed instead gives ResultImpl a reader that
 * fetches model, version or results content only when a file is requested. Server exceptions are
 * rethrown as this package's exception types without their cause.
 */
package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.Job;
import com.ibm.ilog.optim.server.client.JobSummary;
import com.ibm.ilog.optim.server.client.Result;
import com.ibm.ilog.optim.server.client.exception.ForbiddenException;
import com.ibm.ilog.optim.server.client.exception.IllegalJobStatusException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobAttachmentException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobException;

import ilog.odms.common.IloForbiddenException;
import ilog.odms.ide.opllang.data.bridge.persistent.IloPersistentFileReader;
import ilog.odms.optimserver.job.IloIllegalJobStatusException;
import ilog.odms.optimserver.job.IloJobManager;
import ilog.odms.optimserver.job.IloUnknownJobAttachmentException;
import ilog.odms.optimserver.job.IloUnknownJobException;
import ilog.odms.utils.io.IloFileUtils;
import ilog.odms.utils.io.IloIO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class OplJobImpl implements Job {

  /**
   * Attachment ids under which the server stores a job's results and logs.
   */
  private static final String RESULTS = "results.zip";
  private static final String SCRIPTING_LOG = "scripting.log";
  private static final String SOLUTION_LOG = "solution.log";
  private static final String ENGINE_LOG = "engine.log";
  private static final String ERROR_LOG = "error.log";

  private final String _jobId;
  private final IloJobManager _jobManager;
  
  OplJobImpl(final IloJobManager jobManager, final String jobId) {
    _jobManager = jobManager;
    _jobId = jobId;
  }

  // from com.ibm.ilog.optim.server.client.Job
  
  public String getId() {
    return _jobId;
  }
  
  /**
   * Each server-side failure is rethrown as a local exception created without arguments.
   */
  public void abort() throws UnknownJobException, IllegalJobStatusException {
    try {
      _jobManager.abort(_jobId);
    } catch (IloUnknownJobException e) {
      throw new UnknownJobException();
    } catch (IloIllegalJobStatusException e) {
      throw new IllegalJobStatusException();
    } catch (IloForbiddenException e) {
      throw new UnknownJobException();
    }
  }

  /**
   * Only the forbidden case is translated here.
   */
  public void delete() throws ForbiddenException {
    try {
      _jobManager.delete(_jobId);
    } catch (IloForbiddenException e) {
      throw new ForbiddenException();
    }
  }

  public Status getStatus() throws UnknownJobException, ForbiddenException {
    // Each call costs a full job-summary round trip.
    return getJobSummary().getStatus();
  }

  public JobSummary getJobSummary() throws UnknownJobException, ForbiddenException {
    try {
      return new OplJobSummaryImpl(_jobManager.getJobSummary(_jobId));
    } catch (IloUnknownJobException e) {
      throw new UnknownJobException();
    } catch (IloForbiddenException e) {
      throw new ForbiddenException();
    }
  }

  public Result getResult() throws IOException, UnknownJobException, UnknownJobAttachmentException, ForbiddenException {
    
    Result res = null;

    try {
      // The stream is closed in the finally block even when ResultImpl fails while parsing it.
      InputStream stream = _jobManager.getJobAttachmentContent(_jobId, RESULTS);
      try {
        res = new ResultImpl(stream);
      } finally {
        stream.close();
      }
    } catch (IloUnknownJobException e) {
      throw new UnknownJobException();
    } catch (IloUnknownJobAttachmentException e) {
      throw new UnknownJobAttachmentException();
    } catch (IloForbiddenException e) {
      throw new ForbiddenException();
    }

    return res;
  }

  public Result getResultDelayed() throws IOException {
    // Nothing is fetched yet; the reader below loads files from the server only when ResultImpl
    // asks for them.
    return new ResultImpl(new CplexServerFileReader());
  }


  public void exportLog(final OutputStream log, final LogType type) 
          throws UnknownJobAttachmentException, UnknownJobException, IOException, ForbiddenException {
    String logType = "";
    // Maps each log kind to the attachment id of that log.
    switch(type) {
      case ENGINE:
        logType = ENGINE_LOG;
        break;
      case SCRIPTING:
        logType = SCRIPTING_LOG;
        break;
      case SOLUTION:
        logType = SOLUTION_LOG;
        break;
      case ERROR:
        logType = ERROR_LOG;
        break;
      default:
        break;
    }

    export(log,logType);
  }

  /**
  * Export a job attachment.
  * @param log The <code>java.io.OutputStream</code> to write the attachment into
  * @param id The id of the attachment (a log such as SCRIPTING_LOG, SOLUTION_LOG, ENGINE_LOG or ERROR_LOG, or RESULTS)
  */
  private void export(final OutputStream log, final String id)
          throws UnknownJobAttachmentException, UnknownJobException, IOException, ForbiddenException {
    // Delegates to the static form with this job's manager and id.
    export(_jobManager, _jobId, log, id);
  }
  
  private static void export(final IloJobManager jobManager, final String jobId, 
                            final OutputStream log, final String id)
          throws UnknownJobAttachmentException, UnknownJobException, IOException, ForbiddenException {
    try {
      // The attachment stream is closed here, but the caller's output stream is left open.
      InputStream stream = jobManager.getJobAttachmentContent(jobId, id);
      try {
        IloIO.instance().copy(stream, log);
      } finally {
        stream.close();
      }
    } catch (IloUnknownJobException e) {
      throw new UnknownJobException();
    } catch (IloUnknownJobAttachmentException e) {
      throw new UnknownJobAttachmentException();
    } catch (IloForbiddenException e) {
      throw new ForbiddenException();
    }
  }

  public void exportResult(final OutputStream output) throws IOException, UnknownJobAttachmentException, UnknownJobException, ForbiddenException {
    // Copies the raw results attachment without parsing it, unlike getResult.
    export(output, RESULTS);
  }

  public Map getParameters() throws UnknownJobException, ForbiddenException {
    return getJobSummary().getParameters();
  }
  
  public Date getCreatedAt() throws UnknownJobException, ForbiddenException {
    return getJobSummary().getCreatedAt();
  }

  public Date getStartedAt() throws UnknownJobException, ForbiddenException {
    return getJobSummary().getStartedAt();
  }

  public Date getEndedAt() throws UnknownJobException, ForbiddenException {
    return getJobSummary().getEndedAt();
  }

  public String getLastFailureType() throws UnknownJobException, ForbiddenException {
    return getJobSummary().getLastFailureType();
  }  

  public String getLastFailureMessage() throws UnknownJobException, ForbiddenException {
    return getJobSummary().getLastFailureMessage();
  }

  /**
   * File reader that falls back to this job's server attachments when a requested file does not
   * exist locally.
   */
  private class CplexServerFileReader extends IloPersistentFileReader {
    private static final String MODEL = "+model";
    private static final String VERSION = "+version";

    /**
     * An existing file is read as is. A missing file ending in "+version" or "+model" returns the
     * attachment with that suffix as its id. If that attachment is unknown, the results attachment
     * is unzipped into the file's parent directory and the file is read from there. For example, a
     * missing /tmp/r/a+model with no "+model" attachment triggers the unzip into /tmp/r, then a
     * read of /tmp/r/a+model. A missing name with neither suffix goes straight to readContent(f).
     */
    public String readFile(final String fileName) throws IOException {
      File f = new File(fileName);
      if (!f.exists()) {
        try {
          if (fileName.endsWith(VERSION)) {
            try {
              return readContent(_jobManager.getJobAttachmentContent(_jobId, VERSION));
            } catch (IloUnknownJobException e) {
              throw new IOException(e);
            } catch (IloForbiddenException e) {
              throw new IOException(e);
            }
          } else if (fileName.endsWith(MODEL)) {
            try {
              return readContent(_jobManager.getJobAttachmentContent(_jobId, MODEL));
            } catch (IloUnknownJobException e) {
              throw new IOException(e);
            } catch (IloForbiddenException e) {
              throw new IOException(e);
            }
          }
        } catch (IloUnknownJobAttachmentException e) {
          try {
            ZipInputStream zis = new ZipInputStream(_jobManager.getJobAttachmentContent(_jobId, RESULTS));
            try {
              IloFileUtils.unzip(f.getParentFile(), zis);
            } finally {
              zis.close();
            }
          } catch (IloUnknownJobException e1) {
            throw new IOException(e1);
          } catch (IloUnknownJobAttachmentException e1) {
            throw new IOException(e1);
          } catch (IloForbiddenException e1) {
            throw new IOException(e1);
          } finally {
          	System.out.println("");
          }
        }
      }
      return readContent(f);
    }

    /**
     * Reads the whole stream as characters in 1024-char chunks using the platform default charset.
     * Closing the reader also closes the underlying stream.
     */
    protected String readContent(final InputStream is) throws IOException {
      StringBuffer strBuff = new StringBuffer();
      InputStreamReader in = null;
      try {
        in = new InputStreamReader(is);
        char buffer[] = new char[1024];
        int len = 0;
        while ((len = in.read(buffer)) >= 0) {
          strBuff.append(buffer, 0, len);
        }
      } finally {
        if (in != null) {
          in.close();
        }
      }
      return strBuff.toString();
    }
  }
}
