/*
 * Tests IloMessageCode through three annotated subclasses that share the logger "test.codes".
 * Codes holds valid names, while OutOfRange and OtherPrefix each hold one name that
 * initializeCodes must reject. The logging test captures records with an in-memory handler, and
 * the failure test loads the bad classes so that their static blocks run.
 */
package ilog.odms.utils.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.*;

import org.junit.jupiter.api.Test;

class IloMessageCodeTest {
  @IloMessageCodeConfiguration(prefix = "TST", rangeMin = 10, rangeMax = 20)
  static class Codes extends IloMessageCode {
    /**
     * Number 10 is the lower end of the range, W selects WARNING, and the suffix is a description;
     * TST0020F tests the upper end and the FINE level.
     */
    public static Codes TST0010W_Careful;
    public static Codes TST0020F;
    static { initializeCodes(Codes.class, "test.codes"); }
  }

  @IloMessageCodeConfiguration(prefix = "TST", rangeMin = 10, rangeMax = 20)
  static class OutOfRange extends IloMessageCode {
    /**
     * 21 is one past rangeMax, so initialization throws.
     */
    public static OutOfRange TST0021E;
    static { initializeCodes(OutOfRange.class, "test.codes"); }
  }

  @IloMessageCodeConfiguration(prefix = "TST", rangeMin = 10, rangeMax = 20)
  static class OtherPrefix extends IloMessageCode {
    /**
     * The prefix "XYZ" does not match the pattern, so the number becomes -1, which is below
     * rangeMin.
     */
    public static OtherPrefix XYZ0010E;
    static { initializeCodes(OtherPrefix.class, "test.codes"); }
  }

  @Test
  void logsAtTheCodeLevel() {
    final List<LogRecord> records = new ArrayList<LogRecord>();
    Logger logger = Logger.getLogger("test.codes");
    // Level ALL and no parent handlers, so every record, including FINE, reaches only the list
    // below.
    logger.setLevel(Level.ALL);
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      public void publish(LogRecord record) { records.add(record); }
      public void flush() { }
      public void close() { }
    });
    Exception thrown = new Exception();
    Codes.TST0010W_Careful.log(thrown, new Object[] { "a", 2 });
    Codes.TST0020F.fine("x {0}", new Object[] { "b" });
    LogRecord warning = records.get(0), fine = records.get(1);
    assertEquals(Level.WARNING, warning.getLevel());
    // log builds the message as the code name plus one "{i}" placeholder per argument, so two
    // arguments give " {0} {1}".
    assertEquals("TST0010W_Careful {0} {1}", warning.getMessage());
    assertArrayEquals(new Object[] { "a", 2 }, warning.getParameters());
    assertSame(thrown, warning.getThrown());
    assertEquals(Level.FINE, fine.getLevel());
    // fine puts the code name before the caller's pattern, and formatMessage fills {0} with "b".
    assertEquals("TST0020F x b", new SimpleFormatter().formatMessage(fine));
  }

  @Test
  void badCodesFailToInitialize() {
    for (Class<?> codes : new Class<?>[] { OutOfRange.class, OtherPrefix.class }) {
      // Class.forName runs the static block for the first time, and the IllegalArgumentException
      // arrives wrapped in ExceptionInInitializerError; a second load of the same class would
      // raise NoClassDefFoundError instead.
      Throwable error = assertThrows(ExceptionInInitializerError.class, () -> Class.forName(codes.getName()));
      assertTrue(error.getCause() instanceof IllegalArgumentException);
    }
  }
}
