/*
 * Supplies the application singleton that SingletonManager creates and drives through its
 * lifecycle.
 */
package com.ixnevan.teamviewerlib.lifecycle;

public interface ManagerFactory {
    ManagedSingleton createSingleton();
}
