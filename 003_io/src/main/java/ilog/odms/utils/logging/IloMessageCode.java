package ilog.odms.utils.logging;

public class IloMessageCode {
  protected static void initializeCodes(Class<? extends IloMessageCode> codes, String loggerName) {
    throw new UnsupportedOperationException();
  }

  public void fine(String pattern, Object[] args) {
    throw new UnsupportedOperationException();
  }

  public void log(Throwable thrown, Object[] args) {
    throw new UnsupportedOperationException();
  }
}
