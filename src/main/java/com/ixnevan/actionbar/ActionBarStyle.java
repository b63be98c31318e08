/*
 * Holds a fixed background drawable resource and title style attribute; ActionBarHelper reads them
 * for the container and the title on each build.
 */
package com.ixnevan.actionbar;

class ActionBarStyle
{
	final ActionBarHelper helper;

	private int backgroundRes;
	private int titleStyle;

	public ActionBarStyle(ActionBarHelper helper, int backgroundResource, int resourceTitleStyle)
	{
		this.helper = helper;
		this.backgroundRes = backgroundResource;
		this.titleStyle = resourceTitleStyle;
	}

	public int getBackgroundRes()
	{
		return backgroundRes;
	}

	public int getTitleStyle()
	{
		return titleStyle;
	}
}
