/*
 * Records uncaught exceptions to private crash-log files before passing them on. The constructor
 * installs the instance as the process default handler and keeps the handler it replaced.
 * uncaughtException joins a device header, the stack trace and the cause chain into one report and
 * writes it to one of three rotating dumplog files. It then sets the CRASH_OCCURED preference and
 * calls the previous handler. getCrashLogFiles lists the dump files that exist plus Logging's log
 * paths, and restoreDefaultHandler reinstalls the earlier handler.
 */
package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CrashReporter
  implements Thread.UncaughtExceptionHandler
{
  /**
   * Handler that was in place before construction; it is called last in uncaughtException so that
   * the earlier crash handling still runs.
   */
  private Thread.UncaughtExceptionHandler previousHandler;
  private Context context;
  
  public CrashReporter(Context context)
  {
    // The old handler must be read before it is replaced, or it would be lost.
    this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
    this.context = context;
  }
  
  /**
   * Returns a Stacktrace header, a blank line, the full printed trace and a separator line.
   */
  private final String buildStackTrace(Throwable throwable)
  {
    String text = "Stacktrace:\n";
    text = text + "\n";
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    throwable.printStackTrace(printWriter);
    text = text + stringWriter.toString();
    String result = text + "===========\n";
    
    printWriter.close();
    return result;
  }
  
  /**
   * Writes the report to dumplog0.trace, dumplog1.trace or dumplog2.trace. The first slot whose
   * file does not exist is used; if all three exist, the file with the oldest modification time is
   * overwritten. Example: slots modified at 500, 200 and 300 give oldestIndex 1.
   */
  private final void writeCrashLog(String report)
  {
    String fileName = "";
    
    // Look for an unused log slot; otherwise remember the oldest log to overwrite
    long oldestTime = System.currentTimeMillis();
    int oldestIndex = 0;
    boolean noFreeSlot = true;
    for (int i = 0; i < 3; i++)
    {
      fileName = "dumplog" + String.valueOf(i) + ".trace";
      File filesDir = TVApplication.getInstance().getFilesDir();
      // A slot whose files directory is null is neither free nor a candidate, so oldestIndex keeps
      // its earlier value.
      if (filesDir != null)
      {
        File file = new File(filesDir.getAbsolutePath(), fileName);
        if (!file.exists())
        {
          noFreeSlot = false;
          break;
        }
        if (oldestTime > file.lastModified())
        {
          oldestIndex = i;
          oldestTime = file.lastModified();
        }
      }
    }
    // Here fileName still names the free slot, because the loop broke right after building it.
    if (!noFreeSlot)
    {
      try
      {
        FileOutputStream stream = TVApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
        stream.write(report.getBytes());
        stream.close();
      }
      catch (IOException ioException)
      {
        Logging.logError("ExceptionHandler", "IOException when writing crashlog: " + ioException.getMessage());
        ioException.printStackTrace();
      }
    }
    else
    {
      Logging.logWarning("ExceptionHandler", "maximum crashlog filecount reached - " + String.valueOf(3));
      
      // The name is rebuilt because after a full loop fileName points at the last slot checked,
      // not at the oldest one.
      fileName = "dumplog" + String.valueOf(oldestIndex) + ".trace";
      try
      {
        FileOutputStream stream = TVApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
        stream.write(report.getBytes());
        stream.close();
      }
      catch (FileNotFoundException notFoundException)
      {
        Logging.logError("ExceptionHandler", "could not overwrite crashlogfile: " + fileName + " " + notFoundException.getMessage());
        notFoundException.printStackTrace();
      }
      catch (IOException ioException)
      {
        Logging.logError("ExceptionHandler", "IOException when writing crashlog: " + ioException.getMessage());
        ioException.printStackTrace();
      }
    }
  }
  
  /**
   * Prints each nested cause, starting from the first getCause and running to the end of the
   * chain, with a blank line after each. With no cause, only the header and separator remain.
   */
  private final String buildCauseChain(Throwable throwable)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("Cause:\n\n");
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    
    Throwable cause = throwable.getCause();
    while (cause != null)
    {
      cause.printStackTrace(printWriter);
      printWriter.println();
      cause = cause.getCause();
    }
    builder.append(stringWriter.toString()).append("===========\n");
    
    printWriter.close();
    return builder.toString();
  }
  
  /**
   * Returns the bare names of existing dump files, relative to the app files directory, followed
   * by every entry from Logging.getLogFilePaths, in a raw-typed list.
   */
  public static List getCrashLogFiles()
  {
    ArrayList fileNames = new ArrayList();
    for (int i = 0; i < 3; i++)
    {
      String fileName = "dumplog" + String.valueOf(i) + ".trace";
      File file = new File(TVApplication.getInstance().getFilesDir().getAbsolutePath(), fileName);
      if (file.exists()) {
        fileNames.add(fileName);
      }
    }
    for (Object path : Logging.getLogFilePaths()) {
      fileNames.add(path);
    }
    return fileNames;
  }
  
  /**
   * Builds a header with the current time formatted as dd-MM-yyyy HH:mm:ss in US locale, the
   * client id and the build number, ending with the separator.
   */
  private final String buildDeviceInfo()
  {
    String info = "";
    DeviceSettings deviceSettings = DeviceSettings.getInstance();
    String clientId = String.valueOf(deviceSettings.getClientId());
    
    info = info + "Date: " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()) + "\n";
    info = info + "ID: " + clientId + "\n";
    info = info + "Build: " + String.valueOf(deviceSettings.getVersionBuild()) + "\n";
    
    info = info + "===========\n";
    return info;
  }
  
  /**
   * Reinstalls the handler saved at construction and drops the stored context and handler
   * references.
   */
  public void restoreDefaultHandler()
  {
    Thread.setDefaultUncaughtExceptionHandler(this.previousHandler);
    this.context = null;
    this.previousHandler = null;
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    String report = "";
    
    report = report + buildDeviceInfo();
    report = report + buildStackTrace(throwable);
    report = report + buildCauseChain(throwable);
    
    writeCrashLog(report);
    
    // commit writes synchronously, so the flag is stored before control passes to the previous
    // handler.
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    editor.putBoolean("CRASH_OCCURED", true);
    editor.commit();
    // With no earlier handler, handling ends here once the log is written.
    if (this.previousHandler != null) {
      this.previousHandler.uncaughtException(thread, throwable);
    }
  }
}
