/*
 * Shows a list popup with its top-left corner at the anchor's bottom-left, using a fixed fade
 * animation. Scrollbars stay permanently visible when the adapter holds more items than
 * maxVisibleItems. show requires that popupWindow, contentView and listView are already set.
 */
package com.ixnevan.actionbar;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnevan.resources.AppStyle;

public class DropDownPopup
{
	protected PopupWindow popupWindow;
	protected View contentView;

	private ListView listView;
	private int maxVisibleItems;
	
	public ListAdapter getAdapter()
	{
		return listView.getAdapter();
	}
	
	public void show(View anchor)
	{
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		popupWindow.setContentView(contentView);

		int[] xPosition = new int[2];
		// Fills the array with the anchor's screen x and y; rectangle.bottom is then the y just
		// below the anchor.
		anchor.getLocationOnScreen(xPosition);
		Rect rectangle = new Rect(xPosition[0],  xPosition[1], 
										xPosition[0]+anchor.getWidth(), xPosition[1]+anchor.getHeight());
		
		if (listView.getAdapter() != null && listView.getAdapter().getCount() > maxVisibleItems)
		{
			listView.setScrollbarFadingEnabled(false);
		}

		popupWindow.setAnimationStyle(AppStyle.ActionBarCompat_DropDown_Animations_Fade);
		
		popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, rectangle.left, rectangle.bottom);
		
	}
	

}
