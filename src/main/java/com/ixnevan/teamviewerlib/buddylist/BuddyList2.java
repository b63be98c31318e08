/*
 * Keeps an account's groups, buddies and machines in memory and runs the account login handshake
 * over a keep-alive connection. Incoming BuddyCommands enter through dispatchCommand, which routes
 * each command type to a handler that updates the groups map, the session record or the meeting
 * handler, then runs registered Runnables. Outgoing commands pass through sendCommand, which
 * stamps a command number and parks callbacks in pendingResponses until checkResponse sees the
 * reply carrying that number. Login runs login, then handleLoginResponse, which answers a
 * challenge, falls back to legacy, or stores account data and parses the embedded list. The list
 * data is little-endian records, each a type byte followed by a length-prefixed value.
 */
package com.ixnevan.teamviewerlib.buddylist;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.ByteResult;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ParameterKey;
import com.ixnevan.teamviewerlib.StatisticField;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StringResult;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.KeepAliveState;
import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.crypto.NativeCryptoInterface;
import com.ixnevan.teamviewerlib.network.NetworkStateManager;
import com.ixnevan.teamviewerlib.network.NetworkStateEvent;
import com.ixnevan.teamviewerlib.encryption.BuddyEncryption;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;
import com.ixnevan.teamviewerlib.support.TaskTimer;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Access to groups is guarded by synchronizing on the map itself and meetingHandler by
 * meetingLock; pendingResponses and groupListeners are ConcurrentHashMaps, while connectionState,
 * the login flags and session are plain fields with no locking.
 */
public class BuddyList2 {
    // session data
    final BuddyRecord session = new BuddyRecord();

    /**
     * Changed only through setConnectionState, which fires events only on a real transition;
     * starts offline.
     */
    private OnlineState connectionState = OnlineState.offline;
    /**
     * Armed for 30 seconds when the state becomes connecting and cancelled on reaching online or
     * offline.
     */
    private TaskTimer loginTimer = new TaskTimer(new LoginTimeoutTask(this));
    /**
     * Returned by isLoggingIn and reset to false on entering connecting; autoLogin only re-logs in
     * after a Standby logout while it is false.
     */
    boolean loginInProgress = false;
    /**
     * Set by setLoginFailed and cleared on entering connecting; while true, autoLogin skips the
     * preference-driven login.
     */
    private boolean loginFailed = false;
    /**
     * Mode from the last logout made while not offline; autoLogin still logs in after a Standby
     * logout when auto login is off.
     */
    LogoutMode logoutReason = LogoutMode.NeverLoggedOut;
    private Object meetingLock;
    /**
     * Starts null; the meeting handlers below log an error instead of forwarding while it is
     * unset.
     */
    private MeetingCommandHandler meetingHandler;
    int pendingCount;
    /**
     * Presence sent as AccountOnlineState in the challenge-response and legacy login commands;
     * starts as AOS_Invisible.
     */
    private PresenceState onlineState;
    /**
     * Group id to BuddyList; every read and write locks on the map itself because it is a plain
     * HashMap, and buddies and machines are found by walking its groups.
     */
    private Map groups;
    /**
     * Command number to ListenerPair, filled by sendCommand when at least one callback is given
     * and emptied by checkResponse when the matching reply arrives.
     */
    private final Map pendingResponses;
    /**
     * Group id to a List of Runnables run by notifyBuddyListeners; the id -1 runs every list.
     */
    private final Map groupListeners;
    /**
     * Runnables run by notifyGroupListeners after any change to the set of groups; the 2 passed to
     * ArrayList is only an initial capacity.
     */
    private final List pendingRunnables;
    /**
     * Registered for session connection state updates while online and unregistered on going
     * offline.
     */
    private EventListener sessionListener;
    private ResultCallback tokenCallback;
    Runnable updateRunnable;
    private Runnable retryRunnable;
    private Runnable timeoutRunnable;
    ResultCallback loginCallback;
    ResultCallback loginResponseCallback;
    /**
     * Every outgoing command is sent through it, and it supplies the buddy session key placed in
     * each login command.
     */
    private final KeepAliveManager commandSender;
    /**
     * Stays null if constructing the interface throws LinkageError and is set to null by shutdown;
     * each crypto call in this class checks for null first and logs instead.
     */
    NativeCryptoInterface nativeCrypto;

    /**
     * Builds the callback and runnable objects that hold back-references to this instance before
     * loading native crypto, so they exist even when the library fails to load.
     */
    public BuddyList2(KeepAliveManager keepAlive) {
        meetingLock = new Object();
        meetingHandler = null;
        pendingCount = 0;
        onlineState = PresenceState.AOS_Invisible;
        groups = new HashMap();
        pendingResponses = new ConcurrentHashMap();
        groupListeners = new ConcurrentHashMap();
        pendingRunnables = new ArrayList(2);
        sessionListener = new MeetingStartListener(this);
        tokenCallback = new LoginTokenCallback(this);
        updateRunnable = new DisconnectRunnable(this);
        retryRunnable = new DisconnectRetryRunnable(this);
        timeoutRunnable = new ResetStateRunnable(this);
        // Response callback for both the challenge-response and the legacy login commands,
        // wrapping the reset-state and retry runnables.
        loginCallback = new GeneralBuddyResponse(timeoutRunnable, retryRunnable);
        // First callback of the initial login command sent by login, paired there with the
        // caller's own callback.
        loginResponseCallback = new RemoteLogoutCallback(this);
        commandSender = keepAlive;
        // A LinkageError from loading or initialising the native library is logged and swallowed,
        // so construction still completes and later crypto paths take their null branches.
        try {
            nativeCrypto = new NativeCryptoInterface();
            nativeCrypto.init();
        } catch (LinkageError exception) {
            Logging.logError("BuddyList", "NativeCryptoInterface failed to load native lib!");
            exception.printStackTrace();
        }
    }

    /**
     * Renames a known group in place and runs the group listeners; an unknown id is only logged,
     * so the rename is dropped.
     */
    private void handleRenameGroup(BuddyCommand command) {
        int groupId = command.getIntParam(MessageField.GroupID).value;
        BuddyList group;
        synchronized (groups) {
            group = (BuddyList) groups.get(groupId);
        }
        if (group != null) {
            group.name = (String) command.getStringParam(MessageField.GroupName).value;
            notifyGroupListeners();
        } else {
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedRenameGroup groupID=").append(groupId).append(" not in list").toString());
        }
    }

    /**
     * Removing the group entry also takes its buddies out of reach of getBuddy and getMachine;
     * listeners run even when the id was not present.
     */
    private void handleDeleteGroup(BuddyCommand command) {
        int i = command.getIntParam(MessageField.GroupID).value;
        synchronized (groups) {
            groups.remove(Integer.valueOf(i));
        }
        notifyGroupListeners();
    }

    /**
     * Creates an empty group from the id and name fields; put replaces any group already stored
     * under that id, so that group's buddies are no longer reachable.
     */
    private void handleAddGroup(BuddyCommand command) {
        int i = command.getIntParam(MessageField.GroupID).value;
        String s = (String) command.getStringParam(MessageField.GroupName).value;
        BuddyList group = new BuddyList();
        group.id = i;
        group.name = s;
        synchronized (groups) {
            groups.put(i, group);
        }
        notifyGroupListeners();
    }

    /**
     * Adds the group only when the reply status is 0; checkResponse also fires any callbacks
     * waiting on the command number.
     */
    private void handleAddGroupResponse(BuddyCommand command) {
        if (checkResponse(command)) {
            handleAddGroup(command);
        }
    }

