/*
 * Drives one session from the router connection to a live session object and then tears it down.
 * The constructor builds the connection manager and the command thread, decides whether UDP is
 * allowed, connects, and sends an identify packet. It then sends either a
 * connect-to-waiting-thread packet (incoming remote control) or a connect request. Incoming data
 * moves the AuthStage from NEGOTIATE_PROTOCOL through AUTHENTICATE to CLIENT:
 * processProtocolNegotiation parses the peer version, startEncryption begins the cipher setup, and
 * onAuthenticationResult creates the session listener that matches the ConnectResult subtype.
 * close runs once: it reports logoff, console log and statistics, then nulls the connection
 * manager so later sends are dropped.
 */
package com.ixnevan.teamviewerlib.ccommand;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.PacketHandler;
import com.ixnevan.teamviewerlib.AuthResult;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.StatisticField;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommand;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommandType;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.buddylist.SessionRecordField;
import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;
import com.ixnevan.teamviewerlib.command.CmdDisconnect;
import com.ixnevan.teamviewerlib.command.CmdEndSession;
import com.ixnevan.teamviewerlib.command.CmdIdentify;
import com.ixnevan.teamviewerlib.command.CmdRequestConnect;
import com.ixnevan.teamviewerlib.command.CmdRequestEncryption;
import com.ixnevan.teamviewerlib.command.ConnectToWaitingThreadPacket;
import com.ixnevan.teamviewerlib.command.ConnectionType;
import com.ixnevan.teamviewerlib.command.DisconnectReason;
import com.ixnevan.teamviewerlib.command.NoEncryptionRequestPacket;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.SessionModePacket;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.phase.ConnectionPhaseTracker;
import com.ixnevan.teamviewerlib.phase.ConnectionPhase;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.encryption.SessionEncryption;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.MeetingPermissions;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.AuthCommandType;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.MeetingAuthenticateCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingCommandType;
import com.ixnevan.teamviewerlib.meeting.MeetingError;
import com.ixnevan.teamviewerlib.meeting.PacketHeaderField;
import com.ixnevan.teamviewerlib.meeting.ParticipantInfoField;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;
import com.ixnevan.teamviewerlib.meeting.ParticipantProperties;
import com.ixnevan.teamviewerlib.meeting.ParticipantProperty;
import com.ixnevan.teamviewerlib.meeting.ParticipantType;
import com.ixnevan.teamviewerlib.meeting.SessionDirection;
import com.ixnevan.teamviewerlib.meeting.StreamTypeFeatures;
import com.ixnevan.teamviewerlib.connection.CmdHandlerThread;
import com.ixnevan.teamviewerlib.connection.ConnectionListener;
import com.ixnevan.teamviewerlib.connection.ConnectionManager;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.ProtocolVersion;
import com.ixnevan.teamviewerlib.connection.RemoteConnection;
import com.ixnevan.teamviewerlib.connection.RouteType;
import com.ixnevan.teamviewerlib.connection.TransportType;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection2.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection2.MeetingProperties;
import com.ixnevan.teamviewerlib.connection2.PacketInfo;
import com.ixnevan.teamviewerlib.connection2.RemoteProperties;
import com.ixnevan.teamviewerlib.connection2.SessionFiletransfer;
import com.ixnevan.teamviewerlib.connection2.SessionIncomingRemoteControl;
import com.ixnevan.teamviewerlib.connection2.SessionMeeting;
import com.ixnevan.teamviewerlib.connection2.SessionRemoteControl;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Handles the command flow of a single session.
 * <p>
 * It connects to the router, negotiates the protocol version and the encryption
 * and creates the session object once the authentication succeeded.
 */
public final class SessionCommandHandler
{
   // ---------------------------------------------------
   // Member Variables
   // ---------------------------------------------------

   public final ConnectionListener connectionCallback;
   /**
    * Copied from the ConnectResult; passed with every SessionManager state update this class
    * makes.
    */
   public final int sessionId;
   /**
    * The connect parameters. Their runtime subtype (RemoteProperties, FiletransferProperties,
    * IncomingRemoteProperties, MeetingProperties) picks the UDP rule, the first packets, the
    * encryption setup, the session listener and the participant type.
    */
   final ConnectResult                    session;
   /**
    * Package-private and 0 at construction. At 0, close sends CmdDisconnect instead of endSession,
    * and UDP starts with ProtocolVersion.V1.
    */
   int                                    clientVersion          = 0;
   
   /**
    * Wall-clock milliseconds at construction; feeds the duration statistic, the logoff report and
    * the console log start time.
    */
   private final long                     startTime;


   /**
    * Parsed from the version string in processProtocolNegotiation. Both stay 0 until then, so the
    * version checks below are answered with 0.
    */
   private int             remoteMajorVersion                   = 0;
   private int             remoteMinorVersion                   = 0;
   /**
    * Set only for MeetingProperties sessions; joinSession then takes the configured meeting name
    * instead of "Android".
    */
   private boolean         isMeetingParticipant                 = false;
   private StatisticManager statistics;

