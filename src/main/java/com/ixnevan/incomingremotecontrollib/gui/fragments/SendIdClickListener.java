/*
 * Shares this device's ID as plain text through the system chooser, with the subject and body
 * taken from string resources.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.TVApplication;

class SendIdClickListener implements View.OnClickListener
{
    final QSFragment fragment;
    
    SendIdClickListener(QSFragment q) { fragment = q; }
    
    @Override
    public void onClick(View v)
    {
        // The body is built from the raw integer client id, not from QSFragment's grouped display
        // form.
        String body = TVApplication.getFormattedString(StringResourceIds.qs_sendIDMessageBody, DeviceSettings.getInstance().getClientId());
        String subject = TVApplication.getInstance().getString(StringResourceIds.qs_sendIDMessageSubject);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        try
        {
            // If no activity can handle the chooser intent, startActivity throws
            // ActivityNotFoundException and the catch shows a long toast instead.
            fragment.startActivity(Intent.createChooser(intent, TVApplication.getInstance().getString(StringResourceIds.qs_sendIDChooser)));
        }
        catch (ActivityNotFoundException anfe)
        {
            // The toast uses the application context taken from the fragment's activity.
            Toast.makeText(fragment.getActivity().getApplicationContext(), StringResourceIds.qs_sendIDMessage_ActivityNotFoundException, Toast.LENGTH_LONG).show();
        }
    }

}
