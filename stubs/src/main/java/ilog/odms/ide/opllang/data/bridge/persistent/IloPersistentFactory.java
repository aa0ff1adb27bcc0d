/*
 * Stand-in for the data-bridge library that reads a persisted OPL solution; see stubs/ in README.md.
 */
package ilog.odms.ide.opllang.data.bridge.persistent;

import ilog.odms.ide.opllang.data.bridge.persistent.factory.IPersistentFactory;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IloPersistentFactory {
  public static IPersistentFactory createPersistentFactory(final String dir, IloPersistentFileReader reader) {
    final IloPersistentFileReader r = reader == null ? new IloPersistentFileReader() : reader;
    return () -> {
      try {
        // +version goes first: reading it is what makes a delayed reader fetch the files.
        if (!r.readFile(new File(dir, "+version").getPath()).trim().equals("1"))
          throw new IOException("Unsupported solution version in " + dir);
        List<IloPersistentSolution> solutions = new ArrayList<>();
        Map<String, IModelElementBridge> elements = new LinkedHashMap<>();
        for (String[] row : IloPersistentElement.rows(r.readFile(new File(dir, "+model").getPath()))) {
          if (row[0].equals("solution"))
            solutions.add(new IloPersistentSolution(row));
          else
            elements.put(row[1], new IloPersistentElement(row[1], r.readFile(new File(dir, row[1]).getPath())));
        }
        return new IloPersistentModelBridge(solutions.toArray(new IloPersistentSolution[0]), elements);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    };
  }
}