   /**
    * Nulled by close. Every method copies it into a local and skips or logs when it is null, so
    * calls after close do nothing on the network.
    */
   RemoteConnection        connectionManager;
   /**
    * Closed and nulled by close; sendCommand, setEncryption and sendSubscribeStream check it for
    * null before use.
    */
   CmdHandlerThread        protocolHandler;
   /**
    * Replaced only through setSessionListener, which destroys the previous listener.
    */
   private SessionListener  sessionListener;
   private PacketHandler   connectionListener;


   /**
    * Starts at NEGOTIATE_PROTOCOL, becomes AUTHENTICATE after a valid version string and CLIENT
    * after successful authentication.
    */
   private AuthStage       state;
   /**
    * Built in the constructor for the matching session subtype and nulled at the end of close.
    */
   SessionEncryption encryption;
   private int             participantId;


    /**
     * Guards close so that a second call only logs a warning.
     */
    private boolean closed = false;

    /**
     * When true, remote control and file transfer sessions join a meeting right after their
     * listener is created.
     */
    private boolean partnerCanMeetings = false;

    /**
     * Raised when the first console log request is sent. sendConsoleLogRequest2 consumes and
     * clears it, so the second request goes out at most once.
     */
    private boolean consoleLogRequested = false;

    /**
     * Raised with the first request and cleared on failed authentication or by
     * sendConsoleLogRequest2; it enables the comment-session event at close.
     */
    private boolean consoleLogPending = false;

    // ---------------------------------------------------
    // Constructor
    // ---------------------------------------------------

    public SessionCommandHandler(final ConnectResult set)
   {
      // Protocol negotiation is the first stage; processProtocolNegotiation moves it on.
      state = AuthStage.NEGOTIATE_PROTOCOL;
      participantId = 0;

      // The dispatcher receives connection callbacks on behalf of this handler and is handed to
      // the connection manager below.
      connectionCallback = new CCommandDispatcher( this );

      // Reported before anything else, so SessionManager sees the handler start before the router
      // connect state.
      SessionManager.getInstance().handleConnectionState( set.sessionId, ConnectionState.ACTION_START_CCOMMANDHANDLER );
      session = set;
      sessionId = set.sessionId;
      startTime = System.currentTimeMillis();
      statistics = new StatisticManager();
      // The request statistics are filled from the session here but sent in close only when
      // session.flag is true.
      statistics.fillRequest( session );

      // getStatistics returns the manager created two lines above, so the statistics must exist
      // before this line.
      connectionManager = new ConnectionManager( session, getStatistics() );
      connectionManager.setListener( connectionCallback );
      // The command thread shares the connection manager and calls back into this handler.
      protocolHandler = new CmdHandlerThread( session,
                                              this,
                                              connectionManager );

      try
      {
          // UDP is allowed only for remote, file transfer and incoming remote sessions, when the
          // ENABLE_UDP preference (default true) is on and the route is not a LAN connection;
          // meetings and other types get false. Example: a RemoteProperties session on
          // ROUTE_LANCONNECTION gets false even with the preference on.
          final boolean udpEnabled;
          if ( session instanceof RemoteProperties )
          {
              final RemoteProperties sessionInfo = (RemoteProperties)session;
              udpEnabled = PreferenceManager
                      .getDefaultSharedPreferences( TVApplication.getInstance() )
                      .getBoolean( "ENABLE_UDP", true ) && sessionInfo.routeType != RouteType.ROUTE_LANCONNECTION;
          }
          else if ( session instanceof FiletransferProperties )
          {
              final FiletransferProperties sessionInfo = (FiletransferProperties)session;
              udpEnabled = PreferenceManager
                      .getDefaultSharedPreferences( TVApplication.getInstance() )
                      .getBoolean( "ENABLE_UDP", true ) && sessionInfo.routeType != RouteType.ROUTE_LANCONNECTION;
          }
          else if ( session instanceof IncomingRemoteProperties )
          {
              final IncomingRemoteProperties sessionInfo = (IncomingRemoteProperties)session;
              udpEnabled = PreferenceManager
                      .getDefaultSharedPreferences( TVApplication.getInstance() )
                      .getBoolean( "ENABLE_UDP", true ) && sessionInfo.routeType != RouteType.ROUTE_LANCONNECTION;
          }
          else
          {
              udpEnabled  = false;
          }

          // Set before connecting; UDP itself is started only after authentication succeeds, in
          // onAuthenticationResult.
          connectionManager.setUdpAllowed( udpEnabled );
          SessionManager.getInstance().handleConnectionState( set.sessionId, ConnectionState.ACTION_CONNECT_ROUTER );
          // An IOException from this connect or from any send below skips the remaining packets
          // and lands in the catch block.
          connectionManager.connect( set.message );

          // Identify is the first packet after connecting, for every session type.
          sendPacket(new CmdIdentify());
          // An incoming remote control session answers a waiting connection, so set.target must
          // hold a PacketInfo for the cast below; its fields fill the packet.
          if ( session instanceof IncomingRemoteProperties )
          {
              final IncomingRemoteProperties sessionInfo = (IncomingRemoteProperties) session;
              final PacketInfo packetInfo = (PacketInfo) set.target;

              encryption = new SessionEncryption(sessionInfo);
              sendPacket(
                      new ConnectToWaitingThreadPacket(
                              packetInfo.type, packetInfo.length, packetInfo.data, packetInfo.transceiverInfo, packetInfo.channel ) );
          }
          else
              {
              // The request depends on the session subtype: remote and file transfer sessions
              // connect by route number, meeting participants by meeting id with
              // ConnectionType.MEETING_PARTICIPANT.
              CmdRequestConnect request = null;
              if (session instanceof RemoteProperties)
              {
                  final RemoteProperties sessionInfo = (RemoteProperties) session;

                  encryption = new SessionEncryption(sessionInfo);


                  request = new CmdRequestConnect( sessionInfo.routeNumber,
                          sessionInfo.errorCode );
              }
              else if ( session instanceof MeetingProperties )
              {
                  final MeetingProperties sessionInfo = (MeetingProperties) session;

                  encryption = new SessionEncryption(sessionInfo);

                  request = new CmdRequestConnect( sessionInfo.meetingInfo.getMeetingId(),
                          sessionInfo.errorCode,
                          ConnectionType.MEETING_PARTICIPANT );

                  // Remembered so joinSession can pick the participant name.
                  isMeetingParticipant = true;
              }
              else if (session instanceof FiletransferProperties)
              {
                  // Unlike the other branches, this encryption is built from the base
                  // ConnectResult.
                  encryption = new SessionEncryption(session);

                  request = new CmdRequestConnect(session.routeNumber, session.errorCode);
              }

              sendPacket( request );

              // Only remote control sessions follow the connect request with a session mode packet
              // built from route status, retry count and error code.
              if ( session instanceof RemoteProperties )
              {
                  sendPacket(new SessionModePacket(session.routeStatus, session.retryCount, session.errorCode, 0, 0));
              }
          }
      }
      catch (final IOException exc)
      {
         // A connect or send failure is reported as a router response error. The handler is not
         // closed here and stays in NEGOTIATE_PROTOCOL.
         SessionManager.getInstance().handleConnectionState( set.sessionId, ConnectionState.ERROR_ROUTER_RESPONSE );
         Logging.logError( "CCommandHandler", "error connecting to router" );
      }
   }

