/*
 * Exercises the client end to end against a server started in start: packaging and deploying the
 * project written there, submitting, aborting, deleting and exporting jobs, reading results as
 * solutions and walking every element kind, and refused connections. All tests share one server,
 * one client and one temporary project. Each test therefore deploys under its own application name
 * and undeploys it at the end, because deploying a name that is already deployed throws
 * ApplicationAlreadyDeployedException.
 */
package com.ibm.ilog.optim.server.client.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ilog.optim.server.client.Application;
import com.ibm.ilog.optim.server.client.CplexServer;
import com.ibm.ilog.optim.server.client.Job;
import com.ibm.ilog.optim.server.client.OplApplicationPackager;
import com.ibm.ilog.optim.server.client.exception.ApplicationAlreadyDeployedException;
import com.ibm.ilog.optim.server.client.exception.ArchiveNotDeployedException;
import com.ibm.ilog.optim.server.client.exception.ForbiddenException;
import com.ibm.ilog.optim.server.client.exception.IllegalJobStatusException;
import com.ibm.ilog.optim.server.client.exception.NotValidProjectException;
import com.ibm.ilog.optim.server.client.exception.ServerConnectionException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobAttachmentException;
import com.ibm.ilog.optim.server.client.exception.UnknownJobException;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Function;
import com.ibm.ilog.optim.server.client.opl.element.Map;
import com.ibm.ilog.optim.server.client.opl.element.Sequence;
import com.ibm.ilog.optim.server.client.opl.element.Set;
import com.ibm.ilog.optim.server.client.opl.element.Solution;
import com.ibm.ilog.optim.server.client.opl.element.exception.ObjectiveValueNotAvailableException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.OptimServerStandIn;

class CplexServerTest {

  /**
   * Static, so the one folder created for the class holds the project for every test.
   */
  @TempDir
  static File _dir;
  static OptimServerStandIn _standIn;
  static CplexServer _server;
  static File _project;

