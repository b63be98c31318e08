/*
 * Logs device, VM and per-process memory figures for the application. The singleton's constructor
 * looks up ActivityManager.getProcessMemoryInfo and getMemoryClass by reflection once. The private
 * helpers invoke them, log any failure by the cause's type, and fall back to 0 or null.
 * logMemoryInfo reads the device figures directly and then uses the helpers to report the heaps of
 * the process whose name matches the package name.
 */
package com.ixnevan.teamviewerlib.support;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MemoryMonitor
{
	private boolean initialized = false;
	/**
	 * Both method fields stay null if their lookup failed; the helpers then return null and 0
	 * without invoking anything.
	 */
	private Method processMemoryInfoMethod = null;
	private Method memoryClassMethod = null;
	private static String logTag = "Memory Info ";
	private static int pollIntervalMs = 2000;

	private static int memoryThreshold = 3072;

	// Created after the fields above, since the constructor logs with logTag
	private static MemoryMonitor instance = new MemoryMonitor();

	public static MemoryMonitor getInstance()
	{
		return instance;
	}

    /**
     * Runs when the class is first used, so TVApplication.getInstance() must already return the
     * application at that point.
     */
    private MemoryMonitor()
    {
		if (((ActivityManager) TVApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)) != null)
			if (processMemoryInfoMethod == null)
				try
				{
					// A failure here leaves both fields null, because getMemoryClass is looked up
					// after this one; if only the second lookup fails, processMemoryInfoMethod is
					// still set.
					processMemoryInfoMethod = ActivityManager.class.getMethod("getProcessMemoryInfo", new Class[] { int[].class });

					memoryClassMethod = ActivityManager.class.getMethod("getMemoryClass", new Class[] {});
				}
				catch (SecurityException e)
				{
					Logging.logError(logTag, "SecurityException@getProcessMemoryInfo");					
				}
	 			catch (NoSuchMethodException e)
				{
					Logging.logError(logTag, "NoSuchMethodException@getProcessMemoryInfo");					
				}
    }

    private int getMemoryClass(ActivityManager activityManager)
    {
    	if (memoryClassMethod != null)
    		try
    		{
				// getMemoryClass returns megabytes as an Integer, unboxed here; logMemoryInfo
				// multiplies the value by 1024 to log kilobytes, e.g. 64 becomes 65536.
				return (Integer)memoryClassMethod.invoke(activityManager);
			}
    		catch (IllegalArgumentException e)
			{
				Logging.logError(logTag, "IllegalArgumentException@getMemoryClass");				
			}
			catch (IllegalAccessException e)
			{
				Logging.logError(logTag, "IllegalAccessException@getMemoryClass");				
			}
			catch (InvocationTargetException e)
			{
				// The invoked method's own exception arrives wrapped, so its cause is unwrapped
				// and the log names the real type.
				Throwable cause = e.getCause();
				if (cause instanceof IOException)
					Logging.logError(logTag, "IOException@getMemoryClass " + cause.getMessage());
				else if (cause instanceof RuntimeException)
					Logging.logError(logTag, "RuntimeException@getMemoryClass " + cause.getMessage());
				else if (cause instanceof Error)
					Logging.logError(logTag, "Error@getMemoryClass " + cause.getMessage());
				else
					Logging.logError(logTag, "UnkownException@getMemoryClass " + cause.getMessage());
			}

    	// Reached after any failure or when the method was not found, so a logged app limit of 0
    	// means unknown.
    	return 0;
    }

    private Debug.MemoryInfo[] getProcessMemoryInfo(ActivityManager activityManager, int[] pids)
    {
    	if (processMemoryInfoMethod != null)
			try
			{
				// The int[] is wrapped in an Object[] so invoke passes it as the method's single
				// argument.
				Object args[] = new Object[1];
				args[0] = pids;
				return (Debug.MemoryInfo[])processMemoryInfoMethod.invoke(activityManager, args);
			}
			catch (IllegalArgumentException e)
			{
				Logging.logError(logTag, "IllegalArgumentException@getProcessMemoryInfo");
			}
			catch (IllegalAccessException e)
			{
				Logging.logError(logTag, "IllegalAccessException@getProcessMemoryInfo");
			}
			catch (InvocationTargetException e)
			{
				Throwable cause = e.getCause();
				if (cause instanceof IOException)
					Logging.logError(logTag, "IOException@getProcessMemoryInfo " + cause.getMessage());
				else if (cause instanceof RuntimeException)
					Logging.logError(logTag, "RuntimeException@getProcessMemoryInfo " + cause.getMessage());
				else if (cause instanceof Error)
					Logging.logError(logTag, "Error@getProcessMemoryInfo " + cause.getMessage());
				else
					Logging.logError(logTag, "UnkownException@getProcessMemoryInfo " + cause.getMessage());
			}

    	// Null tells logMemoryInfo to skip the per-process section.
    	return null;
    }

 	public void logMemoryInfo()
	{
		TVApplication app = TVApplication.getInstance();
		ActivityManager activityManager = (ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null)
		{
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(info);

			// Device info.
			Logging.logVerbose(logTag, "-Device------------------");
			// availMem and threshold are bytes; dividing by 1024 logs kilobytes, matching the app
			// and VM limits below.
			Logging.logVerbose(logTag, "-Available memory:" + info.availMem/1024);
			Logging.logVerbose(logTag, "-Threshold memory:" + info.threshold/1024);
			// Application's maximum memory available:
			Logging.logVerbose(logTag, "-App memory limit:" + getMemoryClass(activityManager)*1024);
			// Java VM maximum memory available:
			Runtime rt = Runtime.getRuntime();
			if (rt != null)
				Logging.logVerbose(logTag, "-VM memory limit:" + rt.maxMemory()/1024);
			Logging.logVerbose(logTag, "-Low memory:" + info.lowMemory);

			List<ActivityManager.RunningAppProcessInfo> proccessList = activityManager.getRunningAppProcesses();
			// Only the first process named like the package is reported, because the loop returns
			// after logging it; without a match only the device section is logged.
			for (int i = 0; i < proccessList.size(); i++)
			{
				ActivityManager.RunningAppProcessInfo item = proccessList.get(i);
				if (item.processName.equals(app.getPackageName()))
				{
					Debug.MemoryInfo memoryInfoArray[] = getProcessMemoryInfo(activityManager, new int[] { item.pid });
					if (memoryInfoArray != null && memoryInfoArray.length > 0)
					{
						Debug.MemoryInfo memoryInfo = memoryInfoArray[0];

						// Each heap total adds the private dirty, Pss and shared dirty kilobytes,
						// e.g. 4000 + 5000 + 1000 gives 10000.
						final int dalvikHeap = memoryInfo.dalvikPrivateDirty + memoryInfo.dalvikPss + memoryInfo.dalvikSharedDirty;
						final int nativeHeap = memoryInfo.nativePrivateDirty + memoryInfo.nativePss + memoryInfo.nativeSharedDirty;
						final int otherHeap = memoryInfo.otherPrivateDirty + memoryInfo.otherPss + memoryInfo.otherSharedDirty;

						// Dedicated memory leaves out the shared-dirty part, e.g. 4000 + 5000
						// gives 9000 for the same figures.
						final int dedicatedMemory = memoryInfo.dalvikPrivateDirty + memoryInfo.dalvikPss;

						Logging.logVerbose(logTag, "-App--------------------");
						Logging.logVerbose(logTag, "-dalvik memory total     :" + dalvikHeap);
						Logging.logVerbose(logTag, "-dalvik memory dedicated :" + dedicatedMemory);
						Logging.logVerbose(logTag, "-dalvik memory private   :" + memoryInfo.dalvikPrivateDirty);
						Logging.logVerbose(logTag, "-dalvik memory Pss       :" + memoryInfo.dalvikPss);
						Logging.logVerbose(logTag, "-dalvik memory Shared    :" + memoryInfo.dalvikSharedDirty);
						Logging.logVerbose(logTag, "-native memory\t\t\t:" + nativeHeap);
						Logging.logVerbose(logTag, "-other  memory\t\t\t:" + otherHeap);
						return;
					}
				}
			}
		}
	}	
}
