package ilog.odms.utils.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for temporary and deployment directories, recursive delete, zip and unzip, and
 * canonical paths that must stay under a root directory.
 */
public class IloFileUtils
{
   /** The line separator of the current platform. */
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");

   public static final String COPYRIGHT_NOTICE = "Copyright Acme Ltd. 2005,2012";

   public static boolean recursiveDelete(File dir)
   {
      return recursiveDelete(dir, false);
   }

   /**
    * A path that does not exist counts as success. In deleteOnExit mode nothing is deleted now,
    * and the result is always true.
    */
   public static boolean recursiveDelete(File dir, boolean deleteOnExit)
   {
      boolean success = true;
      if (!dir.exists()) return(true);
      if (dir.isFile()) {
         if (deleteOnExit) {
            dir.deleteOnExit();
         } else {
            success &= dir.delete();
         }
         return(success);
      }
      // Children are deleted before the directory because File.delete fails on a non-empty
      // directory. If listFiles returns null, the directory delete is still tried.
      File[] subContent = dir.listFiles();
      if (subContent != null) {
         for (int i = 0; i < subContent.length; ++i) {
            success &= recursiveDelete(subContent[i], deleteOnExit);
         }
      }
      if (deleteOnExit) {
         dir.deleteOnExit();
      } else {
         success &= dir.delete();
      }
      return(success);
   }

   public static File createTempDir() throws IOException
   {
      return(createTempDir("ILOG-BOS", "-temp"));
   }
   
   /**
    *  @param prop The property whose value is the property directory
    */
   public static File createPropsDir(String prop, String... subdirs)
   {
      String propdir_name = System.getProperty(prop);
      File   propdir = null;
      // Returns null when the property is unset or empty. The mkdirs result is ignored, so the
      // directory may not exist.
      if ((propdir_name == null) || (propdir_name.length() == 0))
         return null;
      propdir = new File(propdir_name);
      if (subdirs != null)
         for (String subdir : subdirs)
            propdir = new File(propdir, subdir);

      propdir.mkdirs();
      return(propdir);
   }

   /**
    * Creates a deployment dir
    * If dirStr is not blank, use dirStr as the directory
    * Otherwise, use the system temp directory, with subdirectories
    * named: odme/component
    * @param dirStr deployment location, null if using default directory
    * @param component name
    * @return the File of the directory created
    */
   public static File createDeploymentDir(String dirStr, String component)
      throws IllegalArgumentException
   {
      File dir = null;
      // A null or whitespace-only dirStr selects <temp>/odme/<component>. The "odme" directory is
      // deleted first if it is empty.
      if (dirStr != null && dirStr.trim().length() > 0) {
         dir = new File(dirStr);
      } else {
         try {
            dir = createFixedTempDir(true, "odme", component);
         } catch (IOException ioe) {
            throw new IllegalArgumentException(ioe.getMessage(), ioe);
         }
      }
      if (dir == null || dir.exists() && (!dir.isDirectory() || !dir.canWrite())) {
         throw new IllegalArgumentException("Make sure " + dirStr + " is a directory and can be written to");
      }

      // No such directory, make one.
      if (!dir.exists() && !dir.mkdirs())
         throw new IllegalArgumentException("Failed to create directory " + dirStr);

      return dir;
   }

   public static File createTempDir(String prefix, String suffix) throws IOException
   {
      return(createTempDir(prefix, suffix, null));
   }

   /**
    * Reserves a unique name with a temp file, deletes that file and creates a directory under the
    * same name. deleteOnExit removes it only if it is empty when the JVM exits.
    */
   public static File createTempDir(String prefix, String suffix,
                                    File parent) throws IOException
   {
      File   dir = null;

      dir = createTempFile(parent, prefix, suffix);
      if (dir.delete()) {
         if (dir.mkdir()) {
            dir.deleteOnExit();
         } else {
            throw(new IOException("Cannot create dir " + dir.toString()));
         }
      } else {
         throw(new IOException("Cannot delete file " + dir.toString()));
      }
      return(dir);
    }


