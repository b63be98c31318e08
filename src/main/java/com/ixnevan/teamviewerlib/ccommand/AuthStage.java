/*
 * Enumerates four authentication stages, from protocol negotiation through client to an
 * authenticated meeting.
 */
package com.ixnevan.teamviewerlib.ccommand;

public enum AuthStage {
    NEGOTIATE_PROTOCOL,

    AUTHENTICATE,

    CLIENT,

    MEETING_AUTHENTICATED
}
