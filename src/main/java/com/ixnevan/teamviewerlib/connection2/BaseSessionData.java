/*
 * Empty abstract base for session data; TextSessionData is the subclass shown here.
 */
package com.ixnevan.teamviewerlib.connection2;

public abstract class BaseSessionData {
}