    /**
     * Starts the encryption handshake for the requested session on a separate thread.
     *
     * @param cmd the received encryption request
     */
    void processRequestEncryption(CmdRequestEncryption cmd) {
        // The handshake needs the PacketInfo held in session.target. Without it the request is
        // only logged and no thread starts.
        if (session.target instanceof PacketInfo) {
            PacketInfo info = (PacketInfo) session.target;
            // The handshake runs on its own thread instead of the caller's.
            EncryptionThread enc = new EncryptionThread(this, cmd, info);
            enc.start();
        } else {
            Logging.logError("CCommandHandler", "processRequestEncryption: wrong session properties");
        }
    }

    /**
     * True for clientVersion 37 and above; close then uses endSession instead of a raw disconnect
     * packet.
     */
    private boolean isProtocolAtLeast37() {
        return clientVersion >= 37;
    }

    /**
     * Chooses the session listener from the ConnectResult subtype; the order of the instanceof
     * tests decides which listener is used when a session matches more than one type.
     */
    private void createSession() {
        Logging.logInfo("CCommandHandler", "create session");

        if (getSession() instanceof MeetingProperties) {
            Logging.logInfo("CCommandHandler", "meeting session created: " + sessionId);
            setSessionListener(new SessionMeeting(this, sessionId));
        } else if (session instanceof IncomingRemoteProperties) {
            Logging.logInfo("CCommandHandler", "incoming remote control session created");
            setSessionListener(new SessionIncomingRemoteControl(this));
        } else if (getSession() instanceof RemoteProperties) {
            Logging.logInfo("CCommandHandler", "remote control session created");
            setSessionListener(new SessionRemoteControl(this));
            // Outgoing remote control joins a meeting only when the partner reported meeting
            // support through setPartnerCanMeetings.
            if (partnerCanMeetings) {
                joinSession();
            }
        } else if (getSession() instanceof FiletransferProperties) {
            Logging.logInfo("CCommandHandler", "filetransfer session created");
            setSessionListener(new SessionFiletransfer(this));
            // File transfer follows the same rule as remote control.
            if (partnerCanMeetings) {
                joinSession();
            }
        } else {
            // An unknown session type closes the handler instead of leaving it without a listener.
            Logging.logError("CCommandHandler", "create command handler: unknown session type");
            close();
        }
    }

