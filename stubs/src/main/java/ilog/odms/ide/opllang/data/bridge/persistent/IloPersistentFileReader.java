/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IloPersistentFileReader {
  public String readFile(String path) throws IOException {
    return readContent(new File(path));
  }

  protected String readContent(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}
