/*
 * Keeps the client's view of a meeting: the participants by session id, the on/off state of each
 * meeting setting, this client's own right per stream type, and the admin id. One lazily created
 * shared instance holds this state until destroy drops it. Incoming participant-manager commands
 * enter through handlePMCommand, which picks a handler by change type. The handlers update the
 * maps, and for settings and own stream rights they also dispatch events through EventHub. The
 * send methods build outgoing participant-manager commands and hand them to SessionManager.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.ByteResult;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResult;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class represents the client side participant manager which handles participants, rights,etc.
 */
public class ParticipantManager {

    /**
     * Null until the first getInstance call, and null again after destroy.
     */
    private static ParticipantManager instance = null;

    /**
     * A concurrent map from DyngateSessionId to ParticipantEntry; this map type rejects null keys
     * and values.
     */
    private final Map participants; // ParticipantEntry map (ParticipantID->Properties)
    private final Map meetingSettings; // state of meetings settings map

    /**
     * Maps each StreamTypeLegacy to this client's right value; only commands that target this
     * client's own id write to it.
     */
    private final Map streamRights; // my stream rights
    /**
     * Starts as NONE; it changes only through setAdminId and is sent by
     * sendAdminParticipantManager.
     */
    private DyngateSessionId adminId; // pm admin id

    private ParticipantManager() {
        this.streamRights = new EnumMap(StreamTypeLegacy.class);
        this.adminId = DyngateSessionId.NONE;
        this.participants = new ConcurrentHashMap();

        this.meetingSettings = new EnumMap(MeetingSetting.class);
        // Every stream type starts with right 0 and every setting with false, so both maps hold a
        // value for each enum constant from the start.
        for (StreamTypeLegacy t : StreamTypeLegacy.values()) {
            streamRights.put(t, 0);
        }
        for (MeetingSetting s : MeetingSetting.values()) {
            meetingSettings.put(s, false);
        }
    }

    public static ParticipantManager getInstance() {
        // Built on first use; after destroy, the next call builds fresh maps with the default
        // values.
        if (instance == null) {
            instance = new ParticipantManager();
        }
        return instance;
    }

    /**
     * Only clears the static reference; code still holding the old instance keeps working on its
     * old state.
     */
    public static void destroy() {
        instance = null;
        Logging.logInfo("ParticipantManager", "destroyed");
    }


    /**
     * remove participant from the list
     *
     * @param participantId dyngateSessionID
     * @return true if handled properly
     */
    public final boolean removeParticipant(DyngateSessionId participantId) {
        boolean removed = false;

        // The lookup comes first so the return value can show whether anything was removed; an
        // unknown id returns false and changes nothing.
        ParticipantEntry entry = (ParticipantEntry) participants.get(participantId);
        if (entry != null) {
            participants.remove(participantId);

            removed = true;
        }

        return removed;
    }

    /**
     * adds a participant if it does not already exist
     *
     * @param prop participantProperties
     * @return true if handled properly
     */
    public final boolean addParticipant(ParticipantProperties prop) {
        boolean adde = false;

        // Null properties return false.
        if (prop != null) {
            ParticipantEntry entry = (ParticipantEntry) participants.get(prop.participantId);
            // An existing entry is left untouched, so this method never overwrites; changes to a
            // known participant arrive through handleParticipantProperties.
            if (entry == null) {

                entry = new ParticipantEntry(prop);
                participants.put(prop.participantId, entry);

                adde = true;
            }
        }

        return adde;
    }

