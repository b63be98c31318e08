/*
 * Builds one options menu row from an inflated row layout and, when the row is chosen, starts the
 * activity whose class name it was given. The constructor sets the header text, hides the row's
 * checkbox view and stores the root view for getView, plus the context and class name for
 * launchTarget.
 */
package com.ixnevan.options;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.teamviewerlib.Logging;

/**
 * implementation of an Option Item
 * a clickable entry in the menu
 *
 */
public class OptionItemView implements OptionItem
  {
    private View rootView;
    private Context context;
    private String targetClassName;

    public OptionItemView(Context context, int textResourceId, String target)
      {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout itemView = (RelativeLayout) li.inflate(AppLayout.listitem_options, null);
        TextView tv = (TextView) itemView.findViewById(AppId.cb_pref_header);
        View checkBox = itemView.findViewById(AppId.cb_pref_c);

        // A zero id means no text resource; a single space is set instead of looking one up.
        if (textResourceId != 0)
          tv.setText(context.getResources().getString(textResourceId));
        else
          tv.setText(" ");
        // INVISIBLE hides the box but keeps the space it takes in the layout, unlike GONE.
        checkBox.setVisibility(View.INVISIBLE);
       
        targetClassName = target;
        this.context = context;
        rootView = itemView;
      }

    @Override
    public View getView()
      {
        return rootView;
      }

    @Override
    public void launchTarget()
      {
       try
          {
            // With a null target the item does nothing when launched, and nothing is logged.
            if (targetClassName != null)
              {
                // Class.forName needs the fully qualified class name; a name it cannot find is
                // caught below and only logged, with nothing shown to the user.
                Intent myIntent = new Intent(context, Class.forName(targetClassName));
                context.startActivity(myIntent);
              }
          }
        catch (ClassNotFoundException e)
          {
            Logging.logError("Preference", "ClassNotFound on starting of intent");
          }
       
      }

  }
