/*
 * Parses a meeting identifier string into an integer meeting id, or flags the special new-meeting
 * token.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Logging;

public class MeetingIdentifier {

    private int meetingId = 0;
    private boolean isNewMeeting = false;

    /**
     * tries to convert it to an integer value
     *
     * @param str identifier as string
     */
    public MeetingIdentifier(String str) {

        if (str != null) {
            str = str.trim();
            if (str.equals("SPECIAL_ID_NEW_MEETING")) {
                isNewMeeting = true;
            } else if (str.length() > 0 && (str.startsWith("m") || str.startsWith("M"))) {
                // Drops the prefix and every hyphen, so " M123-456-789 " parses to 123456789; a
                // bare "m", non-digits or a value beyond int range throw, are logged, and leave 0.
                str = str.substring(1).replaceAll("-", "");
                try {
                    meetingId = Integer.valueOf(str);
                } catch (NumberFormatException ne) {
                    Logging.logError("MeetingIdentifier", ne.getMessage());
                }
            }
        } else {
            Logging.logError("MeetingIdentifier", "input string is null");
        }
    }

    public int getMeetingId() {
        return meetingId;
    }
}
