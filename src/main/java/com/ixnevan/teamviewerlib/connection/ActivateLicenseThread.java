/*
 * Runs one license activation request off the calling thread. It builds an ActivateLicense master
 * command with the license, the move-query flag and the machine identifier, and sends it through
 * the MasterConnector. It reports the outcome to the callback, logging the user in again first
 * when the body starts with OK or MOVED.
 */
package com.ixnevan.teamviewerlib.connection;

import static com.ixnevan.teamviewerlib.Logging.logInfo;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.command.CmdMasterCommand;
import com.ixnevan.teamviewerlib.command.CmdMasterResponse;
import com.ixnevan.teamviewerlib.command.MasterResponseCode;

class ActivateLicenseThread extends Thread {
    final MasterConnector master;
    private final String license;
    private final boolean queryBeforeMove;
    private final ActivationCallback callback;

    ActivateLicenseThread(MasterConnector master, String license, boolean queryBeforeMove,
                          ActivationCallback callback) {
        this.master = master;
        this.license = license;
        this.queryBeforeMove = queryBeforeMove;
        this.callback = callback;
    }

    @Override
    public void run() {

        final DeviceSettings settings = DeviceSettings.getInstance();

        // Built with the false flag, unlike the key and access-route commands; sendCommand adds
        // the version, magic, MID and client id fields afterwards.
        CmdMasterCommand packet = new CmdMasterCommand(false);
        packet.putString("F", "ActivateLicense");
        packet.putString("License", license);
        packet.putString("QueryBeforeMove", queryBeforeMove ? "true" : "false");
        packet.putString("MachineIdentifier", settings.getMid());

        //Issue the activation request.
        CmdMasterResponse response = master.sendCommand(packet);

        //Handle if successfully activated.
        logInfo("MasterConnector", "ActivateLicense " + response.result + " " + response.body);
        if (response.result == MasterResponseCode.NoError) {

            //Log in again after a successful activation.
            if (response.body.startsWith("OK") || response.body.startsWith("MOVED")) {
                // The login runs synchronously on this worker thread, so the callback fires only
                // after that extra round trip has finished.
                master.loginUser();
            }
            callback.onActivationResult(license, response.body);
        }
        // some error happened, notify
        else {
            // Every non-NoError code, including connect and receive failures from sendCommand,
            // collapses into this one string, and the server body is not passed on.
            callback.onActivationResult(license, "CONNECTION_ERROR");
        }
    }

}