    public final boolean handlePMCommand(MeetingCommand cmd) {
        boolean handled = false;
        // check command content
        if (cmd.getCommandClass() == MeetingCommandType.MeetingPMCommand && cmd.getByteParam(PmCommand.MeetingPMCommand_ChangeType).length > 0) {
            // command flag
            ByteResult changeType = cmd.getByteParam(PmCommand.MeetingPMCommand_ChangeType);

            if (changeType.length > 0) {
                // which command
                PmCommand command = PmCommand.fromCode(changeType.value);

                // Only these three change types are handled; any other code returns false without
                // logging.
                switch (command) {
                    case UpdatePM_ModifyParticipantProperties:
                        handled = handleParticipantProperties(cmd);
                        break;
                    case UpdatePM_ModifyMeetingSettings: // setting changed
                        handled = handleMeetingSettings(cmd);
                        break;
                    case UpdatePM_ModifyRightForStreams: // modified stream setup
                        handled = handleStreamRightSetting(cmd);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Reached when the command class differs or the change-type byte is absent.
            Logging.logError("ParticipantManager", "handlePMCommand: invalid command");
        }

        return handled;
    }

    /**
     * Requires the participant id, type, name and visibility, checked in that order; the first one
     * missing is logged and the method returns false. Stream features are optional and default to
     * an empty FeatureVector.
     */
    private boolean handleParticipantProperties(MeetingCommand pmCmd) {
        DyngateSessionId participantID = DyngateSessionId.NONE;
        ParticipantType partType = ParticipantType.ParticipantType_UNKNOWN;
        String participantName;
        boolean visible = false;
        FeatureVector featureVector = new FeatureVector();
        boolean success = false;
        BytesResult pid = pmCmd.getRawParam(PmCommand.UpdatePM_ModifyParticipantProperties_ParticipantID);
        if (pid.length > 0) {
            // A raw id that is not 8 bytes becomes NONE, which is then looked up like any other
            // id.
            participantID = DyngateSessionId.fromBytes((byte[])pid.value);

            IntResult newType = pmCmd.getIntParam(PmCommand.UpdatePM_ModifyParticipantProperties_NewType);
            if (newType.length > 0) {
                partType = ParticipantType.fromCode(newType.value);

                StringResult name = pmCmd.getStringParam(PmCommand.UpdatePM_ModifyParticipantProperties_Name);
                if (name.length > 0) {
                    participantName = (String)name.value;
                
                    BoolResult vis = pmCmd.getBoolParam(PmCommand.UpdatePM_ModifyParticipantProperties_Visibility);
                    if (vis.length > 0) {
                        visible = (Boolean)vis.value;
                    
                        BytesResult streamFeatures = pmCmd.getRawParam(PmCommand.UpdatePM_ModifyParticipantProperties_StreamFeatures);
                        if (streamFeatures.length > 0) {
                            featureVector.deserialize((byte[])streamFeatures.value);
                        }

                        // Only updates a participant already in the map; unknown ids are logged
                        // and not added.
                        ParticipantEntry entry = getInstance().getParticipantEntry(participantID);
                        if (entry != null) {

                            // Builds a new properties object and replaces the old one whole, so no
                            // earlier field survives except through the command's values.
                            ParticipantProperties properties = new ParticipantProperties(participantID,
                                    participantName, partType, visible, featureVector);

                            entry.setProperties(properties);
                            success = true;

                            // if own id, remember own name
                            if (participantID.matches(SessionManager.sessionInfo)) {

                                // set name in device settings
                                DeviceSettings.getInstance().setMeetingName(participantName);
                            }

                        } else {
                            Logging.logError("ParticipantManager", "processHandleParticipantProperties: participant not found");
                            success = false;
                        }
                    } else {
                        Logging.logError("ParticipantManager", "processHandleParticipantProperties: Visibility missing");
                    }
                } else {
                    Logging.logError("ParticipantManager", "processHandleParticipantProperties: Name missing");
                }
            } else {
                Logging.logError("ParticipantManager", "processHandleParticipantProperties: Type missing");
            }
        } else {
            Logging.logError("ParticipantManager", "processHandleParticipantProperties: pid missing");
        }

        return success;
    }

    /**
     * Needs both the setting number and its boolean state; if either is absent, nothing is stored
     * and no event is sent.
     */
    private boolean handleMeetingSettings(MeetingCommand pmCmd) {
        MeetingSetting setting = MeetingSetting.MeetingSetting_NONE;
        boolean state = false;
        boolean success = false;

        IntResult set = pmCmd.getIntParam(PmCommand.UpdatePM_ModifyMeetingSettings_Setting);
        BoolResult boolState = pmCmd.getBoolParam(PmCommand.UpdatePM_ModifyMeetingSettings_SetSetting);

        if (set.length > 0 && boolState.length > 0) {
            setting = MeetingSetting.fromValue(set.value);
            state = (Boolean)boolState.value;
            success = true;
        } else {
            Logging.logError("ParticipantManager", "processHandleMeetingSettings: MeetingSettings or state incomplete");
            success = false;
        }

        if (success) {
            // Only on success is the setting stored and EVENT_MEETING_MEETING_SETTINGS_CHANGED
            // dispatched with the setting and its new state.
            meetingSettings.put(setting, state);

            EventProperties properties = new EventProperties();
            properties.setEnumValue(EventPropertyKey.EP_MEETING_MEETING_SETTING_TYPE, setting);
            properties.setBool(EventPropertyKey.EP_MEETING_MEETING_SETTING_VALUE, state);
            EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_MEETING_SETTINGS_CHANGED, properties);
        }

        return success;
    }

    /**
     * Requires the participant id, stream type and right type, and returns true once all three are
     * present, whether or not the id is this client's.
     */
    private boolean handleStreamRightSetting(MeetingCommand pmCmd) {
        DyngateSessionId participantID = DyngateSessionId.NONE;
        StreamTypeLegacy type = StreamTypeLegacy.StreamType_UNKNOWN;
        int rightType;
        boolean success = false;

        BytesResult pid = pmCmd.getRawParam(PmCommand.UpdatePM_ModifyRightForStreams_ParticipantId);
        if (pid.length > 0) {
            participantID = DyngateSessionId.fromBytes((byte[])pid.value);

            IntResult str = pmCmd.getIntParam(PmCommand.UpdatePM_ModifyRightForStreams_StreamType);
            if (str.length > 0) {
                // StreamTypeLegacy.fromValue decides the key; streamRights is keyed by this value.
                type = StreamTypeLegacy.fromValue(str.value);

                IntResult rightT = pmCmd.getIntParam(PmCommand.UpdatePM_ModifyRightForStreams_RightType);
                if (rightT.length > 0) {
                    rightType = rightT.value;
                    success = true;

                    // notify changed if own stream rights changed
                    if (SessionManager.sessionInfo.matches(participantID)) {
                        // Rights for other participants are read but neither stored nor announced;
                        // only a match with the own session id updates streamRights and dispatches
                        // the change event with the right value and stream type.
                        streamRights.put(type, rightType);

                        EventProperties properties = new EventProperties();
                        properties.setInt(EventPropertyKey.EP_MEETING_STREAM_RIGHT_RIGHT_TYPE, rightType);
                        properties.setEnumValue(EventPropertyKey.EP_MEETING_STREAM_RIGHT_STREAM_TYPE, type);
                        EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_MEETING_STREAM_RIGHTS_CHANGED, properties);
                    }
                } else {
                    Logging.logError("ParticipantManager", "processHandleMeetingStreamRightSetting: rightType missing");
                }
            } else {
                Logging.logError("ParticipantManager", "processHandleMeetingStreamRightSetting: missing stream type");
            }
        } else {
            Logging.logError("ParticipantManager", "processHandleMeetingStreamRightSetting: missing pid");
        }

        return success;
    }