    /**
     * Parses the records in UpdateBuddyList and then UpdateSharedBuddyList into groups, buddies
     * and machines. Each top-level type byte selects a reader that consumes fields until it meets
     * a type it neither knows nor can skip, and returns that type as the start of the next record.
     * Parsing ends when the buffer is exhausted or on underflow, which is logged; records applied
     * before an error stay applied.
     */
    private void readBuddyList(BuddyCommand command) {
        // Whatever fromValue maps -1 to is the end-of-data marker that readParamType returns for
        // an empty buffer and that the loop below compares against.
        MessageField type = MessageField.fromValue((byte) -1);
        BytesResult buddyResult = command.getRawParam(MessageField.UpdateBuddyList);
        BytesResult sharedResult = command.getRawParam(MessageField.UpdateSharedBuddyList);
        // return if both lists are empty
        if ((buddyResult == null || buddyResult.length <= 0) && (sharedResult == null || sharedResult.length <= 0))
            return;

        ByteBuffer buffer;
        // With the own list present, both lists are copied into one buffer so shared records
        // follow own records; lengths 40 and 25 give a 65-byte buffer whose shared bytes start at
        // offset 40.
        if (buddyResult != null) {
            // merge the two lists
            int sharedLength = sharedResult != null ? sharedResult.length : 0;
            buffer = ByteBuffer.allocate(buddyResult.length + sharedLength);
            if (buddyResult.length > 0)
                buffer.put((byte[]) buddyResult.value);
            if (sharedLength > 0)
                buffer.put((byte[]) sharedResult.value);
            // After the puts the position sits at the end; rewinding is needed or readParamType
            // would see no remaining bytes and return the end marker at once.
            buffer.position(0);
        } else if (sharedResult != null && sharedResult.length > 0) {
            // Only the shared list has data, so it is wrapped directly instead of copied.
            buffer = ByteBuffer.wrap((byte[]) sharedResult.value);
        } else {
            Logging.logError("BuddyList", "readBuddyList: no data");
            return;
        }

        // Lengths and ints in the list are little-endian, while a new ByteBuffer defaults to
        // big-endian, so the order is set before the first getInt.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        try {
            type = readParamType(buffer);
            while (type != MessageField.fromValue((byte) -1)) {
                switch (type) {
                // Buddies are attached to groups already in the map and machines to buddies
                // already parsed, so the record order in the data decides what gets attached.
                case Group:
                    type = readGroup(buffer, type);
                    break;

                case Buddy:
                    type = readBuddy(buffer, type);
                    break;

                case Machine:
                    type = readMachine(buffer, type);
                    break;

                // Unknown top-level record: read its 4-byte length, check it fits, and jump past
                // it; a length of 12 read with the position moving to 34 moves it on to 46.
                default:
                    Logging.logWarning("BuddyList", (new StringBuilder()).append("readBuddyList unknown paramtype=").append(type).toString());
                    int skipLength = buffer.getInt();
                    checkLength(buffer, skipLength);
                    buffer.position(skipLength + buffer.position());
                    type = readParamType(buffer);
                    break;
                }
            }
        } catch (BufferUnderflowException exception) {
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedAccountListBuddies ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        return;
    }

    /**
     * Generic AccountResponse: only routes the status to any waiting callbacks.
     */
    private void handleResponse(BuddyCommand command) {
        checkResponse(command);
    }

    /**
     * Maps Status 0 to Ok and any other value to Error, hands it with MessageText and
     * MessageNumber to the pair registered under ResponseToCommandNr, first callback then second,
     * and drops the entry. Returns true only for status 0, whether or not a listener was waiting.
     */
    private boolean checkResponse(BuddyCommand command) {
        int id = command.getIntParam(MessageField.ResponseToCommandNr).value;
        ResultCode result;
        if (command.getIntParam(MessageField.Status).value == 0)
            result = ResultCode.Ok;
        else
            result = ResultCode.Error;
        int errorCode = command.getIntParam(MessageField.MessageNumber).value;
        String errorMsg = (String) command.getStringParam(MessageField.MessageText).value;
        ListenerPair listener = (ListenerPair) pendingResponses.get(id);
        if (listener != null) {
            if (listener.first != null)
                listener.first.onResult(result, errorMsg, errorCode, command);
            if (listener.second != null)
                listener.second.onResult(result, errorMsg, errorCode, command);
            // Removing the entry means a second reply with the same number finds no listener and
            // fires nothing.
            pendingResponses.remove(id);
        }

        return result == ResultCode.Ok;
    }

    /**
     * Acts only on status 0: copies each present account field into session, sets the partner
     * license and, for flagged sessions, buddy data encryption. Then LoginStep decides: Challenge
     * and Legacy send the next login command and return, Finished may first create a login token.
     * A Finished, unknown or missing step continues to store license channel data and the login
     * name, parse the embedded list and go online.
     */
    private void handleLoginResponse(BuddyCommand command) {
        if (checkResponse(command)) {
            IntResult result = command.getIntParam(MessageField.AccountID);
            if (result.length > 0)
                session.accountId = result.value;
            result = command.getIntParam(MessageField.SessionID);
            if (result.length > 0)
                session.sessionId = result.value;
            result = command.getIntParam(MessageField.LoginAccountFeatures);
            if (result.length > 0)
                session.flags = result.value;
            // AccountOptions is kept in session.id and CompanyId in session.port;
            // getAccountOptions and getCompanyId read them back from those fields.
            result = command.getIntParam(MessageField.AccountOptions);
            if (result.length > 0)
                session.id = result.value;
            result = command.getIntParam(MessageField.CompanyId);
            if (result.length > 0)
                session.port = result.value;
            // The Email parameter is kept in session.host.
            StringResult strResult = command.getStringParam(MessageField.Email);
            if (strResult.length > 0)
                session.host = (String) strResult.value;
            IntResult intResult = command.getIntParam(MessageField.LicenseFeatures);
            int licenseFeatures;
            if (strResult.length > 0)
                licenseFeatures = intResult.value;
            else {
                licenseFeatures = 0;
                Logging.logWarning("BuddyList", "no license features received");
            }
            intResult = command.getIntParam(MessageField.LicenseVersion);
            int licenseVersion;
            if (strResult.length > 0)
                licenseVersion = intResult.value;
            else {
                licenseVersion = 0;
                Logging.logWarning("BuddyList", "no license version received");
            }
            // Both values go to the shared LicenseInfo instance; logout later resets it to 0, 0.
            LicenseInfo.getInstance().setPartnerLicense(licenseVersion, licenseFeatures);
            // Flagged sessions set up buddy data encryption from SecretKey, the account id and the
            // normalized session.email; a null SecretKey skips the setup, while a failed setup or
            // missing native crypto returns before LoginStep is read, leaving connectionState
            // unchanged.
            if (session.isFlagged()) {
                byte secretKey[] = (byte[]) command.getRawParam(MessageField.SecretKey).value;
                if (secretKey != null && (nativeCrypto == null || !nativeCrypto.createBuddyDataEncryption(session.accountId, HelperFuncs.normalizeUtf8(session.email), secretKey))) {
                    Logging.logError("BuddyList", "error setup encryption");
                    return;
                }
            }

            // When LoginStep is absent the step switch is skipped and control goes straight to the
            // online steps below.
            ByteResult byteResult = command.getByteParam(MessageField.LoginStep);
            if (byteResult.length > 0) {
                AuthStep authStep = AuthStep.fromId(byteResult.value);
                switch (authStep) {
                case Challenge:
                    Logging.logInfo("BuddyList", "challenge step");
                    handleLoginChallenge(command);
                    return;

                case Legacy:
                    Logging.logInfo("BuddyList", "legacy step");
                    sendLegacyLogin();
                    return;

                // An unknown step is logged but still falls through to going online.
                default:
                    Logging.logError("BuddyList", "unknown login step");
                    break;

                case Finished:
                    // On Finished, a flagged session without a token id yet (retryCount 0) must
                    // register a token; if createLoginToken fails, the login is marked failed and
                    // a Permanent logout follows.
                    if (session.isFlagged() && session.retryCount == 0 && !createLoginToken()) {
                        Logging.logError("BuddyList", "login response - create token failed");
                        setLoginFailed(true);
                        logout(null, LogoutMode.Permanent);
                        return;
                    }
                    Logging.logInfo("BuddyList", "login done");
                    break;
                }
            }
            // The two values go to DeviceSettings as error code and retry count; logout sets both
            // back to 0.
            IntResult licenseTypeForAccount = command.getIntParam(MessageField.V6LicenseTypeForAccount);
            int count = command.getIntParam(MessageField.V6AddOnChannelsForAccount).value;
            DeviceSettings param = DeviceSettings.getInstance();
            param.setErrorCode(licenseTypeForAccount.value);
            param.setRetryCount(count);
            StringResult loginResult = command.getStringParam(MessageField.Login);
            // An empty Login value keeps the name already held in session.
            if (((String) loginResult.value).length() > 0)
                session.name = (String) loginResult.value;
            // The list embedded in the login reply is parsed before going online, so handlers of
            // EVENT_PARTNER_LIST_LOGIN already find the groups filled.
            readBuddyList(command);
            setConnectionState(OnlineState.online);
            StatisticManager.setGlobalBool(StatisticField.BuddyListLoggedIn, true);
        }
    }

