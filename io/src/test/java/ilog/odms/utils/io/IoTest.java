/*
 * Tests IloFileUtils and IloIO against files in a JUnit temporary folder. The tests cover zipping
 * and unzipping a tree, resolving paths under a root, creating and deleting folders, filtered
 * copying, extraction with entry sizes, and copying with text replacement. The private helpers
 * write and read UTF-8 text and build a one-entry zip in memory, so each test makes its own input
 * and checks the output by content.
 */
package ilog.odms.utils.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IoTest {
  /**
   * JUnit creates a new folder here for each test and deletes it afterwards.
   */
  @TempDir File _dir;

  private static File write(File file, String text) throws IOException {
    // Creates any missing parent folders, so nested paths such as "sub/b.txt" can be written in
    // one call.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  /**
   * Builds a zip with a single entry of any name, so a test can feed an entry name like "../x"
   * that no real folder would produce.
   */
  private static ZipInputStream zipOf(String name, String text) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ZipOutputStream zos = new ZipOutputStream(bytes);
    zos.putNextEntry(new ZipEntry(name));
    zos.write(text.getBytes("UTF-8"));
    // Closing writes the end of the zip; the bytes are taken only after this, so the returned
    // stream reads a complete archive.
    zos.close();
    return new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
  }

  @Test
  void zipsAndUnzipsAFolder() throws IOException {
    File src = new File(_dir, "src"), dst = new File(_dir, "dst");
    write(new File(src, "a.txt"), "A");
    write(new File(src, "sub/b.txt"), "B");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ZipOutputStream zos = new ZipOutputStream(bytes);
    // The folder is zipped relative to itself, so the entries are "a.txt" and "sub/b.txt" with no
    // "src" prefix, as the reads from dst show.
    IloFileUtils.zip(src, src, zos);
    zos.close();
    IloFileUtils.unzip(dst, new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertEquals("A", read(new File(dst, "a.txt")));
    assertEquals("B", read(new File(dst, "sub/b.txt")));
    // An entry named "../x" would land beside dst, so unzip must refuse it with IOException; the
    // next line checks that nothing was written there.
    assertThrows(IOException.class, () -> IloFileUtils.unzip(dst, zipOf("../x", "X")));
    assertFalse(new File(_dir, "x").exists());
  }

  @Test
  void canonicalPathsStayUnderTheirRoot() throws IOException {
    // "a/../b" resolves to "b", which is inside the root, so the result equals the canonical form
    // of _dir/b.
    assertEquals(new File(_dir, "b").getCanonicalFile(), IloFileUtils.buildCanonicalDirFile(_dir, "a/../b"));
    // A path that leads out of the root raises IOError, not IOException.
    assertThrows(IOError.class, () -> IloFileUtils.buildCanonicalDirFile(_dir, "../x"));
  }

  @Test
  void createsUsableFolders() throws IOException {
    File temp = IloFileUtils.createTempDir();
    File given = IloFileUtils.createDeploymentDir(new File(_dir, "d/e").getPath(), "c");
    // With a null base, the folder gets the given name under a default parent; the lines after the
    // loop check the name and then remove that parent, which succeeds only if it is empty.
    File fixed = IloFileUtils.createDeploymentDir(null, "iotest");
    for (File dir : new File[] { temp, given, fixed }) {
      // Writing and reading back a file shows that each folder is usable, and recursiveDelete must
      // then report success.
      assertEquals("x", read(write(new File(dir, "f"), "x")));
      assertTrue(IloFileUtils.recursiveDelete(dir));
    }
    assertEquals("iotest", fixed.getName());
    fixed.getParentFile().delete();
    String plain = write(new File(_dir, "plain.txt"), "p").getPath();
    // A path that names an existing plain file cannot serve as a deployment base, so
    // IllegalArgumentException is expected.
    assertThrows(IllegalArgumentException.class, () -> IloFileUtils.createDeploymentDir(plain, "c"));
  }

  @Test
  void copiesThroughAFilter() throws IOException {
    File src = new File(_dir, "src"), dst = new File(_dir, "dst");
    write(new File(src, "a.txt"), "A");
    write(new File(src, "b.log"), "B");
    write(new File(src, "sub/c.txt"), "C");
    // The filter must accept folders as well, or the copy would not descend into "sub" and c.txt
    // would be missing.
    IloIO.instance().copy(src, dst, f -> f.isDirectory() || f.getName().endsWith(".txt"));
    assertEquals("A", read(new File(dst, "a.txt")));
    assertEquals("C", read(new File(dst, "sub/c.txt")));
    assertFalse(new File(dst, "b.log").exists());
    // A relative file with no parent folder, created in the working directory; the finally block
    // removes it even when the assertion fails.
    File bare = new File("iotest-copy.txt");
    try {
      IloIO.instance().copy(new File(src, "a.txt"), bare);
      assertEquals("A", read(bare));
    } finally {
      bare.delete();
    }
  }

  @Test
  void extractsWithEntrySizes() throws IOException {
    Map<String, String> sizes = new HashMap<String, String>();
    // extract maps each entry name to its size as text: "hello" is 5 bytes, so the expected value
    // is "5".
    IloIO.instance().extract(zipOf("x/y.txt", "hello"), _dir, sizes);
    assertEquals("hello", read(new File(_dir, "x/y.txt")));
    assertEquals("5", sizes.get("x/y.txt"));
  }

  @Test
  void copiesAndReplaces() throws IOException {
    File to = new File(_dir, "to");
    Map<String, String> replace = new HashMap<String, String>();
    replace.put("NAME", "world");
    IloIO.instance().copyAndReplace(write(new File(_dir, "from"), "hello NAME"), to, replace);
    // copyAndReplace ends each line with IloFileUtils.LINE_SEPARATOR, so the one-line input gains
    // a trailing separator.
    assertEquals("hello world" + IloFileUtils.LINE_SEPARATOR, read(to));
    replace.clear();
    // Keys and values must be taken literally: "${N}" and "$5" are not regex syntax or group
    // references, and the "." in "a.c" matches only a dot, so "abc" stays as it is and the result
    // is "$5 x abc".
    replace.put("${N}", "$5");
    replace.put("a.c", "x");
    IloIO.instance().copyAndReplace(write(new File(_dir, "from"), "${N} a.c abc"), to, replace);
    assertEquals("$5 x abc" + IloFileUtils.LINE_SEPARATOR, read(to));
  }
}
