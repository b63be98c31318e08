package com.ixnevan.teamviewerlib.connection;

/**
 * Receives the activateLicense outcome on the activation thread, not the caller's.
 */
public interface ActivationCallback {
    /**
     * The callback we get if the activation request finished.
     *
     * @param license The license the activation was requested for.
     * @param result  The result from the server, or "CONNECTION_ERROR".
     */
    void onActivationResult(String license, String result);
}
