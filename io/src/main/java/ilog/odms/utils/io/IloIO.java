/*
 * Copies bytes and characters between files, directories, streams, readers and writers through a
 * buffer whose size is fixed at construction, and extracts zip streams into a directory. The
 * File-to-File copy dispatches on whether the input is a file or a directory and whether the
 * output already exists as a file, recursing through directories with an optional filter. Every
 * path ends in the stream copy, which flushes but leaves closing to its caller. copyAndReplace
 * rewrites a text file line by line with literal substitutions, and extract checks each entry path
 * against the target directory before writing it.
 */
package ilog.odms.utils.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IloIO
{
   /**
    * Length of the byte or char array each copy call allocates for itself; the no-argument
    * constructor uses 2048.
    */
   private final int _BufferSize;

    public IloIO()
    {
        this(2048);
    }

    public IloIO(int bufferSize)
    {
        _BufferSize = bufferSize;
    }

    public void copy(File input, File output)  throws IOException
    {
        copy(input, output, null);
    }

    public void copy(File input, File output, FileFilter filter)
                                    throws IOException
    {
        // A file input goes to a file target when the output is missing or is already a file, and
        // otherwise into the existing directory under its own name, so copying a.txt to an
        // existing directory out yields out/a.txt. Input that is neither a file nor a directory,
        // such as a missing path, is rejected.
        if (input.isFile())
        {
            if (!output.exists() || output.isFile())
              copyFileToFile(input, output);
            else
              copyFileToDirectory(input, output);
        }
        else if (input.isDirectory())
        {
            copyDirectoryToDirectory(input, output, filter);
        }
        else
        {
            throw(new IllegalArgumentException("input " + input + " does not exist"));
        }
    }

    private void copyDirectoryToDirectory(File input, File output,
                                          FileFilter filter)
                                    throws IOException
    {
        // The filter is applied at every level, so a subdirectory it rejects is skipped with all
        // its contents, and a null filter keeps everything. Subdirectories are made with mkdirs
        // before recursing, while files get missing parents through copyFileToFile, so an empty
        // input directory creates nothing at the top level.
        File [] children = input.listFiles(filter);
        if (children != null)
        {
                for (int i = 0; i < children.length; ++i)
                {
                    if (children[i].isFile())
                    {
                        copyFileToDirectory(children[i], output);
                    }
                    else
                    {
                        File dir = new File(output, children[i].getName());
                        dir.mkdirs();
                        copyDirectoryToDirectory(children[i], dir,
                                                 filter);
                    }

                }
        }
    }

    private void copyFileToFile(File input, File output)  throws IOException
    {
        FileInputStream  is = null;
        FileOutputStream os = null;
        try
        {
              // Missing parent directories are created first so the FileOutputStream can open the
              // target; failure surfaces as an IOException naming the directory.
              File outputDir = output.getParentFile();
              if (outputDir != null && ! outputDir.exists())
                  if (!outputDir.mkdirs())
                    throw new IOException("Can't create directory " + outputDir);

            is = new FileInputStream(input);
            os = new FileOutputStream(output);
            copy(is, os);
        }
        finally
        {
          // close swallows its own errors, so the input is still closed when closing the output
          // fails.
          close(os);
          close(is);
        }
    }


    private void copyFileToDirectory(File input, File directory) throws IOException
    {
        File output = new File(directory, input.getName());
        copyFileToFile(input, output);
    }


    public void copy(InputStream input, File output) throws IOException
    {
        FileOutputStream os = null;

        try
        {
            // An existing output file is deleted before being reopened, and only the file stream
            // opened here is closed; the caller's input stream stays open.
            if (output.exists())
            {
                output.delete();
            }
            if (output != null)
            {
                os = new FileOutputStream(output);
                copy(input, os);
            }
        }
        finally
        {
            close(os);
        }
    }

    public void copy(File input, OutputStream output) throws IOException
    {
        FileInputStream is = new FileInputStream(input);
        try
        {
            copy(is, output);
        }
        finally
        {
          close(is);
        }
    }

    /**
     * Writes only the count actually read on each pass until end of stream; the finally flush runs
     * even if reading fails, but neither stream is closed.
     */
    public void copy(InputStream input, OutputStream output) throws IOException
    {
        byte [] buffer = new byte[_BufferSize];
        int bytes_read;

        try
        {
            while ( (bytes_read = input.read(buffer)) != -1 )
            {
                output.write(buffer, 0, bytes_read);
            }
        }
        finally
        {
            output.flush();
        }
    }

    public void copy(Reader input, Writer output) throws IOException
    {
        char [] buffer = new char[_BufferSize];
        int bytes_read;

        try
        {
            while ( (bytes_read = input.read(buffer)) != -1 )
            {
                output.write(buffer, 0, bytes_read);
            }
        }
        finally
        {
            output.flush();
        }
    }

    public void copyAndReplace(File from, File to, Map<String, String> replace) throws IOException
    {
        // With no replacements the copy goes through copy(File, File), which also accepts
        // directories; otherwise from must exist and is read as text.
        if ((replace == null) || (replace.size() == 0))
        {
            copy(from, to);
            return;
        }
        if ((from == null) || !from.exists())
        {
            throw(new IOException("Missing source file " + from));
        }
        if (to == null)
        {
            throw(new IOException("Missing destination file"));
        }

        BufferedReader in = null;
        PrintWriter    out = null;
        try
        {
          in = new BufferedReader(new FileReader(from));
          out = new PrintWriter(new FileWriter(to));
          String         line;

          // Each line is written with println, so the platform line separator replaces the
          // original ones and the last line always ends with one.
          while ((line = in.readLine()) != null)
          {
            String    newLine = replace(line, replace);
            out.println(newLine);
          }
          out.flush();
        }
        catch(FileNotFoundException fnfe)
        {
           // A missing file is reported as a plain IOException carrying only the message.
           throw(new IOException(fnfe.getMessage()));
        }
        finally
        {
          if (out != null)
            out.close();
          if (in != null)
            in.close();
        }
    }

    /**
     * Pairs are applied in the map's iteration order, each to the previous result, so with {a->b,
     * b->c} the line "a" becomes "c" if a is visited first but "b" if b is visited first.
     */
    private String replace(String line, Map<String, String> replace)
    {
        String result = line;
        Iterator<Map.Entry<String, String>> iter = replace.entrySet().iterator();
        Map.Entry<String, String> pair;

        while (iter.hasNext())
        {
            pair = iter.next();
            String replaceMe = pair.getKey();
            if (result.indexOf(replaceMe) != -1)
            {
               // Both the key and the value are taken literally.
               result = result.replace(replaceMe, pair.getValue());
            }
        }
        return(result);
    }


    public void extract(ZipInputStream input, File directory) throws IOException
    {
        extract(input, directory, null);
    }

    public void extract(ZipInputStream zis, File directory,
                   Map filenameLengthPairs)  throws IOException
    {
        try
        {
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null)
            {
                String entryName = entry.getName();
                File output = entryFile(directory, entryName);
                if (entry.isDirectory())
                {
                    output.mkdirs();
                }
                else
                {
                    // Parents are created for entries whose folders were not listed separately;
                    // copy(zis, output) reads only the current entry because ZipInputStream
                    // reports end of stream at each entry boundary.
                    output.getParentFile().mkdirs();
                    copy(zis, output);
                    if (filenameLengthPairs != null)
                    {
                        // getSize returns -1 when the entry header does not record the size, so
                        // the written file's length is used instead; the map receives the entry
                        // name paired with the size as a decimal string.
                        long size = entry.getSize();
                        if (size == -1)
                        {
                            size = output.length();
                        }
                        filenameLengthPairs.put(entryName, Long.toString(size));
                    }
                }
            }
        }
        finally
        {
            // The zip stream is closed here even on success, so the caller cannot read from it
            // afterwards.
            close(zis);
        }
    }

    private static File entryFile(File directory, String name) throws IOException
    {
        // new File(directory, "") canonicalizes the directory itself, and a separator is appended
        // before the prefix test so a sibling such as /out2 does not pass as lying under /out. An
        // entry like ../x that resolves outside the directory fails with an IOException before
        // anything is written.
        String root = new File(directory, "").getCanonicalPath();
        File file = new File(directory, name);
        String target = file.getCanonicalPath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        if (!target.equals(root) && !target.startsWith(prefix))
        {
            throw new IOException("Zip entry " + name + " is outside of directory " + directory);
        }
        return file;
    }

    public static void close(InputStream stream)
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flush and close are attempted separately, so a failed flush still leads to a close attempt.
     */
    public static void close(OutputStream stream)
    {
        if (stream != null)
        {
            try
            {
                stream.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                stream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Measures the length by draining the stream into a CountingOutputStream and closes the input
     * afterwards; the result is an int count.
     */
    public int getLength(InputStream input) throws IOException
    {
        try
        {
            CountingOutputStream out = new CountingOutputStream();
            copy(input, out);
            return(out.getCount());
        }
        finally
        {
            close(input);
        }
    }

    /**
     * Discards everything written and only tallies byte counts; being an inner class, each
     * instance belongs to an enclosing IloIO.
     */
    public class CountingOutputStream extends OutputStream
    {
        private int  _count;

        public void write(byte [] bytes) throws IOException
        {
            _count += bytes.length;
        }

        public void write(byte [] bytes,
                          int offset,
                          int length)throws IOException
        {
            _count += length;
        }

        public void write(int b)throws IOException
        {
            _count++;
        }
        public int getCount()
        {
            return(_count);
        }

        /**
         * Returns the count accumulated since the last reset and sets it back to zero.
         */
        public synchronized int resetCount()
        {
            int value = _count;
            _count = 0;
            return(value);
        }
    }

    /**
     * Each call builds a new instance with the default buffer size rather than returning a shared
     * one.
     */
    public static IloIO instance()
    {
        return(new IloIO());
    }
}