    /**
     * Tries up to five times, sleeping one second after each failure, and rethrows the last
     * IOException. The retry counter is put in front of the suffix, so "-temp" becomes "5-temp",
     * then "4-temp", and so on.
     */
    private static File createTempFile(File parent, String prefix, String suffix) throws IOException
    {
        File temp = null;
        int maxRetries = 5;
        while (temp == null && maxRetries > 0)
        {
            try
            {
                temp = File.createTempFile(prefix, maxRetries + suffix, parent);
            }
            catch (IOException ioe)
            {
                maxRetries--;
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ex)
                {
                }

                if (maxRetries == 0)
                {
                    throw ioe;
                }
            }
        }

        return temp;
    }

  /**
   *  Create temporary dir under well known directory, path specified by
   *  list of parameter. (If cleanPartial is set, the first subdirs component
   *  is deleted before being re-created, which only succeeds for a file or an
   *  empty directory.)
   *
   * @param cleanPartial delete the first sub-directory once before re-creating it.
   * @param subdirs vector of subdirs, from which path to temp dir is composed.
   */
   public static File createFixedTempDir(boolean cleanPartial, String... subdirs) throws IOException
   {
      // The temp file is created only to find the default temp directory and is deleted at once.
      // The result is a fixed path, so every call with the same subdirs returns the same
      // directory.
      File tempFile = createTempFile(null, "ODME", "Transient");
      File dir = tempFile.getParentFile();
      tempFile.delete();

      // With no subdirs, the temp directory itself is returned. mkdirs failures are not reported.
      for (String d: subdirs) {
         dir = new File(dir, d);
         if (cleanPartial) {
            cleanPartial = false; // Don't recursively delete, just this one attempt.
            // This is a plain delete, so a non-empty directory is left as it is and the failure is
            // ignored.
            dir.delete();
         }
         dir.mkdirs();
      }
      return dir;
   }

   public static String getFileExtension(String filename)
   {
      if (filename == null) {
         return null;
      }
      // Returns the text after the last dot, so "a.b.txt" gives "txt" and "name." gives "". A dot
      // in a directory name counts as well: "dir.x/file" gives "x/file".
      int index = filename.lastIndexOf('.');
      if (index == -1) {
         return null;
      }
      return (filename.substring(index + 1));
   }

  /**
   *  Recursively zip directory tree, appending to an
   *  already-opened ZipOutputStream.
   */
   public static final void zip(File dir, File base, ZipOutputStream zos) throws IOException
   {
      zip(dir, base.toURI(), zos);
   }

   private static final void zip(File dir, URI base, ZipOutputStream zos) throws IOException
   {
      File []  files = dir.listFiles();
      byte []  buffer = new byte[8192];
      int      read = 0;
      int      n = files.length;

      for (int i = 0; i < n; i++)
      {
         // Entries are named relative to base, so with base /a/ the file /a/b/c.txt becomes
         // "b/c.txt". Directories get no entry of their own, so empty directories are not stored.
         String entryName = base.relativize(files[i].toURI()).getPath();

         if (files[i].isDirectory())
         {
            zip(files[i], base, zos);
         }
         else
         {
            FileInputStream in = null;
            try
            {
               in = new FileInputStream(files[i]);
               ZipEntry entry = new ZipEntry(entryName);
               zos.putNextEntry(entry);
               while (-1 != (read = in.read(buffer)))
               {
                  zos.write(buffer, 0, read);
               }
            }
            finally
            {
               if (zos != null)
               {
                  // The entry is closed even when reading the file fails.
                  zos.closeEntry();
               }
               if (in != null)
               {
                  in.close();
               }
            }
         }
      }
   }


   
  /**
   * Unzip file in directory dir
   */
   public static void unzip(File dir, ZipInputStream zis)
                                throws IOException
   {
       ZipEntry entry;

       while ((entry = zis.getNextEntry()) != null)
       {
         if (entry.isDirectory())
         {
            File entry_file = entryFile(dir, entry.getName());
            entry_file.mkdirs();
         }
         else
         {
            File entry_file = entryFile(dir, entry.getName());
            if(!entry_file.getParentFile().exists())
               entry_file.getParentFile().mkdirs();
            OutputStream out = new BufferedOutputStream(new FileOutputStream(entry_file));
            try
            {
               byte [] buffer = new byte[8192];
               int nread;
               // For a ZipInputStream, read returns -1 at the end of the current entry, not at the
               // end of the archive.
               while ((nread = zis.read(buffer)) >= 0)
               {
                  out.write(buffer, 0, nread);
               }
               zis.closeEntry();
            }
            finally
            {
               out.close();
            }
         }
      }
   }

   /**
    * Accepts the root itself or paths below it. The separator is added to the prefix so that, with
    * root /data/out, /data/out2 is rejected. Canonical paths resolve ".." first, so a name like
    * "../x" is rejected too.
    */
   private static File entryFile(File dir, String name) throws IOException
   {
      String root = new File(dir, "").getCanonicalPath();
      File file = new File(dir, name);
      String target = file.getCanonicalPath();
      String prefix = root.endsWith(File.separator) ? root : root + File.separator;
      if (!target.equals(root) && !target.startsWith(prefix))
         throw new IOException("Zip entry " + name + " is outside of directory " + dir);
      return file;
   }

   public static File getCurrentDirectory()
   {
      // An empty path resolves against the current working directory.
      File  curdir = new File("");

      try
      {
         return(curdir.getCanonicalFile());
      }
      catch (IOException e) {
         // Let's hope never happens
         return(curdir.getAbsoluteFile());
      }
   }
   
   /** Canonical user.home directory, initialized once and then reused. */
   private static File _userHomeDir = null;
   
   /**
    * The canonical home directory is computed on the first call only. Failure is thrown as
    * IOError, which callers do not have to declare.
    */
   private static File getUserHomeCanonicalDir() throws IOError {
	   if (_userHomeDir == null) {
		  _userHomeDir = asCanonical(new File(System.getProperty("user.home")));
		  if (!_userHomeDir.isDirectory()) {
			 throw new IOError(new IOException("user.home directory " + _userHomeDir + " is not a directory"));
		  }
	   }
	   return _userHomeDir;
   }
   
   /**
    * Build a File object representing the canonical full path built from 
    * the user's home directory (as specified in the user.home system property)
    * with an optional subpath appended.  Ensure that resulting path falls under the user.home directory.
    * The file may not exist.
    * @param subPath sub-path to be appended to user.home, may be null
    * @return File object containing canonical path
    */
   public static File buildUserHomeCanonicalFile(String subPath)  throws IOError {
	   return buildCanonicalDirFile(getUserHomeCanonicalDir(), subPath);
   }
   
   /** Make file path relative to a given directory dir, but prevent traversal outside this directory.
    * 
    * @param dir root directory to resolve path relative to
    * @param subPath relative path added to dir, maybe null;
    * @return new File, built from subPath string added to dir
    * @throws IOError
    */
   public static File buildCanonicalDirFile(File dir, String subPath)  throws IOError {
	   // Canonicalizing before the check resolves ".." and symbolic links. With dir /home/u,
	   // "../v" gives /home/v and is rejected.
	   File userCanonicalFile = asCanonical( subPath == null ?  dir : new File(dir, subPath) );
	   String rootPath = asCanonical(dir).getPath();
	   String filePath = userCanonicalFile.getPath();
	   // The result must be the root itself or lie below it, not merely share its name prefix
	   String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
	   if (!filePath.equals(rootPath) && !filePath.startsWith(rootPrefix))
		   throw new IOError(new IOException("Path traversal attempt: subPath " + subPath + " leads outside user.home dir " + dir)); 
	   return userCanonicalFile;
   }
   
   /** Name-style definition, rather than directories, e.g., "java.io.tmpdir"
    * @param props Properties to search
    * @param propName name of property that contains the directory
    * @return Directory, created, canonical; null if the property is not set.
    * @throws IOError
    */
   public static File makeCanonicalDirFromProperties(java.util.Properties props, String propName) throws IOError {
	   String temp_dir = props.getProperty(propName);
	   File wsi_parent = null;
	   // Returns null when the property is absent. mkdirs failures are ignored.
	   if (temp_dir != null)
	   {
		  wsi_parent = asCanonical(new File(temp_dir));
		  wsi_parent.mkdirs();
	   }
	   return wsi_parent;
   }
   
   public static File asCanonical(File f) throws IOError {
	   try {
		   return f.getCanonicalFile();
	   } catch (IOException ioExc) {
		   throw new IOError(ioExc);
	   }
   }
}
