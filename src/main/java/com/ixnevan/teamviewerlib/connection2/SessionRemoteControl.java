/*
 * Drives the viewing side of a remote-control session. It registers itself with SessionManager,
 * announces the connection mode, then takes each incoming TVCommand through onPacket and routes it
 * to a handler that updates shared state or answers the partner. Display parameters build a
 * ScreenCompressor that later update packets feed, and the first successful build tells
 * SessionManager that display data arrived. Access-control and confirmation packets keep an
 * AccessControlManager in step with the partner, and info, echo and cache packets can get direct
 * replies through the SessionCommandHandler. Chat, display-state and phone-conference data become
 * EventHub events, and multimedia packets are queued on MultimediaManager. onPacket and destroy
 * are synchronized, and once destroy has run, every later packet is dropped.
 */
package com.ixnevan.teamviewerlib.connection2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.ixnevan.teamviewerlib.AccessControlManager;
import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.AccessQuestion;
import com.ixnevan.teamviewerlib.AccessType;
import com.ixnevan.teamviewerlib.AuthResult;
import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.CapabilityField;
import com.ixnevan.teamviewerlib.CacheField;
import com.ixnevan.teamviewerlib.ChatField;
import com.ixnevan.teamviewerlib.ClientInputField;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ControlType;
import com.ixnevan.teamviewerlib.CursorHandler;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.DisplayStateField;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ModeField;
import com.ixnevan.teamviewerlib.NativeCompress;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.ReconnectToMeetingField;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ResultField;
import com.ixnevan.teamviewerlib.RunState;
import com.ixnevan.teamviewerlib.ScreenCompressor;
import com.ixnevan.teamviewerlib.ScreenField;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.SessionMessageField;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.StringResult;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.ValueFlag;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.buddylist.OnlineState;
import com.ixnevan.teamviewerlib.display.UpdateListener;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.input.MediaHandler;
import com.ixnevan.teamviewerlib.e.Mouse;
import com.ixnevan.teamviewerlib.gui.BlockingDialog;
import com.ixnevan.teamviewerlib.gui.ViewListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.MultimediaManager;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.EntryType;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;
import com.ixnevan.teamviewerlib.settings.ScreenBlockMode;
import com.ixnevan.teamviewerlib.support.MemoryMonitor;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

public class SessionRemoteControl extends SessionHandler implements SessionListener {

    /**
     * True on Android API level 8 (FROYO) or newer; handleDataCache reads the ClearCache flag only
     * when this holds.
     */
    public static boolean sdkAtLeast8 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    /**
     * Error codes compared against the Error parameter of a telephone-conference packet. A match
     * only logs a warning, and the packet's other fields are still processed.
     */
    public static int phoneTableError = 3;
    public static int phoneTableSessionNoError = 4;

    /**
     * Passed into ScreenCompressor.handleUpdate for every update packet; set by setUpdateListener
     * and cleared by destroy.
     */
    private UpdateListener listener;
    /**
     * View that receives resets, visibility changes, refreshes and connection events. It may be
     * null, so every use checks it first.
     */
    private ViewListener clientView;
    /**
     * Decoder for the current remote screen, rebuilt on each display-parameters packet. It is null
     * before the first one, after a failed create and after destroy.
     */
    private ScreenCompressor displayResources;
    /**
     * Set once in the constructor from the route status of the connect result.
     */
    private LicenseWarning warningState = LicenseWarning.Undefined;
    /**
     * Remote screen and input settings. It is final and destroy does not clear it, so it outlives
     * the other session state.
     */
    final RemoteSettings remoteDisplay;

    /**
     * indication that DisplayParams Packet arrived
     */
    private boolean displayParamsReceived = false;

    /**
     * Outgoing channel to the partner. destroy sets it to null, so every send checks it and only
     * logs an error afterwards.
     */
    private SessionCommandHandler commandHandler;
    /**
     * access control state
     */
    private AccessControlManager accessState;
    /**
     * Partner info taken from TVCmdInfo packets, plus flags such as autoLock; destroy nulls it.
     */
    private SessionInfo sessionInfo;

    /**
     * Built on the same Mouse instance as displayOffset, so cursor handling sees the
     * virtual-desktop offset set from display parameters.
     */
    private CursorHandler cursorHandler;
    private MediaHandler mediaHandler;
    /**
     * Holds the virtual-desktop offset from display parameters; destroy stops it and sets the
     * field to null.
     */
    private Mouse displayOffset;

    /**
     * Cleared whenever an answered confirmation packet arrives.
     */
    private boolean askConfirmationPending = false;
    /**
     * Volatile so that onPacket sees the value destroy writes. It is set first in destroy and
     * never reset.
     */
    private volatile boolean destroyed = false;
    /**
     * Set once the partner allows disabling its input.
     */
    private boolean remoteInputDisabled = false;
    /**
     * Latest texture-size warning dialog, kept so a second one is not opened while it shows and so
     * it can be dismissed when the screen fits again.
     */
    TVDialog maxTextureSizeDialog = null;

    /**
     * Queue target for multimedia and remote-audio packets.
     */
    MultimediaManager audioHandler = null;

