/*
 * Parameter keys for PM commands. Group codes sit between 238 and 254, field codes mostly between
 * 100 and 201, and one constant has 0. Each id is narrowed to a byte, so values above 127 become
 * negative, and a static map built at class load turns a byte back into its constant, with
 * MeetingPMCommand_UNKNOWN for anything unmapped.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

import java.util.HashMap;
import java.util.Map;

public enum PmCommand implements ParameterKey {
	/**
	 * fromCode returns this for every unmapped id; its own id 0 also maps here.
	 */
	MeetingPMCommand_UNKNOWN (0),
	MeetingPMCommand_ChangeType (100),
	MeetingPMCommand_UpdateState (101),
	// Modification of participant properties.
	UpdatePM_ModifyParticipantProperties                          (252),
	UpdatePM_ModifyParticipantProperties_ParticipantID            (120),
	UpdatePM_ModifyParticipantProperties_NewType                  (121),
	UpdatePM_ModifyParticipantProperties_Visibility               (123),
	UpdatePM_ModifyParticipantProperties_Name                     (124),
	UpdatePM_ModifyParticipantProperties_ShowDesktopStatus        (125),
	UpdatePM_ModifyParticipantProperties_StreamFeatures           (126), 

	UpdatePM_ModifyMeetingSettings                                (245),
	UpdatePM_ModifyMeetingSettings_Setting                        (160),
	UpdatePM_ModifyMeetingSettings_SetSetting                     (161),

	UpdatePM_ModifyRightForStreams                                (254),
	UpdatePM_ModifyRightForStreams_StreamType                     (110),
	UpdatePM_ModifyRightForStreams_RightType                      (111),
	UpdatePM_ModifyRightForStreams_ParticipantId                  (113),

	UpdatePM_ModifyRightForParticipantMgmt                        (250),
	UpdatePM_ModifyRightForParticipantMgmt_ParticipantId          (130),
	UpdatePM_ModifyRightForParticipantMgmt_RightType              (132),
	UpdatePM_ModifyRightForParticipantMgmt_AllowedUsers           (133),
	UpdatePM_ModifyRightForParticipantMgmt_SetRight               (134), 
	UpdatePM_ModifyRightForParticipantMgmt_SpecificUser           (135),

	UpdatePM_ModifyRightForRightManagement                        (249),
	UpdatePM_ModifyRightForRightManagement_ParticipantID          (140),
	UpdatePM_ModifyRightForRightManagement_SteamType              (141),
	UpdatePM_ModifyRightForRightManagement_RightType              (142),
	UpdatePM_ModifyRightForRightManagement_AllowedUsers           (143),
	UpdatePM_ModifyRightForRightManagement_SpecificUser           (145),
	
	UpdatePM_ModifyRightForGeneralManagement                      (247),
	UpdatePM_ModifyRightForGeneralManagement_ParticipantId        (150),
	UpdatePM_ModifyRightForGeneralManagement_RightType            (151),
	UpdatePM_ModifyRightForGeneralManagement_SetRight             (152), 
	
	UpdatePM_SetAdminParticipantManager                           (243),
	/**
	 * Shares id 170 with UpdatePM_SetMeetingAccessControl_ParticipantId below; the map keeps only
	 * the later one.
	 */
	UpdatePM_SetAdminParticipantManager_ParticipantID             (170),

	UpdatePM_Initilaisation                                       (241),
	UpdatePM_Initilaisation_Mode                                  (180),
	
	UpdatePM_SetMeetingAccessControl                              (244),
	/**
	 * Declared after UpdatePM_SetAdminParticipantManager_ParticipantID with the same id 170, so
	 * the building loop overwrites that entry and fromCode((byte) 170) returns this constant.
	 */
	UpdatePM_SetMeetingAccessControl_ParticipantId                (170),
	UpdatePM_SetMeetingAccessControl_MeetingAccessControl         (171),

	UpdatePM_MeetingInteractionDefaults                           (239),  
	UpdatePM_MeetingInteractionDefaults_Mode                      (191),
	UpdatePM_MeetingInteractionDefaults_ChatAccess                (192),
	UpdatePM_MeetingInteractionDefaults_VideoAccess               (193),
	UpdatePM_MeetingInteractionDefaults_AudioAccess               (194),
	UpdatePM_MeetingInteractionDefaults_WhiteboardAccess          (195),
	UpdatePM_MeetingInteractionDefaults_SeeAllParticipantsAccess  (196),
	UpdatePM_MeetingInteractionDefaults_MarkerAccess              (197),
	UpdatePM_MeetingInteractionDefaults_ShareFilesAccess          (198),
	UpdatePM_MeetingInteractionDefaults_PhoneConfAccess           (199),
	
	UpdatePM_MeetingSetNamePrefix                                 (238),
	UpdatePM_MeetingSetNamePrefix_Prefix                          (200),
	UpdatePM_MeetingSetNamePrefix_Count                           (201);

	/**
	 * Keyed by boxed Byte ids; fromCode takes a byte, so its lookups box to Byte as well and find
	 * the entries.
	 */
	static final Map COMMANDS_BY_CODE = new HashMap(values().length);

    static {
        for (final PmCommand t : PmCommand.values()) {
            // Runs in declaration order, so when two constants share an id the later put replaces
            // the earlier one.
            COMMANDS_BY_CODE.put(t.getId(), t);
        }
    }

    /**
     * Example: fromCode((byte) 191) finds -65, which is UpdatePM_MeetingInteractionDefaults_Mode;
     * fromCode((byte) 5) finds nothing and returns MeetingPMCommand_UNKNOWN.
     */
    public static PmCommand fromCode(byte code) {
        final PmCommand res = (PmCommand) COMMANDS_BY_CODE.get(code);
        return (res == null) ? PmCommand.MeetingPMCommand_UNKNOWN : res;
    }

	private final byte code;
	
	private PmCommand(int id) {
		// Narrowing subtracts 256 from ids above 127, e.g. 239 becomes -17 and 201 becomes -55.
		code = (byte) id;
	}
	
	@Override
	public byte getId() {
		return code;
	}
}
