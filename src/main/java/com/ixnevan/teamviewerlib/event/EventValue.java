/*
 * Empty base class of the typed wrappers that EventProperties stores per key.
 */
package com.ixnevan.teamviewerlib.event;

public class EventValue
{
}
