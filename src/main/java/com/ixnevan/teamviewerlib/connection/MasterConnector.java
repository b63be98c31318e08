/*
 * Talks to the master server. Each public operation builds a CmdMasterCommand whose F field names
 * the server function, sends it through sendCommand over a fresh TCP connection, and parses the
 * reply body or binary into a result object. sendCommand adds the device's version, magic, MID
 * and, once registered, the client id to every packet, and it advances the master address after
 * connect failures or a missing reply. loginUser registers the device when no client id is stored,
 * then logs in and updates license, statistics, preferences and keys. Route and meeting requests
 * fill RouteInfo or ConnectionInfo, and createConnection picks among them by the type of the
 * session data.
 */
package com.ixnevan.teamviewerlib.connection;

import static com.ixnevan.teamviewerlib.Logging.logError;
import static com.ixnevan.teamviewerlib.Logging.logInfo;
import static com.ixnevan.teamviewerlib.Logging.logWarning;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.FileTransferCommand;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.StatisticField;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.command.CmdMasterCommand;
import com.ixnevan.teamviewerlib.command.CmdMasterResponse;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.MasterResponseCode;
import com.ixnevan.teamviewerlib.command.SessionModePacket;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ExtraSessionData;
import com.ixnevan.teamviewerlib.connection2.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection2.MeetingProperties;
import com.ixnevan.teamviewerlib.connection2.MeetingSessionLoginData;
import com.ixnevan.teamviewerlib.connection2.NamedValue;
import com.ixnevan.teamviewerlib.connection2.RemoteProperties;
import com.ixnevan.teamviewerlib.connection2.RemoteSessionData;
import com.ixnevan.teamviewerlib.connection2.UnknownSession;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.support.HelperFuncs;
import com.ixnevan.teamviewerlib.meeting.MeetingIdentifier;

import java.io.IOException;
import java.nio.channels.UnresolvedAddressException;
import java.util.regex.Pattern;

public class MasterConnector {
    /**
     * Synchronous request and reply used by every other method here and by ActivateLicenseThread;
     * network failures do not throw but come back as a CmdMasterResponse result code, so callers
     * check result before reading body or binary.
     */
    CmdMasterResponse sendCommand(CmdMasterCommand packet) {
        MasterServerResolver msr = MasterServerResolver.getInstance();
        Connection connection;
        try {
            // A new connection is opened for each command, to whatever master address the resolver
            // currently holds; the failure branches below advance that address.
            connection = new TcpConnection(msr.getMasterAddress(), new CommandWindow());
        } catch (UnresolvedAddressException e) {
            // Rotating before returning means the next command tries a different master address.
            msr.rotateMaster();
            logError("MasterConnector", "SendMasterCommand new TCPConnection unresolved address " + e.getMessage());
            return new CmdMasterResponse(MasterResponseCode.ConnectFailed);
        } catch (IOException e) {
            msr.rotateMaster();
            logError("MasterConnector", "SendMasterCommand new TCPConnection io exception " + e.getMessage());
            return new CmdMasterResponse(MasterResponseCode.ConnectFailed);
        }

        // These fields are added after the caller has filled the packet, so every command carries
        // the device's version, magic and machine id.
        final DeviceSettings settings = DeviceSettings.getInstance();
        packet.putString("V", settings.getVersionString());
        packet.putInt("IC", settings.getMagic());
        packet.putString("MID", settings.getMid());

        // A client id of zero means the device is not registered yet, so the Reg request from
        // registerClient goes out without an ID field.
        if (settings.getClientId() != 0) {
            packet.putInt("ID", settings.getClientId());
        }

        CmdMasterResponse result;

        try {
            connection.send(packet);
            // Waits for a single reply with a 10000 timeout; a null result is treated as no reply.
            CCommand rsp = connection.receiveWait(10000);
            // Only a missing reply rotates the master; a reply of the wrong type or a thrown
            // exception returns ReceiveFailed but keeps the same address.
            if (rsp == null) {
                msr.rotateMaster();
                result = new CmdMasterResponse(MasterResponseCode.ReceiveFailed);
            } else if (rsp.getType() != CommandType.CMD_MASTERRESPONSE &&
                    rsp.getType() != CommandType.CMD_MASTERRESPONSE_ENCRYPTED) {
                logError("MasterConnector", "SendMasterCommand unexpected response " + rsp.getType());

                result = new CmdMasterResponse(MasterResponseCode.ReceiveFailed);
            } else {
                // Both plain and encrypted master responses are accepted and handed to the
                // CmdMasterResponse constructor.
                result = new CmdMasterResponse(rsp);
            }
        } catch (Exception e) {
            logError("MasterConnector", "SendMasterCommand send/receive");
            e.printStackTrace();

            result = new CmdMasterResponse(MasterResponseCode.ReceiveFailed);
        }
        // The connection is closed with CloseMode.Complete before returning, so no connection is
        // kept between commands.
        connection.close(CloseMode.Complete);
        return result;
    }

