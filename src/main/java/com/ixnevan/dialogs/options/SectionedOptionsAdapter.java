/*
 * Flattens a map of section keys to lists of OptionItem objects into one adapter list. Each
 * section occupies a header row showing its key, followed by one row per item. Subclasses supply
 * the map through buildSections, which the constructor calls once. Every position lookup walks the
 * map in its iteration order, subtracting each section's row count until the position falls inside
 * a section.
 */
package com.ixnevan.dialogs.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevan.options.OptionItem;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SectionedOptionsAdapter extends BaseAdapter {

  private Context context;
  /**
   * Keys are header text, which getView casts to String, and values are lists of OptionItem.
   */
  private final Map sections;

  public SectionedOptionsAdapter(Context context, Object source) {
    this.context = context;
    this.sections = buildSections(source);
  }

  protected Context getContext() {
    return context;
  }

  protected abstract Map buildSections(Object source);


  // every section takes one header row followed by its items
  public int getCount() {
    int total = 0;

    for(Iterator localIterator = this.sections.values().iterator(); localIterator.hasNext(); ) {
      List section = (List)localIterator.next();

      total += section.size() + 1;
    }

    return total;
  }

  /**
   * With sections A:[x,y] and B:[z], positions 0 to 4 map to A, x, y, B, z. For i=3, the rows of A
   * (size 3) are subtracted to leave i=0, so B is returned. Positions past the end return null.
   */
  public Object getItem(int i) {
    Iterator localIterator = this.sections.keySet().iterator();
    while(localIterator.hasNext()) {
      Object category = localIterator.next();
      List section = (List)this.sections.get(category);

      int size = section.size() + 1;
      if (i == 0) return category;
      if (i < size) return section.get(i - 1);

      i -= size;
    }

    return null;
  }

  public long getItemId(int i) {
    return 0L;
  }

  /**
   * Returns 0 for a header row, 1 for an item row and -1 past the end, using the same walk as
   * getItem.
   */
  public int getItemViewType(int position) {
    for (Iterator localIterator = this.sections.keySet().iterator(); localIterator.hasNext(); ) {
      Object category = localIterator.next();
      List section = (List)this.sections.get(category);

      int size = section.size() + 1;
      if (position == 0) return 0;
      if (position < size) return 1;

      position -= size;
    }

    return -1;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    for (Iterator localIterator = this.sections.keySet().iterator(); localIterator.hasNext(); ) {
      Object category = localIterator.next();
      List section = (List)this.sections.get(category);

      int size = section.size() + 1;
      if (position == 0) {
        // A header row is inflated from listitem_options_header, with the section key set as its
        // text.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View layout = inflater.inflate(AppLayout.listitem_options_header, null);

        TextView header = (TextView)layout.findViewById(AppId.options_header_tv);
        header.setText((String)category);
        return layout;
      }
      if (position < size) {
        // Item rows use the view that the OptionItem itself supplies.
        return ((OptionItem)section.get(position - 1)).getView();
      }

      position -= size;
    }

    return null;
  }

  public boolean isEnabled(int position)
  {
    // Header rows are not selectable, while item rows and out-of-range positions count as enabled.
    int itemtype = getItemViewType(position);
    if (itemtype == 0) {
      return false;
    }

    return true;
  }
}
