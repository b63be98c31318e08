package com.ixnevan.commonresourcelib.gui.customactionbar;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnevan.commonresourcelib.IdResources;
import com.ixnevan.teamviewerlib.Log;

/**
 * Abstract FragmentActivity that hands its action-bar work (menu inflater, post-create, title
 * changes) to an ActionBarHelper created in the constructor. Showing a fragment and pressing back
 * are offered to the NavigationHandler first, and the default behaviour runs only if the handler
 * returns false. The options menu is kept in a field and inflated from menuResourceId.
 * invalidateMenu clears and rebuilds it, refreshes the helper and, on API 11 and later, calls a
 * lazily created MenuRefresher.
 */
public abstract class ActionBarActivity extends FragmentActivity {
	private ActionBarHelper stockActionBar;
	NavigationHandler navigationHandler;
	private String title = "";
	public Menu menu;
	private boolean titleVisible = true;
	/**
	 * A value of -1 skips menu inflation in onCreateOptionsMenu.
	 */
	protected int menuResourceId;

	private MenuRefresher menuRefresher;

	public final String tag = "ActionBarActivity";

	public ActionBarActivity(NavigationHandler navigationHandler) {
		stockActionBar = ActionBarHelper.create(this);
		this.navigationHandler = navigationHandler;
	}

	public void setTitleVisible(boolean visible) {
		titleVisible = visible;
	}

	public void setMenuResourceId(int menuId) {
		menuResourceId = menuId;
		// The helper keeps its own copy because the more-menu activity reads menuResourceId from
		// the helper, not from this activity.
		stockActionBar.menuResourceId = menuId;
	}

	public void showFragment(Fragment fragment) {
		// If the handler returns false, the fragment is placed in the IdResources.main container
		// through a transaction obtained from d().
		if (!this.navigationHandler.handleShowFragment(this, fragment)) {
			FragmentTransaction trans = d().a();
			trans.a(IdResources.main, fragment);
			trans.b();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);

		this.menu = menu;
		MenuInflater inflater = getMenuInflater();
		
		// A missing menu resource is logged as a warning and the base result is still returned, so
		// the menu simply stays empty.
		try {
			if (menuResourceId != -1) {
				inflater.inflate(menuResourceId, menu);
			}
		} catch (Resources.NotFoundException e) {
			Log.warning(tag, "onCreateOptionsMenu: " + e.getMessage());
		}

		return ret;
	}

	public void refreshMenu() {
		invalidateMenu(menuResourceId);
	}

	public void invalidateMenu(int menuId) {
		// Does nothing until onCreateOptionsMenu has stored a menu.
		if (this.menu != null) {
			this.menu.clear();

			// The cleared menu is filled again by the same inflation path, using the current
			// menuResourceId.
			onCreateOptionsMenu(this.menu);
			this.getActionBarHelper().refresh();

			// MenuRefresher is used only on API 11 and later, and it is created once and then
			// reused.
			if (Build.VERSION.SDK_INT >= 11) {
				if (menuRefresher == null) {
					menuRefresher = new MenuRefresher(this);
				}
				menuRefresher.refresh(this);
			}
		}
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		stockActionBar.onPostCreate(savedInstanceState);
	}

	public ActionBarHelper getActionBarHelper() {
		return stockActionBar;
	}

	public MenuInflater getMenuInflater() {
		return stockActionBar.getMenuInflater(super.getMenuInflater());
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.title = (String) title;
	}

	public String getTitleText() {
		return title;
	}

	public boolean getTitleVisible() {
		return titleVisible;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the platform's own menu panel from opening.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		d().a(new BackStackListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is released here, so the helper-backed methods must not be called after
		// onDestroy.
		stockActionBar = null;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		// The helper is told about the new title before the base class handles it.
		stockActionBar.onTitleChanged(title, color);
		super.onTitleChanged(title, color);
	}

	@Override
	public void onBackPressed() {
		if (!navigationHandler.handleBackPressed(this)) {
			super.onBackPressed();
		}
	}

}