    /**
     * Sends the request built by SessionEncryption, or a NoEncryptionRequestPacket when that
     * returns null. Returns true once a packet was handed to sendPacket.
     */
    private boolean setupEncryption() {
        boolean result = false;
        Logging.logInfo("CCommandHandler", "connection event er");
        Packet p1 = null;
        try {
            p1 = encryption.createEncryptionRequest();
            if (p1 == null) {
                p1 = new NoEncryptionRequestPacket();
            }
            sendPacket(p1);
            result = true;
        } catch (LinkageError e) {
            Logging.logError("CCommandHandler", "encryption setup failed - !!! try move installation to internal memory !!!");
            e.printStackTrace();
            TVApplication.showToastById(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
        }

        return result;
    }

    /**
     * First console log request, sent only after successful authentication. It needs both the
     * keep-alive manager and its buddy list, and returns quietly for route number 77, for
     * non-remote sessions and for incoming sessions.
     */
    private void sendConsoleLogRequest1() {
        KeepAliveManager networkManager = TVApplication.getInstance().getNetworkManager();
        if (networkManager == null) {
            Logging.logError("CCommandHandler", "tvConsoleLogRequest1(): cannot send request: KeepAlive is null");
            return;
        }

        BuddyList2 buddyList = networkManager.getDispatcher();
        if (buddyList == null) {
            Logging.logError("CCommandHandler", "tvConsoleLogRequest1(): cannot send request: BuddyList is null");
            return;
        }

        // only outgoing remote control sessions are logged
        if ((session.routeNumber == 77) || !(session instanceof RemoteProperties) || (session instanceof IncomingRemoteProperties)) {
            return;
        }

        // Bit 0x20 of the account options must be set. Otherwise nothing is sent and both console
        // flags keep their values.
        int options = buddyList.getAccountOptions();
        if ((options & 0x20) == 0x20) {
            // The session uuid wrapped in braces serves as the session guid, in the same form
            // sendConsoleLogRequest2 uses.
            final String guid = "{" + getSession().getUuid() + "}";
            int accountID = buddyList.getAccountId();
            int companyID = buddyList.getCompanyId();


            MeetingAuthenticateCommand req = new MeetingAuthenticateCommand(AuthCommandType.TVConsole_LogSession_Request);
            req.setInt(ParticipantProperty.AccountID, accountID);
            req.setInt(ParticipantProperty.CompanyID, companyID);
            req.setInt(ParticipantProperty.Type, SessionDirection.RS_Outgoing.getValue());

            try {
                req.setBytes(ParticipantProperty.ParticipantSessionGuid, guid.getBytes("UTF-8"));
                req.setBytes(ParticipantProperty.AdditionalClientData, "{\"LocalSystemUser\":\"Android\"}".getBytes("UTF-8"));

                // Sent through sendCommand, so over this session's command thread and not the
                // keep-alive connection used by the second request.
                sendCommand(req);

                // Both flags are raised only after the command was handed over without an encoding
                // error.
                consoleLogRequested = true;
                consoleLogPending = true;
            } catch (UnsupportedEncodingException uee) {
                Logging.logError("CCommandHandler", "tvConsoleLogRequest1(): cannot send request: " + uee.getMessage());
            }
        }
    }

    /**
     * Called from close. It reads and clears consoleLogPending in one step, so the comment event
     * can fire at most once.
     */
    private void sendConsoleLogRequest2() {
        boolean commentEnabled = consoleLogPending;
        consoleLogPending = false;

        // Without a first request nothing happens here, not even the comment event.
        if ( !consoleLogRequested ) {
            return;
        }
        // Cleared before the checks below, so any failed check also cancels the second request for
        // good.
        consoleLogRequested = false;

        KeepAliveManager networkManager = TVApplication.getInstance().getNetworkManager();
        if (networkManager == null) {
            Logging.logError("CCommandHandler", "tvConsoleLogRequest2(): cannot send request: KeepAlive is null");
            return;
        }

        BuddyList2 buddyList = networkManager.getDispatcher();
        if (buddyList == null) {
            Logging.logError("CCommandHandler", "tvConsoleLogRequest2(): cannot send request: BuddyList is null");
            return;
        }

        // Readable here because close calls this method before it nulls connectionManager.
        RemoteConnection connection = this.connectionManager;

        // only outgoing remote control sessions are logged
        if ((session.routeNumber == 77) || !(session instanceof RemoteProperties) || (session instanceof IncomingRemoteProperties)) {
            return;
        }

        int options = buddyList.getAccountOptions();
        boolean online = buddyList.isOnline();
        // The account must be online as well as have bit 0x20 set; otherwise neither the record
        // nor the comment event is sent.
        if (!online || ((options & 0x20) != 0x20)) {
            return;
        }

        String guid = "{" + session.getUuid() + "}";
        // The session record is sent only when the transport is UDP and the connection is no
        // longer connected. Otherwise only the comment event below may follow.
        if (connection.getTransport() == TransportType.UDP && !connection.isConnected()) {

            SimpleDateFormat gmtFrmt = new SimpleDateFormat("", Locale.US);
            String endTime = gmtFrmt.format(new Date());
            String startTimeStr = gmtFrmt.format(new Date(startTime));

            int accountID = buddyList.getAccountId();
            int companyID = buddyList.getCompanyId();
            int clientID = DeviceSettings.getInstance().getClientId();
            // The partner's route number fills the second client id.
            int partnerID = session.routeNumber;

            BuddyCommand cmd = new BuddyCommand(BuddyCommandType.TVConsole_LogSession_Request2);
            cmd.setInt(SessionRecordField.AccountID, accountID);
            cmd.setInt(SessionRecordField.CompanyID, companyID);
            cmd.setInt(SessionRecordField.Type, SessionDirection.RS_Outgoing.getValue());

            cmd.setInt(SessionRecordField.ClientID1, clientID);
            cmd.setInt(SessionRecordField.ClientID2, partnerID);

            try {
                cmd.setBytes(SessionRecordField.StartTime, startTimeStr.getBytes("UTF-8"));
                cmd.setBytes(SessionRecordField.StopTime, endTime.getBytes("UTF-8"));
                cmd.setBytes(SessionRecordField.ParticipantSessionGuid, guid.getBytes("UTF-8"));
                cmd.setBytes(SessionRecordField.AdditionalClientData, "{\"LocalSystemUser\":\"Android\"}".getBytes("UTF-8"));

                // Sent through the keep-alive manager, which outlives this session's connection.
                networkManager.send(cmd);

            } catch (UnsupportedEncodingException uee) {
                Logging.logError("CCommandHandler", "tvConsoleLogRequest2(): cannot send request: " + uee.getMessage());
            }
        }
        // Fires when bit 0x40 of the account options is clear and the first request was still
        // pending, whether or not the record was sent. Example: options 0x20 with the flag pending
        // dispatches the event; options 0x60 does not.
        if (((options & 0x40) == 0x00) && commentEnabled) {

            EventProperties props = new EventProperties();
            props.setString(EventPropertyKey.EP_COMMENT_SESSION_GUID, guid);

            EventHub.getInstance()
                    .dispatchOrQueue(EventType.EVENT_COMMENT_SESSION, props);
        }
    }

    /**
     * Returns UNDEFINED once close has nulled connectionManager. close reads it before that point
     * for the logoff report.
     */
    public final TransportType getConnectionType()
    {
        final RemoteConnection connection = connectionManager;

        if (connection != null)
        {
            return connection.getTransport();
        }

        Logging.logError("CCommandHandler", "getConnectionType(): con is null");
        return TransportType.UNDEFINED;
    }

   public final void setConnectionListener( final PacketHandler list )
   {
      connectionListener = list;
   }

   /**
    * Destroys the old listener only when it differs from the new one, so setting the same listener
    * twice keeps it alive. close passes null, which destroys the current one.
    */
   public final void setSessionListener( final SessionListener set )
   {
      final SessionListener previous = sessionListener;
      if ( previous != null && previous != set )
      {
         previous.destroy();
      }

      sessionListener = set;
   }

   /**
    * The connection dialog is told first, whatever the outcome.
    */
   public final void onAuthenticationResult(AuthResult result) 
   {
      Logging.logInfo( "CCommandHandler", "setAuthenticated " + result );
      final ConnectionHolder holder = ActivityTracker.getInstance().getConnection();
      if ( holder != null )
      {
         holder.onAuthenticationFinished();
      }

      // On success the listener is created before the state becomes CLIENT and before
      // SessionManager is notified.
      if ( result == AuthResult.AuthOk )
      {
         createSession();
         setState(AuthStage.CLIENT);
         SessionManager.getInstance().handleConnectionState( sessionId, ConnectionState.SUCCESS_AUTHENTIFICATION );
         
         // Incoming sessions never start UDP. Others start it with ProtocolVersion.V2 when
         // clientVersion is at least 39, else V1.
         if (!(session instanceof IncomingRemoteProperties))
         {
             final RemoteConnection con = connectionManager;
             if ( con != null )
             {
                 con.startUdp(clientVersion >= 39 ? ProtocolVersion.V2 : ProtocolVersion.V1);
             }
         }
         
         // The first console log request follows only a successful authentication.
         sendConsoleLogRequest1();
      }
      else
      {
          // Cancels the comment event before close runs sendConsoleLogRequest2.
          consoleLogPending = false;

          // AuthCancelledOrError closes without a toast; every other failure shows the rejection
          // message first.
          if (result != AuthResult.AuthCancelledOrError) {
              TVApplication.showToastById(StringResourceIds.IDS_STATUS_AUTHENTICATIONREJECTED, (Activity) null);
          }
          SessionManager.getInstance().handleConnectionState( sessionId, ConnectionState.ERROR_AUTHENTIFICATION );
          close();
      }
   }

   /**
    * Hands the cipher to the command thread. After close the thread is null, so the cipher is
    * dropped with a log entry.
    */
   public final void setEncryption(final AesOfbCipher cipher)
   {
      if (protocolHandler != null)
      {
         protocolHandler.setEncryption(cipher);
      }
      else
      {
         Logging.logError("CCommandHandler", "setEncryption: handler is null");
      }
   }

   /**
    * Synchronized on this handler, so concurrent sendCommand calls reach the command thread one at
    * a time. Both the connection and the thread must still exist, otherwise the command is dropped
    * with a log entry.
    */
   public final synchronized void sendCommand( final BinaryCommand cmd )
   {
      final RemoteConnection con = connectionManager;
      final CmdHandlerThread handler = protocolHandler;

      if (con == null || handler == null)
      {
         Logging.logInfo("CCommandHandler", "send abort - connectionManager or handler is null");
      }
      else
      {
         handler.send( cmd );
      }
   }

   /**
    * Unlike sendCommand, this goes straight to the connection and silently drops the packet after
    * close.
    */
   public final void sendPacket(final Packet packet)
   {
      final RemoteConnection con = connectionManager;
      if (con != null) {
         con.sendPacket(packet);
      }
   }

   public final void sendSubscribeStream( final DyngateSessionId dynGateSessionId, final int streamType, final boolean on )
   {
      if (protocolHandler != null)
      {
         protocolHandler.sendSubscribeStream(dynGateSessionId, streamType, on);
      }
      else
      {
         Logging.logError("CCommandHandler", "sendSubscribeStream: handler is null");
      }
   }

   /**
    * Stores the parsed mode in session.routeStatus, which close checks before showing the
    * non-commercial dialog. A too short packet leaves the old value.
    */
   protected final void handleSessionMode( final CCommand packet )
   {
      try
      {
         final SessionModePacket mode = new SessionModePacket( packet );
         session.routeStatus = mode.mode;
      }
      catch ( final ShortPacketException ex )
      {
         Logging.logError( "CCommandHandler", "Cannot parse CMD_SESSIONMODE" );
      }
   }

   public final void setState( final AuthStage st )
   {
      state = st;
   }

   /**
    * Every status other than Ok reaches the listener. ReadOnly keeps the handler open; every other
    * non-Ok status closes it.
    */
   public final void onConnectionStatusChanged( final ConnectionStatus status )
   {
      if ( status != ConnectionStatus.Ok )
      {
         final SessionListener listener = sessionListener;
         if ( listener != null )
         {
            listener.onConnectionEvent(status);
         }

         if ( status != ConnectionStatus.ReadOnly )
          close();
      }
   }

   /** Reconnects to the meeting with a new session id.
   */
   public final void reconnectToMeeting(
           final String password,
           final int sessionId )
   {
      Logging.logInfo( "CCommandHandler", "reconnect to meeting: " + password + " " + sessionId );

      final RemoteConnection conn = connectionManager;
      if ( conn == null )
      {
         Logging.logError( "CCommandHandler", "reconnect to meeting: connectionManager is null" );
      }
      else
      {
         // The current session is ended with the switch-to-meeting reason before the same
         // connection object is reused.
         conn.sendPacket(new CmdEndSession( DisconnectReason.Reason_DisconnectSwitchToMeeting ) );
         try
         {
            conn.connect( password );
            conn.disconnect();

            conn.sendPacket(new CmdIdentify() );
            // Identify comes first again, as in the constructor. The request uses participantId,
            // which this class never changes from 0, and the sessionId parameter rather than the
            // field.
            conn.sendPacket(new CmdRequestConnect(participantId, sessionId, ConnectionType.MEETING_PARTICIPANT ) );
         }
         catch ( final IOException exc )
         {
            // Any IOException during the reconnect ends the handler.
            Logging.logError( "CCommandHandler", "reconnectToMeeting(): new TcpConnection " + exc.getMessage() );
            close();
         }
      }
   }

    public final void setPartnerCanMeetings(boolean val) {
        Logging.logInfo("CCommandHandler", "partner can meetings: " + val);
        this.partnerCanMeetings = val;
    }

   /**
   * Checks data against the valid protocol negotiation string. If it matches, handshake is completed which is indicated by the return value.
   * @param data the received protocol version string
   * @return true if the string matches the protocol string and the handshake has completed; false otherwise.
   */
   public final boolean processProtocolNegotiation(final byte[] data)
   {
      // Exactly 12 bytes are expected. Any other length closes the handler and shows the
      // negotiation-failed toast.
      if ( data.length == 12 )
      {
         final String remoteversion = HelperFuncs.toAsciiString(data);
         Logging.logInfo( "CCommandHandler", "processData4 received protocol version " + remoteversion );

         if ( remoteversion.length() >= 10 && remoteversion.startsWith( "" ) )
         {
            // Major and minor versions are taken from character positions 3 to 5 and 7 to 9, which
            // is why at least 10 characters are required.
            final String szmajor = remoteversion.substring( 3, 6 );
            final String szminor = remoteversion.substring( 7, 10 );

            remoteMajorVersion = HelperFuncs.parseInt( szmajor );
            remoteMinorVersion = HelperFuncs.parseInt( szminor );

            // Peers below major version 6 are rejected: the handler closes and the toast names 6
            // as the minimum.
            if ( remoteMajorVersion < 6 )
            {
               Logging.logError( "CCommandHandler", "processPacketQueueElement() remote version " + remoteMajorVersion + " too small!" );

               close();

               TVApplication.showToastOnUiThread( TVApplication.getFormattedString( StringResourceIds.connectFailedVersion,
                                 6 ), null );
               return false;
            }

            // Only a valid and recent enough version advances to AUTHENTICATE and returns true.
            setState(AuthStage.AUTHENTICATE);
         }
         else
         {
            Logging.logError( "CCommandHandler", "processPacketQueueElement() invalid remoteversion=" + remoteversion );

            close();
            TVApplication.showToastById( StringResourceIds.protocolNegotiationFailed, (Activity)null );
            return false;
         }
      }
      else
      {
         Logging.logError( "CCommandHandler", "processPacketQueueElement negotiate protocol invalid len=" + data.length + " data=" + new String(data) );

         close();
         TVApplication.showToastById( StringResourceIds.protocolNegotiationFailed, (Activity)null );
         return false;
      }
      return true;
   }

    /**
     * Falls back to 448 once close has nulled the connection.
     */
    public final int getMaxPacketSize()
    {
        final RemoteConnection conn = connectionManager;

        if (conn != null)
        {
            return conn.getMaxPacketSize();
        }

        Logging.logError( "CCommandHandler", "getMaxPacketSize(): con is null" );
        return 448;
    }

    public final void sendToRouter(Packet packet)
    {
        final RemoteConnection conn = connectionManager;

        if (conn != null)
        {
            conn.sendToRouter(packet);
        }
        else
        {
            Logging.logError( "CCommandHandler", "sendToRouter(): con is null" );
        }
    }

    /**
     * Reports Disconnected once close has nulled the connection.
     */
    public final ConnectionStatus getActiveConnectionStatus()
    {
        final RemoteConnection conn = connectionManager;
        if ( conn != null )
        {
            return conn.getState();
        }
        else
        {
            Logging.logError( "CCommandHandler", "getActiveConnectionStatus(): con is null" );
        }
        return ConnectionStatus.Disconnected;
    }

    /**
     * Compares the parsed peer version with 5.0; before negotiation both parts are 0, so the
     * result is false.
     */
    public final boolean isRemoteVersionAbove5() {
        return ( remoteMajorVersion > 5 || remoteMajorVersion == 5 && remoteMinorVersion >= 0 );
    }

    /**
     * Compares the peer major version with the local one from DeviceSettings; before negotiation
     * the peer side is still 0.
     */
    public final boolean isRemoteVersionSupported() {
        return ( remoteMajorVersion >= DeviceSettings.getInstance().getVersionMajor() );
    }

    /**
     * Tears the session down in a fixed order: reports, meeting removal, command thread,
     * statistics, dialog, listeners, phase and finally the connection.
     */
    public final void close()
    {
        Logging.logInfo( "CCommandHandler", "close" );

        // The flag is raised before any teardown work, so a call made during teardown returns at
        // once.
        final boolean wasClosed = closed;
        closed = true;

        if (wasClosed)
        {
            Logging.logWarning( "CCommandHandler", "close called more than once" );
            return;
        }

        final TVApplication app = TVApplication.getInstance();
        if (app != null) {
            final KeepAliveManager networkManager = app.getNetworkManager();

            if (networkManager != null) {
                // Logoff and the second console log run first, while connectionManager still
                // exists, so the transport and connected state can still be read.
                networkManager.sendSessionLogoff(false, startTime, getConnectionType(), session);
                sendConsoleLogRequest2();
            } else {
                Logging.logError("CCommandHandler", "could not report disconnect properly");
            }
        }

        // Meeting sessions send remove-participant while the command thread is still alive; it is
        // closed right after.
        if (getSession() instanceof MeetingProperties) {
            MeetingCommand meetingCommand = new MeetingCommand(MeetingCommandType.MeetingRemoveParticipant);
            meetingCommand.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());
            sendCommand(meetingCommand);
        }
        if (protocolHandler != null) {
            protocolHandler.close();
            protocolHandler = null;
        }


        // Integer division truncates: 30999 ms gives 30 seconds, which does not pass the 30-second
        // test below.
        final long sessionDurationSeconds = ( System.currentTimeMillis() - startTime ) / 1000;
        statistics.setSessionLong(StatisticField.ConnectionDuration, sessionDurationSeconds);

        final int mode = getSession().routeStatus;
        // The non-commercial dialog appears only for remote control listeners with a route status
        // above 0, a duration over 30 seconds and a target name other than "12345". It must run
        // before the listener is destroyed below.
        if ((sessionListener instanceof SessionRemoteControl
                || sessionListener instanceof SessionIncomingRemoteControl)
                && mode > 0
                && sessionDurationSeconds > 30
                && !getSession().target.name.equals("12345"))
        {
            TVApplication.getInstance().showNonCommercialDialog();
        }

        // Destroys the current session listener through setSessionListener.
        setSessionListener(null);
        setConnectionListener(null);

        // Statistics, including the duration just stored, are sent only when session.flag is set.
        if ( getSession().flag ) {
            statistics.send();
        }

        final ConnectionPhaseTracker connectivityManager = ConnectionPhaseTracker.getInstance();
        if (connectivityManager != null) {
            connectivityManager.setPhase(ConnectionPhase.disconnected, 0);
        } else {
            Logging.logError("CCommandHandler", "ConnectivityManager is null");
        }
        
        // The field is cleared before shutdown, so from here on every other method sees a null
        // connection.
        final RemoteConnection con = connectionManager;
        connectionManager = null;
        if (con != null) {
            // Detached first, so callbacks raised by the shutdown no longer reach the dispatcher.
            con.setListener(null);
            // From clientVersion 37 the connection ends the session with the user-disconnect
            // reason. Older peers get a CmdDisconnect, a timeout toast if the connect had timed
            // out, and an explicit close.
            if (isProtocolAtLeast37()) {
                con.endSession(DisconnectReason.Reason_UserDisconnect);
            } else {
                con.sendPacket(new CmdDisconnect());

                if (con.getState() == ConnectionStatus.ConnectTimeout) {
                    TVApplication.showToastById( StringResourceIds.connectFailedTimeout, (Activity)null );
                }
                con.close();
            }
        } else {
            Logging.logError("CCommandHandler", "close: connectionManager is null");
        }
        
        // nullify members
        encryption = null;
    }