    /**
     * The session registers itself with SessionManager under id 0 before reading the connect
     * result, which decides both the license warning and the connection-mode command sent at once.
     */
    public SessionRemoteControl(SessionCommandHandler commandHandler) {
        SessionManager.getInstance().addSession(0, this);

        this.commandHandler = commandHandler;
        accessState = new AccessControlManager();
        sessionInfo = new SessionInfo();
        remoteDisplay = new RemoteSettings(SessionType.RemoteControl);
        displayOffset = new Mouse(true);
        mediaHandler = new MediaHandler();
        cursorHandler = new CursorHandler(displayOffset);

        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();

        // route status codes
        if (sessionProperties.routeStatus == 10801) {
            // Route status 10801 maps to the suspected warning and 299 to the detected one; every
            // other code, including 0, gives NoWarning.
            warningState = LicenseWarning.CommercialUseSuspected;
        } else if (sessionProperties.routeStatus == 299) {
            warningState = LicenseWarning.CommercialUseDetected;
        } else {
            warningState = LicenseWarning.NoWarning;
        }

        // The connection mode is the first command this class sends. The Incoming flag is added
        // only for an incoming presentation.
        TVCommand cmd = new TVCommand(CommandType.TVCmdConnectionMode);
        cmd.setInt(ModeField.Mode, sessionProperties.connectionMode.getCode());
        if (sessionProperties.connectionMode == SessionType.Incoming_Presentation) {
            cmd.setBoolean(ModeField.Incoming, true);
        }
        this.commandHandler.sendCommand(cmd);

        audioHandler = MultimediaManager.getInstance();
    }

    /**
     * Rebuilds the remote-screen pipeline from a display-parameters packet. It stores resolution,
     * monitors and offsets in remoteDisplay, tears down the previous ScreenCompressor and UI
     * resources, and creates a new compressor. It then either reports first readiness or pushes
     * the new bitmap to the main activity.
     */
    private void handleDisplayParams(TVCommand packet) {
        // get the values
        int width = packet.getIntParam(ScreenField.Width).value;
        int height = packet.getIntParam(ScreenField.Height).value;
        int bpp = packet.getIntParam(ScreenField.Bpp).value;
        int maxBpp = packet.getIntParam(ScreenField.MaxBPP).value;
        // A maximum depth of 0 falls back to 32. For example, a 1920x1080 packet with MaxBPP 0 is
        // stored as 1920x1080x32 at 60.
        if (maxBpp == 0) {
            maxBpp = 32;
        }

        ScreenResolution current = new ScreenResolution(width, height, maxBpp, 60);
        remoteDisplay.setCurrentResolution(current);

        int monitors = packet.getIntParam(ScreenField.Monitors).value;
        remoteDisplay.setMonitorCount(monitors);
        int currentMonitor = packet.getIntParam(ScreenField.CurrentMonitor).value;
        // A negative monitor index is clamped to 0 and logged rather than stored as received.
        if (currentMonitor < 0) {
            currentMonitor = 0;
            Logging.logError("SessionRemoteControl", "invalid current monitor received");
        }

        IntResult offsetX = packet.getIntParam(ScreenField.VDesktopOffsetX);
        int x1 = 0;
        // Offsets are optional. A missing field leaves 0, so a packet without them places the
        // session offset at 0,0.
        if (offsetX.length > 0) {
            x1 = offsetX.value;
        }

        IntResult offsetY = packet.getIntParam(ScreenField.VDesktopOffsetY);
        int y1 = 0;
        if (offsetY.length > 0) {
            y1 = offsetY.value;
        }

        // displayOffset is null after destroy, hence the check.
        if (displayOffset != null) {
            displayOffset.setSessionOffset(x1, y1);
        }

        remoteDisplay.setCurrentMonitor(currentMonitor, false);

        // Single-window mode enables stretching and clears the resolution list instead of parsing
        // DevModes.
        boolean singleWIndow = (Boolean) packet.getBoolParam(ScreenField.IsSingleWindow).value;
        remoteDisplay.setStretchEnabled(singleWIndow);

        int quality = packet.getIntParam(ScreenField.Quality).value;
        int tileSize = packet.getIntParam(ScreenField.TileSize).value;
        long tileFeatures = packet.getIntParam(ScreenField.TileFeatures).value;
        int videoStreamId = packet.getIntParam(ScreenField.VideoStreamID).value;
        Logging.logInfoFormatted("SessionRemoteControl", "Server display is %dx%dx%d, quali=%d, monitors=%d/%d, sw=%b, tileSize=%d, " +
                "tileFeatures=%d", width, height, bpp, quality, currentMonitor, monitors, singleWIndow, tileSize, tileFeatures);

        // get the resolutions
        if (singleWIndow == false) {
            // The list is parsed only when the DevModes string is non-empty; otherwise the earlier
            // list stays.
            StringResult tempString = packet.getStringParam(ScreenField.DevModes);
            if (tempString.length > 0) {
                remoteDisplay.parseDisplayResolutions((String) tempString.value);
            }
        } else {
            Logging.logInfo("SessionRemoteControl", "Single window mode");
            // remove the previous available resolutions
            remoteDisplay.clearDisplayResolutions();
        }
        remoteDisplay.setMonitorResolution(current, currentMonitor);

        // cleanup old data
        Logging.logInfo("SessionRemoteControl", "reset current display resources");
        // The old compressor is closed and released before the view is reset, and only if one
        // existed, so the first packet goes straight to creation.
        if (displayResources != null) {

            displayResources.close();
            displayResources.release();
            displayResources = null;

            resetUiResources();
        }

        // create new display resources
        Logging.logInfo("SessionRemoteControl", "creating new display resources");
        // Tiled mode needs all three: a positive tile size, the bit with value 2 in tileFeatures,
        // and OpenGL support. For example, tileSize 64 with features 6 gives 6 & 2 = 2 and enables
        // it, while features 5 gives 0 and disables it.
        boolean tiledMode = false;
        if (tileSize > 0 && ((2L & tileFeatures) != 0x00000000) &&
                DeviceSettings.getInstance().hasOpenGl()) {
            tiledMode = true;
        }
        setTiledMode(tiledMode);

        // On a null result the error is only logged and displayParamsReceived stays false, so the
        // next successful packet still sends the first-readiness notice.
        displayResources = ScreenCompressor.create(width, height, bpp, tileSize, tileFeatures, tiledMode, videoStreamId);
        if (displayResources == null) {
            Logging.logError("SessionRemoteControl", "creating new display resources failed");
        } else {

            MemoryMonitor.getInstance().logMemoryInfo();

            // notify the session manager that we are ready now
            if (!displayParamsReceived) {
                // Only the first successful creation reports SUCCESS_RECEIVED_DISPLAY_DATA; later
                // ones hand the new bitmap to the main activity instead.
                displayParamsReceived = true;
                if (commandHandler != null) {

                    SessionManager.getInstance().handleConnectionState(commandHandler.sessionId, ConnectionState.SUCCESS_RECEIVED_DISPLAY_DATA);

                } else {
                    Logging.logError("SessionRemoteControl", "received_DisplayParams: CCommandHandler is null!");
                }
            } else {
                // The main activity is cast to ViewListener and given the new bitmap. In tiled
                // mode a null bitmap is expected and not logged.
                ViewListener viewListener =
                        (ViewListener) ActivityTracker.getInstance().getMainActivity();
                if (viewListener != null) {
                    Bitmap bmp = getDisplayBitmap();
                    viewListener.setImage(bmp, false);
                    if (bmp == null && tiledMode == false) {
                        Logging.logError("SessionRemoteControl", " reinitView: Bitmap is null");
                    }
                } else {
                    Logging.logError("SessionRemoteControl", "received_DisplayParams(): ClientView is null");
                }
            }

            // The texture warning appears only in tiled mode when LocalConstraints says the screen
            // does not fit; otherwise any warning still showing is dismissed.
            if (!tiledMode || LocalConstraints.getInstance().fitsWithin(width, height)) {
                if (maxTextureSizeDialog != null && maxTextureSizeDialog.isShowing()) {
                    maxTextureSizeDialog.dismiss();
                }
            } else {
                showMaxTextureSizeWarning();
            }
        }
    }