  @BeforeAll
  static void start() throws Exception {
    // Accepts two user accounts; bob is used only to check that another user's job is forbidden.
    _standIn = OptimServerStandIn.start(0, 0, null, null, "alice:secret", "bob:pass");
    // The trust manager is null, so the default one applies.
    _server = CplexServerFactory.createServer(_standIn.getURL(), "alice", "secret", null);
    _project = new File(_dir, "project");
    write("project/.oplproject", "<project/>");
    write("project/model.mod", "int n = 3;");
    // The noobj run configuration has a solution line with no objective, which
    // readsResultsAsSolutions expects to make getObjValue throw.
    write("project/noobj/+version", "1");
    write("project/noobj/+model", "solution\t3");
    String s = "project/default/";
    write(s + "+version", "1");
    // The sixteen element lines set the order of getElements(): the tests expect 16 elements, with
    // hours, the last line, at index 15. The objective values asserted for this configuration are
    // 120.5 and 7.
    write(s + "+model", "solution\t3\t120.5\t7\nsolution\t1\t90\nelement\tn\nelement\tcost\nelement\tlabel\n"
        + "element\tCities\nelement\troutes\nelement\tx\nelement\tr\nelement\ttask\nelement\tamounts\n"
        + "element\tslots\nelement\tplan\nelement\tload\nelement\tlevel\nelement\tstate\nelement\tseq\n"
        + "element\thours");
    write(s + "n", "INT\n3");
    write(s + "cost", "FLOAT\n12.5");
    write(s + "label", "STRING\nhello");
    // Typed STRING items are kept verbatim, so Cities item 1 reads Rome.
    write(s + "Cities", "SET\nSTRING\nParis\nRome");
    // Two columns, from and dist; field 1 of row 1 is the INT 20 checked in walksTheElements.
    write(s + "routes", "TUPLE_SET\ncolumn\tfrom\tSTRING\ncolumn\tdist\tINT\nParis\t10\nRome\t20");
    // A 3 by 2 int map indexed by 1..n and Cities, with its cells in row order: row 1, column 1 is
    // the fourth value, 4, and row 2, column 1 is the sixth value, 6.
    write(s + "x", "MAP\nINT\nindexer\t1..n\t3\nindexer\tCities\t2\n1\n2\n3\n4\n5\n6");
    // The upper bound names n, which RangeParser looks up in the solution to get 3; only the lower
    // bound 2 is asserted.
    write(s + "r", "RANGE\n2..n");
    // walksTheElements reads size 5 from this interval.
    write(s + "task", "INTERVAL\n1\t0\t5\t5");
    // Each tuple has an INT, a SET and a MAP column whose texts are parsed without item types. The
    // quoted "a b" becomes a string without its quotes, 2.5 fails as an int and becomes a num, and
    // {} yields an empty set.
    write(s + "amounts", "MAP\nTUPLE\nindexer\tCities\t2\ncolumn\tqty\tINT\ncolumn\ttags\tSET\ncolumn\tw\tMAP\n"
        + "5\t{\"a b\" \"c\"}\t[1, 2.5]\n6\t{}\t[]");
    // A 2 by 2 map of tuple sets. The count line gives 2, 1, 0 and 1 tuples per cell, so mon and
    // tue fill cell 0,0, wed fills cell 0,1, cell 1,0 stays empty and thu fills cell 1,1, as the
    // assertions on slots expect.
    write(s + "slots", "MAP\nTUPLE_SET\nindexer\t1..2\t2\nindexer\t1..2\t2\ncolumn\tday\tINT\ncolumn\tname\tSTRING\n"
        + "count\t2\t1\t0\t1\n1\tmon\n2\ttue\n3\twed\n4\tthu");
    // The first cell is present with end 4; the second is checked as absent.
    write(s + "plan", "MAP\nINTERVAL\nindexer\t1..2\t2\n1\t0\t4\t4\n0\t0\t0\t0");
    // Two cumulative functions with 1 and 2 segments. The second holds the segments starting at 0
    // and 5, so its segment 1 starts at 5 with value 3.
    write(s + "load", "MAP\nCUMUL_FUNCTION\nindexer\t1..2\t2\ncount\t1\t2\n0\t10\t1\n0\t5\t2\n5\t10\t3");
    write(s + "level", "CUMUL_FUNCTION\n0\t4\t0\n4\t9\t2");
    write(s + "state", "STATE_FUNCTION\n0\t9\t1");
    // One sequence row for task; the test reads declared position 1, type 2 and end 5, and expects
    // index 1 to be out of bounds.
    write(s + "seq", "SEQUENCE\ncolumn\tinterval\tSTRING\ncolumn\tposition\tINT\ncolumn\tdeclared\tINT\n"
        + "column\ttype\tINT\ncolumn\tstart\tINT\ncolumn\tend\tINT\ncolumn\tsize\tINT\ntask\t0\t1\t2\t0\t5\t5");
    // A map of int sets; cell 1 parses {3}, whose only item is the int 3.
    write(s + "hours", "MAP\nSET\nindexer\tCities\t2\n{1 2}\n{3}");
  }

  @AfterAll
  static void stop() {
    _standIn.stop();
  }

