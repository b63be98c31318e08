/*
 * Public final class without members: it holds no state, and nothing can extend it.
 */
package com.ixnevan.teamviewerlib;

public final class EmptyMarker {

}