    /**
     * Turns a display-state packet into an EVENT_MEETING_DISPLAY_STATE_CHANGE event carrying the
     * RunState. Without the state field, only an error is logged and no event goes out.
     */
    private void handleDisplayState(TVCommand packet) {
        IntResult displayState = packet.getIntParam(DisplayStateField.TVCmdDisplay_State);
        RunState state = RunState.State_Stop;
        if (displayState.length > 0) {
            state = RunState.fromCode(displayState.value);
            int sessionID = 0;
            IntResult sessionIDParam = packet.getIntParam(CommandParameter.TeamViewerSessionID);
            if (sessionIDParam.length > 0) {
                sessionID = sessionIDParam.value;
            }
            
            EventProperties properties = new EventProperties();
            properties.setEnumValue(EventPropertyKey.EP_MEETING_DISPLAY_STATE, state);
            EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_DISPLAY_STATE_CHANGE, properties);
        } else {
            Logging.logError("SessionRemoteControl", "received_Display: state missing");
        }
    }

    /**
     * Dispatches a chat event only when message, type and sender are all present, checked in that
     * order. A missing destination leaves DyngateSessionId.NONE as the receiver, and its long form
     * is sent.
     */
    private void handleChatMessage(TVCommand packet) {
        EntryType type = EntryType.ENTRY_UNDEFINED;
        DyngateSessionId senderId = DyngateSessionId.NONE;
        DyngateSessionId receiverId = DyngateSessionId.NONE;

        StringResult message = packet.getStringParam(ChatField.Message);
        if (message.length > 0) {
            String messageString = (String) message.value;
            IntResult typeParam = packet.getIntParam(ChatField.MessageType);
            if (typeParam.length > 0) {
                type = EntryType.fromValue(typeParam.value);
                BytesResult destination = packet.getRawParam(ChatField.Destination);
                if (destination.length > 0) {
                    receiverId = DyngateSessionId.fromBytes((byte[]) destination.value);
                }
                BytesResult sender = packet.getRawParam(CommandParameter.SenderParticipantID);
                if (sender.length > 0) {
                    senderId = DyngateSessionId.fromBytes((byte[]) sender.value);

                    EventProperties properties = new EventProperties();
                    properties.setLong(EventPropertyKey.EP_CHAT_SENDER_PARTICIPANT_ID, senderId.toLong());
                    properties.setLong(EventPropertyKey.EP_CHAT_RECEIVER_PARTICIPANT_ID, receiverId.toLong());
                    properties.setInt(EventPropertyKey.EP_CHAT_MESSAGE_TYPE, type.getValue());
                    properties.setString(EventPropertyKey.EP_CHAT_MESSAGE, messageString);
                    EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED, properties);
                } else {
                    Logging.logError("SessionRemoteControl", "handleReceivedChatMessage: sender missing");
                }
            } else {
                Logging.logError("SessionRemoteControl", "handleReceivedChatMessage: type missing");
            }

        } else {
            Logging.logError("SessionRemoteControl", "handleReceivedChatMessage: message missing");
        }
    }

    /**
     * Handles three independent optional parts: an error code that is only logged, a session
     * number forwarded as an event, and a binary phone-list table parsed into five parallel lists.
     */
    private void handleTelephoneConference(TVCommand aCommand) {
        IntResult error = aCommand.getIntParam(SessionMessageField.Error);
        if (error.length > 0) {
            int param = error.value;
            if (param == phoneTableError) {
                Logging.logWarning("SessionRemoteControl", "received phone table error");
            } else if (param == phoneTableSessionNoError) {
                Logging.logWarning("SessionRemoteControl", "received phone table session no error");
            }
        }

        StringResult session = aCommand.getStringParam(SessionMessageField.SessionNumber);
        if (session.length > 0) {

            String sessionNumber = (String) session.value;

            EventProperties properties = new EventProperties();
            properties.setString(EventPropertyKey.EP_CONFERENCE_LIST_SESSION_NUMBER, sessionNumber);
            EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFERENCE_SESSION_ID_RECEIVED, properties);
        }

        BytesResult phoneListTable = aCommand.getRawParam(SessionMessageField.PhoneListTable);
        // An empty or missing table is skipped entirely, so no list event is sent.
        if (phoneListTable.length > 0) {

            List<String> listCountry = new LinkedList<>();
            List<String> listCountryCode = new LinkedList<>();
            List<String> listDnis = new LinkedList<>();
            List<String> listCost = new LinkedList<>();
            List<Integer> listFeature = new LinkedList<>();

            // Record layout, little-endian: two ignored 32-bit ints, then four strings, each
            // prefixed by a 16-bit count and stored as UTF-16LE, then a 32-bit feature int.
            byte[] data = (byte[]) phoneListTable.value;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            try {
                // Loops until the buffer is used up. A record cut short throws
                // BufferUnderflowException, which skips the event, so a partly parsed table yields
                // nothing.
                while (buffer.position() < data.length) {
                    // skip two unused values
                    buffer.getInt();
                    buffer.getInt();

                    // getShort is signed, so counts above 32767 come back negative; adding 65536
                    // restores them, so -2 becomes 65534.
                    int length = buffer.getShort();
                    if (length < 0) {
                        // read as unsigned short
                        length += 65536;
                    }

                    // The count is in UTF-16 code units of two bytes each, so a count of 7 reads
                    // 14 bytes.
                    byte[] text = new byte[length * 2];
                    buffer.get(text);
                    String temp = new String(text, "UTF-16LE");
                    listCountry.add(temp);

                    // Country code, DNIS and cost use the same length-prefixed format as the
                    // country.
                    length = buffer.getShort();
                    if (length < 0) {
                        length += 65536;
                    }
                    text = new byte[length * 2];
                    buffer.get(text);
                    temp = new String(text, "UTF-16LE");
                    listCountryCode.add(temp);

                    length = buffer.getShort();
                    if (length < 0) {
                        length += 65536;
                    }
                    text = new byte[length * 2];
                    buffer.get(text);
                    temp = new String(text, "UTF-16LE");
                    listDnis.add(temp);

                    length = buffer.getShort();
                    if (length < 0) {
                        length += 65536;
                    }
                    text = new byte[length * 2];
                    buffer.get(text);
                    temp = new String(text, "UTF-16LE");
                    listCost.add(temp);

                    // The feature int closes the record. Each record adds one entry to every list,
                    // so index i describes the same record in all five.
                    listFeature.add(buffer.getInt());
                }

                // success
                EventProperties properties = new EventProperties();
                // Lists are published only after the whole table parsed without error.
                properties.setList(EventPropertyKey.EP_CONFERENCE_LIST_COUNTRY, listCountry);
                properties.setList(EventPropertyKey.EP_CONFERENCE_LIST_COUNTRY_CODE, listCountryCode);
                properties.setList(EventPropertyKey.EP_CONFERENCE_LIST_DNIS, listDnis);
                properties.setList(EventPropertyKey.EP_CONFERENCE_LIST_COST, listCost);
                properties.setList(EventPropertyKey.EP_CONFERENCE_LIST_FEATURE, listFeature);
                EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFERENCE_LIST_RECEIVED, properties);

            } catch (UnsupportedEncodingException e) {
                // UTF-16LE is a charset every Java platform must support, so this branch is not
                // expected to run.
                Logging.logError("SessionRemoteControl", "received_TelephoneConference: can't parse string");
            } catch (BufferUnderflowException e) {
                Logging.logError("SessionRemoteControl", "received_TelephoneConference: phone list table truncated");
            }
        }
    }

    /**
     * Replies to an echo with a new echo carrying the same packet number; a packet without a
     * number gets no reply.
     */
    private void handleEcho(TVCommand packet) {
        IntResult packetNr = packet.getIntParam(ResultField.PacketNr);
        if (packetNr.length > 0) {
            TVCommand reply = new TVCommand(CommandType.TVCmdEcho);
            reply.setInt(ResultField.PacketNr, packetNr.value);
            if (commandHandler != null) {
                commandHandler.sendCommand(reply);
            } else {
                Logging.logError("SessionRemoteControl", "received_Echo: CCommandHandler is null!");
            }
        }
    }

    /**
     * Answers a cache-version announcement with its own version 0. It then handles either removal
     * of listed entries or, when none are listed, a clear request.
     */
    private void handleDataCache(TVCommand packet) {
        IntResult version = packet.getIntParam(CacheField.Version);
        if (version.length > 0) {
            int partnerVersion = version.value;
            Logging.logInfo("SessionRemoteControl", "Caching: partners version is " + partnerVersion + ", own version is 0");
            TVCommand cmd = new TVCommand(CommandType.TVCmdDataCache, StreamDefaults.defaultSettings);
            cmd.setInt(CacheField.Version, 0);
            if (commandHandler != null) {
                commandHandler.sendCommand(cmd);
            } else {
                Logging.logError("SessionRemoteControl", "received_DataCache: CCommandHandler is null!");
            }
        }

        IntResult minDataSize = packet.getIntParam(CacheField.MinDataSize);
        if (minDataSize.length > 0) {
            // MinDataSize is read only so its presence can be logged.
            Logging.logInfo("SessionRemoteControl", "received_DataCache: MinDataSize not used.");
        }

        BytesResult removeElements = packet.getRawParam(CacheField.RemoveEntries);
        if (removeElements.length > 0) {
            // Only cache type 3, the tile cache, is forwarded to native code. The logged count
            // assumes 4 bytes per entry, so 40 bytes are logged as 10 entries.
            int cacheTyp = packet.getIntParam(CacheField.CacheType).value;
            // tile cache
            if (cacheTyp == 3) {
                int size = removeElements.length / 4;
                byte[] tempData = (byte[]) removeElements.value;
                Logging.logDebug("SessionRemoteControl", "received_DataCache: remove " + size + " entries from tilecache");
                // Native cache calls are made only while a ScreenCompressor exists; otherwise the
                // request is only logged.
                if (displayResources != null) {
                    NativeCompress.RemoveElementsFromTileCache(tempData);
                } else {
                    Logging.logWarning("SessionRemoteControl", "NativeCompress is null");
                }
            } else {
                Logging.logInfo("SessionRemoteControl", "received_DataCache: unexpected remove elements from cache type " + cacheTyp);
            }
        } else {
            // Clear requests are honoured only on API 8 or newer.
            if (sdkAtLeast8) {
                BoolResult clearCache = packet.getBoolParam(CacheField.ClearCache);
                if ((Boolean) clearCache.value) {
                    Logging.logDebug("SessionRemoteControl", "received_DataCache: ClearCache.");
                    if (displayResources != null) {
                        NativeCompress.ClearTileCache();
                    } else {
                        Logging.logWarning("SessionRemoteControl", "NativeCompress is null");
                    }
                }
            }
        }
    }

    /**
     * Asks the view to reset, then polls isReady up to 20 times at 100 ms, about two seconds. It
     * releases the view whether or not the reset finished. The wait runs on the caller's thread,
     * so handleDisplayParams and destroy block during it.
     */
    private void resetUiResources() {
        // cleanup view
        if (clientView != null) {

            // notify view and wait to get all resources uninitialized
            clientView.reset();
            int count = 0;
            while (clientView.isReady() && count < 20) {
                try {
                    Thread.sleep(100);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logging.logError("SessionRemoteControl", "caught exception while wating for resource reset");
                }
            }
            if (clientView.isReady()) {
                Logging.logError("SessionRemoteControl", "UI resource not reset");
            } else {
                Logging.logInfo("SessionRemoteControl", "UI resource reset");
            }

            clientView.release();
        }
    }

    private void handleAutoLockWorkstation(TVCommand packet){
        BoolResult autoLock = packet.getBoolParam(ValueFlag.Value);
        if(autoLock.length > 0){
            remoteDisplay.setMultiMonitorEnabled((Boolean) (autoLock.value));
        }

        BoolResult canLock = packet.getBoolParam(ValueFlag.CanLock);
        if(canLock.length > 0){
            sessionInfo.autoLock = (Boolean) (canLock.value);
        }
    }

    /**
     * Sends the current local access-control state as built by AccessControlManager, so the
     * partner sees each local change.
     */
    private void sendAccessControl() {
        TVCommand cmd = accessState.createAccessControlCommand(accessState.accessControl);
        if (commandHandler != null) {
            commandHandler.sendCommand(cmd);
        } else {
            Logging.logError("SessionRemoteControl", "sendAccessControl: CCommandHandler is null!");
        }
    }

    /**
     * Applies the partner's access-control command and sends back the resulting state. If viewing
     * the desktop still needs confirmation, it asks the partner and makes the view visible.
     */
    private void handleAccessControl(TVCommand packet) {
        accessState.applyAccessControlCommand(packet);

        sendAccessControl();

        if (accessState.accessControl.viewDesktop == AccessLevel.Confirm) {
            // ask partner for confirmation
            TVCommand cmd = new TVCommand(CommandType.TVCmdAskConfirmation, StreamDefaults.defaultSettings);
            cmd.setInt(AccessQuestion.WhatAccess, AccessType.AllowPartnerViewDesktop.getValue());
            if (commandHandler != null) {
                commandHandler.sendCommand(cmd);
                if (clientView != null) {
                    clientView.setVisible(true);
                }
            } else {
                Logging.logError("SessionRemoteControl", "received_AccessControl: CCommandHandler is null!");
            }
        }

        // inform user if access rights are not given for all operations
        if (accessState.accessControl.remoteControlAccess == AccessLevel.DenyAll &&
                accessState.accessControl.viewDesktop == AccessLevel.FullAccess) {
            // This toast covers full desktop view combined with remote control denied outright.
            TVApplication.showToastById(StringResourceIds.remoteControlPermanentlyDenied, (Activity) null);
        }

        if (clientView != null) {
            clientView.refresh();
        }
    }

    /**
     * Acts only when an Answer is present. Each allowed case switches to custom control, raises
     * the matching access level and resends access control; each denial shows a message.
     */
    private void handleAskConfirmation(TVCommand packet) {
        AccessType access = AccessType.fromValue(packet.getIntParam(AccessQuestion.WhatAccess).value);
        BoolResult allowed = packet.getBoolParam(AccessQuestion.Answer);
        if (allowed.length > 0) {
            boolean bAllowed = (Boolean) allowed.value;
            Logging.logInfo("SessionRemoteControl", "received TVCmdAskConfirmation " + access + " allowed=" + allowed.value);
            switch (access) {
                case ControlRemoteTV:
                    if (bAllowed) {
                        accessState.accessControl.controlType = ControlType.ControlType_Custom;
                        accessState.accessControl.controlRemoteTV = AccessLevel.FullAccess;
                        TVApplication.showToastById(StringResourceIds.remoteControlTVAllowed, (Activity) null);
                        sendAccessControl();
                    } else {
                        TVApplication.showToastById(StringResourceIds.remoteControlTVDenied, (Activity) null);
                        Logging.logWarning("SessionRemoteControl", "TeamViewer control denied by partner!");
                    }
                    break;
                case RemoteControlAccess:
                    if (bAllowed) {
                        accessState.accessControl.controlType = ControlType.ControlType_Custom;
                        accessState.accessControl.remoteControlAccess = AccessLevel.FullAccess;
                        sendAccessControl();
                        if (clientView != null) {
                            clientView.refresh();
                        }
                        TVApplication.showToastById(StringResourceIds.remoteControlWasAllowed, (Activity) null);
                    } else {
                        TVApplication.showToastById(StringResourceIds.remoteControlWasDenied, (Activity) null);
                        Logging.logWarning("SessionRemoteControl", "remote control access denied by partner!");
                    }
                    break;
                case AllowPartnerViewDesktop:
                    if (bAllowed) {
                        accessState.accessControl.controlType = ControlType.ControlType_Custom;
                        accessState.accessControl.viewDesktop = AccessLevel.FullAccess;
                        sendAccessControl();
                        if (clientView != null) {
                            clientView.setVisible(false);
                        }

                        // inform user if access rights are not given for all operations
                        if (accessState.accessControl.remoteControlAccess == AccessLevel.DenyAll) {
                            TVApplication.showToastById(StringResourceIds.remoteControlPermanentlyDenied, (Activity) null);
                        }
                    } else {
                        // show message
                        Activity activity = ActivityTracker.getInstance().getLastActivity();
                        // Without a current activity the dialog is skipped and the denial steps
                        // run at once.
                        if (activity != null) {
                            BlockingDialog dialog = new BlockingDialog(activity,
                                    StringResourceIds.teamviewer,
                                    StringResourceIds.remoteControlWasDenied,
                                    StringResourceIds.ok);
                            // showAndWait blocks until the user closes the dialog, so the
                            // AuthDenied result and the ViewScreenDenied event follow it.
                            dialog.showAndWait();
                        }

                        if (commandHandler != null) {
                            commandHandler.onAuthenticationResult(AuthResult.AuthDenied);
                        } else {
                            Logging.logError("SessionRemoteControl", "received_AskConfirmation: CCommandHandler is null!");
                        }

                        Logging.logWarning("SessionRemoteControl", "view desktop denied by partner!");
                        onConnectionEvent(ConnectionStatus.ViewScreenDenied);
                    }
                    break;
                case AllowDisableInput:
                    if (bAllowed) {
                        accessState.accessControl.controlType = ControlType.ControlType_Custom;
                        accessState.accessControl.controlRemoteTV = AccessLevel.FullAccess;
                        sendAccessControl();

                        // Input is marked blocked locally as soon as the partner allows it.
                        remoteDisplay.setInputBlockState(ScreenBlockMode.InputBlocked);

                        TVApplication.showToastById(StringResourceIds.remoteControlDisableRemoteInputAllowed, (Activity) null);
                        remoteInputDisabled = true;
                    } else {
                        TVApplication.showToastById(StringResourceIds.remoteControlDisableRemoteInputDenied, (Activity) null);
                        Logging.logInfo("SessionRemoteControl", "Disable remote input denied by partner");
                    }
                    break;
            }

            // Reset only for answered packets; one without an Answer leaves the flag unchanged.
            askConfirmationPending = false;
        }
    }

    private void handleClientInputDisable(TVCommand packet) {
        BoolResult enabled = packet.getBoolParam(ClientInputField.ClientInput_Disable);
        if (enabled.length > 0) {
            remoteDisplay.setInputDisabled(!(Boolean) enabled.value);
        }
    }

    /**
     * A missing router or id is logged, but the reconnect still runs with an empty router or id 0.
     */
    private void handleReconnectToMeeting(TVCommand packet) {
        String router = "";
        int id = 0;
        StringResult routerParam = packet.getStringParam(ReconnectToMeetingField.TVCmdReconnectToMeeting_RouterIP);
        if (routerParam.length > 0) {
            router = (String) routerParam.value;
        } else {
            Logging.logError("SessionRemoteControl", "received_ReconnectToMeeting: router IP missing");
        }
        IntResult idParam = packet.getIntParam(ReconnectToMeetingField.TVCmdReconnectToMeeting_SessionID);
        if (idParam.length > 0) {
            id = idParam.value;
        } else {
            Logging.logError("SessionRemoteControl", "received_ReconnectToMeeting: session id missing");
        }

        if (commandHandler != null) {
            commandHandler.reconnectToMeeting(router, id);
        } else {
            Logging.logError("SessionRemoteControl", "received_ReconnectToMeeting: CCommandHandler is null!");
        }
    }

    // session handling
    @Override
    public synchronized void destroy() {
        // Synchronized like onPacket, so teardown never overlaps packet handling. The flag is set
        // first, so packets waiting on this lock are dropped.
        destroyed = true;
        Logging.logInfo("SessionRemoteControl", "destroy called");
        // Cleared before teardown, so any send attempted during or after it logs an error instead
        // of reaching the partner.
        commandHandler = null;

        // The ended state is reported under SessionManager's current session id, because the
        // handler's own id is no longer reachable.
        SessionManager instance = SessionManager.getInstance();
        instance.handleConnectionState(instance.getSessionId(), ConnectionState.ACTION_SESSION_ENDED);

        // The UI reset must run before setClientView(null) below, because it works on clientView.
        resetUiResources();

        {
            // Each resource is moved to a local and its field nulled before release, so
            // unsynchronized readers such as getDisplayBitmap see null rather than a released
            // object.
            ScreenCompressor temp = displayResources;
            displayResources = null;
            if (temp != null) {
                temp.close();
                temp.release();
            }

            cursorHandler = null;

            Mouse ctemp = displayOffset;
            displayOffset = null;
            if (ctemp != null) {
                ctemp.stop();
            }

            MediaHandler temp2 = mediaHandler;
            mediaHandler = null;
            if (temp2 != null) {
                temp2.destroy();
            }
        }

        setClientView(null);

        setUpdateListener(null);

        // After this, getSessionInfo returns null and setClientView skips its access check.
        sessionInfo = null;
        accessState = null;

        MultimediaManager.destroy();
        audioHandler = null;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    // network handling
    @Override
    public final synchronized void onPacket(TVCommand packet) {
        // Packets arriving after destroy are logged and dropped, because most handlers use fields
        // that destroy has cleared.
        if (destroyed) {
            Logging.logError("SessionRemoteControl", "processCommand: destroy was called");
            return;
        }

        // Dispatches by command class. Empty cases are accepted and ignored so they do not hit the
        // unexpected-command warning.
        switch (packet.getCommandClass()) {
            case TVCmdCombinedCommands:
            case TVCmdUpdate:
                // Update packets need a ScreenCompressor; before the first display parameters they
                // are logged and discarded.
                if (displayResources != null) {
                    displayResources.handleUpdate(packet, listener);
                } else {
                    Logging.logWarning("SessionRemoteControl", "processCommand: compress is null");
                }
                break;

            case TVCmdSemanticDesktopInfo:
                break;

            case TVCmdCursor:
                cursorHandler.handleCursorPacket(packet);
                break;

            case TVCmdInfo:
                // Partner info is stored first, then this side answers with its own info.
                sessionInfo.receiveInfo(packet);
                sendInfo();
                break;

            case TVCmdEcho:
                handleEcho(packet);
                break;

            case TVCmdSendAccessControl:
                handleAccessControl(packet);
                break;

            case TVCmd_Permission:
                Logging.logInfo("SessionRemoteControl", "received TVCmd_Permission");
                break;

            case TVCmdWindowsSessionInfo:
                sessionInfo.windowsSessionInfo.onSessionInfo(packet);
                break;

            case TVCmdReconnectToMeeting:
                handleReconnectToMeeting(packet);
                break;

            case TVCmdClipboard:
                break;

            case TVCmdMMAudData:
            case TVCmdMMInit:
            case TVCmdMMQuit:
            case TVCmdMMVidData:
            case TVCmdMMVideoFrameAck:
            case TVCmdMMAdjust:
            case TVCmdMMNoiseGateEnable:
                // Multimedia and remote-audio packets are only queued here; MMPing is ignored.
                audioHandler.enqueue(packet);
                break;
            case TVCmdMMPing:
                break;
            case TVCmdRemoteAudioData:
            case TVCmdInitRemoteAudio:
                audioHandler.enqueue(packet);
                break;

            case TVCmdDataTransceiverInfos:
                break;
            case TVCmdDataTransceiverInit:
                break;

            case TVCmdDataCache:
                handleDataCache(packet);
                break;

            case TVCmdDisplayParams:
                handleDisplayParams(packet);
                break;

            case TVCmdEmpty:
                break;

            case TVCmdAskConfirmation:
                handleAskConfirmation(packet);
                break;

            case TVCmdClientInputDisable:
                handleClientInputDisable(packet);
                break;
            case TVCmdDisplay:
                handleDisplayState(packet);
                break;
            case TVCmdChat:
                handleChatMessage(packet);
                break;
            case TVCmdTelephoneConference:
                handleTelephoneConference(packet);
                break;

            case TVCmdAutoLockWorkstation:
                handleAutoLockWorkstation(packet);
                break;

            default:
                Logging.logWarning("SessionRemoteControl", "unexpected TVCommand " + packet);
                break;
        }
    }

    @Override
    public final void onMessage(TVCommand message, boolean drop) {
        // A message is sent unless it is marked for dropping; while remote input is disabled, even
        // dropped messages go out. Nothing is sent after destroy.
        if ((!drop || remoteDisplay.isInputDisabled()) && commandHandler != null) {
            commandHandler.sendCommand(message);
        }
    }

    /**
     * Stores the view and, if desktop viewing still awaits confirmation, makes it visible at once.
     * accessState is read into a local because destroy nulls the field.
     */
    public void setClientView(ViewListener view) {
        clientView = view;
        AccessControlManager accessControlManager = accessState;
        if (clientView != null && accessControlManager != null && accessControlManager.accessControl != null) {
            if (accessControlManager.accessControl.viewDesktop == AccessLevel.Confirm) {
                clientView.setVisible(true);
            }
        }
    }

    @Override
    public void onConnectionEvent(ConnectionStatus status) {
        if (clientView != null) {
            clientView.setData(status);
        }
    }

    @Override
    public boolean isMeeting() {
        return false;
    }

    // gui controlling
    @Override
    public final RemoteSettings getRemoteSettings() {
        return remoteDisplay;
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Builds and sends this side's TVCmdInfo: identity, version, fixed capability flags, current
     * quality settings and participant id.
     */
    @Override
    public void sendInfo() {
        DeviceSettings deviceInfo = DeviceSettings.getInstance();
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();


        TVCommand info = new TVCommand(CommandType.TVCmdInfo, StreamDefaults.defaultSettings);
        info.setInt(CapabilityField.DyngateID, deviceInfo.getClientId());

        // distinguish between dyngate and account mode
        String userName = Build.MODEL;
        // The device model serves as the user name unless the buddy list is online, in which case
        // the login name replaces it.
        KeepAliveManager keepAlive = TVApplication.getInstance().getNetworkManager();
        if (keepAlive != null) {
            BuddyList2 bl = keepAlive.getDispatcher();
            if (bl.getConnectionState() == OnlineState.online) {
                userName = bl.getLoginName();
            }
        }

        info.setString(CapabilityField.UserName, userName);

        // send application settings
        info.setString(CapabilityField.Version, deviceInfo.getVersionString());
        info.setInt(CapabilityField.OperatingSystem, deviceInfo.getWindowsVersion());
        info.setBoolean(CapabilityField.SendStatistics, sessionProperties.flag);

        // send capabilities
        info.setBoolean(CapabilityField.Has_AccessControl, true);
        // Capabilities are constants: access control, phone conference and audio are on; VPN,
        // video, file features, sysinfo and multi-monitor access are off.
        info.setBoolean(CapabilityField.Has_AccessControl_2, true);
        info.setBoolean(CapabilityField.Has_VPN, false);
        info.setBoolean(CapabilityField.CanTelephoneConference, true);
        info.setBoolean(CapabilityField.CanAudio, true);
        info.setBoolean(CapabilityField.CanVideo, false);

        info.setBoolean(CapabilityField.CanFileShare, false);
        info.setBoolean(CapabilityField.CanUpdate, false);
        info.setBoolean(CapabilityField.CanDragDropFiletransfer, false);
        info.setBoolean(CapabilityField.CanRemoteSysinfo, false);

        info.setBoolean(CapabilityField.CanAccessMultiMonitors, false);

        // send quality settings
        RemoteSettings settings = getRemoteSettings();
        if (settings != null) {
            QualitySettings quality = settings.getQualitySettings();

            // Quality fields map onto capability fields; for example, adaptive is sent as UseHooks
            // and smoothing as UseAeroGlass.
            info.setInt(CapabilityField.QualityMode, quality.getLevelValue());
            info.setInt(CapabilityField.BPP, quality.colorDepth);
            info.setInt(CapabilityField.Quality, quality.compression);
            info.setBoolean(CapabilityField.UseHooks, quality.adaptive);
            info.setBoolean(CapabilityField.UseAeroGlass, quality.smoothing);
            info.setBoolean(CapabilityField.Remove_Wallpaper, quality.removeWallpaper);
            info.setBoolean(CapabilityField.ServerCursor, quality.showRemoteCursor);

        } else {
            Logging.logError("SessionRemoteControl", "sendInfo: remote settings not found");
        }

        // The participant id comes from SessionManager's static sessionInfo, not from this
        // instance's field.
        info.setLong(CapabilityField.ParticipantIdentifier, SessionManager.sessionInfo.toLong());

        Logging.logInfo("SessionRemoteControl", "*** own ParticipantIdentifier: " + SessionManager.sessionInfo);

        if (commandHandler != null) {
            commandHandler.sendCommand(info);
        } else {
            Logging.logError("SessionRemoteControl", "sendInfo: CCommandHandler is null!");
        }
    }

    /**
     * Reads the field once into a local, so a concurrent destroy cannot null it between the check
     * and the call. Returns null before display parameters arrive or after destroy.
     */
    public final Bitmap getDisplayBitmap() {
        ScreenCompressor comp = displayResources;
        if (comp != null) {
            return comp.getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Named the same as the listener strings that showMaxTextureSizeWarning registers for its
     * positive and negative buttons.
     */
    public DialogListener maxTextureSizeWarningPositive = new ResolutionPositiveListener(this);

    public DialogListener maxTextureSizeWarningNegative = new ResolutionNegativeListener(this);

    /**
     * Creates and shows a non-cancelable warning only when none is showing, registering both
     * buttons with this session by listener name. Repeated calls while it is up are only logged.
     */
    public void showMaxTextureSizeWarning() {
        if (maxTextureSizeDialog == null || !maxTextureSizeDialog.isShowing()) {
            DialogFactory dialogFactory = ActivityTracker.getInstance().getDialog();

            maxTextureSizeDialog = dialogFactory.createDialog();
            maxTextureSizeDialog.setCancelable(false);
            maxTextureSizeDialog.setTitle(StringResourceIds.warningMessage_MaxTextureSizeRemoteControlTitle);
            maxTextureSizeDialog.setMessage(StringResourceIds.warningMessage_MaxTextureSizeRemoteControlMessage);
            maxTextureSizeDialog.setPositiveButton(StringResourceIds.warningMessage_MaxTextureSizeRemoteControlAnswerPositive);
            maxTextureSizeDialog.setNegativeButton(StringResourceIds.warningMessage_MaxTextureSizeRemoteControlAnswerNegative);

            // register listener
            TVDialogListenerMetaData maxTextureSizeWarningPositiveMetaData = new TVDialogListenerMetaData("maxTextureSizeWarningPositive", maxTextureSizeDialog.getDialogId(), TVDialogListenerMetaData.Button.Positive);
            dialogFactory.register(this, maxTextureSizeWarningPositiveMetaData);
            TVDialogListenerMetaData maxTextureSizeWarningNegativeMetaData = new TVDialogListenerMetaData("maxTextureSizeWarningNegative", maxTextureSizeDialog.getDialogId(), TVDialogListenerMetaData.Button.Negative);
            dialogFactory.register(this, maxTextureSizeWarningNegativeMetaData);

            maxTextureSizeDialog.show();
        } else {
            Logging.logInfo("SessionRemoteControl", "showMaxTextureSizeWarning called but not showed");
        }
    }

}
