/*
 * Holds a solver result that is either unzipped from an archive, given as a file path or a stream,
 * into a new temporary directory, or read through a supplied persistent file reader. getSolution
 * wraps a model bridge that is built on first use from the directory path and the reader, and
 * reused on every later call.
 */
package com.ibm.ilog.optim.server.client.impl;

import com.ibm.ilog.optim.server.client.Result;
import com.ibm.ilog.optim.server.client.impl.opl.element.SolutionImpl;
import com.ibm.ilog.optim.server.client.opl.element.Solution;

import ilog.odms.ide.opllang.data.bridge.persistent.IloPersistentFactory;
import ilog.odms.ide.opllang.data.bridge.persistent.IloPersistentFileReader;
import ilog.odms.ide.opllang.data.bridge.persistent.IloPersistentModelBridge;
import ilog.odms.ide.opllang.data.bridge.persistent.factory.IPersistentFactory;
import ilog.odms.utils.io.IloFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

class  ResultImpl implements Result {

  /**
   * The opened file stream is closed by the stream constructor, because closing the ZipInputStream
   * also closes the stream it wraps.
   */
  ResultImpl(String archive) throws IOException {
    this(new FileInputStream(archive));
  }

  /**
   * By the time this body runs, the field initializer has already created _dir, so there is a
   * directory to unzip into; the reader stays null and the factory works from the directory alone.
   */
  ResultImpl(InputStream stream) throws IOException {
    _fileReader = null;
    ZipInputStream zis = new ZipInputStream(stream);
    try {
      IloFileUtils.unzip(_dir, zis);
    } finally {
      zis.close();
    }
  }

  /**
   * A temporary directory is still created here but nothing is unzipped into it, so the factory
   * relies on the reader.
   */
  ResultImpl(IloPersistentFileReader fileReader) throws IOException {
    _fileReader = fileReader;
  }

  /**
   * Reserves a unique name by creating and then deleting a temporary file, and makes a directory
   * at that path with "d" appended; a failed mkdir becomes an unchecked exception.
   */
  private File createTempDir() throws IOException {
    final File f = File.createTempFile("tmp", "tmp");
    f.delete();

    final File dir = new File(f.getAbsoluteFile() + "d");
    if (!dir.mkdir()) {
      throw new RuntimeException();
    }
    dir.deleteOnExit();
    return dir;
  }

  private File getDir() {
    return _dir;
  }

  @Override
  public Solution getSolution() {
    return new SolutionImpl(getModelBridge());
  }

  /**
   * Built lazily and cached, so repeated getSolution calls share one bridge.
   */
  private IloPersistentModelBridge getModelBridge() {
    if (_modelBridge == null) {
    final IPersistentFactory factory =
        IloPersistentFactory.createPersistentFactory(getDir().getPath(), _fileReader);
    _modelBridge = (IloPersistentModelBridge) factory.createModelBridge();
    }
    return _modelBridge;
  }

  /**
   * Runs before any constructor body, which is why the constructors can use _dir.
   */
  private final File _dir = createTempDir();
  private IloPersistentModelBridge _modelBridge;
  private final IloPersistentFileReader _fileReader;
}
