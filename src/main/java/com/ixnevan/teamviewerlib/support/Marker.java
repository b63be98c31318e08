/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixnevan.teamviewerlib.support;

class Marker
{
}
