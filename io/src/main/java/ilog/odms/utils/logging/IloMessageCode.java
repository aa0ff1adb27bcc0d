package ilog.odms.utils.logging;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message code: its name (prefix, 4 digits, one letter of F I W E for the level, an optional
 * description) and the logger its messages go to.
 */
public class IloMessageCode {
  private static final Level[] LEVELS = { Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE };

  private String _name;
  private Level _level;
  private Logger _logger;

  /**
   * Fills each public static field of the codes class whose type is that class, after checking
   * its name against the class's IloMessageCodeConfiguration.
   */
  protected static void initializeCodes(Class<? extends IloMessageCode> codes, String loggerName) {
    IloMessageCodeConfiguration config = codes.getAnnotation(IloMessageCodeConfiguration.class);
    Pattern pattern = Pattern.compile(Pattern.quote(config.prefix()) + "(\\d{4})([FIWE])(_\\w+)?");
    Logger logger = Logger.getLogger(loggerName);
    for (Field field : codes.getFields()) {
      if (!Modifier.isStatic(field.getModifiers()) || field.getType() != codes) {
        continue;
      }
      String name = field.getName();
      Matcher matcher = pattern.matcher(name);
      int number = matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
      if (number < config.rangeMin() || number > config.rangeMax()) {
        throw new IllegalArgumentException("Bad message code " + name + " in " + codes.getName());
      }
      try {
        IloMessageCode code = codes.getDeclaredConstructor().newInstance();
        code._name = name;
        code._level = LEVELS["FIWE".indexOf(matcher.group(2))];
        code._logger = logger;
        field.set(null, code);
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException(e);
      }
    }
  }

  public void fine(String pattern, Object[] args) {
    _logger.log(Level.FINE, _name + " " + pattern, args);
  }

  public void log(Throwable thrown, Object[] args) {
    StringBuilder message = new StringBuilder(_name);
    for (int i = 0; i < args.length; i++) {
      message.append(" {").append(i).append('}');
    }
    LogRecord record = new LogRecord(_level, message.toString());
    record.setLoggerName(_logger.getName());
    record.setParameters(args);
    record.setThrown(thrown);
    _logger.log(record);
  }
}
