package com.ixnevan.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;

import java.util.List;

/**
 * Every element of items must be an OverflowMenuItem, because getDropDownItem and getView cast to
 * it.
 */
public class DropDownAdapter extends BaseAdapter
{
	private Context context;
	public List items;

	public DropDownAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	public OverflowMenuItem getDropDownItem(int position)
	{
		return (OverflowMenuItem) items.get(position);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.getDropDownItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so rows have no distinct ids.
		return 0;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView means an old View is already present. It can be reused.
		// This helps to speed up the performance.

		View v = null;

		if (convertView == null)
		{
			// Gewünschtes Layout wird erstellt
			LayoutInflater inflater = LayoutInflater.from(this.context);
			// With a null root, the layout's own root layout parameters are not applied.
			v = (View) inflater.inflate(AppLayout.actionbar_compat_dropdown_item, null);
		}
		else
		{
			// convertView is reused!
			// Attention! Changes to convertView can change a whole List! Change
			// only one column after a user event.
			v = convertView;
		}

		TextView textViewName = (TextView) v.findViewById(AppId.actionbar_dropdown_item_text);
		ImageView image = (ImageView) v.findViewById(AppId.actionbar_dropdown_item_image);
		// The image is always hidden, so each row shows only the item's title.
		image.setVisibility(View.GONE);
		OverflowMenuItem item = (OverflowMenuItem) items.get(position);
		textViewName.setText(item.getTitle());

		return v;
	}
}
