/*
 * Writes a coloured HTML log to TVLog.html, keeps only entries at or above a level stored in
 * shared preferences, and passes a matching level to a native logging library. All state is static
 * and shared; every public method except getLogFilePaths holds the class lock, and writeEntry runs
 * only from those methods. setLogDirectory must come before setLoggingEnabled(true), because the
 * File used for size checks and renaming is built from logDirectory while the stream is opened by
 * name in the application's files directory. Each write checks the size, and above 256 KiB
 * rotateLogFile moves the file to TVLogOld.html and starts a new one.
 */
package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Logging
{
	private static String logDirectory;
	private static BufferedOutputStream logStream;
	private static File logFile;
	private static boolean enabled;
	/**
	 * Minimum level written: 0 debug, 1 info, 2 warning, 3 error; entries below it are dropped.
	 */
	private static int level;
	private static final SimpleDateFormat dateFormat;
	
	private static native void InitNativeLogging(String logFile, String prevLogFile);
	private static native void SetNativeLogLevel(int level);
	
	public static final synchronized void rotateLogs()
	{
		rotateLogFile();
	}
	
	public static final synchronized void setLogLevel(int newLevel)
	{
		// Only 0 to 3 are stored and persisted under LOG_LEVEL; any other value leaves the level
		// unchanged but is still passed to the native side.
		if (newLevel >= 0 && newLevel <= 3)
		{
			level = newLevel;
			
			// store log level
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("LOG_LEVEL", level);
			editor.commit();
		}

		// The native call throws UnsatisfiedLinkError when the library did not load, and that
		// error is logged instead of propagating.
		try
		{
			SetNativeLogLevel(toNativeLevel(newLevel));
		}
		catch(UnsatisfiedLinkError e)
		{
			logError("Logging", "cannot set native log level: " + e.getMessage());
		}
	}
	
	public static final synchronized void setLogDirectory(String directory)
	{
		if (directory != null)
		{
			logDirectory = directory;
		}
	}
	
	private static final void writeEntry(String tag, int tagLevel, String str)
	{
		// Level 4 entries pass this filter at every stored level, since level never exceeds 3;
		// with level 2, debug and info entries are dropped.
		if (enabled && tagLevel >= level && logStream != null)
		{
			// The limit is 256 * 1024 = 262144 bytes. Rotation leaves logStream null if the new
			// file cannot be opened, so the stream is checked again.
			if (logFile.length() > (256*1024) )
			{
				rotateLogFile();
				if (logStream == null)
				{
					return;
				}
			}		
			Date Now = new Date();
			String pre = dateFormat.format(Now);
			String info;
			String color;
			
			switch (tagLevel)
			{
				case 0: // debug output
					color = "<span style=\"color:rgb(200,0,200)\">";
					info =  " debug: ";
					break;
				case 1: // info output
					color = "<span style=\"color:rgb(0,0,0)\">";
					info =  " info: ";
					break;
			case 2: // warnings
					color = "<span style=\"color:rgb(255,105,0)\">";
					info = " warning: ";
					break;
			case 3: // errors
				color = "<span style=\"color:rgb(235,0,0)\">";
				info = " error: ";
				break;
			case 4: // tv
				color = "<span style=\"color:rgb(0,0,230)\">";
				info = "";
				break;
			default:
					color = "";
					info = "";
					break;
			}
			
			// Each entry is one line: colour span, timestamp, tag, level word, message, then a
			// closing span and a line break.
			StringBuilder logentry = new StringBuilder();
			logentry.append(color);
			logentry.append(pre);
			logentry.append(tag);
			logentry.append(info);
			logentry.append(str);
			logentry.append("</span>");
			logentry.append("<br>\n");
			
			try
			{
				// The stream is flushed after every entry, so the file is complete up to the last
				// call.
				logStream.write(logentry.toString().getBytes());
				logStream.flush();

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	
	public static final synchronized void logDebug(String tag, String str)
	{
		writeEntry(tag, 0, str);
	}

	public static final synchronized void logInfo(String tag, String str)
	{
		writeEntry(tag, 1, str);
	}
	
	public static final synchronized void logInfoFormatted(String tag, String format, Object... str)
	{
		StringBuilder buf = new StringBuilder();
		new Formatter(buf).format(format, str);
		writeEntry(tag, 1, buf.toString());
	}
	
	public static final synchronized void logWarning(String tag, String str)
	{
		writeEntry(tag, 2, str);
	}

	public static final synchronized void logError(String tag, String str)
	{
		writeEntry(tag, 3, str);
	}
	
	public static final synchronized void logVerbose(String tag, String str)
	{
		writeEntry(tag, 4, str);
	}

	public static final synchronized void setLoggingEnabled(boolean enable)
	{
		enabled = enable;
		// Enabling reloads the level from preferences with a default of 1, so a level set earlier
		// through setLogLevel survives restarts.
		if ( enabled )
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
			
			if (prefs != null)
			{
				level = prefs.getInt("LOG_LEVEL", 1);
				
				try
				{
					SetNativeLogLevel(toNativeLevel(level));
				}
				catch(UnsatisfiedLinkError e)
				{
					logError("Logging", "cannot set native log level: " + e.getMessage());
				}
			}
			
			// A stream is opened only when none is open. openLogStream appends to an existing file
			// and writes no HTML header, and a file already over the limit is rotated at once.
			if ( logStream == null )
			{
				if (logFile == null)
				{
					openLogStream();
				}
				if (logFile.length() > (256 * 1024))
				{
					rotateLogFile();
				}
			}
			
		}
		else
		{
			// Disabling closes the stream, which writes the HTML footer first.
			if ( logStream != null )
			{
				closeLogStream();
			}
		}
		
		// Native logging is started on every call, enabled or not, with its own text files in the
		// application's files directory, whatever logDirectory holds.
		String logFileName = TVApplication.getInstance().getFilesDir().getPath();
		
		try
		{
			InitNativeLogging(logFileName + "/TVLog_n.txt", logFileName + "/TVLog_n_old.txt");
		}
		catch (UnsatisfiedLinkError e)
		{
			logError("Logging", "cannot init native logging: " + e.getMessage());
		}
	}
	
	/**
	 * Maps levels 0, 1, 2 and 3 to native levels 3, 4, 5 and 6. A negative value also gives 3, and
	 * 4 gives 6.
	 */
	private static int toNativeLevel(int level)
	{
		return level >= 3 ? 6 :
			level >= 2 ? 5 :
			level >= 1 ? 4 : 3;
	}
	
	public static final synchronized boolean isLoggingEnabled()
	{
		return enabled;
	}
	
	public static final synchronized String getLogFileName()
	{
		return "TVLog.html";
	}
	
	/**
	 * Not synchronized; it reads only logDirectory. It returns the full paths, in the listed
	 * order, of those of the six candidate files that exist, so an empty list means none exist.
	 */
	public static final List getLogFilePaths()
	{
		List logList = new ArrayList();
		List foundLogList = new ArrayList();
		
		logList.add(logDirectory + "/" + "TVLog.html");
		logList.add(logDirectory + "/" + "TVLogOld.html");
		logList.add(logDirectory + "/" + "TVLog_n.txt");
		logList.add(logDirectory + "/" + "TVLog_n_old.txt");
		logList.add(logDirectory + "/" + "TVLog_nr.txt");
		logList.add(logDirectory + "/" + "TVLog_nr_old.txt");
		Iterator it = logList.iterator();
		while (it.hasNext())
		{
			String filename = (String)it.next();
			File myFile = new File(filename);
			if (myFile.exists())
			{
				foundLogList.add(filename);
			}
		}
		
		return foundLogList;
	}

	public static synchronized void logDeviceInfo()
	{
		// Device details go straight to the stream, skip the level filter, and are written only
		// when logging is on and a stream is open.
		if (enabled && logStream != null)
		{
			DeviceSettings ds = DeviceSettings.getInstance();
			
			if (ds != null)
			{
				String tvver = ds.getVersionString();
				String build = String.valueOf(ds.getVersionBuild());
				String id = String.valueOf(ds.getClientId());
				String license = String.valueOf(ds.getInterval());
				String mid = ds.getMid();
				String os = DeviceSettings.getPlatformVersion();
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy '-' HH:mm:ss ", Locale.US);
				String startTime = df.format(ds.getCreationTime());
				// Build.TIME is the build time in milliseconds, formatted with the same pattern as
				// the start time.
				String systemTime = df.format(new Date(	android.os.Build.TIME));
				StringBuilder infos = new StringBuilder(" <br><br><br><span style=\"color:rgb(0,0,240)\">  RemoteDesk start: " + startTime + "<br>");
				infos.append("  Version: " + tvver + "(" + build + ")<br>");
				infos.append("  ID:      " + id + "<br>");
				infos.append("  MID:     " + mid + "<br>");
				infos.append("  License: " + license + "<br>");
				infos.append("  OS:      " + os + "<br><br>");
				infos.append("  Device:  " + "<br>");
				try
				{
					infos.append("  Model:\t  " + android.os.Build.MODEL + "<br>");
					infos.append("  Release:  " + android.os.Build.VERSION.RELEASE + "<br>");
					infos.append("  Board:\t  " + android.os.Build.BOARD + "<br>");
					infos.append("  Brand:\t  " + android.os.Build.BRAND + "<br>");
					infos.append("  Device:\t  " + android.os.Build.DEVICE + "<br>");
					infos.append("  Display:\t  " + android.os.Build.DISPLAY + "<br>");
					infos.append("  Fingerprint:" + android.os.Build.FINGERPRINT + "<br>");
					infos.append("  Host:\t      " + android.os.Build.HOST + "<br>");
					infos.append("  ID:\t      " + android.os.Build.ID + "<br>");
					infos.append("  Product:\t  " + android.os.Build.PRODUCT + "<br>");
					infos.append("  Tags:\t      " + android.os.Build.TAGS + "<br>");
					infos.append("  Time:\t      " + systemTime + "<br>");
					infos.append("  Type:\t      " + android.os.Build.TYPE + "<br>");
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
				// The block ends by opening a nobr element, which the footer written by
				// closeLogStream closes.
				infos.append( "  </span><br><br><br> <nobr>\n" );
				try
				{
					logStream.write(infos.toString().getBytes());
					logStream.flush();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private static void rotateLogFile()
	{
		 FileOutputStream fstream;
		try
		{
			String logFilePath;
			logFilePath = (logDirectory  + "/" + "TVLog.html");

			if (logFile == null)
			{
				logFile = new File(logFilePath);
			}
		 
			// The current file is held in prevLog because closeLogStream clears logFile.
			File prevLog = logFile;
			
			closeLogStream();

			boolean append;
			File oldFilePath = new File(logDirectory + "/" + "TVLogOld.html");
			// If the rename to TVLogOld.html fails, the old file is reopened in append mode. If it
			// succeeds, a fresh file is created in private mode, which truncates.
			append = !prevLog.renameTo(oldFilePath);
			if (!append)
			{
				logFile = new File(logFilePath);
			}
			else
			{
				logFile = prevLog;
			}
			int mode = (append ? Context.MODE_APPEND : Context.MODE_PRIVATE);
		 
			fstream = TVApplication.getInstance().openFileOutput("TVLog.html", mode);
			logStream = new BufferedOutputStream( fstream );
			// The HTML header is written for a fresh or empty file only, so a file that is
			// appended to keeps its single header.
			if (!append || logFile.length() == 0)
			{
				String title = "<html>\n <head>\n  <title>RemoteDesk Log  </title> </head> <body>";
				logStream.write(title.getBytes());
				logStream.flush();
			}
		}
		 catch (FileNotFoundException e)
		 {
			 e.printStackTrace();
		 }
		 catch (IOException e)
		 {
			 e.printStackTrace();
		 }
		 catch (NullPointerException e)
		 {
			 e.printStackTrace();
		 }
	}

	private static void openLogStream()
	{
		FileOutputStream fstream;
		String logFilePath;
		logFilePath = (logDirectory + "/" + "TVLog.html");
		closeLogStream();
		if (logFile == null)
		{
			logFile = new File(logFilePath);
		}
		 
		 try
		 {
			 // Appends to any existing file. When openFileOutput fails, logStream stays null and
			 // every later write is skipped.
			 fstream = TVApplication.getInstance().openFileOutput("TVLog.html", Context.MODE_APPEND );
			 logStream = new BufferedOutputStream( fstream );
		 }
		 catch (FileNotFoundException e)
		 {
			 e.printStackTrace();
		 }
		 catch (NullPointerException e)
		 {
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Writes the HTML footer and clears both logStream and logFile, so the next open rebuilds
	 * logFile from logDirectory. On an IOException the stream is still closed and both are cleared.
	 */
	private static void closeLogStream()
	{
		if ( logStream != null )
		{
			try
			{
				logStream.write("</nobr></body></html>".getBytes());
				logStream.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				logStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			logStream = null;
			logFile = null;
		}
	}

	/**
	 * Static blocks run in textual order, so this block runs before the defaults below are
	 * assigned, while enabled is still false; these log calls therefore write nothing to the HTML
	 * file.
	 */
	static
	{
		try
		{
			Logging.logInfo("Logging", "loading native logging library");
			System.loadLibrary("logging");
			Logging.logInfo("Logging", "native logging library loaded");
		}
		catch(UnsatisfiedLinkError e)
		{
			Logging.logError("Logging", "cannot load native logging library: " + e.getMessage());
		}
	}

	static
	{
		// Defaults are logging on and level 1 (info). Each entry gets a day-month,
		// hours:minutes:seconds:milliseconds timestamp, and the shared SimpleDateFormat is used
		// only under the class lock.
		logDirectory = "";
		logStream = null;
		logFile = null;
		enabled = true;
		level = 1;
		dateFormat = new SimpleDateFormat("dd-MM '-' HH:mm:ss:SSS ", Locale.US);
	}
}
