/*
 * Handles connection events for one SessionCommandHandler. A status other than Ok goes straight to
 * the handler. For an Ok event the command is routed by type. Data, stream, acknowledgement,
 * resend and meeting commands go to the protocol handler's queue. Identify, disconnect,
 * end-session, encryption and session-mode commands drive the session: they report transitions to
 * the SessionManager singleton for its current session id and close the remote connection on fatal
 * outcomes. A ShortPacketException in any case is logged with the command type and dropped.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.LoginHandler;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.command.CmdDisconnect;
import com.ixnevan.teamviewerlib.command.CmdEndSession;
import com.ixnevan.teamviewerlib.command.CmdIdentify;
import com.ixnevan.teamviewerlib.command.CmdRequestEncryption;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.connection.Connection;
import com.ixnevan.teamviewerlib.connection.ConnectionListener;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.RemoteConnection;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.encryption.SessionEncryption;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

class CCommandDispatcher implements ConnectionListener {
    /**
     * Holds the protocol handler, connection manager, session and encryption that every branch
     * reads or updates.
     */
    final SessionCommandHandler handler;

    CCommandDispatcher(final SessionCommandHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onEvent(ConnectionStatus evt, CCommand command, Connection sender) {
        SessionCommandHandler w = handler;
        // The command is only examined for Ok events; for any other status only the status is
        // passed on.
        if (evt != ConnectionStatus.Ok) {
            w.onConnectionStatusChanged(evt);
        } else {
            final CommandType cmdType = command.getType();
            try {
                switch (cmdType) {
                    // Transport and packet-loss commands are only queued for the protocol handler;
                    // if none exists yet they are dropped without a log.
                    case CMD_DATA_DIRECTED:
                    case CMD_DATA_STREAM:
                    case CMD_DATA3_ACKPACKET:
                    case CMD_DATA3_RESENDPACKETS:
                        if (w.protocolHandler != null) {
                            w.protocolHandler.enqueue(command);
                        }
                        break;

                    case CMD_DATA4:
                        if (w.protocolHandler != null)
                            w.protocolHandler.enqueue(command);
                        break;

                    // Receiving identify is the point at which a session either starts its data
                    // handler or is torn down.
                    case CMD_IDENTIFY:
                        CmdIdentify cmdIdentify = new CmdIdentify(command);
                        Logging.logInfo("CCommandHandler", "received CMD_IDENTIFY id= " + cmdIdentify.localId);
                        SessionManager smanager = SessionManager.getInstance();
                        smanager.handleConnectionState(smanager.getSessionId(), ConnectionState.ACTION_RECEIVED_IDENTIFY);
                        // The partner's build number is stored even when the check below then
                        // rejects it.
                        w.clientVersion = cmdIdentify.buildNumber;
                        // Builds below 35 end the session with a version message, and no
                        // encryption or data handling starts.
                        if (cmdIdentify.buildNumber < 35) {
                            w.close();
                            TVApplication.showToastOnUiThread(TVApplication.getFormattedString(StringResourceIds.connectFailedVersion, 6), null);
                            break;
                        }

                        // Incoming sessions only send the version string and start the data
                        // handler; encryption is not set up in this branch.
                        if (w.session instanceof IncomingRemoteProperties) {
                            if (w.protocolHandler != null) {
                                w.protocolHandler.sendVersionString();
                                w.protocolHandler.startDataHandler();
                            }
                        } else {
                            // Outgoing sessions install a LoginHandler as session listener before
                            // encryption starts.
                            w.setSessionListener(new LoginHandler(w));
                            // If encryption cannot start, the handler is told Disconnected, the
                            // connection is closed and ERROR_ENCRYPTION is reported.
                            if (!w.startEncryption()) {
                                Logging.logError("CCommandHandler", "abort connection attempt - es failed");
                                w.onConnectionStatusChanged(ConnectionStatus.Disconnected);
                                RemoteConnection con = w.connectionManager;
                                if (con != null) {
                                    con.close();
                                }
                                smanager.handleConnectionState(smanager.getSessionId(), ConnectionState.ERROR_ENCRYPTION);
                                break;
                            }

                            if (w.protocolHandler != null) {
                                SessionEncryption enc = w.getEncryption();
                                if (enc != null) {
                                    AesOfbCipher cipher = enc.getEncryptCipher();
                                    if (cipher != null) {
                                        // The encrypt cipher is handed over before the data
                                        // handler starts, so the data handler is started with the
                                        // cipher already set.
                                        w.protocolHandler.setEncryption(cipher);
                                        w.protocolHandler.startDataHandler();
                                    } else {
                                        Logging.logError("CCommandHandler", "Encryption cipher error");
                                        smanager.handleConnectionState(smanager.getSessionId(), ConnectionState.ERROR_PROCESS_IDENTIFY);
                                    }
                                } else {
                                    Logging.logError("CCommandHandler", "Encryption setup error");
                                    smanager.handleConnectionState(smanager.getSessionId(), ConnectionState.ERROR_PROCESS_IDENTIFY);
                                }
                            } else {
                                smanager.handleConnectionState(smanager.getSessionId(), ConnectionState.ERROR_PROCESS_IDENTIFY);
                            }
                        }
                        break;

                    // A partner disconnect reports Disconnected to the handler, closes the
                    // connection and records ACTION_RECEIVED_DISCONNECT.
                    case CMD_DISCONNECT:
                        Logging.logInfo("CCommandHandler", "received CMD_DISCONNECT");
                        w.onConnectionStatusChanged(ConnectionStatus.Disconnected);
                        RemoteConnection manager = w.connectionManager;
                        if (manager != null) {
                            manager.close();
                        }
                        final SessionManager sm = SessionManager.getInstance();
                        sm.handleConnectionState(sm.getSessionId(), ConnectionState.ACTION_RECEIVED_DISCONNECT);
                        break;

                    // Unlike CMD_DISCONNECT, this sends a CmdDisconnect before closing and does
                    // not call onConnectionStatusChanged. It records the same
                    // ACTION_RECEIVED_DISCONNECT state.
                    case CMD_ENDSESSION:
                        Logging.logInfo("CCommandHandler", "received CMD_ENDSESSION reason=" + new CmdEndSession(command).reason);
                        manager = w.connectionManager;
                        if (manager != null) {
                            manager.sendPacket(new CmdDisconnect());
                            manager.close();
                        }
                        final SessionManager sm2 = SessionManager.getInstance();
                        sm2.handleConnectionState(sm2.getSessionId(), ConnectionState.ACTION_RECEIVED_DISCONNECT);
                        break;

                    // The partner confirmed encryption, so data encryption is switched on in the
                    // protocol handler.
                    case CMD_CONFIRMENCRYPTION:
                        Logging.logInfo("CCommandHandler", "encryption ok");
                        if (w.protocolHandler != null) {
                            w.protocolHandler.setDataEncryption(true);
                        }
                        break;

                    // This and CMD_REQUESTNOENCRYPTION are handled the same way: Disconnected,
                    // close, then ERROR_ENCRYPTION.
                    case CMD_ENCRYPTIONREQUESTFAILED:
                        Logging.logError("CCommandHandler", "encryption failed rf");
                        w.onConnectionStatusChanged(ConnectionStatus.Disconnected);
                        manager = w.connectionManager;
                        if (manager != null) {
                            manager.close();
                        }
                        SessionManager smanager2 = SessionManager.getInstance();
                        smanager2.handleConnectionState(smanager2.getSessionId(), ConnectionState.ERROR_ENCRYPTION);
                        break;

                    case CMD_REQUESTNOENCRYPTION:
                        Logging.logError("CCommandHandler", "encryption failed ne");
                        w.onConnectionStatusChanged(ConnectionStatus.Disconnected);
                        manager = w.connectionManager;
                        if (manager != null) {
                            manager.close();
                        }
                        SessionManager smanager3 = SessionManager.getInstance();
                        smanager3.handleConnectionState(smanager3.getSessionId(), ConnectionState.ERROR_ENCRYPTION);
                        break;

                    case CMD_SESSIONMODE:
                        w.handleSessionMode(command);
                        break;

                    // The partner asks for encryption; the handler's processRequestEncryption
                    // takes over.
                    case CMD_REQUESTENCRYPTION:
                        w.processRequestEncryption(new CmdRequestEncryption(command));
                        break;

                    // The partner is not reachable through the router, so the session is closed as
                    // for a disconnect.
                    case CMD_NOPARTNERCONNECT:
                        Logging.logError("CCommandHandler", "partner not connected to router");
                        w.onConnectionStatusChanged(ConnectionStatus.Disconnected);
                        manager = w.connectionManager;
                        if (manager != null) {
                            manager.close();
                        }
                        final SessionManager sm4 = SessionManager.getInstance();
                        sm4.handleConnectionState(sm4.getSessionId(), ConnectionState.ACTION_RECEIVED_DISCONNECT);
                        break;

                    case CMD_MEETING_CONTROL:
                        if (w.protocolHandler != null)
                            w.protocolHandler.enqueue(command);
                        break;

                    case CMD_MEETING_AUTHENTICATION:
                        if (w.protocolHandler != null)
                            w.protocolHandler.enqueue(command);
                        break;

                    // Bandwidth test commands are accepted and ignored without a warning.
                    case CMD_BANDWIDTH_TEST:
                        break;
                    default:
                        Logging.logWarning("CCommandHandler", "unexpected CCommand " + cmdType);
                        break;
                }
            } catch (ShortPacketException e) {
                Logging.logError("CCommandHandler", "processCCommand " + cmdType + " " + e.getMessage());
            }
        }
    }
}
