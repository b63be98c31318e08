/*
 * Builds an options row that shows a title and, when tapped, opens a ChoiceDialog for the key with
 * the given label and value arrays. The row view is inflated once in the constructor and returned
 * by getView. A new dialog is created on every launch, so it reads the value stored at that
 * moment.
 */
package com.ixnevan.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;

public class DialogPreference implements OptionItem {
    private View	 view;
    private Context  context;
    private String   key;
    private int entriesRes;
    private int valuesRes;
    private int titleRes;

    public DialogPreference(Context context, int nameStringRes, int entriesRes, int valuesRes, String key) {        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");        
        RelativeLayout view = (RelativeLayout) inflater.inflate(AppLayout.listitem_options_dialog, null);
        
        TextView header = (TextView)view.findViewById(AppId.cb_pref_header);
        // A zero resource id means there is no title, and a single space is shown instead.
        if (nameStringRes != 0 ) {
        	header.setText(context.getResources().getString(nameStringRes));
        } else {
        	header.setText(" ");
        }
        
        // The same title resource becomes the dialog's title in launchTarget.
        this.titleRes = nameStringRes;
        this.context = context;
        this.key = key;
        this.entriesRes = entriesRes;
        this.valuesRes = valuesRes;
        
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

 
   @Override
   public void launchTarget() {
	    // Create the choice dialog and show it
	    ChoiceDialog dialog = new ChoiceDialog(context, titleRes, entriesRes, valuesRes, key);
	    dialog.show();
    }
}
