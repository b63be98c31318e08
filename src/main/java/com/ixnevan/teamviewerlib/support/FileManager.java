/*
 * Copies files from the app's private files directory into a TeamViewer folder on external
 * storage, zips files into that folder, and reads and writes whole private files as byte arrays.
 * copyFilesToExternalStorage turns paths into Files. copyToExternalStorage resolves each one by
 * name in the private directory and copies it with copyFile. zipFiles packs any list of paths into
 * one archive, and writeRawData and readRawData back EncryptedPreferenceManager. The static
 * synchronized methods and the synchronized block in copyFilesToExternalStorage all lock
 * FileManager.class, so these locked operations never run at the same time.
 */
package com.ixnevan.teamviewerlib.support;

import android.content.Context;
import android.os.Environment;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileManager
{
    private static String TAG = "FileManager";

    public static List<String> copyFilesToExternalStorage(List<String> filesGiven)
    {
        synchronized (FileManager.class)
        {
            // The result is empty when filesGiven is null, and it is never null itself.
            List<String> filesCopied = new LinkedList<String>();

            if (filesGiven != null)
            {
                List<File> inputFiles = new ArrayList<File>(filesGiven.size());

                for (String filename : filesGiven)
                {
                    String file = filename;
                    if (file != null)
                        inputFiles.add(new File(file));
                    else
                        Logging.logError(TAG, "copyFilesToExternalStorage: input filename is null");
                }

                // Null names were already dropped, so a count mismatch here means some files were
                // unreadable or storage was not writable.
                List<File> copiedFiles = copyToExternalStorage(inputFiles);

                if (copiedFiles.size() != inputFiles.size())
                    Logging.logWarning(TAG, "copyFilesToExternalStorageS: input and output file count differs");

                for (File f : copiedFiles)
                    filesCopied.add(f.getAbsolutePath());
            }
            return filesCopied;
        }
    }

    private static List<File> copyToExternalStorage(List<File> filesGiven)
    {
        List<File> filesCopied = new LinkedList<File>();

        boolean mExternalStorageWriteable = false;
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        // Copying needs both flags, so only MEDIA_MOUNTED allows it; a read-only or any other
        // state makes the method return an empty list.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        else
        {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        Logging.logInfo(TAG, "check storage");
        if (mExternalStorageWriteable && mExternalStorageAvailable)
        {
            File dir = Environment.getExternalStorageDirectory();
            File path = new File(dir, "TeamViewer");

            path.mkdirs();
            for (File inputFile : filesGiven)
            {
                String fileName = inputFile.getName();
                // Only the file's name is used, and the source is looked up in the app's private
                // files directory whatever directory the given path named: "/x/y/crash.log" is
                // read from "<filesDir>/crash.log".
                String prefix = TVApplication.getInstance().getFilesDir().getAbsolutePath();
                File file = new File(prefix + "/" + fileName);
                if (file.canRead())
                {
                    File exportFile = new File(path, fileName);

                    Logging.logInfo(TAG, "copyFilesToExternalStorage: copy " + fileName);
                    copyFile(file, exportFile);
                    // copyFile reports failures only through the log, so the export file is listed
                    // even when its copy failed part way.
                    filesCopied.add(exportFile);
                }
                else
                    Logging.logError(TAG, "copyFilesToExternalStoragef: copy " + fileName + " failed: file not found");
            }
        }
        return filesCopied;
    }

    public static synchronized void copyFile(File fromFile, File toFile)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            Logging.logInfo("FILE", "Transfer Data");
            byte[] buffer = new byte[1024];
            int read;
            // For a non-empty buffer, read blocks until at least one byte arrives or returns -1 at
            // end of stream, so the loop ends only at end of file or on an exception.
            while ((read = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, read);
            }
            Logging.logInfo("FILE", "copy done!");
            // Closing here and again in finally is harmless, since closing an already closed
            // stream has no effect.
            in.close();
            out.close();
        }
        catch (FileNotFoundException e)
        {
            Logging.logError(TAG, "copy: File not found Exception!");
            e.printStackTrace();
        }
        catch (IOException e)
        {
            Logging.logError(TAG, "copy: IOException Exception!");
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }

    }

    /**
     * Writes every non-null path into one archive in the external TeamViewer folder and replaces
     * any earlier archive of the same name. It always returns the File, even after a failure, so
     * callers may get an empty or partial archive.
     */
    public static File zipFiles(List<String> filesGiven, String outputZipFile)
    {
        File dir = Environment.getExternalStorageDirectory();
        File path = new File(dir, "TeamViewer");

        path.mkdirs();
        File zipFile = new File(path, outputZipFile);

        ZipOutputStream out = null;
        try
        {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            BufferedInputStream origin = null;
            byte data[] = new byte[1024];

            for (int i = 0; i < filesGiven.size(); i++)
            {
                String filepath = filesGiven.get(i);
                if (filepath != null)
                {
                    // A path that cannot be opened throws FileNotFoundException out of the loop,
                    // and every later file is skipped.
                    FileInputStream fi = new FileInputStream(filepath);
                    origin = new BufferedInputStream(fi, 1024);

                    try
                    {
                        // Entries are named by the text after the last '/', so "/a/crash.log"
                        // becomes "crash.log"; two paths with the same name make putNextEntry
                        // throw a ZipException, an IOException that ends the whole loop.
                        ZipEntry entry = new ZipEntry(filepath.substring(filepath.lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;

                        while ((count = origin.read(data, 0, 1024)) != -1)
                        {
                            out.write(data, 0, count);
                        }
                    }
                    finally
                    {
                        origin.close();
                    }
                }
                else
                {
                    Logging.logError(TAG, "zip: input file is null");
                }
            }
            // Closing writes the archive's central directory; closeQuietly in finally repeats the
            // close only when an exception skipped this line.
            out.close();
        }
        catch (FileNotFoundException e)
        {
            Logging.logError(TAG, "zip: FileNotFoundException: " + e.getMessage());
        }
        catch (IOException e)
        {
            Logging.logError(TAG, "zip: IOException: " + e.getMessage());
        }
        finally
        {
            closeQuietly(out);
        }
        return zipFile;
    }

    private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                Logging.logError(TAG, "close: " + e.getMessage());
            }
        }
    }

    /**
     * Replaces the whole content of a private app file named by the File's string form. It returns
     * true only if the write finished, and openFileOutput needs a name without a path separator.
     */
    public static synchronized boolean writeRawData(File fileNameToWrite, byte[] data)
    {
        boolean ret = false;
        Context context = TVApplication.getInstance().getApplicationContext();
        FileOutputStream outputStream = null;
        if (context != null)
        {
            try
            {
                outputStream = context.openFileOutput(fileNameToWrite.toString(), Context.MODE_PRIVATE);
                outputStream.write(data);
                ret = true;
            }
            catch (FileNotFoundException e)
            {
                Logging.logError(TAG, "writeRawData " + e.getMessage());
            }
            catch (IOException e)
            {
                Logging.logError(TAG, "writeRawData " + e.getMessage());
            }
            finally
            {
                if (null != outputStream)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (IOException e)
                    {
                        Logging.logError(TAG, "writeRawData close " + e.getMessage());
                    }
                }
            }
        }
        else
        {
            Logging.logError(TAG, "app context is null");
        }
        return (ret);
    }

    public static synchronized byte[] readRawData(File fileNameToRead)
    {
        byte[] ret = null;

        Context context = TVApplication.getInstance().getApplicationContext();
        FileInputStream inputStream = null;
        if (context != null)
        {
            try
            {
                inputStream = context.openFileInput(fileNameToRead.toString());
                // For a local file, available() gives the remaining size, so one read is expected
                // to fill the array. An empty file gives len 0, a read of 0 bytes and an empty
                // array rather than null.
                int len = inputStream.available();
                byte[] data = new byte[len];
                if (inputStream.read(data) == len)
                    ret = data;
                else
                    Logging.logError(TAG, "readRawData could not read complete data");
            }
            catch (FileNotFoundException e)
            {
                // A missing file silently yields null
            }
            catch (IOException e)
            {
                Logging.logError(TAG, "readRawData " + e.getMessage());
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        Logging.logError(TAG, "readFromFile close " + e.getMessage());
                    }
                }
            }
        }
        else
        {
            Logging.logError(TAG, "app context is null");
        }
        return (ret);
    }
}
