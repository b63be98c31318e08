/*
 * Parameter keys 0 to 17 for the authentication exchange, covering challenge and response, retries
 * and blocking, Windows login data and restart state. Each int code is narrowed to a byte.
 */
package com.ixnevan.teamviewerlib;

public enum AuthField implements ParameterKey {

    Challenge(0), Response(1), Authenticated(2), Retries(3), IncomingDenied(4), BlockDuration(5), WinLogin(6), WinDomain(7), WinPassword(8),
    Restarting(9), WinLoginAllowed(10),
    VistaLimitedQS(11),
    LimitAccess(12),
    ControlPassword(13), RetryReason(14), Restarting_Failed(15), MaxRetry(16), WaitForOnlineNotification(17);
    private final byte code;

    private AuthField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
