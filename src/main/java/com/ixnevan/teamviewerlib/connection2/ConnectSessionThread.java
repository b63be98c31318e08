package com.ixnevan.teamviewerlib.connection2;

import android.app.Activity;

import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ProgressDialogManager;
import com.ixnevan.teamviewerlib.SessionResult;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.MasterConnector;
import com.ixnevan.teamviewerlib.connection.RouteInfo;
import com.ixnevan.teamviewerlib.connection.RouteType;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

public class ConnectSessionThread extends Thread {

    private final NamedValue target;
    private final int sessionId;

    public ConnectSessionThread(NamedValue namedValue, int i) {
        setName("ConnectSessionThread");
        this.target = namedValue;
        this.sessionId = i;
    }

    private void connectIncoming() {
        PacketInfo packetInfo = (PacketInfo) this.target;
        RouteInfo routeInfo = new RouteInfo();
        routeInfo.sessionId = this.sessionId;
        routeInfo.port = packetInfo.length;
        // The data is zero-terminated; only the part before the first terminator is used
        routeInfo.host = new String(packetInfo.data).split("\u0000")[0];
        SessionManager instance = SessionManager.getInstance();
        IncomingRemoteProperties incomingRemoteProperties = new IncomingRemoteProperties(routeInfo, packetInfo, this.sessionId);
        instance.setSessionProperties(incomingRemoteProperties, this.sessionId);
        instance.setCommandHandler(new SessionCommandHandler(incomingRemoteProperties));
    }

    private void connectMeetingSession(MeetingProperties meetingProperties) {
        SessionManager instance = SessionManager.getInstance();
        if (meetingProperties.errorMessage.equals("Success")) {
            instance.handleConnectionState(this.sessionId, ConnectionState.SUCCESS_CONNECT_MASTER);
            instance.setCommandHandler(new SessionCommandHandler(meetingProperties));
            return;
        }
        Logging.logError("ConnectSessionThread", "connectMeetingSession: master error" + meetingProperties.errorMessage);
        instance.handleConnectionState(this.sessionId, ConnectionState.ERROR_MASTER_RESULT);
    }

    private void connectRemoteControlSession(RemoteProperties remoteProperties) {
        if (remoteProperties.isEnabled()) {
            switch (remoteProperties.routeType) {
                case ROUTE_CONNECTTO:
                case ROUTE_LANCONNECTION:
                    registerCommandHandler(remoteProperties);
                    ConnectionHistory.getInstance().setConnectionState(remoteProperties.routeNumber, SessionResult.LoginSucceeded);
                    return;
                case ROUTE_NOROUTE:
                case ROUTE_ERROR:
                    TVApplication.showToastById(StringResourceIds.IDS_STATUS_ConnectMasterError, (Activity) null);
                    break;
                case ROUTE_INVALID_RESPONSE:
                    TVApplication.showToastById(StringResourceIds.IDS_STATUS_ConnectToMasterFailed, (Activity) null);
                    break;
                default:
                    break;
            }
            ProgressDialogManager.getInstance().dismiss();
            return;
        }
        Logging.logError("ConnectSessionThread", "connectRemoteControlSession: rp data incomplete");
    }

    private void connectFiletransfer(FiletransferProperties filetransferProperties) {
        if (filetransferProperties.isReady()) {
            switch (filetransferProperties.routeType) {
                case ROUTE_CONNECTTO:
                case ROUTE_LANCONNECTION:
                    registerCommandHandler(filetransferProperties);
                    ConnectionHistory.getInstance().setConnectionState(filetransferProperties.routeNumber, SessionResult.LoginSucceeded);
                    return;
                case ROUTE_NOROUTE:
                case ROUTE_ERROR:
                    TVApplication.showToastById(StringResourceIds.IDS_STATUS_ConnectMasterError, (Activity) null);
                    break;
                case ROUTE_INVALID_RESPONSE:
                    TVApplication.showToastById(StringResourceIds.IDS_STATUS_ConnectToMasterFailed, (Activity) null);
                    break;
                default:
                    break;
            }
            ProgressDialogManager.getInstance().dismiss();
            return;
        }
        Logging.logError("ConnectSessionThread", "connectFiletransfer: rp data incomplete");
    }

    private void registerCommandHandler(RemoteProperties remoteProperties) {
        SessionManager.getInstance().setCommandHandler(new SessionCommandHandler(remoteProperties));
    }

    private void registerCommandHandler(FiletransferProperties filetransferProperties) {
        SessionManager.getInstance().setCommandHandler(new SessionCommandHandler(filetransferProperties));
    }

    @Override
    public void run() {
        Logging.logInfo("ConnectSessionThread", "start");
        LicenseInfo.getInstance().reset();
        if (this.target instanceof PacketInfo) {
            connectIncoming();
        } else if (this.target.isValid()) {
            SessionManager.getInstance().handleConnectionState(this.sessionId, ConnectionState.ACTION_CONNECT_MASTER);
            ConnectResult createConnection = new MasterConnector().createConnection(this.target, this.sessionId);
            if (createConnection.isValid()) {
                SessionManager.getInstance().setSessionProperties(createConnection, this.sessionId);
                if (createConnection instanceof FiletransferProperties) {
                    FiletransferProperties filetransferProperties = (FiletransferProperties) createConnection;
                    if (filetransferProperties.routeType == RouteType.ROUTE_CONNECTTO || filetransferProperties.routeType == RouteType.ROUTE_LANCONNECTION) {
                        connectFiletransfer(filetransferProperties);
                    } else {
                        TextSessionData textSessionData = new TextSessionData();
                        textSessionData.text = filetransferProperties.directory;
                        SessionManager.getInstance().handleConnectionEvent(this.sessionId, ConnectionState.ERROR_MASTER_RESPONSE, textSessionData);
                    }
                } else if (createConnection instanceof RemoteProperties) {
                    RemoteProperties remoteProperties = (RemoteProperties) createConnection;
                    if (remoteProperties.routeType == RouteType.ROUTE_CONNECTTO || remoteProperties.routeType == RouteType.ROUTE_LANCONNECTION) {
                        connectRemoteControlSession(remoteProperties);
                    } else {
                        TextSessionData textSessionData2 = new TextSessionData();
                        textSessionData2.text = remoteProperties.remoteName;
                        SessionManager.getInstance().handleConnectionEvent(this.sessionId, ConnectionState.ERROR_MASTER_RESPONSE, textSessionData2);
                    }
                } else if (createConnection instanceof MeetingProperties) {
                    MeetingProperties meetingProperties = (MeetingProperties) createConnection;
                    if (meetingProperties.errorMessage.equals("Success")) {
                        connectMeetingSession((MeetingProperties) createConnection);
                    } else {
                        TextSessionData textSessionData3 = new TextSessionData();
                        textSessionData3.text = meetingProperties.errorMessage;
                        SessionManager.getInstance().handleConnectionEvent(this.sessionId, ConnectionState.ERROR_MASTER_RESPONSE, textSessionData3);
                    }
                } else {
                    SessionManager.getInstance().handleConnectionState(this.sessionId, ConnectionState.ERROR_MASTER_RESPONSE);
                }
            } else {
                Logging.logError("ConnectSessionThread", "request route results invalid");
                SessionManager.getInstance().handleConnectionState(this.sessionId, ConnectionState.ERROR_MASTER_RESPONSE);
            }
        } else {
            Logging.logError("ConnectSessionThread", "invalid input");
            SessionManager.getInstance().handleConnectionState(this.sessionId, ConnectionState.ERROR_INVALID_INPUT);
        }
    }
}
