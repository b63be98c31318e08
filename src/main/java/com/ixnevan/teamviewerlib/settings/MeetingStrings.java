/*
 * Static labels for meeting text that start as built-in English defaults and are replaced by
 * localized resource strings once loadStrings runs. Readers get whichever values were last
 * assigned.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.Context;
import android.content.res.Resources;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;

public class MeetingStrings
{
    public static String allOrganizersLabel = "all organizers";
    public static String allParticipantsLabel = "All participants";
    public static String participantLabel = "participant";
    public static String toLabel = "to";
    public static String youLabel = "you";

    /**
     * Does nothing for a null context. If the context's resources are null it logs an error and
     * keeps the current labels; otherwise it replaces all five together.
     */
    public static void loadStrings(Context paramContext)
    {
        if (paramContext == null)
            return;
        Resources localResources = paramContext.getResources();
        if (localResources != null)
        {
            participantLabel = localResources.getString(StringResourceIds.meeting_participant);
            allOrganizersLabel = localResources.getString(StringResourceIds.meeting_all_organizers);
            allParticipantsLabel = localResources.getString(StringResourceIds.meeting_all);
            youLabel = localResources.getString(StringResourceIds.meeting_you);
            toLabel = localResources.getString(StringResourceIds.to);
            return;
        }
        Logging.logError("info", "ressources are null");
    }
}
