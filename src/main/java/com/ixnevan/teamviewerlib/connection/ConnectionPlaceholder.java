/*
 * Declares an empty class with no fields or methods.
 */
package com.ixnevan.teamviewerlib.connection;

public class ConnectionPlaceholder {
}
