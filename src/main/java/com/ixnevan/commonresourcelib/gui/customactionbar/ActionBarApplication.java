/*
 * An Application subclass that owns a single ActionBarState, created together with the
 * application.
 */
package com.ixnevan.commonresourcelib.gui.customactionbar;

import android.app.Application;

public class ActionBarApplication extends Application {
	private ActionBarState actionBarHelper = new ActionBarState();
}
