/*
 * Predicate that decides whether a given command matches a caller's criterion.
 */
package com.ixnevan.teamviewerlib.ccommand;

public interface CCommandFilter {
    boolean matches(CCommand command);
}
