/*
 * Packs one file and one folder with IloDeploymentArchivePackager inside a JUnit temporary
 * directory, then checks the archive. The first test checks the entry names and their order, that
 * the stream can be read twice, the parameters and type, and that release stops further reading.
 * The second test checks that the checksum has 64 characters, stays the same for the same content
 * and changes when the bytes of a file change.
 */
package ilog.odms.optimserver.deployment.basic;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IloDeploymentArchivePackagerTest {
  @TempDir File _dir;

  private File write(String path, String text) throws IOException {
    File file = new File(_dir, path);
    // Missing parent folders are created, so a nested path such as run/sub/b.txt can be written in
    // one call.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  private IloDeploymentArchive pack() throws IOException {
    IloDeploymentArchivePackager packager = new IloDeploymentArchivePackager("app", "1.0", "OPL");
    packager.addResource(new File(_dir, "a.txt"));
    packager.addResource(new File(_dir, "run"));
    packager.addParameter("k", "v");
    return packager.createArchive();
  }

  private static List<String> names(IloDeploymentArchive archive) throws IOException {
    List<String> names = new ArrayList<String>();
    ZipInputStream zis = new ZipInputStream(archive.openStream());
    // The expected list has no entry for run or run/sub, so the archive is expected to hold file
    // entries only, and the folder's files are expected under names that start with the folder's
    // name.
    for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
      names.add(entry.getName());
    }
    zis.close();
    return names;
  }

  @Test
  void packsFilesFoldersAndParameters() throws IOException {
    write("a.txt", "A");
    write("run/sub/b.txt", "B");
    IloDeploymentArchive archive = pack();
    assertEquals(Arrays.asList("a.txt", "run/sub/b.txt"), names(archive));
    // Reading twice must give the same list, so each call to openStream is expected to start a new
    // stream from the first entry.
    assertEquals(names(archive), names(archive));
    assertEquals("v", archive.getParameters().get("k"));
    assertEquals("OPL", archive.getType());
    archive.release();
    assertThrows(IOException.class, archive::openStream);
  }

  @Test
  void checksumFollowsContent() throws IOException {
    write("a.txt", "A");
    write("run/b.txt", "B");
    String checksum = pack().getArchiveChecksum();
    assertEquals(64, checksum.length());
    assertEquals(checksum, pack().getArchiveChecksum());
    // Both versions of b.txt are one byte long, so a changed checksum here shows that it depends
    // on the content bytes, not only on names or sizes.
    write("run/b.txt", "C");
    assertNotEquals(checksum, pack().getArchiveChecksum());
  }
}