    /**
     * Package-visible; a present TokenID becomes session.retryCount, which later login commands
     * send as TokenID, and is persisted together with session.email through storeToken.
     */
    final void handleTokenId(BuddyCommand buddycommand) {
        IntResult result = buddycommand.getIntParam(MessageField.TokenID);
        if (result.length > 0) {
            session.retryCount = result.value;
            storeToken(session.retryCount, session.email);
        }
    }

    /**
     * A missing LoginChallenge or Salt becomes null rather than an empty array, and both go with
     * the account id into the native SRP finish; only a non-null secret is sent back, otherwise
     * nothing is sent and an error is logged.
     */
    private void handleLoginChallenge(BuddyCommand command) {
        BytesResult buddyproperties = command.getRawParam(MessageField.LoginChallenge);
        byte[] challenge;
        if (buddyproperties.length > 0)
            challenge = (byte[]) buddyproperties.value;
        else
            challenge = null;
        buddyproperties = command.getRawParam(MessageField.Salt);
        byte[] salt;
        if (buddyproperties.length > 0)
            salt = (byte[]) buddyproperties.value;
        else
            salt = null;
        byte[] secret = computeSessionSecret(challenge, salt, session.accountId);
        if (secret != null)
            sendLoginChallengeResponse(secret);
        else
            Logging.logError("BuddyList", "handleLoginChallenge: session secret not processed");
    }

    /**
     * Reads one type byte; an exhausted buffer yields the end marker that stops every read loop,
     * and an unknown byte maps to Undefined, which the readers handle like any type they do not
     * list.
     */
    private MessageField readParamType(ByteBuffer buffer) {
        MessageField type;
        if (buffer.remaining() == 0) {
            type = MessageField.fromValue((byte) -1);
            return type;
        }
        byte pt = buffer.get();
        type = MessageField.fromValue(pt);
        if (type == MessageField.Undefined)
            Logging.logWarning("BuddyList", (new StringBuilder()).append("received unknown AccountParam ").append(pt).toString());
        return type;
    }

    /**
     * Fills a new group from consecutive fields until a type that skipParam does not handle; that
     * type ends the group and is returned as the next record type. Fields land in BuddyList
     * members as written here, such as GroupExpanded in level and GroupKey in icon. The finished
     * flag is set in the default branch and checked at the top of the next pass.
     */
    private MessageField readGroup(ByteBuffer buffer, MessageField type) {
        boolean finished = false;
        BuddyList group = new BuddyList();
        do {
            if (finished)
                break;
            type = readParamType(buffer);
            switch (type) {
            case GroupID:
                group.id = readInt(buffer);
                break;

            case GroupName:
                group.name = readString(buffer);
                break;

            case GroupExpanded:
                group.level = readInt(buffer);
                break;

            case IsSharedGroup:
                group.hidden = readBool(buffer);
                break;

            case GroupIsOwned:
                group.collapsed = readBool(buffer);
                break;

            case GroupOwnerName:
                group.alias = readString(buffer);
                break;

            case SharedAccountPermissions:
                group.sortOrder = readInt(buffer);
                break;

            case SharedFields:
                group.depth = readInt(buffer);
                break;

            case GroupKey:
                group.icon = readBytes(buffer);
                break;

            default:
                if (!skipParam(type, buffer))
                    finished = true;
                break;
            }
        } while (true);
        // For flagged sessions a received key is registered with native crypto, otherwise a new
        // key is created and sent to the server; an unflagged session with crypto loaded does
        // nothing here, while a null interface is logged in either case.
        if (session.isFlagged() && nativeCrypto != null) {
            if (group.icon != null && group.icon.length > 0)
                nativeCrypto.addGroupKey(group.id, group.icon);
            else {
                group.icon = nativeCrypto.createGroupKey(group.id);
                sendGroupKey(group);
            }
        } else if (nativeCrypto == null)
            Logging.logError("BuddyList", "parseGroup: crypto interface is null");
        // The parsed group replaces any group already stored under the same id.
        synchronized (groups) {
            groups.put(group.id, group);
        }
        notifyGroupListeners();
        return type;
    }

    /**
     * Decrypts a raw parameter with the account id as key and decodes the plaintext; a missing
     * parameter or failed decryption returns the StringResult as constructed, which callers judge
     * by its length field.
     */
    private StringResult readEncryptedString(BuddyCommand command, ParameterKey parameterkey) {
        StringResult string = new StringResult();
        BytesResult data = command.getRawParam(parameterkey);
        if (data.length > 0) {
            byte encryptedData[] = (byte[]) data.value;
            byte plainData[] = null;
            plainData = BuddyEncryption.decryptBytes(encryptedData, session.accountId);
            if (plainData != null) {
                string.value = HelperFuncs.decodeUtf16(plainData);
                string.length = ((String) string.value).length();
            }
        }
        return string;
    }

    /**
     * Gives an empty string, never null, for a null ciphertext or failed decryption, so the result
     * can be assigned directly.
     */
    private String decryptString(byte[] ciphertext, int key) {
        byte plaintext[] = null;
        if (ciphertext != null)
            plaintext = BuddyEncryption.decryptBytes(ciphertext, key);
        return plaintext == null ? "" : HelperFuncs.decodeUtf16(plaintext);
    }

    /**
     * Writes the token string and its id to the encrypted preferences; restoreToken reads them
     * back, and a non-Standby logout stores id 0 with an empty string.
     */
    private void storeToken(int id, String token) {
        EncryptedPreferenceManager pref = EncryptedPreferenceManager.getInstance();
        pref.putString("PL_TOKEN", token);
        pref.putString("PL_TOKEN_ID", String.valueOf(id));
    }

    /**
     * Repeats are ignored, so each event fires once per real transition. Offline and online cancel
     * the login timer; online starts listening for session connection state updates and offline
     * stops. Connecting clears both login flags and arms the timer for 30000 ms.
     */
    private void setConnectionState(OnlineState newState) {
        if (newState == connectionState)
            return;
        connectionState = newState;
        switch (connectionState) {

        case offline:
            loginTimer.cancel();
            EventHub.getInstance().dispatch(EventType.EVENT_PARTNER_LIST_LOGOFF);
            EventHub.getInstance().unregister(sessionListener);
            break;

        case online:
        	loginTimer.cancel();
        	EventHub.getInstance().dispatch(EventType.EVENT_PARTNER_LIST_LOGIN);
        	EventHub.getInstance().register(sessionListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);
        	break;

        case connecting:
        	loginInProgress = false;
        	loginFailed = false;
        	loginTimer.scheduleAfter(30000L);
        	EventHub.getInstance().dispatch(EventType.EVENT_PARTNER_LIST_LOGIN_TRIGGERED);
        	break;
        }
        return;
    }

