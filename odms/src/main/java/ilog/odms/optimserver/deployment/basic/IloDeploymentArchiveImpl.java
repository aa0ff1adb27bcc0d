/*
 * Packs the given files and folders into a temporary zip during construction, then serves that
 * zip. openStream reads the file again on each call, getArchiveChecksum digests its entries once
 * and caches the hex result, and release deletes the file. The checksum sorts entry names, so it
 * does not depend on the order in which entries were written. openStream after release throws,
 * because the file no longer exists.
 */
package ilog.odms.optimserver.deployment.basic;

import ilog.odms.optimserver.deployment.IloDeploymentArchive;
import ilog.odms.utils.io.IloFileUtils;
import ilog.odms.utils.io.IloIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * An archive written to a temporary zip file when built; the file lives until release().
 */
public class IloDeploymentArchiveImpl implements IloDeploymentArchive {
  private final String _applicationId;
  private final String _applicationVersion;
  private final String _type;
  private final Map<String, String> _parameters;
  private final File _zip;
  /**
   * Null until the first request, then holds the hex digest.
   */
  private String _checksum;

  /** Writes each file under its name and each folder whole, its entries under the folder's name. */
  public IloDeploymentArchiveImpl(String applicationId, String applicationVersion, String type,
      List<File> files, List<String> names, Map<String, String> parameters) throws IOException {
    _applicationId = applicationId;
    _applicationVersion = applicationVersion;
    _type = type;
    // A copy, so later changes to the caller's map do not reach the archive.
    _parameters = new HashMap<String, String>(parameters);
    _zip = File.createTempFile("archive", ".zip");
    // Deletes the file at JVM exit if release was never called.
    _zip.deleteOnExit();
    ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(_zip));
    try {
      // names is read at the same index as files; for a folder, its entry in names is not used.
      for (int i = 0; i < files.size(); i++) {
        File file = files.get(i);
        if (file.isDirectory()) {
          // Entries are named relative to the folder's parent, so a folder "app" gives entries
          // that start with "app/".
          IloFileUtils.zip(file, file.getAbsoluteFile().getParentFile(), zos);
        } else {
          zos.putNextEntry(new ZipEntry(names.get(i)));
          IloIO.instance().copy(file, zos);
          zos.closeEntry();
        }
      }
    } finally {
      // Closing in finally writes the end of the zip and releases the file, even when a copy
      // fails.
      zos.close();
    }
  }

  public String getApplicationId() {
    return _applicationId;
  }

  public String getApplicationVersion() {
    return _applicationVersion;
  }

  public String getType() {
    return _type;
  }

  public Map<String, String> getParameters() {
    return _parameters;
  }

  public String getArchiveChecksum() throws IOException {
    // Computed lazily and cached; the zip is not changed after construction, so the cached value
    // stays valid.
    if (_checksum == null) {
      _checksum = computeChecksum();
    }
    return _checksum;
  }

  /** Digests the zip's entries in name order. */
  protected String computeChecksum() throws IOException {
    IloDeploymentArchiveChecksum checksum = new IloDeploymentArchiveChecksum(_applicationId, _applicationVersion);
    ZipFile zip = new ZipFile(_zip);
    try {
      List<String> names = new ArrayList<String>();
      for (ZipEntry entry : Collections.list(zip.entries())) {
        names.add(entry.getName());
      }
      // Sorting makes the digest independent of write order; for example, entries written as "b"
      // then "a" are digested as "a" then "b".
      Collections.sort(names);
      for (String name : names) {
        InputStream in = zip.getInputStream(zip.getEntry(name));
        try {
          // Each entry adds its name and then its bytes to the digest.
          checksum.update(in, name);
        } finally {
          in.close();
        }
      }
    } finally {
      zip.close();
    }
    return checksum.computeChecksum();
  }

  public InputStream openStream() throws IOException {
    return new FileInputStream(_zip);
  }

  public void release() {
    _zip.delete();
  }
}
