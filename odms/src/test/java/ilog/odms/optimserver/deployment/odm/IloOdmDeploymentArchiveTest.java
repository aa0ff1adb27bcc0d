/*
 * Builds an .odmapp zip that holds a manifest, an x.odmds settings entry and a model, and packs it
 * with a small jar through IloOdmDeploymentArchivePackager. It then checks
 * IloOdmDeploymentArchiveChecksum: the archive's checksum equals computeOdmChecksum, and settings
 * without a checksum give null from extractOdmChecksum. Writing the checksum into the settings
 * leaves the computed value unchanged and makes it extractable. Labels that differ in one
 * character give different checksums.
 */
package ilog.odms.optimserver.deployment.odm;

import static ilog.odms.optimserver.deployment.odm.IloOdmDeploymentArchiveChecksum.*;
import static org.junit.jupiter.api.Assertions.*;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IloOdmDeploymentArchiveTest {
  @TempDir File _dir;

  private IloDeploymentArchive pack(String odmds) throws IOException {
    File odmapp = new File(_dir, "app.odmapp");
    ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(odmapp));
    // The entries come in pairs of name then content, so the loop steps by two and writes
    // entries[i + 1] under the name entries[i].
    String[] entries = { "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n\n", "x.odmds", odmds,
        "model.mod", "int n = 1;" };
    for (int i = 0; i < entries.length; i += 2) {
      zos.putNextEntry(new ZipEntry(entries[i]));
      zos.write(entries[i + 1].getBytes("UTF-8"));
    }
    zos.close();
    File jar = new File(_dir, "lib.jar");
    Files.write(jar.toPath(), new byte[] { 1, 2, 3 });
    IloOdmDeploymentArchivePackager packager = new IloOdmDeploymentArchivePackager("app", "1.0");
    packager.addResource(odmapp);
    packager.addResource(jar);
    return packager.createArchive();
  }

  @Test
  void checksumIgnoresTheChecksumWrittenInSettings() throws Exception {
    String settings = "<deploymentSettings><deployment><platform/></deployment></deploymentSettings>";
    IloDeploymentArchive archive = pack(settings);
    String checksum = computeOdmChecksum(archive);
    assertEquals(checksum, archive.getArchiveChecksum());
    assertEquals(IloOdmDeploymentArchivePackager.ODM, archive.getType());
    assertNull(extractOdmChecksum(archive));
    Document document = DocumentHelper.parseText(settings);
    insertArchiveChecksumInOdmDeploymentSettings(document, checksum);
    // Only repacking with the updated settings shows that the checksum leaves out the value
    // written into them; if it did not, writing the checksum would change it.
    IloDeploymentArchive updated = pack(document.asXML());
    assertEquals(checksum, computeOdmChecksum(updated));
    assertEquals(checksum, extractOdmChecksum(updated));
    String labelled = "<deploymentSettings><deployment><platform/><label>%s</label></deployment></deploymentSettings>";
    // The two labels differ in only one character outside ASCII, so the text inside the settings,
    // not just their element structure, must feed into the checksum.
    assertNotEquals(computeOdmChecksum(pack(String.format(labelled, "\u4e2d"))),
        computeOdmChecksum(pack(String.format(labelled, "\u6587"))));
  }
}
