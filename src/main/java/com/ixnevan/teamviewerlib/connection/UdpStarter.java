/*
 * Background thread that brings up the UDP carrier after a fixed 4-second wait; an interrupt just
 * cuts the wait short. If UDP is allowed, it sets the state to UDP_initactive, marks the MTU test
 * as received and builds the UDP connection. Then version V1 starts pings and V2 sends the version
 * handshake. A missing connection is only logged.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

class UdpStarter extends Thread
{
    final ConnectionManager manager;
    final ProtocolVersion version;

    UdpStarter(ConnectionManager con, ProtocolVersion v)
    {
        super();
        this.manager = con;
        this.version = v;
    }

    @Override
    public void run()
    {
        try {
            sleep(4000);
        }

        catch (InterruptedException e) {
            ;
        }

        Logging.logInfo("ConnectionManager", "UDP startUdp()");

        if (!this.manager.udpAllowed) {
            Logging.logInfo("ConnectionManager", "UDP disabled");
            return;
        }
        else
        {
            this.manager.setUdpState(UdpState.UDP_initactive);
            this.manager.mtuTestReceived = true;
            this.manager.initUdpConnection();

            if (this.manager.udpConnection == null) {
                Logging.logError("ConnectionManager", "UDP cannot initialize udp connection");
            }
            else
            {
                switch (this.version)
                {
                    case V1:
                        this.manager.startPings();
                        break;
                    case V2:
                        this.manager.sendVersionHandshake();
                }
            }
        }
    }
}
