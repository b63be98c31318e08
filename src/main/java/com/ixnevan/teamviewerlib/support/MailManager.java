/*
 * Builds email intents for crash logs, event logs and support requests, and launches them. Each
 * log-bearing intent starts from createEmailIntent. FileManager then copies the crash log files to
 * external storage and zips them into files.zip, and attachFile adds the archive as a file Uri.
 * Subjects add the client ID and build from DeviceSettings. MailManager is a lazily created
 * singleton that keeps no state of its own.
 */
package com.ixnevan.teamviewerlib.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.ixnevan.teamviewerlib.CrashReporter;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

import java.io.File;
import java.util.List;

public class MailManager
{
    private static MailManager instance = null;
    private static String TAG = "MailManager";

    private MailManager()
    {
    }

    public static MailManager getInstance()
    {
        if (instance == null)
        {
            instance = new MailManager();
        }
        return instance;
    }

    public final Intent createCrashLogEmail(Context activityToUse)
    {
        Intent emailIntent = null;

        // First of all, provide crashlogs...
        List<String> crashlogs = CrashReporter.getCrashLogFiles();

        // An empty crash log list or a null context ends here with a null result.
        if (crashlogs.size() < 1 || activityToUse == null)
        {
            Logging.logError(TAG, "no crashlog found to send");
        }
        else
        {
            DeviceSettings deviceSettings = DeviceSettings.getInstance();
            String teamViewerId = String.valueOf(deviceSettings.getClientId());

            Resources res = TVApplication.getInstance().getResources();

            String emailRecipient = res.getString(StringResourceIds.options_CrashLogDefaultReceiver);
            // The subject reads as "<resource subject> (<client id>) Build: <build number>".
            String emailSubject = res.getString(StringResourceIds.options_CrashLogDefaultSubject) + " (" + teamViewerId + ") Build: " + String.valueOf(
                    deviceSettings.getVersionBuild());
            String emailText = res.getString(StringResourceIds.options_CrashLogDefaultText);
            emailIntent = createEmailIntent(emailRecipient, emailSubject, emailText);

            if (emailIntent == null)
            {
                Logging.logError(TAG, "create mail failed");
            }
            else
            {
                // Logs are found by file name in the app's private files directory, copied to the
                // external TeamViewer folder and then zipped, and each call overwrites files.zip.
                List<String> outputFiles = FileManager.copyFilesToExternalStorage(crashlogs);
                File outputFile = FileManager.zipFiles(outputFiles, "files.zip");

                if (outputFile != null)
                    emailIntent = attachFile(emailIntent, outputFile.getPath());

                if (emailIntent == null)
                {
                    Logging.logError(TAG, "addAttachments failed");
                    ActivityTracker activityTracker = ActivityTracker.getInstance();
                    DialogFactory dialogFactory = activityTracker.getDialog();
                    TVDialog dialog = dialogFactory.createDialog();
                    dialog.setCancelable(true);
                    dialog.setTitle(StringResourceIds.errorMessage_NoStorageAvailableTitle);
                    dialog.setMessage(StringResourceIds.errorMessage_NoStorageAvailableText);
                    dialog.setNegativeButton(StringResourceIds.ok);
                    dialogFactory.setStyle(dialog.getDialogId());
                    dialog.show();
                }
            }
        }
        return emailIntent;
    }

    /**
     * Returns the same intent it was given and adds the file as an EXTRA_STREAM file Uri only when
     * the file is readable; a null intent comes back null, and an unreadable file leaves the
     * intent unchanged.
     */
    public final Intent attachFile(Intent intent, String fileNameToAdd)
    {
        if (intent == null || fileNameToAdd == null)
        {
            Logging.logError(TAG, "addAttachments: intent or fileNameToAdd are null");
        }
        else
        {
            File file = new File(fileNameToAdd);
            if (file.canRead())
            {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            else
            {
                Logging.logError(TAG, "addAttachments: " + fileNameToAdd + " : file not found");
            }
        }
        return intent;
    }

    public final Intent createEmailIntent(String recipient, String subject, String text)
    {
        String[] recipients = new String[]{recipient};
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("text/plain");
        // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in one.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        return emailIntent;
    }

    public final Intent createEmailIntentWithLogs(String recipient, String subject, String text, boolean withLog)
    {
        Intent emailIntent = createEmailIntent(recipient, subject, text);

        // First of all, provide crash logs...
        List<String> crashLogs = CrashReporter.getCrashLogFiles();
        // Crash logs are copied and zipped on every call; if the zip cannot be read, the intent
        // goes out without an attachment.
        List<String> outputLogs = FileManager.copyFilesToExternalStorage(crashLogs);
        File outputFile = FileManager.zipFiles(outputLogs, "files.zip");

        if (outputFile != null)
        {
            emailIntent = attachFile(emailIntent, outputFile.getPath());
        }
        return emailIntent;
    }

    public final boolean sendEmail(Activity instanceRequesting, String subject, String emailText)
    {
        boolean emailExecuted = true;
        MailManager mailManager = getInstance();

        // The recipient here is a fixed support address rather than a resource string.
        Intent emailIntent = mailManager.createEmailIntentWithLogs("support@mail.example", subject, emailText, false);

        try
        {
            // When no app handles ACTION_SEND, startActivity throws ActivityNotFoundException; the
            // user then gets a toast and the method returns false.
            instanceRequesting.startActivity(emailIntent);
        }
        catch (android.content.ActivityNotFoundException e)
        {
            emailExecuted = false;
            Context context = TVApplication.getInstance().getApplicationContext();
            Toast.makeText(context, StringResourceIds.sendEmail_ActivityNotFoundException, Toast.LENGTH_LONG).show();
        }

        return emailExecuted;
    }

    public final Intent createEventLogEmail()
    {
        Intent emailIntent = null;

        DeviceSettings deviceSettings = DeviceSettings.getInstance();

        // Returns null when DeviceSettings.getInstance returns null; unlike the crash log subject,
        // the build part has no space after "Build:" and uses the version string.
        if (deviceSettings != null)
        {
            String teamviewerId = String.valueOf(deviceSettings.getClientId());

            Resources res = TVApplication.getInstance().getResources();

            String emailRecipient = res.getString(StringResourceIds.options_EventLogDefaultReceiver);
            String emailSubject = res.getString(StringResourceIds.options_EventLogDefaultSubject) + " (" + teamviewerId + ") Build:" + deviceSettings.getVersionString();
            String emailText = res.getString(StringResourceIds.options_EventLogEmailText);

            emailIntent = createEmailIntentWithLogs(emailRecipient, emailSubject, emailText, false);
        }
        return emailIntent;
    }
}
