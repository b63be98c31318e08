/*
 * Builds a vertically scrolling list of tappable text rows. The constructor nests one vertical
 * LinearLayout inside a ScrollView, which holds a single direct child. Each addOption call
 * inflates a new row, sets its text and click listener, and appends it below the earlier rows.
 * getView returns the outer scroll view for the caller to place.
 */
package com.ixnevan.ui.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;

public class OptionsScrollView {
	private ScrollView mScrollView;
	private LinearLayout mContainer;
	private Context mContext;
	
	public OptionsScrollView(Context context) {
		mScrollView = new ScrollView(context);
		// Both the scroll view and the inner container fill their parent's width and height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(layoutParams);
		
		mContainer = new LinearLayout(context);
		mContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(mContainer);
		mContext = context;
	}

	public View getView() {
		return mScrollView;
	}
	
	public void addOption(String item, View.OnClickListener clickListener) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout attributes from the XML are ignored and
		// addView gives the row the container's default parameters.
		LinearLayout line = (LinearLayout) inflater.inflate(AppLayout.clientoptionsview_item_normal, null);
		line.setOnClickListener(clickListener);

		TextView text = (TextView)line.findViewById(AppId.clientoptions_text);				
		text.setText(item);
				
		mContainer.addView(line);
	}
}