    /**
     * Returns null for an id that is not in the map.
     */
    public final ParticipantEntry getParticipantEntry(DyngateSessionId id) {
        return (ParticipantEntry) participants.get(id);
    }

    /**
     * Copies the current keys into a new list, so later map changes do not affect it; map keys are
     * unique, so addIfAbsent accepts each one.
     */
    public final ParticipantIdList getParticipantIds() {
        ParticipantIdList idList = new ParticipantIdList();
        for (Object participantID : participants.keySet()) {
            idList.addIfAbsent((DyngateSessionId)participantID);
        }
        return idList;
    }

    /**
     * Logs and returns null when the id is unknown.
     */
    public final ParticipantProperties getParticipantProperties(DyngateSessionId pid) {
        ParticipantEntry entry = getParticipantEntry(pid);
        ParticipantProperties prop = null;
        if (entry != null) {
            prop = entry.getProperties();
        } else {
            Logging.logError("ParticipantManager", "getParticipantProperties: participant not found: "+pid);
        }

        return prop;
    }

    public final DyngateSessionId getAdminId() {
        return adminId;
    }

    /**
     * Sends the stored adminId in a SetAdminParticipantManager command with initialized request
     * state, no error, and the default stream settings as destination.
     */
    public final void sendAdminParticipantManager(DyngateSessionId sessionID) {
        MeetingCommand req = new MeetingCommand(MeetingCommandType.MeetingPMCommand);

        req.setInt(PmCommand.MeetingPMCommand_UpdateState, EpmRequestState.EPMRequestState_Initialized.getValue());

        req.setByte(PmCommand.MeetingPMCommand_ChangeType, PmCommand.UpdatePM_SetAdminParticipantManager.getId());
        req.setBytes(PmCommand.UpdatePM_SetAdminParticipantManager_ParticipantID, this.adminId.toBytes());

        // A NONE admin id is logged, but the command is still sent carrying the zero id.
        if (adminId.matches(DyngateSessionId.NONE)) {
            Logging.logError("ParticipantManager", "sendCurrentAdminParticipantManager: current admin pm is unknown");
        }
        req.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());
        req.setBytes(PacketHeaderField.Destination, StreamDefaults.defaultSettings.toBytes());

        // send
        SessionManager.getInstance().sendCommand(req);
    }

    /**
     * Sends one ModifyParticipantProperties command per known participant, each filled by applyTo
     * with that participant's current properties.
     */
    public final void sendOwnParticipantName(DyngateSessionId sessionID) {
        for (Object keyObj : participants.keySet()) {
            DyngateSessionId key = (DyngateSessionId)keyObj;
            MeetingCommand req = new MeetingCommand(MeetingCommandType.MeetingPMCommand);

            req.setInt(PmCommand.MeetingPMCommand_UpdateState, EpmRequestState.EPMRequestState_Initialized.getValue());

            req.setByte(PmCommand.MeetingPMCommand_ChangeType, PmCommand.UpdatePM_ModifyParticipantProperties.getId());
            req.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());
            req.setBytes(PacketHeaderField.Destination, StreamDefaults.defaultSettings.toBytes());

            ParticipantProperties prop = getParticipantProperties(key);

            // When no properties are found, the failure is logged and nothing is sent for that
            // key.
            if (prop != null) {
                prop.applyTo(req);
                SessionManager.getInstance().sendCommand(req);
            } else {
                Logging.logError("ParticipantManager", "setOwnParticipantName: own properties not found");
            }
        }
    }

    /**
     * Replaces the admin id that sendAdminParticipantManager sends.
     */
    public final void setAdminId(DyngateSessionId newId) {
        adminId = newId;
    }

}
