/*
 * Stand-in for the optimization server: serves the deployment and job operations that the
 * web-service clients of ilog.odms call, keeping deployments and jobs in memory. Its engine solves
 * nothing: it hands back the files of the run configuration's folder as the persisted solution.
 */
package standin;

import ilog.odms.common.IloForbiddenException;
import ilog.odms.optimserver.deployment.IloApplicationAlreadyDeployedException;
import ilog.odms.optimserver.deployment.IloArchiveNotDeployedException;
import ilog.odms.optimserver.deployment.IloDeployedApplicationSummary;
import ilog.odms.optimserver.job.IloIllegalJobStatusException;
import ilog.odms.optimserver.job.IloJobSummary;
import ilog.odms.optimserver.job.IloUnknownJobAttachmentException;
import ilog.odms.optimserver.job.IloUnknownJobException;
import ilog.odms.utils.io.IloFileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class OptimServerStandIn {
  private static final String NOT_STARTED = "NOT_STARTED", RUNNING = "RUNNING", PROCESSED = "PROCESSED",
      ABORTED = "ABORTED", FAILED = "FAILED";

  /** Usage: port [--running millis] [--keystore file password] user:password... */
  public static void main(String[] args) throws Exception {
    int i = 1;
    long runningMillis = 0;
    File keystore = null;
    String password = null;
    if (args.length > i + 1 && args[i].equals("--running")) {
      runningMillis = Long.parseLong(args[i + 1]);
      i += 2;
    }
    if (args.length > i + 2 && args[i].equals("--keystore")) {
      keystore = new File(args[i + 1]);
      password = args[i + 2];
      i += 3;
    }
    OptimServerStandIn server = start(Integer.parseInt(args[0]), runningMillis, keystore, password,
        Arrays.copyOfRange(args, i, args.length));
    System.out.println(server.getURL());
  }

  /**
   * Starts a server on 127.0.0.1 (port 0: a free port), over https when a keystore is given, for
   * the users given as "name:password"; each job stays RUNNING for runningMillis.
   */
  public static OptimServerStandIn start(int port, long runningMillis, File keystore, String keystorePassword,
      String... users) throws Exception {
    InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
    HttpServer server;
    if (keystore == null) {
      server = HttpServer.create(address, 0);
    } else {
      char[] password = keystorePassword.toCharArray();
      KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
      try (InputStream in = new FileInputStream(keystore)) {
        store.load(in, password);
      }
      KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keys.init(store, password);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keys.getKeyManagers(), null, null);
      HttpsServer https = HttpsServer.create(address, 0);
      https.setHttpsConfigurator(new HttpsConfigurator(context));
      server = https;
    }
    return new OptimServerStandIn(server, runningMillis, keystore == null ? "http" : "https", users);
  }

  private OptimServerStandIn(HttpServer server, long runningMillis, String scheme, String[] users)
      throws IOException {
    _server = server;
    _runningMillis = runningMillis;
    _url = scheme + "://127.0.0.1:" + server.getAddress().getPort();
    _root = IloFileUtils.createTempDir("standin", "");
    for (String user : users) {
      int colon = user.indexOf(':');
      _users.put(user.substring(0, colon), user.substring(colon + 1));
    }
    server.createContext("/", this::handle).setAuthenticator(new BasicAuthenticator("optimserver") {
      public boolean checkCredentials(String user, String password) {
        return password.equals(_users.get(user));
      }
    });
    server.start();
  }

  public String getURL() {
    return _url;
  }

  public void stop() {
    _server.stop(0);
    _worker.shutdownNow();
    IloFileUtils.recursiveDelete(_root);
  }

  private void handle(HttpExchange exchange) throws IOException {
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    int code = 200;
    synchronized (this) {
      Object result;
      try {
        Object[] args = (Object[]) new ObjectInputStream(exchange.getRequestBody()).readObject();
        result = call(exchange.getPrincipal().getUsername(), exchange.getRequestURI().getPath(), args);
      } catch (Exception exc) {
        result = exc;
        code = 500;
      }
      // Serialized under the lock: the worker changes the job summaries.
      try (ObjectOutputStream out = new ObjectOutputStream(reply)) {
        out.writeObject(result);
      }
    }
    exchange.sendResponseHeaders(code, reply.size());
    exchange.getResponseBody().write(reply.toByteArray());
    exchange.close();
  }

  private Object call(String user, String path, Object[] args) throws Exception {
    switch (path) {
      case "/deployment/deploy":
        deploy((String) args[0], (String) args[2], (String) args[4], (byte[]) args[5]);
        return null;
      case "/deployment/undeploy":
        IloFileUtils.recursiveDelete(deployment((String) args[0])._dir);
        _deployments.remove(args[0]);
        return null;
      case "/deployment/listByType":
        List<IloDeployedApplicationSummary> apps = new ArrayList<IloDeployedApplicationSummary>();
        for (Deployment deployment : _deployments.values())
          if (deployment._type.equals(args[0]))
            apps.add(deployment._summary);
        return apps.toArray(new IloDeployedApplicationSummary[0]);
      case "/job/submit":
        return submit(user, (String) args[0], (Properties) args[1]);
      case "/job/list":
        List<IloJobSummary> jobs = new ArrayList<IloJobSummary>();
        for (Job job : _jobs.values())
          if (job._summary.getArchiveChecksum().equals(args[0]))
            jobs.add(job._summary);
        return jobs.toArray(new IloJobSummary[0]);
      case "/job/getJobSummary":
        return job(user, (String) args[0])._summary;
      case "/job/abort":
        Job aborted = job(user, (String) args[0]);
        String status = aborted._summary.getStatus();
        if (!status.equals(NOT_STARTED) && !status.equals(RUNNING))
          throw new IloIllegalJobStatusException("Job " + args[0] + " is " + status);
        aborted._summary.setStatus(ABORTED);
        aborted._summary.setEndedAt(new Date());
        aborted._future.cancel(true);
        return null;
      case "/job/delete":
        if (_jobs.containsKey(args[0])) {
          job(user, (String) args[0])._future.cancel(true);
          _jobs.remove(args[0]);
        }
        return null;
      case "/job/getJobAttachmentContent":
        byte[] content = job(user, (String) args[0])._attachments.get(args[1]);
        if (content == null)
          throw new IloUnknownJobAttachmentException("Job " + args[0] + " has no attachment " + args[1]);
        return content;
      default:
        throw new IllegalArgumentException("Unknown operation " + path);
    }
  }

  private void deploy(String applicationId, String type, String checksum, byte[] bytes) throws Exception {
    for (Deployment deployment : _deployments.values())
      if (deployment._summary.getApplicationId().equals(applicationId))
        throw new IloApplicationAlreadyDeployedException("Application " + applicationId + " is already deployed");
    File dir = new File(_root, checksum);
    try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes))) {
      IloFileUtils.unzip(dir, zis);
    }
    _deployments.put(checksum, new Deployment(new IloDeployedApplicationSummary(applicationId, checksum), type, dir));
  }

  private Deployment deployment(String checksum) throws IloArchiveNotDeployedException {
    Deployment deployment = _deployments.get(checksum);
    if (deployment == null)
      throw new IloArchiveNotDeployedException("No archive " + checksum + " is deployed");
    return deployment;
  }

  private String submit(String user, String checksum, Properties properties) throws IloArchiveNotDeployedException {
    File dir = deployment(checksum)._dir;
    Map<String, String> parameters = new HashMap<String, String>();
    for (String name : properties.stringPropertyNames())
      parameters.put(name, properties.getProperty(name));
    final Job job = new Job(new IloJobSummary(UUID.randomUUID().toString(), checksum, parameters), user, dir);
    job._summary.setStatus(NOT_STARTED);
    job._summary.setCreatedAt(new Date());
    _jobs.put(job._summary.getJobId(), job);
    job._future = _worker.submit(() -> run(job));
    return job._summary.getJobId();
  }

  private Job job(String user, String jobId) throws IloUnknownJobException {
    Job job = _jobs.get(jobId);
    if (job == null)
      throw new IloUnknownJobException("Unknown job " + jobId);
    if (!job._user.equals(user))
      throw new IloForbiddenException("Job " + jobId + " belongs to another user");
    return job;
  }

  private void run(Job job) {
    IloJobSummary summary = job._summary;
    synchronized (this) {
      if (!summary.getStatus().equals(NOT_STARTED))
        return;
      summary.setStatus(RUNNING);
      summary.setStartedAt(new Date());
    }
    try {
      Thread.sleep(_runningMillis);
    } catch (InterruptedException exc) {
      return; // aborted or deleted
    }
    String runConfig = summary.getParameters().get("RUN_CONFIG");
    runConfig = runConfig == null ? "default" : runConfig;
    File dir = new File(job._dir, runConfig);
    Map<String, byte[]> attachments = new HashMap<String, byte[]>();
    String failureType = null, failureMessage = null;
    if (!dir.isDirectory()) {
      failureType = "RunConfigurationNotFound";
      failureMessage = "The run configuration " + runConfig + " is not in the application";
    } else {
      try {
        ByteArrayOutputStream results = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(results)) {
          IloFileUtils.zip(dir, dir, zos);
        }
        attachments.put("results.zip", results.toByteArray());
        StringBuilder elements = new StringBuilder();
        for (String line : Files.readAllLines(new File(dir, "+model").toPath(), StandardCharsets.UTF_8))
          if (line.startsWith("element\t"))
            elements.append(' ').append(line.substring(8));
        attachments.put("engine.log", bytes("Run configuration " + runConfig + "\nParameters " + summary.getParameters()));
        attachments.put("scripting.log", bytes("Running " + runConfig + " of " + summary.getArchiveChecksum()));
        attachments.put("solution.log", bytes("Solution of " + runConfig + "\nElements" + elements));
      } catch (IOException exc) {
        failureType = exc.getClass().getSimpleName();
        failureMessage = exc.getMessage();
      }
    }
    synchronized (this) {
      if (!summary.getStatus().equals(RUNNING))
        return;
      if (failureType != null) {
        summary.setLastFailure(failureType, failureMessage);
        attachments.put("error.log", bytes(failureMessage));
      }
      job._attachments.putAll(attachments);
      summary.setStatus(failureType == null ? PROCESSED : FAILED);
      summary.setEndedAt(new Date());
    }
  }

  private static byte[] bytes(String text) {
    return (text + "\n").getBytes(StandardCharsets.UTF_8);
  }

  private static class Deployment {
    Deployment(IloDeployedApplicationSummary summary, String type, File dir) {
      _summary = summary;
      _type = type;
      _dir = dir;
    }

    final IloDeployedApplicationSummary _summary;
    final String _type;
    final File _dir;
  }

  private static class Job {
    Job(IloJobSummary summary, String user, File dir) {
      _summary = summary;
      _user = user;
      _dir = dir;
    }

    final IloJobSummary _summary;
    final String _user;
    final File _dir;
    final Map<String, byte[]> _attachments = new HashMap<String, byte[]>();
    Future<?> _future;
  }

  private final HttpServer _server;
  private final long _runningMillis;
  private final String _url;
  private final File _root;
  private final Map<String, String> _users = new HashMap<String, String>();
  private final Map<String, Deployment> _deployments = new HashMap<String, Deployment>();
  private final Map<String, Job> _jobs = new LinkedHashMap<String, Job>();
  private final ExecutorService _worker = Executors.newSingleThreadExecutor();
}
