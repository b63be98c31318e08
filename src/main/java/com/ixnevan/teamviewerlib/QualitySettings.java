package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/**
 * Quality settings derived from a {@link QualityLevel} and the user preferences.
 */
public class QualitySettings {
	/**
	 * The color depth of the settings (e.g. 8, 16, 32). This number always specifies the number of
	 * bits needed to encode all the colors in the settings, so for instance a value of 16 results
	 * in up to 65536 colors.
	 */
	public final int colorDepth;
	/**
	 * The compression / quality parameter.
	 */
	public final int compression;
	/** Whether adaptive quality is switched on. */
	public final boolean adaptive;
	/** Whether smoothing is switched on. */
	public final boolean smoothing;
	/** The level that was used to generate these settings. */
	public final QualityLevel level;
    /** Whether the remote wallpaper should be removed. */
    public boolean removeWallpaper;
    /** Whether the remote cursor should be shown. */
    public boolean showRemoteCursor;

	/**
	 * Creates a new quality settings instance for the given level.
	 * @param level	The level to use to create the settings.
	 */
	public QualitySettings(QualityLevel level) {
		this.level = level;
		
		// The level defines the color depth and the compression.
		switch (this.level) {
		case Auto:
			this.colorDepth = 8;
			this.compression = 80;
			break;
		case Quality:
			this.colorDepth = 16;
			this.compression = 100;
			break;
		case Speed:
			this.colorDepth = 8;
			this.compression = 80;
			break;
		case Custom:
			this.colorDepth = 8;
			this.compression = 80;
			break;
		// Reached only by a level without its own case above: logs an error, then uses 32 bits and
		// compression 50.
		default:
			Logging.logError("QualitySettings", "Unknown quality level: taking defaults");
			this.colorDepth = 32;
			this.compression = 50;
			break;
		}
        // Adaptive and smoothing are always on. Only the cursor and wallpaper flags come from the
        // preferences; when unset, the cursor is hidden and the wallpaper removed.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        this.adaptive = true;
        this.smoothing = true;
		this.showRemoteCursor = prefs.getBoolean("SHOW_REMOTE_CURSOR", false);
        this.removeWallpaper = prefs.getBoolean("REMOVE_WALLPAPER", true);
	}
	
	/**
	 * Converts the given q string to the correct quality level.
	 * @param q	The string representation to use.
	 * @return	The corresponding level or Auto, if there is no valid level for the
	 * 			string passed.
	 */
	public static QualityLevel parseLevel(String q) {
		// Null or an unmatched string gives Auto, and Custom is never returned. Matching uses the
		// localized option texts, so the input has to match the current language.
		QualityLevel level = QualityLevel.Auto;
		if (q != null) {
			final Resources resources = TVApplication.getInstance().getResources();
			if (q.equals(resources.getString(StringResourceIds.options_Automatic))) {
				level = QualityLevel.Auto;
			} else if (q.equals(resources.getString(StringResourceIds.options_OptimizeQuality))) {
				level = QualityLevel.Quality;
			} else if (q.equals(resources.getString(StringResourceIds.options_OptimizeSpeed))) {
				level = QualityLevel.Speed;
			}
		}
		return level;
	}

	/** Retrieve the int value for the quality level of these settings */
	public int getLevelValue() {
		// Gives 0 to 3, e.g. 1 for Quality.
		return this.level.getCode();
	}
}
