/*
 * Marker type for the data a CCommand carries beside its body, such as ExtendedHeader or
 * EmptyData.
 */
package com.ixnevan.teamviewerlib.ccommand;

public interface CommandData {}
