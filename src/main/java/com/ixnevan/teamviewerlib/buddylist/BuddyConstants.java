/*
 * Declares an empty class with no fields or methods.
 */
package com.ixnevan.teamviewerlib.buddylist;

public class BuddyConstants {
}
