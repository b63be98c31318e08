/*
 * Empty marker class; it declares no fields or methods.
 */
package com.ixnevan.teamviewerlib.connection2;

public class SessionMarker {
}
