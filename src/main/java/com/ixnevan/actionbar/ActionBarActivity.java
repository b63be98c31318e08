/*
 * Draws a compatibility action bar through an ActionBarHelper created in the constructor, and
 * routes fragment display and back presses through an ActionMenuCallback. The helper receives the
 * menu resource through setMenuId and builds the bar in onPostCreate. rebuildOptionsMenu rebuilds
 * the bar by rerunning onCreateOptionsMenu against the stored Menu. getMenuInflater wraps the
 * platform inflater, so inflating a menu also records which items belong in the bar. In onDestroy
 * the callback is handed to the SupportManager singleton; in onCreate a non-null callback found
 * there replaces the one passed to the constructor.
 */
package com.ixnevan.actionbar;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;

import com.ixnevan.resources.AppId;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.support.SupportManager;

@SuppressWarnings("unchecked")
public abstract class ActionBarActivity extends FragmentActivity
{
	/**
	 * Menu resource inflated by onCreateOptionsMenu; a value of -1 skips inflation.
	 */
	protected int menuId;
	public final String tag = "ActionBarActivity";
	/**
	 * Consulted on fragment display and back presses; package-visible so BackStackListener can
	 * reach it.
	 */
	ActionMenuCallback backStackHandler;
	/**
	 * Last Menu passed to onCreateOptionsMenu; rebuildOptionsMenu does nothing while it is null.
	 */
	public Menu menu;
	private boolean homeEnabled = true;
	private String title = "";

	private ActionBarHelper actionBarHelper;
	
	public ActionBarActivity(ActionMenuCallback theDelegate)
	{
		super();
		actionBarHelper = ActionBarHelper.create(this);
		backStackHandler = theDelegate;
	}
	
	public void setMenuId(int menuId)
	{
		this.menuId = menuId;
		if (actionBarHelper != null)
		{
			// ActionBarMenuInflater also overwrites this copy on every inflate.
			this.actionBarHelper.menuId = menuId;
		}
		else
		{
			Logging.logError(tag, "setMenuId: ActionbarHelper is NULL");
		}
	}
	
	public void showFragment(Fragment fragment) 
	{
		if (backStackHandler == null)
		{
			Logging.logError(tag, "onBackPressed: backstack is NULL");
			return;
		}
		
		// A true result means the callback handled the fragment itself, so no transaction is made.
		if (backStackHandler.onMenuCreatedForFragment(this, fragment))
			return;
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Adds on top of whatever AppId.main already holds, and no back stack entry is recorded
		// here.
		transaction.add(AppId.main, fragment);
		transaction.commit();
	
	}

	public void setHomeEnabled(boolean enabled)
	{
		this.homeEnabled = enabled;
	}
	
	/**
	 * Clears and refills the stored menu, then rebuilds the compat bar views; on API 11 and later
	 * it also asks the platform to recreate its own options menu.
	 */
	public void rebuildOptionsMenu(int headerId)
	{
		if(menu != null)
		{
			menu.clear();
			// Refilling goes through getMenuInflater, so the helper's action and overflow id sets
			// are reloaded before refreshActionBar reads them.
			this.onCreateOptionsMenu(menu);
			getActionBarHelper().refreshActionBar();
			
			if (Build.VERSION.SDK_INT >= 11)
	        {
	            invalidateOptionsMenu();   
	        }
		}
	}

	public boolean isHomeEnabled()
	{
		return this.homeEnabled;
	}
	
	public ActionBarHelper getActionBarHelper() 
	{
		return this.actionBarHelper;
	}
	
    @Override
    public MenuInflater getMenuInflater() 
    {
    	if (actionBarHelper != null)
    	{
    		return actionBarHelper.wrapMenuInflater(super.getMenuInflater());
    	}
    	else
    	{
    		Logging.logError(tag, "getMenuInflater: ActionbarHelper is NULL");
    		return null;
    	}
    }

	public void refreshOptionsMenu()
    {
		rebuildOptionsMenu(this.menuId);
    }
	
	public String getTitleText()
	{
		return title;
	}
	
	  @Override
	    public void onBackPressed() 
	    {
		  	if (backStackHandler == null)
		  	{
		  		Logging.logError(tag, "onBackPressed: backstack is NULL");
		  		return;
		  	}
		  	// Two hooks are tried in order, and the first to return true consumes the press;
		  	// default back handling runs only if neither does.
		  	boolean processed = backStackHandler.onMenuCreated(this);
	        if (processed)
	        	return;
	        
	        processed = backStackHandler.onMenuPrepared(this);
	        if (processed)
	        	return;
        	
	        super.onBackPressed();
	    }

	    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);

	        // A callback left in the singleton by a destroyed instance takes precedence over the
	        // constructor's.
	        SupportManager manage = SupportManager.getInstance();
	        ActionMenuCallback fallback = (ActionMenuCallback) manage.getCallback();
            if (fallback != null)
            {
            	this.backStackHandler = fallback;
            }
            // Every back stack change notifies the callback through BackStackListener.
            getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
	    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
            boolean result = super.onCreateOptionsMenu(menu);

            // Kept for rebuildOptionsMenu; ActionBarHelper.populateMenuItems also passes its own
            // ActionBarMenu through here, replacing this reference.
            this.menu = menu;
            
            // add menu items defined in the "menu" XML resource
	   MenuInflater inflater = getMenuInflater();
            try
            {
            	if(menuId != -1)
            	{
            		inflater.inflate(menuId, menu);
            	}
            }
            catch (Resources.NotFoundException ex)
            {
            	// A missing menu resource, including one raised by ActionBarMenuInflater's XML
            	// parsing, is only logged, and the menu keeps whatever super added.
            	Logging.logWarning(tag, "onCreateOptionsMenu: "+ex.getMessage());
            }
            
	    return result;
            
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Later calls to getMenuInflater, onPostCreate and onTitleChanged now log instead of using
    	// the helper, and the callback is parked in the singleton for the next instance.
    	actionBarHelper = null;
    	SupportManager manager = SupportManager.getInstance();
        manager.setCallback(backStackHandler);
        backStackHandler = null;
    }
   

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) 
    {
            // Returning false keeps the platform options panel from opening, so items are reached
            // only through the compat bar.
            return false;
    }

    @Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);

		if (actionBarHelper != null)
		{
			actionBarHelper.setupAfterCreate(savedInstanceState);
		}
		else
		{
			Logging.logError(tag, "onPostCreate: ActionbarHelper is NULL");
		}
	}

    @Override
    protected void onTitleChanged(CharSequence title, int color) 
    {
    	if (actionBarHelper != null)
    	{
    		actionBarHelper.setTitleText(title, color);
    	}
    	else
    	{
    		Logging.logError(tag, "onTitleChanged: Actionbarhelper is null");
    	}
    	
            super.onTitleChanged(title, color);
    }
    
    @Override 
    public void setTitle(CharSequence theTitle)
    {
    	super.setTitle(theTitle);
    	// Cached for getTitleText, which addHomeAndTitle reads on every rebuild; a null title is
    	// stored as null.
    	this.title = (theTitle != null) ? theTitle.toString() : null;
    }
}
