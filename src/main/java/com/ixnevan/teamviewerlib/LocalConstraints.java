/*
 * Measures the device display once and keeps the results in a shared instance. The constructor
 * computes the physical screen diagonal and whether a hardware menu key exists, logs both, and
 * starts the size limit at zero. getInstance builds the instance on first use, and destroyInstance
 * drops it so the next call measures again. Screen width and height are instead read from the
 * current display metrics on every call.
 */
package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalConstraints
{
	// Android has different screen sizes and resolutions and thus the concept of
	// bounding box. This class holds this information which is initialized in
	// the constructor of the singleton object.
	private static LocalConstraints instance = null;
	
	private int 	sizeLimit;
	private boolean hasMenuButton;
	private double 	screenDiagonal;

	private LocalConstraints()
	{
		sizeLimit = 0;
		
		TVApplication app = TVApplication.getInstance();
		screenDiagonal = computeScreenDiagonal(app);
		hasMenuButton = detectHardwareMenuButton(app);
		
		Logging.logInfo("LocalConstraints", "ScreenDiagonal is " + screenDiagonal);
		Logging.logInfo("LocalConstraints", "HardwareMenuButton is " + hasMenuButton);
	}
	
	/**
	 * Pixels divided by dots per inch give inches. For example, 1080 x 1920 pixels at 480 dpi is
	 * 2.25 x 4 inches, so the diagonal is sqrt(2.25² + 4²) ≈ 4.59 inches.
	 */
	private final double computeScreenDiagonal(Context app)
	{
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		
		double widthInches = dm.widthPixels / dm.xdpi;
		double heightInches = dm.heightPixels / dm.ydpi;

		return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
	}

	public static LocalConstraints getInstance()
	{
		if (instance == null)
		{
			instance = new LocalConstraints();
		}
		return instance;
	}
	
	public static void destroyInstance()
	{
		Logging.logInfo("LocalConstraints", "destroyInstance()");
		instance = null;
	}

	/**
	 * Starts from true, so API levels 10 and below, a missing hasPermanentMenuKey method or any
	 * caught reflection failure all count as having a menu key. From API 14 on, the method's own
	 * result is used when the call succeeds.
	 */
	private boolean detectHardwareMenuButton(Context context)
	{
		boolean detected = true;

		int sdkroot = android.os.Build.VERSION.SDK_INT;
		if (sdkroot >= 14)
		{
			final ViewConfiguration config = ViewConfiguration.get(context);
			try
			{
				Method mHasPermanentMenuKey = config.getClass().getMethod("hasPermanentMenuKey");
				if (mHasPermanentMenuKey != null)
				{
					detected = (boolean)mHasPermanentMenuKey.invoke(config);	
				}
			}
			catch (NoSuchMethodException ex)
			{
			}
			catch (IllegalArgumentException ex)
			{
			}
			catch (IllegalAccessException ex)
			{
			}
			catch (InvocationTargetException ex)
			{
			}
		}
		else if (sdkroot > 10)
		{
			// API levels 11 to 13 are treated as having no hardware menu key
			detected = false;
		}

		return detected;
	}
	
	/**
	 * A limit of zero or less accepts any size. Otherwise both sides must be at most the limit, so
	 * a limit of 1024 accepts 1024 x 768 but not 1280 x 720.
	 */
	public final boolean fitsWithin(int width, int height)
	{
		return sizeLimit <= 0 || (width <= sizeLimit && height <= sizeLimit);
	}
	
	public final int getSizeLimit()
	{
		return sizeLimit;
	}
	
	public final double getScreenDiagonal()
	{
		return screenDiagonal;
	}
	
	public final int getScreenWidth()
	{
		return TVApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
	
	public final int getScreenHeight()
	{
		return TVApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
	
	public final boolean hasHardwareMenuButton()
	{
		return hasMenuButton;
	}
}