  /**
   * Writes UTF-8 text under the temporary folder, creating parent folders as needed.
   */
  static void write(String path, String text) throws IOException {
    File file = new File(_dir, path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  static Application deploy(String name) throws Exception {
    return _server.deploy(CplexServerFactory.createPackager(name, _project));
  }

  static Job.Status waitFor(Job job) throws Exception {
    // Polls up to 200 times at 50 ms, about 10 seconds, then returns whatever status the job has.
    // A stuck job therefore fails the caller's assertEquals instead of hanging the test.
    for (int i = 0; i < 200 && (job.getStatus() == Job.Status.NOT_STARTED || job.getStatus() == Job.Status.RUNNING); i++) {
      Thread.sleep(50);
    }
    return job.getStatus();
  }

  /**
   * Collects one log into memory; a log the job lacks makes exportLog throw
   * UnknownJobAttachmentException.
   */
  static String log(Job job, Job.LogType type) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    job.exportLog(out, type);
    return out.toString("UTF-8");
  }

  @Test
  void packsDeploysFindsAndUndeploys() throws Exception {
    // _dir, the parent of the project folder, is refused as a project, while _project, which holds
    // .oplproject and model.mod, is accepted. An empty name is rejected with
    // IllegalArgumentException.
    assertThrows(NotValidProjectException.class, () -> CplexServerFactory.createPackager("app", _dir));
    assertThrows(IllegalArgumentException.class, () -> CplexServerFactory.createPackager("", _project));
    OplApplicationPackager packager = CplexServerFactory.createPackager("deployed", _project);
    Application app = _server.deploy(packager);
    assertEquals("deployed", app.getName());
    // The deployed application reports the same checksum the packager computed.
    assertEquals(packager.getChecksum(), app.getArchiveChecksum());
    assertEquals(app, _server.getDeployedApplication("deployed"));
    assertTrue(java.util.Arrays.asList(_server.getDeployedApplications()).contains(app));
    assertThrows(ApplicationAlreadyDeployedException.class, () -> deploy("deployed"));
    _server.undeploy(app);
    assertNull(_server.getDeployedApplication("deployed"));
    // After undeploy the name no longer resolves, and both a second undeploy and a submit on the
    // stale Application throw ArchiveNotDeployedException.
    assertThrows(ArchiveNotDeployedException.class, () -> _server.undeploy(app));
    assertThrows(ArchiveNotDeployedException.class, () -> app.submit());
  }

  @Test
  void submitsAndListsJobs() throws Exception {
    Application app = deploy("jobs");
    Properties props = new Properties();
    props.setProperty("mode", "fast");
    Job plain = app.submit();
    Job withConfig = app.submit("default");
    Job withProps = app.submit("default", props);
    // All three jobs are listed right after submission, before any of them has finished.
    assertEquals(3, app.getJobs().length);
    assertEquals(Job.Status.PROCESSED, waitFor(withProps));
    assertEquals(Job.Status.PROCESSED, waitFor(plain));
    assertEquals(Job.Status.PROCESSED, waitFor(withConfig));
    assertEquals(app.getArchiveChecksum(), withProps.getJobSummary().getArchiveChecksum());
    assertEquals(withProps.getId(), _server.getJob(withProps.getId()).getId());
    // Submitted properties come back as job parameters, and a run configuration is recorded as
    // RUN_CONFIG; a plain submit records none.
    assertEquals("fast", withProps.getParameters().get("mode"));
    assertEquals("default", withProps.getParameters().get("RUN_CONFIG"));
    assertNull(plain.getParameters().get("RUN_CONFIG"));
    // Timestamps run in order from created to started to ended, with equal times allowed.
    assertFalse(withProps.getStartedAt().before(withProps.getCreatedAt()));
    assertFalse(withProps.getEndedAt().before(withProps.getStartedAt()));
    assertThrows(UnknownJobException.class, () -> _server.getJob("no-such-job"));
    _server.undeploy(app);
  }

  @Test
  void abortsDeletesAndExportsJobs() throws Exception {
    // A separate server, started with 10000 as its second argument, takes a job that is aborted
    // right after submission. Its status then reads ABORTED, and a second abort throws
    // IllegalJobStatusException.
    OptimServerStandIn slow = OptimServerStandIn.start(0, 10000, null, null, "alice:secret", "bob:pass");
    try {
      CplexServer server = CplexServerFactory.createServer(slow.getURL(), "alice", "secret", null);
      Job running = server.deploy(CplexServerFactory.createPackager("slow", _project)).submit();
      running.abort();
      assertEquals(Job.Status.ABORTED, running.getStatus());
      assertThrows(IllegalJobStatusException.class, running::abort);
    } finally {
      // Stopped in finally, so the extra server shuts down even when an assertion fails.
      slow.stop();
    }
    Application app = deploy("logs");
    Job job = app.submit("default");
    assertEquals(Job.Status.PROCESSED, waitFor(job));
    // A processed job has engine, scripting and solution logs but no error log.
    assertTrue(log(job, Job.LogType.ENGINE).contains("default"));
    assertFalse(log(job, Job.LogType.SCRIPTING).isEmpty());
    assertTrue(log(job, Job.LogType.SOLUTION).contains("seq"));
    assertThrows(UnknownJobAttachmentException.class, () -> log(job, Job.LogType.ERROR));
    ByteArrayOutputStream results = new ByteArrayOutputStream();
    job.exportResult(results);
    // The exported result is a zip archive with at least one entry.
    assertNotNull(new ZipInputStream(new java.io.ByteArrayInputStream(results.toByteArray())).getNextEntry());

    // bob can see alice's deployed application and its job, but reading that job's status or
    // deleting it throws ForbiddenException.
    Job bobsView = CplexServerFactory.createServer(_standIn.getURL(), "bob", "pass", null)
        .getDeployedApplication("logs").getJobs()[0];
    assertThrows(ForbiddenException.class, bobsView::getStatus);
    assertThrows(ForbiddenException.class, bobsView::delete);

    // A run configuration with no folder in the project makes the job fail, and its name appears
    // in both the failure message and the error log.
    Job failed = app.submit("missing");
    assertEquals(Job.Status.FAILED, waitFor(failed));
    assertNotNull(failed.getLastFailureType());
    assertTrue(failed.getLastFailureMessage().contains("missing"));
    assertTrue(log(failed, Job.LogType.ERROR).contains("missing"));

    job.delete();
    // Once deleted, the job can no longer be fetched by id.
    assertThrows(UnknownJobException.class, () -> _server.getJob(job.getId()));
    _server.undeploy(app);
  }

  @Test
  void readsResultsAsSolutions() throws Exception {
    Application app = deploy("results");
    Job job = app.submit();
    Job noObjective = app.submit("noobj");
    waitFor(job);
    waitFor(noObjective);
    Solution direct = job.getResult().getSolution();
    // Both ways of fetching the result must give the same solution, so every assertion runs on
    // each of them.
    Solution delayed = job.getResultDelayed().getSolution();
    for (Solution solution : new Solution[] {direct, delayed}) {
      assertEquals(Solution.Type.SOLUTION, solution.getType());
      assertEquals(120.5, solution.getObjValue());
      assertArrayEquals(new double[] {120.5, 7}, solution.getObjValues());
      assertEquals(2, solution.getNumberOfCriteria());
      assertEquals(16, solution.getElements().length);
      assertEquals("hours", solution.getElements()[15].getName());
      assertEquals(3, solution.getElement("n").asInt());
      // An unknown name gives null rather than an exception.
      assertNull(solution.getElement("unknown"));
    }
    Solution none = noObjective.getResult().getSolution();
    // Without an objective, reading the value or the number of criteria throws.
    assertThrows(ObjectiveValueNotAvailableException.class, none::getObjValue);
    assertThrows(ObjectiveValueNotAvailableException.class, none::getNumberOfCriteria);
    _server.undeploy(app);
  }

  @Test
  void walksTheElements() throws Exception {
    Application app = deploy("walk");
    Job job = app.submit();
    waitFor(job);
    Solution s = job.getResult().getSolution();
    assertEquals(Element.Type.NUM, s.getElement("cost").getType());
    assertEquals(12.5, s.getElement("cost").asNum());
    assertEquals("hello", s.getElement("label").asString());
    Set cities = s.getElement("Cities").asSet();
    assertEquals("Rome", cities.getElement(1).asString());
    // Tuple fields are indexed by column, so field 1 of row 1 is dist, with value 20.
    assertEquals(20, s.getElement("routes").asSet().getElement(1).asTuple().getElement(1).asInt());

    Map x = s.getElement("x").asMap();
    assertEquals(2, x.getDimensions());
    assertEquals(3, x.getIndexer().asRange().getUB());
    // Row 1 of the two-dimensional map x is itself a map indexed by Cities.
    Map row = x.getElement(1).asMap();
    assertEquals("Cities", row.getIndexer().getName());
    assertEquals(4, row.getElement(1).asInt());
    assertEquals(6, x.getElement(2).asMap().getElement(1).asInt());
    assertEquals(2, s.getElement("r").asRange().getLB());

    Element amount = s.getElement("amounts").asMap().getElement(0);
    assertEquals("qty", amount.asTuple().getElement(0).getName());
    // These nested values come from CollectionParser and from createValue with no item type; see
    // the amounts data in start.
    assertEquals("a b", amount.asTuple().getElement(1).asSet().getElement(0).asString());
    assertEquals(2.5, amount.asTuple().getElement(2).asMap().getElement(1).asNum());
    assertEquals(0, s.getElement("amounts").asMap().getElement(1).asTuple().getElement(1).asSet().getSize());
    Map slots = s.getElement("slots").asMap();
    assertEquals(2, slots.getElement(0).asMap().getElement(0).asSet().getSize());
    // The tuple sets in slots are filled from one shared list of tuples, following the per-cell
    // counts written in start.
    assertEquals("wed", slots.getElement(0).asMap().getElement(1).asSet().getElement(0).asTuple().getElement(1).asString());
    assertEquals(0, slots.getElement(1).asMap().getElement(0).asSet().getSize());
    assertEquals("thu", slots.getElement(1).asMap().getElement(1).asSet().getElement(0).asTuple().getElement(1).asString());
    assertFalse(s.getElement("plan").asMap().getElement(1).asInterval().isPresent());
    assertEquals(4, s.getElement("plan").asMap().getElement(0).asInterval().getEnd());
    // Cell 1 of load owns the last two segment lines of the data.
    Function load = s.getElement("load").asMap().getElement(1).asCumulFunction();
    assertEquals(2, load.getNumberOfSegments());
    assertEquals(3, load.getSegmentValue(1));
    assertEquals(5, load.getSegmentStart(1));
    assertEquals(3, s.getElement("hours").asMap().getElement(1).asSet().getElement(0).asInt());

    assertEquals(5, s.getElement("task").asInterval().getSize());
    assertEquals(9, s.getElement("level").asCumulFunction().getSegmentEnd(1));
    assertEquals(Element.Type.STATE_FUNCTION, s.getElement("state").getType());
    assertEquals(1, s.getElement("state").asStateFunction().getSegmentValue(0));
    Sequence seq = s.getElement("seq").asSequence();
    assertEquals(1, seq.getSize());
    assertEquals(1, seq.getDeclaredPosition(0));
    assertEquals(2, seq.getType(0));
    assertEquals(5, seq.getEnd(0));
    // The sequence has one row, so index 1 is out of bounds.
    assertThrows(IndexOutOfBoundsException.class, () -> seq.getStart(1));
    _server.undeploy(app);
  }

  @Test
  void refusesBadConnections() throws Exception {
    // An unparsable URL surfaces as ServerConnectionException on the first request, not when the
    // server object is created.
    assertThrows(ServerConnectionException.class,
        () -> CplexServerFactory.createServer("not a url", "alice", "secret", null).getDeployedApplications());
    // A wrong password fails with an unchecked exception.
    assertThrows(RuntimeException.class,
        () -> CplexServerFactory.createServer(_standIn.getURL(), "alice", "wrong", null).getDeployedApplications());
    File keystore = new File(_dir, "keystore.p12");
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit", "-alias", "server",
        "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2").inheritIO().start();
    // Exit status 0 means the keystore was written.
    assertEquals(0, keytool.waitFor());
    OptimServerStandIn https = OptimServerStandIn.start(0, 0, keystore, "changeit", "alice:secret");
    try {
      assertTrue(https.getURL().startsWith("https:"));
      // With AUTO_ACCEPT_TRUSTMANAGER the connection succeeds and lists no applications; with the
      // default trust manager the generated certificate is not trusted and the call throws.
      assertEquals(0, CplexServerFactory.createServer(https.getURL(), "alice", "secret",
          CplexServerFactory.AUTO_ACCEPT_TRUSTMANAGER).getDeployedApplications().length);
      assertThrows(RuntimeException.class,
          () -> CplexServerFactory.createServer(https.getURL(), "alice", "secret", null).getDeployedApplications());
    } finally {
      https.stop();
    }
  }
}
