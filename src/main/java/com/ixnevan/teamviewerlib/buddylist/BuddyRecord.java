/*
 * Holds account and session data that BuddyCommand copies into message fields; isFlagged tests bit
 * 0 of flags, and clearSession resets the retry count, token and secret together.
 */
package com.ixnevan.teamviewerlib.buddylist;

public class BuddyRecord {

public int id = 0;
public String name = "";
public String email = "";
public int accountId = 0;
public int sessionId = 0;
public int port = 0;
public String host = "";
public int retryCount = 0;
public String sessionToken = null;
byte[] sessionSecret = null;
public int flags = 0;
public int lastSeen = 0;
public String note = "";

public final boolean isFlagged() { return (flags & 1) != 0; }
public final void clearSession() { retryCount = 0; sessionToken = null; sessionSecret = null; }
}