    /**
     * Registers this device as a meeting participant, first in the local ParticipantManager and
     * then with the peer through MeetingAddParticipant.
     */
    public void joinSession()
   {
       Logging.logInfo( "CCommandHandler", "join session" );

       MeetingCommand meetingCommand = new MeetingCommand(MeetingCommandType.MeetingAddParticipant);
       // The source is the shared SessionManager.sessionInfo packed into a long.
       meetingCommand.setLong(PacketHeaderField.Source, SessionManager.sessionInfo.toLong());
       meetingCommand.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());

       // Spectator by default; remote control and file transfer sessions join as organizer
       // spectator.
       ParticipantType participantType = ParticipantType.ParticipantType_SPECTATOR;
       if (getSession() instanceof RemoteProperties || getSession() instanceof FiletransferProperties) {
           participantType = ParticipantType.ParticipantType_ORGANIZER_SPECTATOR;
       }

       meetingCommand.setInt(ParticipantInfoField.Type, participantType.getCode());
       String meetingName = "Android";
       // Meeting participants use the configured meeting name; every other session sends
       // "Android".
       if ( isMeetingParticipant )
       {
           meetingName = DeviceSettings.getInstance().getMeetingName();
       }
       meetingCommand.setString(ParticipantInfoField.Name, meetingName);
       meetingCommand.setBoolean(ParticipantInfoField.Visible, false);
       
