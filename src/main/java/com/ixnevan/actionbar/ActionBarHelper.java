/*
 * Builds the compat action bar inside the activity's AppId.actionbar_compat container from the
 * activity's options menu. The bar holds a home icon, a weighted title area that can act as a
 * drop-down trigger, one view per action item, and an overflow button whenever any item is marked
 * for overflow. Placement is decided by actionItemIds, itemTitleFlags and overflowItemIds, which
 * ActionBarMenuInflater fills while the menu XML is inflated; populateMenuItems therefore runs the
 * activity's menu creation before reading them. buildActionBar runs from setupAfterCreate, and
 * again from refreshActionBar after all child views are removed.
 */
package com.ixnevan.actionbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.resources.AppAttr;
import com.ixnevan.resources.AppDimen;
import com.ixnevan.resources.AppDrawable;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActionBarHelper
{
	// Menu ID saved 
	public int menuId = -1;
	
	String tag = "ActionBarHelperBase";

	protected ActionBarActivity activity;
	/**
	 * List of ids for menu items placed directly in the Action Bar.
	 */
	protected Set actionItemIds = new HashSet();
	/**
	 * List of flags, indicating if the item's text should be allowed to be displayed.
	 */
	protected List itemTitleFlags = new ArrayList();
	/**
	 * List of ids for items placed in the overflow menu.
	 */
	protected Set overflowItemIds = new HashSet();

	/**
	 * When true, addHomeAndTitle makes the title clickable with an arrow, and TitleClickListener
	 * may show dropDown.
	 */
	boolean dropDownMode = false;

	/**
	 * TitleClickListener does nothing while this is null.
	 */
	DropDownPopup dropDown;
	
	/**
	 * Supplies the container background and the title text style on each build.
	 */
	private ActionBarStyle style = new ActionBarStyle(this, AppDrawable.actionbar_bg_clear, AppAttr.actionbarCompatTitleStyle);
	
	// represents the fact, if the action bar should use dark or light icons. 
	private boolean darkTheme = false;
	/**
	 * Selects the "up" logo variant for the home icon; it takes effect at the next build.
	 */
	private boolean upEnabled = false;

	protected ActionBarHelper(ActionBarActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Creates a styled TextView for one item with its icon on the left, appends it to the
	 * container, and wires its clicks to the activity's onMenuItemSelected; returns null and adds
	 * nothing when the container is absent.
	 */
	private View addMenuItemView(MenuItem item, boolean showText)
	{
		int itemId = item.getItemId();

		ViewGroup container = this.getMenuContainer();
		
		if (container == null)
			return null;

		TextView itemView = new TextView(activity, null, (itemId == android.R.id.home) ? AppAttr.actionbarCompatItemHomeStyle
				: AppAttr.actionbarCompatItemStyle);

		if (itemId == AppId.menu_refresh)
		{
			// The refresh item gets a dedicated view id instead of its menu id; the check below
			// keeps that id.
			itemView.setId(AppId.actionbar_compat_item_refresh);
		}

		itemView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);

		if (itemId != AppId.menu_refresh)
		{
			itemView.setId(item.getItemId());
		}
		itemView.setGravity(Gravity.CENTER_VERTICAL);

		if (itemId == android.R.id.home)
		{
			itemView.setId(android.R.id.home);
			// Only the plain logo loses the item background, so the up variants keep the home
			// style's background.
			if (((OverflowMenuItem) item).getIconResId() == AppDrawable.actionbar_compat_logo)
			{
				itemView.setBackgroundDrawable(null);
			}
		}
		else if (itemId == AppId.separator)
		{
			itemView.setBackgroundDrawable(null);
		}
		if (showText)
		{
			itemView.setText(item.getTitle());
		}

		itemView.setOnClickListener(new MenuItemClickListener(this, item));
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		itemView.setLayoutParams(params);

		container.addView(itemView);

		return itemView;
	}

	public static ActionBarHelper create(ActionBarActivity activity)
	{
		return new ActionBarHelper(activity);
	}

	final ViewGroup getMenuContainer()
	{
		ViewGroup container = (ViewGroup) activity.findViewById(AppId.actionbar_compat);
		
		return container;
	}

	private void buildActionBar()
	{
		addHomeAndTitle();
		populateMenuItems();
	}

	private void populateMenuItems()
	{

		// The activity fills this menu through onCreatePanelMenu; that inflation passes through
		// the wrapping inflater, which reloads the three id collections before the loop reads
		// them.
		ActionBarMenu menu = new ActionBarMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPrepareOptionsMenu(menu);

		int actionIndex = 0;
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);

			// actionIndex counts only action items, so the n-th action item in menu order takes
			// the n-th flag in XML order; for example, A (overflow), B and C (actions) use flags 0
			// and 1. Action items beyond the recorded flags are logged and skipped.
			if (actionItemIds.contains(item.getItemId()))
			{
				try
				{
					boolean showText = ((Boolean) itemTitleFlags.get(actionIndex++)).booleanValue();
					addMenuItemView(item, showText);
				}
				catch (IndexOutOfBoundsException ex)
				{
					Logging.logInfo(tag, "arrayindexoutofbounds in menu creation ");
				}
			}
		}

		// Added after the action items, so the overflow button sits last; a tap opens
		// OverflowMenu.
		if (overflowItemIds.size() > 0 && this.getMenuContainer() != null)
		{
			ImageButton overflowButton = new ImageButton(activity, null, AppAttr.actionbarCompatItemStyle);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
			overflowButton.setLayoutParams(params);
			int drawableId = (darkTheme) ? AppDrawable.actionbar_icon_actionoverflow_dark : AppDrawable.actionbar_overflow;
			overflowButton.setImageDrawable(activity.getResources().getDrawable(drawableId));
			overflowButton.setOnClickListener(new OverflowClickListener(this));

			this.getMenuContainer().addView(overflowButton);
		}

	}

	private void addHomeAndTitle()
	{
		ViewGroup container = this.getMenuContainer();
		if (container == null)
		{
			return;
		}

		container.setBackgroundResource(style.getBackgroundRes());

		if (activity.isHomeEnabled())
		{
			/* Add home/app icon to ActionBar */
			ActionBarMenu menu = new ActionBarMenu(TVApplication.getInstance());
			// Synthetic home item titled with the app name; its clicks reach onMenuItemSelected
			// like any other item.
			OverflowMenuItem Home = new OverflowMenuItem(menu, android.R.id.home, 0, TVApplication.getInstance().getString(ResourceIds.app_name));

			int drawableId = AppDrawable.actionbar_compat_logo;
			if (upEnabled)
			{
				drawableId = (darkTheme) ? AppDrawable.actionbar_compat_logo_up_dark : AppDrawable.actionbar_compat_logo_up;
			}

			Home.setIcon(drawableId);
			addMenuItemView(Home, false);
		}

		/* Add Title */
		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
		paramsTitle.weight = 1;
		if (activity.isHomeEnabled())
		{
			// The left margin depends on whether a home icon precedes the title.
			paramsTitle.setMargins((int) TVApplication.getInstance().getResources().getDimension(AppDimen.actionbar_title_margin_left), 0, 0, 0);
		}
		else
		{
			paramsTitle.setMargins((int) TVApplication.getInstance().getResources().getDimension(AppDimen.actionbar_title_margin_left_without_icon), 0, 0, 0);
		}
		
		RelativeLayout layoutTitle = new RelativeLayout(activity);
		layoutTitle.setId(AppId.actionbar_compat_title_layout);
		layoutTitle.setLayoutParams(paramsTitle);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		TextView titleText = new TextView(activity, null, style.getTitleStyle());
		titleText.setId(AppId.actionbar_compat_title);
		titleText.setLayoutParams(textParams);
		titleText.setText(activity.getTitleText());
		titleText.setBackgroundResource(AppDrawable.listitem_selector);
		titleText.setDuplicateParentStateEnabled(true);
		
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Keeps the arrow at the title text's right edge; the padding below reserves exactly the
		// arrow's intrinsic width so the text does not run under it.
		imageParams.addRule(RelativeLayout.ALIGN_RIGHT, AppId.actionbar_compat_title);
		ImageView titleArrow = new ImageView(activity);
		titleArrow.setId(AppId.actionbar_compat_title_arrow);
		titleArrow.setScaleType(ImageView.ScaleType.FIT_START);
		titleArrow.setDuplicateParentStateEnabled(true);
		
		if (dropDownMode)
		{
			int drawableId = AppDrawable.actionbar_dropdown_icon_down;
			if (darkTheme)
				drawableId = AppDrawable.actionbar_dropdown_icon_down_dark;

			layoutTitle.setClickable(true);
			titleArrow.setImageResource(drawableId);
			int width = activity.getResources().getDrawable(drawableId).getIntrinsicWidth();
			titleText.setPadding(0, 0, width, 0);
			titleArrow.setBackgroundResource(AppDrawable.listitem_selector);
		}

		titleArrow.setLayoutParams(imageParams);
		
		if (dropDownMode)
		{
			// Long titles are cut at the start, so their end stays visible.
			titleText.setEllipsize(TextUtils.TruncateAt.START);
			titleText.setSingleLine(true);
			titleText.setHorizontalFadingEdgeEnabled(false);
			layoutTitle.setOnClickListener(new TitleClickListener(this, titleText));
		}
		else
		{
			layoutTitle.setClickable(false);
		}

		layoutTitle.addView(titleArrow);
		layoutTitle.addView(titleText);
		// Home and title are always added before populateMenuItems appends the items.
		container.addView(layoutTitle);
	}

	public MenuInflater wrapMenuInflater(final MenuInflater inflater)
	{
		return new ActionBarMenuInflater(this, activity, inflater);
	}

	public void refreshActionBar()
	{
		// Removes home, title and items alike, so buildActionBar starts from an empty container.
		getMenuContainer().removeAllViews();
		buildActionBar();
		getMenuContainer().invalidate();
	}

	public void setupAfterCreate(Bundle savedInstanceState)
	{
		buildActionBar();
	}

	protected void setTitleText(CharSequence title, int textColor)
	{
		// Only an existing title view is updated; later builds read ActionBarActivity.getTitleText
		// instead.
		TextView titleText = (TextView) activity.findViewById(AppId.actionbar_compat_title);
		if (titleText != null)
		{
			titleText.setText(title);
		}
	}
	
	public void setUpEnabled(boolean enabled)
	{
		this.upEnabled  = enabled;
	}
}
