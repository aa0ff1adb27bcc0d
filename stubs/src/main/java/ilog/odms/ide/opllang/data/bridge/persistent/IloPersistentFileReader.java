/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import java.io.File;
import java.io.IOException;

public class IloPersistentFileReader {
  public String readFile(String path) throws IOException {
    throw new UnsupportedOperationException();
  }

  protected String readContent(File file) throws IOException {
    throw new UnsupportedOperationException();
  }
}
