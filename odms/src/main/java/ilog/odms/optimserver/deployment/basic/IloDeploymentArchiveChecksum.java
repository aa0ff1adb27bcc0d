package ilog.odms.optimserver.deployment.basic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.jar.Manifest;

/**
 * A SHA-256 digest over the application id, its version and each labelled stream, in the order
 * they are given.
 */
public class IloDeploymentArchiveChecksum {
  private final MessageDigest _digest;

  public IloDeploymentArchiveChecksum(String applicationId, String applicationVersion) {
    try {
      _digest = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    _digest.update(applicationId.getBytes(StandardCharsets.UTF_8));
    _digest.update(applicationVersion.getBytes(StandardCharsets.UTF_8));
  }

  /** Digests the label, then the stream's bytes; the stream is left open. */
  public void update(InputStream stream, String label) throws IOException {
    _digest.update(label.getBytes(StandardCharsets.UTF_8));
    byte[] buffer = new byte[8192];
    int read;
    while ((read = stream.read(buffer)) != -1) {
      _digest.update(buffer, 0, read);
    }
  }

  public void updateWithManifest(Manifest manifest) throws IOException {
    if (manifest != null) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      manifest.write(out);
      update(new ByteArrayInputStream(out.toByteArray()), "MANIFEST.MF");
    }
  }

  /** The hex digest of what was given so far; more updates may follow. */
  public String computeChecksum() {
    try {
      byte[] hash = ((MessageDigest) _digest.clone()).digest();
      return String.format("%0" + 2 * hash.length + "x", new BigInteger(1, hash));
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
