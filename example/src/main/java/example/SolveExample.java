/*
 * Connects to the server named on the command line, deploys the OPL project folder, submits one
 * job with the default run configuration and waits for it to finish. It then prints the job
 * status, the engine log, the objective and each top-level element, formatting nested values
 * through show and list. Finally it deletes the job and undeploys the application, so the same
 * name can be deployed again.
 */
package example;

import com.ibm.ilog.optim.server.client.Application;
import com.ibm.ilog.optim.server.client.CplexServer;
import com.ibm.ilog.optim.server.client.Job;
import com.ibm.ilog.optim.server.client.impl.CplexServerFactory;
import com.ibm.ilog.optim.server.client.opl.element.Element;
import com.ibm.ilog.optim.server.client.opl.element.Function;
import com.ibm.ilog.optim.server.client.opl.element.Interval;
import com.ibm.ilog.optim.server.client.opl.element.Sequence;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

import java.io.File;
import java.util.function.IntFunction;

/**
 * Packs the sample project, deploys it, solves it once and prints the solution.
 * Arguments: server URL, user, password[, project folder (default example/sample)].
 */
public class SolveExample {

  public static void main(String[] args) throws Exception {
    // A null trust manager keeps the default https certificate checks.
    CplexServer server = CplexServerFactory.createServer(args[0], args[1], args[2], null);
    File project = new File(args.length > 3 ? args[3] : "example/sample");
    Application app = server.deploy(CplexServerFactory.createPackager("sample", project));
    Job job = app.submit("default");
    // Polls every 100 ms with no time limit. Any status other than NOT_STARTED or RUNNING ends the
    // wait, including FAILED or ABORTED, so the calls below may then throw.
    while (job.getStatus() == Job.Status.NOT_STARTED || job.getStatus() == Job.Status.RUNNING) {
      Thread.sleep(100);
    }
    System.out.println("Job " + job.getId() + ": " + job.getStatus());
    job.exportLog(System.out, Job.LogType.ENGINE);
    Solution solution = job.getResult().getSolution();
    // getObjValue throws ObjectiveValueNotAvailableException when the solution carries no
    // objective.
    System.out.println("Objective: " + solution.getObjValue());
    for (Element element : solution.getElements()) {
      System.out.println(element.getName() + " = " + show(element));
    }
    job.delete();
    server.undeploy(app);
  }

  /**
   * Renders an element recursively, since collections call show on their items; a set of two
   * tuples prints as {<Paris 10> <Rome 20>}.
   */
  private static String show(final Element e) {
    switch (e.getType()) {
      case INT:
        return Integer.toString(e.asInt());
      case NUM:
        return Double.toString(e.asNum());
      case STRING:
        return e.asString();
      case RANGE:
        return e.asRange().getLB() + ".." + e.asRange().getUB();
      case INTERVAL:
        Interval i = e.asInterval();
        // An absent interval prints absent; a present one prints start, end and size, such as
        // <0,5,5>.
        return i.isPresent() ? "<" + i.getStart() + "," + i.getEnd() + "," + i.getSize() + ">" : "absent";
      case SET:
        return list("{", e.asSet().getSize(), index -> show(e.asSet().getElement(index)), "}");
      case TUPLE:
        return list("<", e.asTuple().getSize(), index -> show(e.asTuple().getElement(index)), ">");
      case MAP:
        return list("[", e.asMap().getSize(), index -> show(e.asMap().getElement(index)), "]");
      case SEQUENCE:
        final Sequence s = e.asSequence();
        return list("(", s.getSize(), index -> s.getStart(index) + "-" + s.getEnd(index), ")");
      default:
        // Only the two function types reach here, because every other Type constant has its own
        // case.
        final Function f = e.getType() == Element.Type.CUMUL_FUNCTION ? e.asCumulFunction() : e.asStateFunction();
        return list("(", f.getNumberOfSegments(),
            index -> f.getSegmentStart(index) + "-" + f.getSegmentEnd(index) + ":" + f.getSegmentValue(index), ")");
    }
  }

  /**
   * Joins the items with single spaces between the delimiters: size 2 with items a and b gives {a
   * b}, and size 0 gives {}.
   */
  private static String list(String open, int size, IntFunction<String> item, String close) {
    StringBuilder text = new StringBuilder(open);
    for (int index = 0; index < size; index++) {
      text.append(index > 0 ? " " : "").append(item.apply(index));
    }
    return text.append(close).toString();
  }
}