       // The access control command is filled from MeetingPermissions and embedded in serialized
       // form.
       MeetingCommand accessControl = new MeetingCommand(MeetingCommandType.MeetingAccessControl);
       accessControl = MeetingPermissions.getInstance().applyPermissions(accessControl);

       meetingCommand.setBytes(ParticipantInfoField.MeetingAccessControl, accessControl.serialize());

       meetingCommand.setBytes(ParticipantInfoField.KnownStreamFeatures, StreamTypeFeatures.featureTable.serialize());
       meetingCommand.setInt(ParticipantInfoField.CompatibilityFlags, 2);

       ParticipantProperties participantProperties = new ParticipantProperties(meetingCommand);

       ParticipantManager participantManager = ParticipantManager.getInstance();
       // Added locally before sending, so the entry exists even if sendCommand drops the command
       // after close.
       participantManager.addParticipant(participantProperties);

       sendCommand(meetingCommand);
       
       Logging.logInfo( "CCommandHandler", "join meeting sent" );
   }

    public final String getVersionString(){
        DeviceSettings settings = DeviceSettings.getInstance();
        StringBuffer buf = new StringBuffer();
        Formatter formatter = new Formatter(buf);
        formatter.format("", settings.getVersionMajor(), settings.getVersionMinor());
        return buf.toString();
    }

    public final SessionListener getSessionListener(){
        return sessionListener;
    }

    public final PacketHandler getConnectionListener(){
        return connectionListener;
    }

    public final long getStartTime(){
        return startTime;
    }

    public final StatisticManager getStatistics(){
        return statistics;
    }

    public final AuthStage getState(){
        return state;
    }

    public final SessionEncryption getEncryption(){
        return encryption;
    }

    /**
     * Remote and file transfer sessions on a LAN route initialise the ciphers from the existing
     * SessionEncryption. Every other case sends an encryption request through setupEncryption.
     * Returns false when the LAN encryption is missing or the request could not be sent.
     */
    public final boolean startEncryption() {
        boolean result = false;
        ConnectResult sessionInfo = getSession();

        if (sessionInfo instanceof RemoteProperties || sessionInfo instanceof FiletransferProperties) {
            // LAN connections initialise the ciphers directly
            if (sessionInfo.routeType == RouteType.ROUTE_LANCONNECTION) {
                if (encryption != null) {
                    encryption.initCiphers();
                    result = true;
                } else {
                    Logging.logError("CCommandHandler", "startEncryption - encryption not setup");
                }
            } else {
                result = setupEncryption();
            }
        } else {
            result = setupEncryption();
        }
        return result;
    }

    public final ConnectResult getSession(){
        return session;
    }

    public final boolean isPartnerCanMeetings(){
        return partnerCanMeetings;
    }

    public final boolean isMeetingParticipant() {
        return isMeetingParticipant;
    }
}