    /**
     * The group id travels in the AccountID field; no callbacks are passed, so no pendingResponses
     * entry is made for the reply.
     */
    private void sendGroupKey(BuddyList group) {
        BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountSetGroupKey, session);
        command.setBytes(MessageField.GroupKey, group.icon);
        command.setInt(MessageField.AccountID, group.id);
        sendCommand(command, null, null);
    }

    /**
     * The blocked flag, which parsing fills from HadConnection, is set locally before sending, so
     * a later call for the same buddy sends nothing.
     */
    private final void sendBuddyPropertiesChange(Buddy buddy, ResultCallback callback) {
        if (buddy != null && !buddy.blocked) {
            BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountChangeBuddyProperties, session);
            command.setInt(MessageField.BuddyID, buddy.id);
            command.setBoolean(MessageField.HadConnection, true);
            buddy.blocked = true;

            sendCommand(command, null, callback);
        }
    }

    /**
     * Every command gets a fresh number from BinaryCommand; callbacks are stored under it before
     * send so the entry is in place whenever the reply is handled, and with both callbacks null no
     * entry is made.
     */
    private void sendCommand(BuddyCommand command, ResultCallback callback1, ResultCallback callback2) {
        int commandNr = BinaryCommand.nextCommandId();
        command.setInt(CommandParameter.CommandNumber, commandNr);
        if (callback1 != null || callback2 != null)
            pendingResponses.put(commandNr, new ListenerPair(callback1, callback2));
        commandSender.send(command);
        return;
    }

    // gives the helper classes of this package access to sendBuddyPropertiesChange
    static void markHadConnection(BuddyList2 buddyList, Buddy buddy, ResultCallback callback) {
        buddyList.sendBuddyPropertiesChange(buddy, callback);
        return;
    }

    /**
     * Second login step: keeps the secret in session, then sends AccountLogin with step
     * ChallengeResponse, presence, session id, the keep-alive session key and the secret, plus
     * TokenID when a token id is held. Sent only while the network state is connectedToKeepAlive;
     * otherwise only logged.
     */
    private final void sendLoginChallengeResponse(byte[] sessionSecret) {
        DeviceSettings param = DeviceSettings.getInstance();
        session.sessionSecret = sessionSecret;
        if (NetworkStateManager.getInstance().getState() == NetworkStateEvent.connectedToKeepAlive) {
            BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountLogin, session);
            command.setByte(MessageField.LoginStep, AuthStep.ChallengeResponse.getId());
            command.setInt(MessageField.AccountDyngateID, param.getClientId());
            command.setInt(MessageField.AccountOnlineState, onlineState.getId());
            // Same SupportedFeatures constant as the other login commands.
            command.setInt(MessageField.SupportedFeatures, 2493328);
            command.setInt(MessageField.SessionID, session.sessionId);
            command.setBytes(MessageField.SessionKey, commandSender.getBuddySessionKey());
            command.setBoolean(MessageField.SupportsExtendedValidation, false);
            command.setString(MessageField.Language, param.getLocaleLanguage());
            if (session.retryCount != 0)
                command.setInt(MessageField.TokenID, session.retryCount);
            command.setBytes(MessageField.SessionSecret, sessionSecret);
            command.markFinished();
            sendCommand(command, loginCallback, null);
        } else {
            Logging.logError("BuddyList", "login failed: KeepAlive not connected");
        }
        return;
    }

    /**
     * Consumes one int-sized field for the listed types and returns true; any other type reads
     * nothing and returns false, which makes the calling reader stop and hand that type back as
     * the next record.
     */
    private boolean skipParam(MessageField type, ByteBuffer buffer) {
        boolean handled = false;
        switch (type) {
        default:
            break;

        case Quality:
        case ScalingMode:
        case ScalingFactor:
        case RemoteResolution:
        case RemoteInput:
        case Authentification:
        case SelectedMonitor:
        case Monitor:
        case Fullscreen:
        case RemoteResolution_X:
        case RemoteResolution_Y:
            readInt(buffer);
            handled = true;
            break;
        }
        return handled;
    }

    /**
     * Returns null when native crypto is missing or SRPFinishLogin fails, logging either case; the
     * caller sends nothing on null.
     */
    private final byte[] computeSessionSecret(byte[] challenge, byte[] salt, int accountId) {
        byte secret[] = null;
        if (nativeCrypto != null) {
            secret = nativeCrypto.SRPFinishLogin(challenge, salt, accountId);
            if (secret == null)
                Logging.logError("BuddyList", "error calculationg session secret");

        } else {
            Logging.logError("BuddyList", "crypto interface is null");
        }
        return secret;
    }

    /**
     * Reads buddy fields the same way readGroup does; GroupID picks the receiving group, while
     * Note and BuddyPassword are held as raw bytes until the loop ends. The buddy is dropped with
     * a log if its group is not in the map, so its group must have been parsed earlier.
     */
    private MessageField readBuddy(ByteBuffer buffer, MessageField type) {
        boolean finished = false;
        byte password[] = null;
        byte note[] = null;
        Buddy buddy = new Buddy();
        // Stays 0 when the record has no GroupID, so such a buddy goes to group 0 if one is
        // stored.
        int groupId = 0;
        do {
            if (finished)
                break;
            type = readParamType(buffer);
            switch (type) {
            case GroupID:
                groupId = readInt(buffer);
                break;

            case BuddyID:
                buddy.id = readInt(buffer);
                break;

            case Alias:
                buddy.alias = readString(buffer);
                break;

            case BuddyDyngateID:
                buddy.dyngateId = readInt(buffer);
                break;

            case BuddyAccountID:
                buddy.accountId = readInt(buffer);
                break;

            case BuddyState:
                buddy.state = SessionState.fromId(readInt(buffer));
                break;

            case SmartAccessRightsIncoming:
                buddy.flags = readInt(buffer);
                break;

            case SmartAccessRightsOutgoing:
                buddy.sharedFlags = readInt(buffer);
                break;

            case BuddyLogin:
                buddy.email = readString(buffer);
                break;

            case BuddyPassword:
                password = readBytes(buffer);
                break;

            case Note:
                note = readBytes(buffer);
                break;

            case DisplayName:
                buddy.note = readString(buffer);
                break;

            case ClientType:
                buddy.clientType = ClientType.fromId(readInt(buffer));
                break;

            case HadConnection:
                buddy.blocked = readBool(buffer);
                break;

            case AccountType:
                buddy.accountType = AccountType.fromId(readInt(buffer));
                break;

            case BuddyUpgraded:
                buddy.visible = readBool(buffer);
                break;

            case AccountFeatures:
                buddy.lastLogin = readInt(buffer);
                break;

            case SupportedFeatures:
                buddy.lastSeen = readInt(buffer);
                break;

            default:
                if (!skipParam(type, buffer))
                    finished = true;
                break;
            }
        } while (true);
        // A note is decrypted with the group key through native crypto for flagged sessions and
        // with the account id otherwise, and lands in publicName.
        if (note != null)
            if (session.isFlagged()) {
                if (note != null)
                    if (nativeCrypto != null)
                        buddy.publicName = nativeCrypto.decryptGroupData(groupId, note);
                    else
                        Logging.logError("BuddyList", "parseBuddy: crypto interface is null");
            } else
                buddy.publicName = decryptString(note, session.accountId);
        if (password != null)
            buddy.setPublicKey(password);
        BuddyList group = getGroup(groupId);
        if (group == null)
            Logging.logError("BuddyList", (new StringBuilder()).append("parseBuddy not found groupID=").append(groupId).toString());
        else
            group.addBuddy(buddy);
        return type;
    }

    /**
     * A non-empty value in the plain default preferences is returned and blanked there, with
     * commit writing synchronously; otherwise the encrypted store is read, defaulting to an empty
     * string.
     */
    public static final String getSavedAccountName() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        EncryptedPreferenceManager encPref = EncryptedPreferenceManager.getInstance();

        // backwards compatible: check if plain saved account exists
        String accountName = pref.getString("PL_ACCOUNTNAME", "");
        if (accountName.length() > 0) {
            // if yes, clear the plain copy
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("PL_ACCOUNTNAME", "");
            editor.commit();
        } else
            accountName = encPref.getString("PL_ACCOUNTNAME", "");
        return accountName;
    }

    /**
     * The int is a byte count, checked against the remaining bytes so a negative or oversized
     * value throws BufferUnderflowException before any allocation; a length of 6 consumes 4 plus 6
     * bytes.
     */
    private String readString(ByteBuffer buffer) {
        int stringLength = buffer.getInt();
        checkLength(buffer, stringLength);
        byte stringData[] = new byte[stringLength];
        buffer.get(stringData);
        return HelperFuncs.decodeUtf16(stringData);
    }

    /**
     * setLoginFailed already goes offline, so logout finds the state offline, sends nothing and
     * only runs its local clean-up; deleteToken runs last and sends only if session.retryCount is
     * still non-zero after that clean-up.
     */
    private void handleRemoteLogout(BuddyCommand command) {
        Logging.logInfo("BuddyList", "receivedAccountRemoteLogout");
        setLoginFailed(true);
        logout(null, LogoutMode.RemoteLogout);
        deleteToken();
    }

    /**
     * Expects a length field of 4 followed by the value; any other length is skipped after a
     * bounds check and yields 0, so a length of 2 skips two bytes and returns 0.
     */
    private int readInt(ByteBuffer buffer) {
        int value;
        int length = buffer.getInt();
        if (length == 4)
            value = buffer.getInt();
        else {
            Logging.logError("BuddyList", (new StringBuilder()).append("getIntFromBuf len=").append(length).toString());
            checkLength(buffer, length);
            buffer.position(buffer.position() + length);
            value = 0;
        }
        return value;
    }

    /**
     * Attaches the machine to the buddy found by BuddyID across all groups, so the buddy record
     * must come first; unmatched machines are logged and dropped. ClientType is stored in lastSeen
     * and SupportedFeatures in sessionCount.
     */
    private MessageField readMachine(ByteBuffer buffer, MessageField type) {
        boolean finished = false;
        MachineBuddy machine = new MachineBuddy();
        do {
            if (finished)
                break;
            type = readParamType(buffer);
            switch (type) {
            case BuddyID:
                machine.buddyId = readInt(buffer);
                break;

            case BuddyDyngateID:
                machine.dyngateId = readInt(buffer);
                break;

            case BuddySessionID:
                machine.machineId = readInt(buffer);
                break;

            case ClientType:
                machine.lastSeen = readInt(buffer);
                break;

            case AccountOnlineState:
                machine.presence = PresenceState.fromId(readInt(buffer));
                break;

            case SupportedFeatures:
                machine.sessionCount = readInt(buffer);
                break;

            default:
                if (!skipParam(type, buffer))
                    finished = true;
                break;
            }
        } while (true);
        Buddy buddy = getBuddy(machine.buddyId);
        if (buddy == null)
            Logging.logError("BuddyList", (new StringBuilder()).append("parseMachine not found buddyID=").append(machine.buddyId).toString());
        else
            buddy.addMachine(machine);
        return type;
    }

    /**
     * Same plain-then-encrypted lookup as getSavedAccountName, applied to PL_PASSWORD.
     */
    public static final String getSavedPassword() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        EncryptedPreferenceManager encPref = EncryptedPreferenceManager.getInstance();
        String password = pref.getString("PL_PASSWORD", "");
        if (password.length() > 0) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("PL_PASSWORD", "");
            editor.commit();
        } else
            password = encPref.getString("PL_PASSWORD", "");
        return password;
    }

    private void handleGroupShared(BuddyCommand command) {
    }

    private void handleListSharedGroupMembers(BuddyCommand command) {
    }

    /**
     * Expects length 1 and treats any non-zero byte as true; other lengths are skipped after a
     * bounds check and give false.
     */
    private boolean readBool(ByteBuffer buffer) {
        boolean value = false;
        int length = buffer.getInt();
        if (length == 1)
            value = buffer.get() != 0;
        else {
            Logging.logError("BuddyList", (new StringBuilder()).append("getBoolFromBuf len=").append(length).toString());
            checkLength(buffer, length);
            buffer.position(buffer.position() + length);
        }
        return value;
    }

    private void handleSessionIdNotFound(BuddyCommand command) {
    }

    /**
     * Returns null rather than an empty array for a size of 0 or less; a negative size consumes
     * only the 4-byte length field.
     */
    private byte[] readBytes(ByteBuffer buffer) {
        byte data[] = null;
        int size = buffer.getInt();
        if (size > 0) {
            checkLength(buffer, size);
            data = new byte[size];
            buffer.get(data, 0, size);
        }
        return data;
    }

    /**
     * Rejects negative lengths and lengths beyond the remaining bytes; the resulting
     * BufferUnderflowException is caught in readBuddyList, and the negative check keeps position
     * arithmetic from moving backwards.
     */
    private static void checkLength(ByteBuffer buffer, int length) {
        if (length < 0 || length > buffer.remaining())
            throw new BufferUnderflowException();
    }

    private void handleMachineBlacklist(BuddyCommand command) {
    }

    private void handleNotificationRemove(BuddyCommand command) {
    }

    private void handleNotification(BuddyCommand command) {
    }

    private void handleQuickJoin(BuddyCommand command) {
    }

    private void handleGroupProperties(BuddyCommand command) {
    }

    /**
     * Meeting commands are forwarded only while the current session reports true for
     * isMeeting. meetingLock guards meetingHandler.
     */
    private void handleListMeeting(BuddyCommand command) {
    	SessionHandler buddySession = SessionManager.getSession();
    	if (buddySession == null || buddySession.isMeeting() != true)
    	return;
    	synchronized (meetingLock) {
    		if (meetingHandler != null)
    			meetingHandler.handleMeetingList(command);
    		else
    			Logging.logError("BuddyList", "receivedMeetingList: CmdHandlerMeeting is null");
    	}
    }

    /**
     * PL_AUTO_LOGIN defaults to true but is forced off outside the remote control app. Logs in
     * when auto login is on and the last login did not fail, or when it is off, no login is in
     * progress and the last logout was Standby. Credentials come from the saved password if any,
     * otherwise from the stored token, and nothing is sent while session.email stays empty.
     */
    private void autoLogin() {
    	boolean login = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getBoolean("PL_AUTO_LOGIN", true);
    	if (!TVApplication.isRemoteControlApp())
    		login = false;
    	// Only logged; the offline check further down is what gates the login.
    	if (getConnectionState() != OnlineState.offline)
    		Logging.logError("BuddyList", "autoLoginBuddyList: connetion state not offline ");
    	if ((login && !isLoginFailed()) || (!login && !isLoggingIn() && logoutReason == LogoutMode.Standby)) {
    		if (getConnectionState() == OnlineState.offline) {
    			setLoginName(getSavedAccountName());
    			String password = getSavedPassword();
    			if (password.length() > 0) {
    				Logging.logInfo("BuddyList", "autoLoginBuddyList(): set password");
    				setPassword(password);
    			} else
    				restoreToken();
    			// Both setPassword and restoreToken fill session.email, so an empty value here
    			// means neither a saved password nor a stored token exists.
    			if (session.email.length() > 0)
    				login((ResultCallback) null);
    			else
    				Logging.logWarning("BuddyList", "skipping login - no password");
    		}
    	}
    }

    private void handleRegisterMeeting(BuddyCommand command) {
    	SessionHandler buddySession = SessionManager.getSession();
    	if (buddySession == null || buddySession.isMeeting() != true)
    		return;
    	synchronized (meetingLock) {
    		if (meetingHandler != null)
    			meetingHandler.handleMeetingRegister(command);
    		else
    			Logging.logError("BuddyList", "receivedMeetingRegister: CmdHandlerMeeting is null");
    	}
    }

    /**
     * The stored token goes into session.email even when empty; the stored id goes into retryCount
     * only when it parses to non-zero, and a non-numeric id is logged and leaves retryCount
     * unchanged.
     */
    private void restoreToken() {
        EncryptedPreferenceManager manager = EncryptedPreferenceManager.getInstance();
        String token = manager.getString("PL_TOKEN", "");
        String retryCount = manager.getString("PL_TOKEN_ID", "0");
        session.email = token;
        try {
        	int count = Integer.valueOf(retryCount);
        	if (count != 0) {
        		Logging.logInfo("BuddyList", "restore token");
        		session.retryCount = count;
        	} else
        		Logging.logInfo("BuddyList", "no token found");
        } catch (NumberFormatException exception) {
            Logging.logError("BuddyList", "restoreToken: error parsing token id");
        }
    }

    private void handleUpdateMeeting(BuddyCommand command) {
    	SessionHandler buddySession = SessionManager.getSession();
    	if (buddySession == null || buddySession.isMeeting() != true)
    		return;
    	synchronized (meetingLock) {
    		if (meetingHandler != null)
    			meetingHandler.handleMeetingUpdate(command);
    		else
    			Logging.logError("BuddyList", "receivedMeetingUpdate: CmdHandlerMeeting is null");
    	}
    }

    /**
     * A keep-alive Online state starts autoLogin.
     */
    private void handleOnlineEvent() {
        autoLogin();
    }

    /**
     * Adds the received PublicKey under this account's id; without native crypto the command is
     * ignored without a log.
     */
    private void handlePublicKey(BuddyCommand command) {
        if (nativeCrypto != null) {
            BytesResult result = command.getRawParam(ExtendedMessageField.PublicKey);
            if (result.length > 0)
                nativeCrypto.addPublicKey(getAccountId(), (byte[]) result.value);
            else
                Logging.logError("BuddyList", "receivedAccountPublicKey: ");
        }
    }

    private void onOfflineEvent() {
        setConnectionState(OnlineState.offline);
    }

    private void handleAccountChange(BuddyCommand command) {
    }

    private void onLogoutEvent() {
        setConnectionState(OnlineState.offline);
    }

    /**
     * Finds the machine by session id across all buddies of all groups and updates only its
     * presence; no listeners are run here.
     */
    private void handleChangeOnlineState(BuddyCommand command) {
        IntResult sessionId = command.getIntParam(MessageField.BuddySessionID);
        MachineBuddy machine = getMachine(sessionId.value);
        if (machine == null)
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedChangeOnlineState(): machine with sessionID=").append(sessionId.value).append(" not found!").toString());
        else {
            IntResult state = command.getIntParam(MessageField.AccountOnlineState);
            machine.presence = PresenceState.fromId(state.value);
        }
    }

    /**
     * Legacy step: sends session.email encrypted by HelperFuncs as the Password field together
     * with the login name, and stores it as the token with id 0, so restoreToken later puts it
     * back into session.email without setting a token id.
     */
    private final void sendLegacyLogin() {
        DeviceSettings deviceSettings = DeviceSettings.getInstance();
        if (NetworkStateManager.getInstance().getState() == NetworkStateEvent.connectedToKeepAlive) {
            BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountLogin, session);
            command.setByte(MessageField.LoginStep, AuthStep.Legacy.getId());
            String password = session.email;
            byte[] encPassword = HelperFuncs.encryptToBytes(password);
            command.setBytes(MessageField.Password, encPassword);
            command.setString(MessageField.Login, session.name);
            command.setInt(MessageField.AccountDyngateID, deviceSettings.getClientId());
            command.setInt(MessageField.AccountOnlineState, onlineState.getId());
            command.setInt(MessageField.SupportedFeatures, 2493328);
            command.setInt(MessageField.SessionID, session.sessionId);
            command.setBytes(MessageField.SessionKey, commandSender.getBuddySessionKey());
            command.setBoolean(MessageField.SupportsExtendedValidation, false);
            command.setString(MessageField.Language, deviceSettings.getLocaleLanguage());
            storeToken(0, session.email);
            sendCommand(command, loginCallback, null);
        } else {
            Logging.logError("BuddyList", "login failed: KeepAlive not connected");
        }
    }

    private void handleMessageToClient(BuddyCommand command) {
    }

    /**
     * Only with a token id: sends AccountDeleteToken with the id and sessionToken, then clears the
     * session at once without waiting for the reply, which goes to MessageDisplayCallback.
     */
    private void deleteToken() {
        if (session.retryCount != 0) {
            BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountDeleteToken, session);
            command.setInt(MessageField.TokenID, session.retryCount);
            command.setString(MessageField.TokenSecret, session.sessionToken);
            sendCommand(command, new MessageDisplayCallback(this), null);
            session.clearSession();
        }
    }

    /**
     * Applies only the fields present; the Note is decrypted with the account id, not a group key,
     * and replaces publicName only when that yields a non-empty string. Listeners of the buddy's
     * group run afterwards.
     */
    private void handleAccountPropertiesChanged(BuddyCommand command) {
        IntResult buddyId = command.getIntParam(MessageField.BuddyID);
        Buddy buddy = getBuddy(buddyId.value);
        if (buddy == null) {
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedAccountPropertiesChanged findBuddy ").append(buddyId.value).append(" not found!").toString());
        } else {
            IntResult value = command.getIntParam(MessageField.SmartAccessRightsOutgoing);
            if (value.length > 0)
                buddy.sharedFlags = value.value;
            value = command.getIntParam(MessageField.SmartAccessRightsIncoming);
            if (value.length > 0)
                buddy.flags = value.value;
            BytesResult password = command.getRawParam(MessageField.BuddyPassword);
            if (password.length > 0)
                buddy.setPublicKey((byte[]) password.value);
            StringResult strResult = readEncryptedString(command, MessageField.Note);
            if (strResult.length > 0)
                buddy.publicName = (String) strResult.value;
            notifyBuddyListeners(buddy.group.id);
        }
    }

    private void handleInstantMessage(BuddyCommand command) {
        Logging.logError("BuddyList", "receivedInstantMessage unimplemented");
    }

    /**
     * For flagged sessions with native crypto, creates a random token string and token secret, a
     * salt, a password verifier from salt, account id and token, and exports the account key under
     * the token. AccountSetToken is sent only when all of them are present; session.email then
     * holds the token and sessionToken the secret, which later logins and deleteToken use.
     */
    private boolean createLoginToken() {
        boolean success = false;
        if (nativeCrypto == null || !session.isFlagged()) {
            if (nativeCrypto == null)
                Logging.logError("BuddyList", "createAndSetLoginToken() native interface is null");
        } else {
            String email = nativeCrypto.SRPCreateRandomToken(96);
            String tokenSecret = nativeCrypto.SRPCreateRandomToken(16);
            byte salt[] = nativeCrypto.SRPCreateSalt();
            byte verifier[] = nativeCrypto.SRPCreatePasswordVerifier(salt, getAccountId(), HelperFuncs.normalizeUtf8(email));
            byte secret[] = null;
            if (email != null)
                secret = nativeCrypto.exportAccountKey(HelperFuncs.normalizeUtf8(email));
            if (email != null && tokenSecret != null && salt != null && salt.length > 0 && verifier != null && verifier.length > 0 && secret != null && secret.length > 0) {
                BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountSetToken, session);
                command.setBytes(MessageField.Salt, salt);
                command.setBytes(MessageField.PasswordVerifier, verifier);
                command.setBytes(MessageField.SecretKey, secret);
                command.setString(MessageField.TokenSecret, tokenSecret);
                Logging.logInfo("BuddyList", "set token");
                session.email = email;
                session.sessionToken = tokenSecret;
                sendCommand(command, tokenCallback, null);
                success = true;
            } else {
                Logging.logError("BuddyList", "createAndSetLoginToken create token failed");
            }
        }
        return success;
    }

    /**
     * Drops every group and runs the group listeners; buddy listeners are not run.
     */
    private void handleClearList(BuddyCommand command) {
        synchronized (groups) {
            groups.clear();
        }
        notifyGroupListeners();
    }

    /**
     * Runs each Runnable in pendingRunnables on the calling thread in list order and reports
     * whether any ran.
     */
    private boolean notifyGroupListeners() {
        boolean fired = false;
        for (int i = 0; i < pendingRunnables.size(); i++) {
            ((Runnable) pendingRunnables.get(i)).run();
            fired = true;
        }

        return fired;
    }

    /**
     * cachedName is cleared together with the alias change so no value computed from the old alias
     * remains.
     */
    private void handleRenameBuddy(BuddyCommand command) {
        IntResult buddyId = command.getIntParam(MessageField.BuddyID);
        Buddy buddy = getBuddy(buddyId.value);
        if (buddy == null) {
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedRenameBuddy findBuddy ").append(buddyId.value).append(" not found!").toString());
        } else {
            buddy.alias = (String) command.getStringParam(MessageField.Alias).value;
            buddy.cachedName = null;
            notifyBuddyListeners(buddy.group.id);
        }
    }

    /**
     * Both lookups must succeed before anything changes; the buddy then leaves its current group
     * for the new one, and listeners of the old group run before those of the new.
     */
    private void handleMoveBuddy(BuddyCommand command) {
        IntResult buddyId = command.getIntParam(MessageField.BuddyID);
        Buddy buddy = getBuddy(buddyId.value);
        if (buddy == null) {
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedMoveBuddy Buddy ").append(buddyId.value).append(" not found!").toString());
            return;
        }
        int newGroupId = command.getIntParam(MessageField.GroupID).value;
        BuddyList newGroup = getGroup(newGroupId);
        if (newGroup == null) {
            Logging.logError("BuddyList", ((new StringBuilder()).append("receivedMoveBuddy new Group ").append(newGroupId).append(" not found!").toString()));
            return;
        }
        BuddyList oldGroup = buddy.group;
        oldGroup.removeBuddy(buddy.id);
        newGroup.addBuddy(buddy);
        notifyBuddyListeners(oldGroup.id);
        notifyBuddyListeners(newGroupId);
    }

    private void handleAddBuddyResponse(BuddyCommand command) {
        if (checkResponse(command)) {
            handleAddBuddy(command);
        }
    }

    /**
     * Added buddies arrive in the same record format as the full list, so readBuddyList parses
     * them; -1 runs every group's listeners since the target group is not known here.
     */
    private void handleAddBuddy(BuddyCommand command) {
        readBuddyList(command);
        notifyBuddyListeners(-1);
    }

    /**
     * Removes the buddy from the group it is linked to and runs that group's listeners; an unknown
     * id is only logged.
     */
    private void handleDeleteBuddy(BuddyCommand command) {
        IntResult buddyId = command.getIntParam(MessageField.BuddyID);
        Buddy buddy = getBuddy(buddyId.value);
        if (buddy == null) {
            Logging.logError("BuddyList", (new StringBuilder()).append("receivedDeleteBuddy Buddy ").append(buddyId.value).append(" not found!").toString());
        } else {
            BuddyList oldGroup = buddy.group;
            oldGroup.removeBuddy(buddy.id);
            notifyBuddyListeners(oldGroup.id);
        }
    }

    /**
     * With BuddyAccountID present the update is per machine: LoggedOut removes the machine for
     * BuddySessionID and any other state creates or updates it. Without it the buddy's own state
     * changes. State LoggedOut with account id 5 and session 9 removes machine 9 from the buddy.
     */
    private void handleUpdateBuddyState(BuddyCommand command) {
        IntResult buddyId = command.getIntParam(MessageField.BuddyID);
        IntResult accountId = command.getIntParam(MessageField.BuddyAccountID);
        IntResult dyngateId = command.getIntParam(MessageField.BuddyDyngateID);
        IntResult sessionId = command.getIntParam(MessageField.BuddySessionID);
        IntResult state = command.getIntParam(MessageField.BuddyState);
        IntResult feature = command.getIntParam(MessageField.SupportedFeatures);
        IntResult type = command.getIntParam(MessageField.ClientType);
        Buddy buddy = getBuddy(buddyId.value);
        if (buddy == null) {
            Logging.logError("BuddyList", "changeBuddyState() findBuddy failed");
        } else {
            SessionState newState = SessionState.fromId(state.value);
            if (accountId.length > 0) {
                if (newState == SessionState.LoggedOut) {
                    buddy.removeMachine(sessionId.value);
                } else {
                    MachineBuddy machine = buddy.getOrCreateMachine(sessionId.value);
                    machine.dyngateId = dyngateId.value;
                    if (feature.length > 0)
                        machine.sessionCount = feature.value;
                    if (type.length > 0)
                        machine.lastSeen = type.value;
                }
            } else {
                buddy.state = newState;
            }
            notifyBuddyListeners(buddy.group.id);
        }
    }

    public final BuddyList getGroup(int groupId) {
        synchronized (groups) {
            return (BuddyList) groups.get(groupId);
        }
    }

    /**
     * Each group is searched with findByDyngateId under the map lock; the first match in HashMap
     * iteration order is returned, or null.
     */
    public final Buddy getBuddyByAccountId(long accountId)
    {
        synchronized (groups) {
            Iterator groupValues = groups.values().iterator();
            do {
                if (!groupValues.hasNext())
                    break;
                BuddyList group = (BuddyList) groupValues.next();
                Buddy buddy = group.findByDyngateId(accountId);
                if (buddy != null)
                    return buddy;
            } while (true);
        }
        return null;
    }

    /**
     * Releases native crypto and nulls it so later crypto paths take their null branches; a second
     * call does nothing.
     */
    public final void shutdown()
    {
        if (nativeCrypto != null) {
            nativeCrypto.shutdown();
            nativeCrypto = null;
        }
    }

    /**
     * Entry point for incoming commands: each type with a case returns after its handler,
     * UpgradeBuddy and UpgradeGroup are accepted and ignored, and only types without a case reach
     * the warning below.
     */
    public final void dispatchCommand(BuddyCommand command) {
        BuddyCommandType type = command.getCommandClass();
        Logging.logInfo("BuddyList", (new StringBuilder()).append("received ").append(type).toString());
        switch (type) {
        case AccountNotification:
            handleNotification(command);
            return;

        case AccountNotificationRemove:
            handleNotificationRemove(command);
            return;

        case AccountAddBuddy:
        case AccountAddSharedBuddy:
            handleAddBuddy(command);
            return;

        case AccountAddBuddyResponse:
            handleAddBuddyResponse(command);
            return;

        case AccountDeleteBuddy:
            handleDeleteBuddy(command);
            return;

        case AccountAddGroup:
        case AccountAddSharedGroup:
            handleAddGroup(command);
            return;

        case AccountAddGroupResponse:
            handleAddGroupResponse(command);
            return;

        case AccountListBuddies:
            readBuddyList(command);
            return;

        case AccountUpdateBuddyState:
            handleUpdateBuddyState(command);
            return;

        case AccountMoveBuddy:
            handleMoveBuddy(command);
            return;

        case AccountRenameBuddy:
            handleRenameBuddy(command);
            return;

        case AccountRenameGroup:
            handleRenameGroup(command);
            return;

        case AccountDeleteGroup:
            handleDeleteGroup(command);
            return;

        case AccountInstantMessage:
            handleInstantMessage(command);
            return;

        case AccountResponse:
            handleResponse(command);
            return;

        case AccountClearList:
            handleClearList(command);
            return;

        case AccountChangeBuddyProperties:
            handleAccountPropertiesChanged(command);
            return;

        case AccountChangeOnlineState:
            handleChangeOnlineState(command);
            return;

        case MessageToClient:
            handleMessageToClient(command);
            return;

        case AccountChange:
            handleAccountChange(command);
            return;

        case AccountLoginResponse:
            handleLoginResponse(command);
            return;

        case UpgradeBuddy:
        case UpgradeGroup:
            return;

        case ListMeeting:
            handleListMeeting(command);
            return;

        case RegisterMeeting:
            handleRegisterMeeting(command);
            return;

        case UpdateMeeting:
            handleUpdateMeeting(command);
            return;

        case AccountRemoteLogout:
            handleRemoteLogout(command);
            return;

        case AccountRequestPublicKey:
            handlePublicKey(command);
            return;

        case AccountChangeGroupProperties:
            handleGroupProperties(command);
            return;

        case QuickJoinParticipantRequest:
            handleQuickJoin(command);
            return;

        case MachineAccountBlacklist:
            handleMachineBlacklist(command);
            return;

        case AccountSessionIdNotFound:
            handleSessionIdNotFound(command);
            return;

        case AccountListSharedGroupMembers:
            handleListSharedGroupMembers(command);
            return;

        case AccountGroupShared:
            handleGroupShared(command);
            return;
        }
        Logging.logWarning("BuddyList", (new StringBuilder()).append("receivedBuddyCommand() unexpected ").append(command).toString());
    }

    /**
     * First login step, only while connected to the keep-alive: enters connecting, then sends
     * AccountLogin with login name, client id, language, session key, the stored token id if any,
     * and an SRP challenge built from session.email. Replies go to loginResponseCallback and then
     * to the caller's callback.
     */
    public final void login(ResultCallback callback) {
        DeviceSettings deviceSettings = DeviceSettings.getInstance();
        if (NetworkStateManager.getInstance().getState() == NetworkStateEvent.connectedToKeepAlive) {
            Logging.logInfo("BuddyList", "login account");
            if (session.name == null) {
                Logging.logError("BuddyList", "loginAccount(): m_LoginName is NULL");
                session.name = "";
            }
            // Entered before the command is built, so a failed SRP setup below returns with the
            // state already connecting and the 30-second timer armed.
            setConnectionState(OnlineState.connecting);
            BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountLogin);
            command.setString(MessageField.Login, session.name);
            command.setInt(MessageField.AccountDyngateID, deviceSettings.getClientId());
            command.setInt(MessageField.SupportedFeatures, 2493328);
            command.setString(MessageField.Language, deviceSettings.getLocaleLanguage());
            command.setBytes(MessageField.SessionKey, commandSender.getBuddySessionKey());
            command.markFinished();
            if (session.retryCount > 0) {
                Logging.logInfo("BuddyList", "login pl: token");
                command.setInt(MessageField.TokenID, session.retryCount);
            } else {
                Logging.logInfo("BuddyList", "login pl: normal");
            }
            Logging.logInfo("BuddyList", "login pl: setup encryption");
            // With native crypto missing the command is still sent without LoginChallenge; if
            // SRPCreate or SRPStartLogin fails, nothing is sent.
            if (nativeCrypto == null || !nativeCrypto.SRPCreate(HelperFuncs.normalizeUtf8(session.email))) {
                if (nativeCrypto != null) {
                    Logging.logError("BuddyList", "loginAccount: create srp failed");
                    return;
                }
                Logging.logError("BuddyList", "NativeCrypto is null");
            } else {
                byte[] challenge;
                challenge = nativeCrypto.SRPStartLogin();
                if (challenge == null) {
                    Logging.logError("BuddyList", "loginAccount: create srp failed");
                    return;
                }
                command.setBytes(MessageField.LoginChallenge, challenge);
            }
            command.setByte(MessageField.LoginStep, AuthStep.Challenge.getId());
            sendCommand(command, loginResponseCallback, callback);
        } else {
            Logging.logError("BuddyList", "login failed: KeepAlive not connected");
        }
    }

    /**
     * When not offline: records the mode, sends AccountLogout unless the mode is RemoteLogout,
     * clearing session and license first for any mode other than Standby, then goes offline. In
     * any state, non-Standby modes also wipe saved connection passwords, session, license and
     * stored token, and every mode clears groups, session.id and the two DeviceSettings values.
     */
    public final void logout(ResultCallback callback, LogoutMode mode) {
        DeviceSettings deviceSettings = DeviceSettings.getInstance();
        Logging.logInfo("BuddyList", (new StringBuilder()).append("logout account: ").append(mode).toString());
        if (getConnectionState() == OnlineState.offline) {
            Logging.logError("BuddyList", "logout skipped - already offline");
        } else {
            logoutReason = mode;
            if (mode != LogoutMode.RemoteLogout) {
                BuddyCommand command = new BuddyCommand(BuddyCommandType.AccountLogout, session);
                command.setInt(MessageField.AccountDyngateID, deviceSettings.getClientId());
                // Standby asks the server to keep the token and leaves session data in place, so
                // autoLogin can log in again later.
                if (mode == LogoutMode.Standby)
                    command.setBoolean(TokenType.KeepToken, true);
                else {
                    session.clearSession();
                    LicenseInfo.getInstance().setPartnerLicense(0, 0);
                }
                sendCommand(command, null, callback);
            }
            // Going offline after the send fires EVENT_PARTNER_LIST_LOGOFF and unregisters the
            // session listener.
            setConnectionState(OnlineState.offline);
        }
        if (mode != LogoutMode.Standby) {
            ConnectionHistory.getInstance().clearPasswords();
            session.clearSession();
            LicenseInfo.getInstance().setPartnerLicense(0, 0);
            storeToken(0, "");
        }
        synchronized (groups) {
            groups.clear();
        }
        session.id = 0;
        deviceSettings.setErrorCode(0);
        deviceSettings.setRetryCount(0);
    }

    /**
     * Offline and ChangeToOnline both drop to offline, Online starts autoLogin, and other states
     * are ignored.
     */
    public final void onEvent(KeepAliveState state) {
        switch (state) {
        case Offline:
        	onOfflineEvent();
        	break;
                  
        case Online:
        	handleOnlineEvent();
        	break;
                  
        case ChangeToOnline:
        	onLogoutEvent();
        	break;
        }

    }

    public final void setLoginName(String name) {
        session.name = name;
    }

    /**
     * True forces offline before EVENT_PARTNER_LIST_LOGIN_FAILED is dispatched, so a LOGOFF event
     * from the state change comes first; false only clears the flag.
     */
    public void setLoginFailed(boolean val) {
        loginFailed = val;
        if (val) {
            setConnectionState(OnlineState.offline);
            EventHub.getInstance().dispatch(EventType.EVENT_PARTNER_LIST_LOGIN_FAILED);
        }
    }

    /**
     * Linear search over all groups under the map lock, returning the first match or null.
     */
    public final Buddy getBuddy(int buddyId) {
        synchronized (groups) {
            Iterator groupValues = groups.values().iterator();
            do {
                if (!groupValues.hasNext())
                    break;
                BuddyList group = (BuddyList) groupValues.next();
                Buddy buddy = group.getBuddy(buddyId);
                if (buddy != null)
                    return buddy;
            } while (true);
        }
        return null;
    }

    /**
     * The password is kept in session.email, the value later fed to SRP and to the legacy login,
     * and clearSession runs right after.
     */
    public final void setPassword(String password) {
        session.email = password;
        session.clearSession();
    }

    /**
     * Walks every buddy of every group through getSortedBuddies under the map lock, so the cost
     * grows with the total number of buddies.
     */
    public final MachineBuddy getMachine(int sessionId) {
        synchronized (groups) {
            Iterator groupValues = groups.values().iterator();
            BuddyList group;
            MachineBuddy machine = null;
            do {
                if (!groupValues.hasNext())
                    break;
                group = (BuddyList) groupValues.next();
                Iterator iterator = group.getSortedBuddies().iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Buddy buddy = (Buddy) iterator.next();
                    machine = buddy.getMachine(sessionId);
                    if (machine != null)
                        return machine;
                } while (true);
            } while (true);
        }
        return null;
    }

    public final String getLoginName() {
        return session.name;
    }

    /**
     * -1 runs the lists of all groups and any other id only that group's list; returns true only
     * when at least one Runnable ran, so an id without a list or with an empty list gives false.
     */
    public boolean notifyBuddyListeners(int id) {
        boolean result = false;
        boolean fired = false;
        if (id == -1) {
            Iterator listValues = groupListeners.values().iterator();
            while (listValues.hasNext()) {
                List list = (List) listValues.next();
                for (int i = 0; i < list.size(); i++) {
                    ((Runnable) list.get(i)).run();
                    fired = true;
                }

            }
            result = fired;
            return result;
        }
        List list = (List) groupListeners.get(id);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ((Runnable) list.get(i)).run();
                fired = true;
            }
            result = fired;
        }
        return result;
    }

    public final int getAccountId() {
        return session.accountId;
    }

    public final int getCompanyId() {
        return session.port;
    }

    public final int getAccountOptions() {
        return session.id;
    }

    public final OnlineState getConnectionState() {
        return connectionState;
    }

    public final boolean isOnline() {
        return connectionState == OnlineState.online;
    }

    public boolean isLoggingIn() {
        return loginInProgress;
    }

    public boolean isLoginFailed() {
        return loginFailed;
    }

}
