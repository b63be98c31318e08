/*
 * A package-private class with no fields or methods.
 */
package com.ixnevan.teamviewerlib;

class EmptyRecord {
}
