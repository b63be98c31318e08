/*
 * Parses and rebuilds one connection-history record stored as a semicolon-separated string. The
 * constructor splits the string and fills the fields; toString writes the same layout. toString
 * chooses a leading format code from 0 to 3 from whether a password is remembered and whether it
 * was a partner session, and that code decides which optional trailing fields the constructor
 * reads. Parse failures are logged and leave the remaining fields at their defaults.
 */
package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

/**
 * name is never parsed or written, so it stays empty.
 */
public class ConnectionEntry {
    private String name = "";
    private long connectionId = 0;
    private ConnectionType type = ConnectionType.Unknown;
    private Date startTime = null;
    private Date endTime = null;
    private SessionResult result = SessionResult.Unknown;
    private String password = null;
    private boolean partnerSession = false;
    private int buddyId = 0;
    private String buddyIdString = null;

    /**
     * The expected layout is code;id;ConnectionType name;start;end;SessionResult name, followed
     * per code by: 0 nothing, 1 password, 2 buddyId[;buddyIdString], 3
     * password;buddyId[;buddyIdString]. For example, "2;123;RemoteControl;<start>;<end>;Ended;42"
     * gives a partner session with buddyId 42 and no buddy string.
     */
    ConnectionEntry(String workWithThis) {
        if (workWithThis.length() == 0) {
            Logging.logError("ConnectionEntry", "empty string in constructor");
        } else {
            try {
                String[] fields = workWithThis.split(";");
                // Strings with ten or more fields are ignored entirely. A string with a single
                // field reaches fields[1] and ends in the caught ArrayIndexOutOfBoundsException.
                if (fields.length > 0 && fields.length < 10) {
                    int type_I = 0;
                    // This inner catch lets the parse continue. A bad code leaves type_I at 0 and
                    // also connectionId at 0, because the id is parsed after the code.
                    try {
                        Integer t = Integer.valueOf(fields[0]);
                        type_I = t.intValue();
                        Long id = Long.valueOf(fields[1]);
                        connectionId = id.longValue();
                    } catch (NumberFormatException e) {
                        Logging.logError("ConnectionEntry", "NumberFormatException in creation: "
                                + e.getMessage() + " " + workWithThis);
                    }

                    ConnectionType connectype[] = ConnectionType.values();
                    // A name that matches no constant leaves type as Unknown.
                    for (ConnectionType ct : connectype) {
                        String compareString = fields[2];
                        if (compareString.equals(ct.name())) {
                            type = ct;
                            break;
                        }
                    }

                    // The deprecated Date(String) constructor reads the toGMTString text that
                    // toString writes.
                    startTime = new Date(fields[3]);
                    endTime = new Date(fields[4]);
                    SessionResult results[] = SessionResult.values();
                    for (SessionResult sr : results) {
                        String compareString = fields[5];
                        if (compareString.equals(sr.name())) {
                            result = sr;
                            break;
                        }
                    }
                    // Unknown codes read no optional fields.
                    switch (type_I) {
                        case 0:
                            break;

                        case 1:
                            password = fields[6];
                            break;

                        case 2:
                            partnerSession = true;
                            buddyId = Integer.valueOf(fields[6]).intValue();
                            // The buddy string is optional and is taken only when exactly one more
                            // field follows the buddy id.
                            if (fields.length == 8) {
                                buddyIdString = fields[7];
                            }
                            break;

                        case 3:
                            password = fields[6];
                            partnerSession = true;
                            buddyId = Integer.valueOf(fields[7]).intValue();
                            if (fields.length == 9) {
                                buddyIdString = fields[8];
                            }
                            break;
                    }
                }
            } catch (NumberFormatException e) {
                Logging.logError("ConnectionEntry", "caught NumberFormatException when parsing string: " + e.getMessage());
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                Logging.logError("ConnectionEntry", "caught ArrayIndexOutOfBoundsException when parsing string: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getName() {
        return name;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getPassword() {
        return password;
    }

    public boolean isPartnerSession() {
        return partnerSession;
    }

    public int getBuddyId() {
        return buddyId;
    }

    public String getBuddyIdString() {
        return buddyIdString;
    }

    public long getConnectionId() {
        return connectionId;
    }

    public ConnectionType getType() {
        return type;
    }

    public SessionResult getResult() {
        return result;
    }

    /**
     * The output depends on the REMEMBER_HISTORY_PASSWORD preference, and an empty string is
     * returned when no preferences are available.
     */
    @Override
    public String toString() {
        StringBuilder returnString = new StringBuilder();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TVApplication
                .getInstance());
        if (sharedPrefs != null) {
            boolean rememberPassword = sharedPrefs.getBoolean("REMEMBER_HISTORY_PASSWORD", false);
            // A remembered, nonempty password gives code 1; a partner session then turns 1 into 3
            // and 0 into 2. For example, a partner session with a password but remembering turned
            // off gives 2, so the password is left out.
            int type_I = 0;
            if (rememberPassword == true && password != null && password.length() > 0) {
                type_I = 1; // "with password"
            }
            if (partnerSession == true) {
                if (type_I == 1) {
                    type_I = 3;
                } else {
                    type_I = 2;
                }
            }

            try {
                returnString.append(String.valueOf(type_I));
            } catch (NumberFormatException e) {
                Logging.logError("ConnectionEntry", "NumberFormatException in toString(type): " + e.getMessage());
                returnString.append(String.valueOf(0));
            }

            returnString.append(";");
            try {
                returnString.append(String.valueOf(connectionId));
            } catch (NumberFormatException e) {
                Logging.logError("ConnectionEntry", "NumberFormatException in toString(id): " + e.getMessage());
                returnString.append(String.valueOf(0));
            }

            returnString.append(";");
            returnString.append(type.name());
            returnString.append(";");
            // A null time is written as the epoch, so the entry still has six leading fields.
            if (startTime != null) {
                returnString.append(startTime.toGMTString());
            } else {
                Logging.logError("ConnectionEntry", "toString: start time is null");
                Date epoch = new Date(0);
                returnString.append(epoch.toGMTString());
            }
            returnString.append(";");
            if (endTime != null) {
                returnString.append(endTime.toGMTString());
            } else {
                Logging.logError("ConnectionEntry", "toString: end time is null");
                Date epoch = new Date(0);
                returnString.append(epoch.toGMTString());
            }
            returnString.append(";");
            returnString.append(result.name());
            // For code 0 the string ends with this separator. split drops the trailing empty
            // field, which leaves the six fields the constructor expects.
            returnString.append(";");
            // The password is written only for codes 1 and 3, followed by a separator when a buddy
            // id comes next; this matches fields[6] and fields[7] in the constructor.
            if ((rememberPassword == true) && ((type_I == 1) || (type_I == 3))) {
                returnString.append(password);
                if (partnerSession == true) {
                    returnString.append(";");
                }
            }
            if (partnerSession == true) {
                try {
                    returnString.append(String.valueOf(buddyId));
                } catch (NumberFormatException e) {
                    Logging.logError("ConnectionEntry", "NumberFormatException in toString(id): " + e.getMessage());
                    returnString.append(String.valueOf(0));
                }
                if (buddyIdString != null) {
                    returnString.append(";");
                    returnString.append(buddyIdString);
                }
            }
        } else {
            Logging.logError("ConnectionEntry", "toString: sharedPrefs is null");
        }
        return returnString.toString();
    }
}
