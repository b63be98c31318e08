/*
 * Marker interface for enum values that an EnumProperty can carry.
 */
package com.ixnevan.teamviewerlib.event;

public abstract interface EnumValue
{
}
