/*
 * A payload with no data; the shared EMPTY instance is the default payload of each new CCommand
 * and of the parser after reset.
 */
package com.ixnevan.teamviewerlib.ccommand;

public class EmptyData implements CommandData {
    public static final EmptyData EMPTY = new EmptyData();
}
