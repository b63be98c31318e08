/*
 * Builds two lookup tables indexed by enum ordinal that turn StreamType and MeetingCommandType
 * constants into small case numbers starting at 1. Every constant not listed keeps the default 0.
 * Both arrays are filled once in the static initializer, before any other class can read them.
 * Each assignment has its own try block, so a constant missing at run time leaves its slot at 0
 * without stopping the remaining assignments or failing class initialization.
 */
package com.ixnevan.teamviewerlib.meeting;

class EnumSwitchMaps {
    /**
     * Sized to the 14 StreamType constants. For example, Chat (ordinal 5) maps to 1, Misc (ordinal
     * 1) to 4 and RemoteAudioControl (ordinal 12) to 6. Screen, Video and the other unlisted types
     * read 0.
     */
    static final int[] STREAM_TYPE_INDICES = new int[StreamType.values().length];
    /**
     * Assigned inside the static block below, after the stream-type table is filled, so it can
     * stay final.
     */
    static final int[] MEETING_COMMAND_INDICES;

    static {
        // Catching NoSuchFieldError here only skips this one entry.
        try {
            STREAM_TYPE_INDICES[StreamType.StreamType_Chat.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            STREAM_TYPE_INDICES[StreamType.StreamType_Audio.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            STREAM_TYPE_INDICES[StreamType.StreamType_File.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            STREAM_TYPE_INDICES[StreamType.StreamType_Misc.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            STREAM_TYPE_INDICES[StreamType.StreamType_RemoteAudio.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            STREAM_TYPE_INDICES[StreamType.StreamType_RemoteAudioControl.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        // Sized to the number of MeetingCommandType constants. The slots for the 11 listed
        // commands receive 1 to 11 in the order written.
        MEETING_COMMAND_INDICES = new int[MeetingCommandType.values().length];
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingRegisterStream.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingCloseStream.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingAddParticipant.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingRemoveParticipant.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingCommitControl.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingRestartCachedStream.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingSubscribeStream.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingPMCommand.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingSwitchRole.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingEndSession.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            MEETING_COMMAND_INDICES[MeetingCommandType.MeetingLicenseLimitReached.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
    }
}
