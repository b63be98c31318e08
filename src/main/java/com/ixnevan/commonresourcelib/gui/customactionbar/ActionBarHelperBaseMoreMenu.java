package com.ixnevan.commonresourcelib.gui.customactionbar;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.IdResources;
import com.ixnevan.commonresourcelib.LayoutResources;
import com.ixnevan.teamviewerlib.Log;
import com.ixnevan.teamviewerlib.state.ConnectionStateNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Shows an overflow "more" menu as a separate activity for the ActionBarActivity that the
 * ConnectionStateNotifier reports as current. onCreate takes the menu resource id from that
 * activity's helper and then calls setupMoreMenu, which first parses the menu XML to collect the
 * items not shown as icons. It then has the activity fill a SimpleMenu and adds one text row per
 * collected item that has a live match in it. A touch outside the row layout closes the activity.
 * The current activity must be an ActionBarActivity, because each lookup casts it.
 */
public class ActionBarHelperBaseMoreMenu extends Activity {

	/**
	 * Points to the most recently created menu; it is set in onCreate and nothing here resets it.
	 */
	protected static ActionBarHelperBaseMoreMenu instance = null;

	private int menuResourceId;
	private LinearLayout moreMenuLayout;
	protected List menuItemList = new ArrayList();
	/**
	 * titleResIds and itemIds are parallel lists, so index i in one matches index i in the other;
	 * loadMoreMenuItems appends to both together.
	 */
	protected List titleResIds = new ArrayList();
	protected List itemIds = new ArrayList();
	/**
	 * The number of ifRoom-style items that may become icons before any further ones go into this
	 * menu.
	 */
	private int maxIconItems = 1;

	private void setupMoreMenu() {
		loadMoreMenuItems();

		ActionBarActivity activeActionBarActivity = (ActionBarActivity) ConnectionStateNotifier.getInstance().getCurrentActivity();
		if (activeActionBarActivity != null) {
			SimpleMenu m = new SimpleMenu(activeActionBarActivity);
			// Feature id 0 is the options panel; the activity's own create and prepare callbacks
			// fill the live menu.
			activeActionBarActivity.onCreatePanelMenu(0, m);
			activeActionBarActivity.onPrepareOptionsMenu(m);

			// The outer loop follows XML order, so rows appear in that order; collected ids with
			// no match in the live menu get no row.
			for (int i = 0; i < itemIds.size(); i++) {
				for (int j = 0; j < m.size(); j++) {
					MenuItem item = m.getItem(j);
					if (item.getItemId() == ((Integer) itemIds.get(i)).intValue()) {
						int titleId = ((Integer) titleResIds.get(i)).intValue();
						LayoutInflater inflater = (LayoutInflater) activeActionBarActivity
								.getSystemService("layout_inflater");
						TextView menuItem = (TextView) inflater.inflate(LayoutResources.actionbar_compat_moremenu_item, null);
						menuItem.setText(activeActionBarActivity.getResources().getString(titleId));
						// The listener gets the live MenuItem, so a click acts on the activity's
						// real menu item.
						menuItem.setOnClickListener(new MoreMenuItemClickListener(this, activeActionBarActivity, item));
						moreMenuLayout.addView(menuItem);
						break;
					}
				}
			}
		} else {
			Log.error("ActionBarHelperBaseMoreMenu", "setupMoreMenu(): MainActivity is null");
		}
	}

	private void loadMoreMenuItems() {
		XmlResourceParser parser = null;
		try {
			int iconItems = 0;

			ActionBarActivity activeActionBarActivity = (ActionBarActivity) ConnectionStateNotifier.getInstance().getCurrentActivity();

			if (activeActionBarActivity != null) {
				// Parses the compiled menu XML so that showAsAction attributes can be read, since
				// SimpleMenu does not keep them.
				parser = activeActionBarActivity.getResources().getXml(menuResourceId);
			} else {
				Log.error("ActionBarHelperBaseMoreMenu", "getMoreMenu(): MainActivity is null");
				return;
			}

			int eventType = parser.getEventType();
			boolean end = false;
			while (!end) {
				switch (eventType) {
				case XmlResourceParser.END_DOCUMENT:
					end = true;
					break;
				case XmlResourceParser.START_TAG:
					if (parser.getName().equals("item")) {
						// Items without an android:id read as 0 and are skipped.
						int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
								"id", 0);
						if (id != 0) {
							int titleResId = parser
									.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
											"title", -2);
							// The flags are always=2, ifRoom=1 and ifRoom|withText=5. "Always"
							// items are never listed, and with maxIconItems of 1 the first ifRoom
							// item becomes an icon while a second goes here. Items with no
							// attribute read as -1 and are listed.
							int showAsAction = parser.getAttributeIntValue(
									"http://schemas.android.com/apk/res/android", "showAsAction", -1);
							// items shown as action icons are left out of the more menu
							if (showAsAction != 2
									&& (iconItems >= maxIconItems || (showAsAction != 1 && showAsAction != 5))) {
								titleResIds.add(titleResId);
								itemIds.add(id);
								// This break leaves the switch early, so iconItems counts only the
								// items taken as icons.
								break;
							}
							iconItems++;
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.error("ActionBarHelperBaseMoreMenu", "getMoreMenu(): XmlPullParserException");
		} catch (IOException e) {
			Log.error("ActionBarHelperBaseMoreMenu", "getMoreMenu(): IOException");
		} catch (Resources.NotFoundException e) {
			Log.error("ActionBarHelperBaseMoreMenu", "getMoreMenu(): Ressource NotFoundException");
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean outside = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Rect globalRect = new Rect();
			moreMenuLayout.getGlobalVisibleRect(globalRect);
			// Raw screen coordinates are compared with the layout's global rectangle, so a press
			// anywhere outside the rows closes the menu. The event is still dispatched afterwards.
			outside = !globalRect.contains((int) event.getRawX(), (int) event.getRawY());

			if (outside) {
				finish();
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so instance already points here during the rest of creation.
		instance = this;

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.actionbar_compat_overflow_menu);

		this.getWindow().setWindowAnimations(android.R.anim.fade_in);

		View mainLayout = findViewById(IdResources.moreMenu);
		moreMenuLayout = (LinearLayout) findViewById(IdResources.moreMenuLayout);

		ActionBarActivity activeActionBarActivity = (ActionBarActivity) ConnectionStateNotifier.getInstance()
				.getCurrentActivity();
		if (activeActionBarActivity != null) {
			// If there is no current activity, menuResourceId stays 0, and loadMoreMenuItems logs
			// and returns before parsing anything.
			menuResourceId = activeActionBarActivity.getActionBarHelper().menuResourceId;
		} else {
			Log.error("ActionBarHelperBaseMoreMenu", "onCreate(): MainActivity is null");
		}
		setupMoreMenu();
		// Redraws the container after rows were added.
		mainLayout.invalidate();
	}
}