    // sends the key data with the given function, e.g. SetPublicKey or SetSignatureKey
    private void sendKey(String keyId, byte[] key) {
        // The key goes into the binary payload rather than a named field, and the response is only
        // logged, so ensureKeys never learns whether an upload failed.
        CmdMasterCommand packet = new CmdMasterCommand(true);
        packet.putString("F", keyId);
        packet.setBinary(key);
        CmdMasterResponse response = sendCommand(packet);
        logInfo("MasterConnector", "SendKey " + keyId + ": " + response.result);
    }

    // regenerates and uploads the keys unless the checksum matches the current ones
    private void ensureKeys(int checksum) {
        // Nothing happens unless both keys already exist in DeviceSettings.
        final DeviceSettings settings = DeviceSettings.getInstance();
        final RsaKey publicKey = settings.getPublicKey();
        if (publicKey != null) {
            final RsaKey secretKey = settings.getSecretKey();
            if (secretKey != null) {
                final byte[] pkd = publicKey.toWindowsKeyData();
                final byte[] skd = secretKey.toWindowsKeyData();
                boolean checksums_match = false;
                // A server checksum of zero never matches, so zero always leads to regeneration
                // and upload.
                if (checksum != 0) {
                    // The checksum is the sum of every byte of both key blobs read as unsigned:
                    // bytes 0xFF and 0x01 add 255 + 1 = 256, where a signed sum would give 0.
                    int computed_checksum = 0;
                    for (final byte b : pkd)
                        computed_checksum += b & 0xff;
                    for (final byte b : skd)
                        computed_checksum += b & 0xff;

                    if (computed_checksum == checksum) {
                        checksums_match = true;
                    }
                }
                if (!checksums_match) {
                    logWarning("MasterConnector", "generating new keys");
                    // resetKeys replaces both keys, which are read back and uploaded with
                    // SetPublicKey and then SetSignatureKey, each as its own master command.
                    settings.resetKeys();
                    final RsaKey pk = settings.getPublicKey();
                    if (pk != null) {
                        final RsaKey sk = settings.getSecretKey();
                        if (sk != null) {
                            sendKey("SetPublicKey", pk.toWindowsKeyData());
                            sendKey("SetSignatureKey", sk.toWindowsKeyData());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a Reg request that asks the master for a client id, with the machine id in the MAC
     * field.
     */
    public MasterResponseCode registerClient() {
        final DeviceSettings settings = DeviceSettings.getInstance();
        CmdMasterCommand packet = new CmdMasterCommand();
        packet.putString("F", "Reg");
        packet.putString("MAC", settings.getMid());
        packet.putString("OS", DeviceSettings.getPlatformVersion());

        CmdMasterResponse response = sendCommand(packet);

        // Master Response: <id> or <id>:<ic>
        final MasterResponseCode result = response.result;
        logInfo("MasterConnector", "RegisterClient response " + result);
        if (result == MasterResponseCode.NoError) {
            String id = response.body;
            // check if response is id only or id & ic
            String[] parts = id.split(":");

            // The body is either the id alone or id:ic. For 12345:678 the magic becomes 678 and
            // the id 12345, while 12345 alone sets only the id. A bad ic part is logged and the id
            // is still parsed.
            if (parts.length >= 2) {
                id = parts[0];
                try {
                    settings.setMagic(Integer.parseInt(parts[1]));
                } catch (NumberFormatException e) {
                    logError("MasterConnector", "RegisterClient(): invalid ic " + id);
                }
            }

            // On a non-numeric id the stored client id is left unchanged, so after a first
            // registration it stays zero.
            try {
                settings.setClientId(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                logError("MasterConnector", "RegisterClient(): invalid id " + id);
            }

        } else {
            logError("MasterConnector", "RegisterClient(): error responsecode=" + response.result);
        }
        // The server code is returned even when parsing the id failed, so NoError alone does not
        // prove a client id was stored.
        return result;
    }

    /**
     * Asks the master for a route to the remote id for the given session type and never returns
     * null; failures come back as ROUTE_NOROUTE, ROUTE_ERROR or ROUTE_INVALID_RESPONSE with a
     * message.
     */
    public final RouteInfo requestRoute(String remoteClientId, SessionType connectionType) {
        final DeviceSettings settings = DeviceSettings.getInstance();

        CmdMasterCommand packet = new CmdMasterCommand();
        packet.putString("F", "RequestRoute2");
        packet.putString("Client", "TV");
        packet.putInt("ID1", settings.getClientId());
        packet.putString("ID2", remoteClientId);
        packet.putInt("ConnectionMode", connectionType.getCode());

        RouteInfo route = new RouteInfo();
        CmdMasterResponse response = sendCommand(packet);

        if (response.result == MasterResponseCode.NoError) {
            String body = response.body;
            logInfo("MasterConnector", "RequestRoute(): response " + body);
            if (body.startsWith("CONNECT@")) {
                route.routeType = RouteType.ROUTE_CONNECTTO;
                route.host = response.getPart(1).substring(8);
                route.clientId = HelperFuncs.parseInt(response.getPart(2));
                route.serverId = HelperFuncs.parseInt(response.getPart(3));
                route.sessionId = HelperFuncs.parseInt(response.getPart(4));
                route.port = HelperFuncs.parseInt(response.getPart(5));
                route.extraFlags = HelperFuncs.parseInt(response.getPart(6));
                route.token = response.getPart(7);
                route.useEncryption = HelperFuncs.parseInt(response.getPart(8)) > 0;
                route.bandwidth = HelperFuncs.parseInt(response.getPart(13));
                route.mtu = HelperFuncs.parseInt(response.getPart(14));

                final LicenseInfo licenseInfo = LicenseInfo.getInstance();
                // Parts 14 and 13 are written into the shared LicenseInfo as features and license
                // version on each successful route, so the latest route reply decides these
                // values.
                licenseInfo.setFeatures(route.mtu);
                licenseInfo.setLicenseVersion(route.bandwidth);

                route.connectionMode = connectionType;

                route.routeKey = response.binary;
                // When the reply has no binary key, a second master request, GetPublicKey, is sent
                // with the parsed port value as its ClientID; if that fails, routeKey stays null.
                if (route.routeKey == null)
                    route.routeKey = getPublicKey(route.port);
            } else if (body.startsWith("NOROUTE_")) {
                route.routeType = RouteType.ROUTE_NOROUTE;
                // NOROUTE_ is also eight characters long, so NOROUTE_BUSY leaves the message BUSY.
                route.message = body.substring(8);
            } else {
                route.routeType = RouteType.ROUTE_ERROR;
                route.message = body;
            }
        } else {
            logError("MasterConnector", "RequestRoute(): error responsecode=" + response.result);
            route.routeType = RouteType.ROUTE_INVALID_RESPONSE;
            // The message is the response code's name, such as ConnectFailed or ReceiveFailed from
            // sendCommand.
            route.message = response.result.toString();
        }
        return route;
    }

    /**
     * Same request and parsing as requestRoute, except the packet is built with the true flag,
     * optional SA_ access fields are added, and the settings object is stored on the route as
     * credentials.
     */
    public final RouteInfo requestRouteWithAccess(String remoteClientId, SessionType connectionType, SessionSettings sessionSettings) {
        final DeviceSettings settings = DeviceSettings.getInstance();

        CmdMasterCommand packet = new CmdMasterCommand(true);
        packet.putString("F", "RequestRoute2");
        packet.putString("Client", "TV");
        packet.putInt("ID1", settings.getClientId());
        packet.putString("ID2", remoteClientId);
        packet.putInt("ConnectionMode", connectionType.getCode());

        // With null settings no SA_ fields are sent and credentials ends up null.
        if (sessionSettings != null) {
            packet.putInt("SA_Access", sessionSettings.type);
            packet.putInt("SA_AccountID", sessionSettings.id);
            packet.putInt("SA_TargetBuddyID", sessionSettings.flags);
            packet.putInt("SA_SessionID", sessionSettings.version);
            packet.putString("SA_PasswordMD5HashBase64Encoded", sessionSettings.password);
            packet.putString("SA_SessionSecret", sessionSettings.name);
        }

        RouteInfo route = new RouteInfo();
        CmdMasterResponse response = sendCommand(packet);

        if (response.result == MasterResponseCode.NoError) {
            String body = response.body;
            logInfo("MasterConnector", "RequestRoute(): response " + body);
            if (body.startsWith("CONNECT@")) {
                route.routeType = RouteType.ROUTE_CONNECTTO;
                route.host = response.getPart(1).substring(8);
                route.clientId = HelperFuncs.parseInt(response.getPart(2));
                route.serverId = HelperFuncs.parseInt(response.getPart(3));
                route.sessionId = HelperFuncs.parseInt(response.getPart(4));
                route.port = HelperFuncs.parseInt(response.getPart(5));
                route.extraFlags = HelperFuncs.parseInt(response.getPart(6));
                route.token = response.getPart(7);
                route.useEncryption = HelperFuncs.parseInt(response.getPart(8)) > 0;
                route.credentials = sessionSettings;
                route.connectionMode = connectionType;
                route.bandwidth = HelperFuncs.parseInt(response.getPart(13));
                route.mtu = HelperFuncs.parseInt(response.getPart(14));

                final LicenseInfo licenseInfo = LicenseInfo.getInstance();
                licenseInfo.setFeatures(route.mtu);
                licenseInfo.setLicenseVersion(route.bandwidth);

                route.routeKey = response.binary;
                if (route.routeKey == null)
                    route.routeKey = getPublicKey(route.port);
            } else if (body.startsWith("NOROUTE_")) {
                route.routeType = RouteType.ROUTE_NOROUTE;
                route.message = body.substring(8);
            } else {
                route.routeType = RouteType.ROUTE_ERROR;
                route.message = body;
            }
        } else {
            logError("MasterConnector", "RequestRoute(): error responsecode=" + response.result);
            route.routeType = RouteType.ROUTE_INVALID_RESPONSE;
            route.message = response.result.toString();
        }

        return route;
    }

    /**
     * Requests a meeting connection; error ends up as Success, the text after NOROUTE_, the raw
     * body, or ConnectFailed for any failed request.
     */
    public final ConnectionInfo connectToMeeting(String meetingId, int sessionMode, int gatewayLevel, byte[] token) {
        ConnectionInfo result = new ConnectionInfo();

        CmdMasterCommand packet = new CmdMasterCommand(true);
        packet.putString("F", "ConnectToMeeting");
        packet.putString("MeetingID", meetingId);
        packet.putInt("Flags", sessionMode);
        packet.putInt("CFlags", 2);
        // A zero gatewayLevel sends neither AccountID nor the token, so the token is ignored in
        // that case.
        if (gatewayLevel != 0) {
            packet.putInt("AccountID", gatewayLevel);
            packet.setBinary(token);
        }

        CmdMasterResponse response = sendCommand(packet);

        if (response.result == MasterResponseCode.NoError) {
            String body = response.body;
            logInfo("MasterConnector", "connectToMeeting(): response " + body);
            if (body.startsWith("CONNECT@")) {
                // The router address is part 1 with the CONNECT@ prefix removed, as in
                // requestRoute.
                result.routerIP = response.getPart(1).substring(8);

                // Parts 2 to 6 must be integers, with part 5 given to MeetingIdentifier; parts 7
                // to 10 may be empty and then keep their defaults. The first bad number ends
                // parsing, so the fields after it and sessionMode stay unset.
                try {
                    int tmpSessionMode = Integer.valueOf(response.getPart(2));
                    int tmpGuiOptions = Integer.valueOf(response.getPart(3));
                    int tmpReserved = Integer.valueOf(response.getPart(4));
                    final MeetingIdentifier mid = new MeetingIdentifier(response.getPart(5));
                    result.mid = mid;
                    result.accessKey = Integer.valueOf(response.getPart(6));
                    String localLicenseStr = response.getPart(7);
                    if (localLicenseStr.length() > 0)
                        result.localLicenseType = Integer.valueOf(localLicenseStr);
                    String featurePermissionsStr = response.getPart(8);
                    int featurePermissions = 0;
                    if (featurePermissionsStr.length() > 0)
                        featurePermissions = Integer.valueOf(featurePermissionsStr);
                    String localAdminLicenseStr = response.getPart(9);
                    int localAdminLicenseType = 0;
                    if (localAdminLicenseStr.length() > 0)
                        localAdminLicenseType = Integer.valueOf(localAdminLicenseStr);
                    String routerAuthSaltStr = response.getPart(10);
                    if (routerAuthSaltStr.length() > 0)
                        result.routerAuthenticationSalt = Integer.valueOf(routerAuthSaltStr);
                    result.sessionMode = new SessionModePacket(tmpSessionMode, tmpGuiOptions, tmpReserved, featurePermissions, localAdminLicenseType);
                } catch (NumberFormatException e) {
                    logError("MasterConnector", "connectToMeeting:" + e.getMessage());
                }
                // Set whenever the body starts with CONNECT@, whether or not every field parsed.
                result.error = "Success";
            } else if (body.startsWith("NOROUTE_")) {
                result.error = body.substring(8);
            } else {
                result.error = body;
            }
        } else {
            result.error = "ConnectFailed";
        }

        return result;
    }

    /**
     * Asks the master for UDP port data for a client and thread index; a failed request returns an
     * empty ConnectionResult.
     */
    public final ConnectionResult getUdpConnectivity(int clientId, int index) {
        CmdMasterCommand packet = new CmdMasterCommand(true);
        packet.putString("F", "GetUDPConnectivity");
        packet.putInt("ClientID", clientId);
        packet.putInt("ThreadID", index);

        ConnectionResult result;
        CmdMasterResponse response = sendCommand(packet);

        if (response.result == MasterResponseCode.NoError) {
            // The body is split on a literal plus sign, quoted because + is a regex operator.
            // Segment 0 holds label:port:port and so on, and segment 2, if present, holds the
            // index.
            String[] part2 = response.body.split(Pattern.quote("+"));
            String[] items = part2[0].split(":");
            result = new ConnectionResult();
            // Example: a:100:0:70000:200+x+7 gives label a, ports 100 and 200 (0 and 70000 fail
            // the range check) and index 7. A segment with no colon leaves the label unset.
            if (items.length >= 2) {
                result.label = items[0];
                try {
                    int i = 1;
                    // Stops at the end of the items or at index 20, so at most 19 ports are read.
                    while (i != items.length && i != 20) {
                        int port = Integer.parseInt(items[i]);
                        // Ports are stored as short, so values above 32767 wrap to negative
                        // numbers, for example 40000 becomes -25536.
                        if (port > 0 && port <= 65535) // valid hostPort?
                            result.items.add((short) port);
                        ++i;
                    }
                } catch (NumberFormatException nfe) {
                    // parsing stops at the first invalid port
                }
                // active is true when the label is empty or no port was accepted.
                result.active = result.label.length() == 0 || result.items.size() == 0;
            }

            if (part2.length >= 3) {
                try {
                    result.index = Integer.parseInt(part2[2]);
                } catch (NumberFormatException nfe) {
                    logError("MasterConnector", "GetUDPConnectivity(): cannot parse permittedFeatures: '" + part2[2] + "': " + nfe.getMessage());
                }
            }
        } else {
            result = new ConnectionResult();
        }
        return result;
    }


    /**
     * Chooses how to obtain a route from the concrete type of sessionData and wraps the result in
     * the matching properties object; any other type yields UnknownSession.INSTANCE.
     */
    public final ConnectResult createConnection(NamedValue sessionData, int connectionId) {
        if (sessionData instanceof ExtraSessionData) {
            ExtraSessionData res_sessionData = (ExtraSessionData) sessionData;
            // A sessionId of 1 skips the master and builds a LAN route to the name as host on port
            // 77; any other id asks the master for a Filetransfer route.
            if (res_sessionData.sessionId == 1) {
                RouteInfo route = new RouteInfo();
                route.routeType = RouteType.ROUTE_LANCONNECTION;
                route.host = sessionData.name;
                route.port = 77;
                return new FiletransferProperties(route, sessionData, FileTransferCommand.version);
            } else {
                return new FiletransferProperties(requestRoute(res_sessionData.name, SessionType.Filetransfer), sessionData, FileTransferCommand.version);
            }
        } else if (sessionData instanceof RemoteSessionData) {
            final RemoteSessionData rsd = (RemoteSessionData) sessionData;
            // Level 1 builds a direct LAN route that carries the user settings as credentials, and
            // it sets LicenseInfo features and version to 32 without asking the master.
            if (rsd.level == 1) {
                RouteInfo route = new RouteInfo();
                route.routeType = RouteType.ROUTE_LANCONNECTION;
                route.host = sessionData.name;
                route.port = 77;
                route.credentials = ((RemoteSessionData) sessionData).user;

                final LicenseInfo licenseInfo = LicenseInfo.getInstance();
                licenseInfo.setFeatures(32);
                licenseInfo.setLicenseVersion(32);

                return new RemoteProperties(route, rsd, connectionId);
            } else if (rsd.level == 12345) {
                // level 12345 forces a relay connection
                RouteInfo route = requestRouteWithAccess(rsd.name, SessionType.RemoteControl, rsd.user);
                if (route != null) {
                    route.forceRelay = true;
                    return new RemoteProperties(route, rsd, connectionId);
                }
            } else {
                // Every other level asks the master for a RemoteControl route with access fields.
                return new RemoteProperties(requestRouteWithAccess(rsd.name, SessionType.RemoteControl, rsd.user), rsd, connectionId);
            }
        } else if (sessionData instanceof MeetingSessionLoginData) {
            final MeetingSessionLoginData msld = (MeetingSessionLoginData) sessionData;
            // The port field of the meeting data is passed as the session mode flags, and its
            // flags field as the gateway level that decides whether the token is sent.
            final ConnectionInfo connectionInfo = connectToMeeting(msld.meetingCode, msld.port, msld.flags, msld.token);
            return new MeetingProperties(connectionInfo, sessionData, connectionId);
        }
        return UnknownSession.INSTANCE;
    }

    public final void activateLicense(String license, boolean moveLicense, ActivationCallback callback) {
        // Returns at once: a new thread per call does the network work and runs the callback, and
        // moveLicense is sent as QueryBeforeMove.
        ActivateLicenseThread thread = new ActivateLicenseThread(this, license, moveLicense, callback);
        thread.start();
    }

    public final byte[] getPublicKey(int clientId) {
        CmdMasterCommand packet;
        CmdMasterResponse response;

        packet = new CmdMasterCommand();
        packet.putString("F", "GetPublicKey");
        packet.putInt("ClientID", clientId);

        response = sendCommand(packet);
        // Returns the binary payload on NoError and null otherwise; requestRoute falls back to
        // this when a route reply has no key.
        return (response.result == MasterResponseCode.NoError) ? response.binary : null;
    }

    /**
     * Logs in with the stored client id, registering first when it is zero, and returns the last
     * response code plus the user data on success.
     */
    public LoginResult loginUser() {
        LoginResult result = new LoginResult();
        final DeviceSettings settings = DeviceSettings.getInstance();

        // At most two passes: if the server answers UNKNOWN, the id is cleared and the second pass
        // registers again and retries the login. If registration leaves the id at zero, that pass
        // sends no login.
        for (int i = 0; i < 2; ++i) {
            CmdMasterCommand packet;

            if (settings.getClientId() == 0) // registerclient if not registered
                result.result = registerClient();

            if (settings.getClientId() != 0) {
                packet = new CmdMasterCommand();
                packet.putString("F", "Login");
                packet.putInt("Keepalive", 1);
                packet.putInt("Runtime", settings.elapsedSeconds());
                packet.putInt("GWLevel", 400);
                packet.putString("OS", DeviceSettings.getPlatformVersion());
                packet.putInt("TCPOUT", 1);
                packet.putInt("SupportedFeatures", 2493328);
                packet.putString("Client", "MobF");

                CmdMasterResponse response = sendCommand(packet);
                // The login code overwrites any registration code, so the caller sees the code of
                // the last request made.
                result.result = response.result;

                if (result.result == MasterResponseCode.NoError) {
                    logInfo("MasterConnector", "LoginUser(): " + response.body);
                    if (!response.body.equals("UNKNOWN")) {
                        String username = response.getPart(6);
                        String userid = response.getPart(8);
                        String userflags = response.getPart(9);
                        // Ping addresses from parts 12 and 13 go into static fields on
                        // ConnectionManager that the whole process shares.
                        ConnectionManager.pingAddress = response.getPart(12);
                        ConnectionManager.secondPingAddress = response.getPart(13);
                        String checksum = response.getPart(7);
                        int license = HelperFuncs.parseInt(response.getPart(2));

                        // Part 2 is the license value; it feeds the statistics, the settings
                        // interval and, together with the session state, the stored license name.
                        StatisticManager.setGlobalLong(StatisticField.LicenseType, license);
                        settings.setInterval(license);

                        int devicegroupsEnabled = HelperFuncs.parseInt(response.getPart(14));

                        // A zero in part 14 switches the application service off; a nonzero value
                        // leaves it as it was.
                        if (devicegroupsEnabled == 0) {
                            TVApplication.getInstance().setServiceActive(false);
                        }

                        int sessionState = HelperFuncs.parseInt(response.getPart(17));
                        boolean partnerListEnabled = HelperFuncs.parseInt(response.getPart(18)) > 0;
                        int machineLicense = HelperFuncs.parseInt(response.getPart(19));
                        int machineLicenseValidUntil = HelperFuncs.parseInt(response.getPart(20));

                        final LicenseInfo licenseInfo = LicenseInfo.getInstance();
                        licenseInfo.setPartnerListEnabled(partnerListEnabled);
                        licenseInfo.setMachineLicense(machineLicense, machineLicenseValidUntil);

                        settings.setSessionState(sessionState);

                        String licenseName = LicenseInfo.getLicenseName(license, sessionState);
                        // The license name is saved to the default shared preferences with commit,
                        // which writes synchronously on this thread.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("LICENSE_NAME", licenseName);
                        editor.commit();

                        // Runs after the license data is stored and may send two more master
                        // commands before the result is returned.
                        ensureKeys(HelperFuncs.parseInt(checksum));

                        result.userName = username;
                        result.userId = HelperFuncs.parseInt(userid);
                        result.flags = HelperFuncs.parseInt(userflags);

                        return result;
                    } else { // user is unknown?
                        // Clearing the id makes the next pass register the device again.
                        settings.setClientId(0);
                    }
                } else {
                    // A failed login returns at once, with no second pass.
                    logError("MasterConnector", "LoginUser(): error responsecode=" + response.result);
                    return result;
                }
            }
        }
        return result;
    }

    public final byte[] getSignatureKey(int clientId) {
        CmdMasterCommand packet;
        CmdMasterResponse response;

        packet = new CmdMasterCommand();
        packet.putString("F", "GetSignatureKey");
        packet.putInt("ClientID", clientId);

        response = sendCommand(packet);
        // Same pattern as getPublicKey, using the GetSignatureKey function; null comes back on any
        // failed request.
        return (response.result == MasterResponseCode.NoError) ? response.binary : null;
    }

}
