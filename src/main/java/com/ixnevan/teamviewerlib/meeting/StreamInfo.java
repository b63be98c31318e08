/*
 * Holds the settings of one meeting stream and turns them into a register-stream command. Each
 * subclass sets its own type, priority, flags and feature level in its constructor. The two static
 * factories choose a subclass, one from a StreamKind and one from a StreamType, and return null
 * for any value they do not handle. The fields are public and mutable, so a caller can set
 * streamId or commandNumber on the returned object before calling buildRegisterStreamCommand.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.Logging;

import java.util.LinkedList;
import java.util.List;

public abstract class StreamInfo {
    StreamInfo() {
    }

    public StreamType streamType = StreamType.StreamType_Unknown;
    /**
     * Byte.MIN_VALUE (-128) stays in place for the Misc, Screen, Chat, VPN and private streams,
     * which never set a priority; the Audio and RemoteAudio subclasses use -64, and File and Video
     * use 64.
     */
    public byte priority = Byte.MIN_VALUE;
    public boolean defaultEnabled = false;
    public boolean tolerateLoss = false;
    public boolean privateFlag = false;
    public int streamId = 0;
    public int commandNumber = 0;
    public long requiredFeatures = 0;
    public CompressionType compression = CompressionType.Compression_None;

    public List pendingItems = new LinkedList();

    /**
     * PrivateStream maps to UnknownStreamInfo, the only subclass that sets privateFlag. Any
     * unlisted kind is logged and yields null, so callers must check the result, and a null
     * argument throws NullPointerException in the switch.
     */
    public static StreamInfo createForKnownStream(StreamKind knownStreamsType) {
        StreamInfo streamInfo;
        switch (knownStreamsType) {
            case PrivateStream:
                streamInfo = new UnknownStreamInfo();
                break;
            case DefaultStream_Misc:
                streamInfo = new MiscStreamInfo();
                break;
            case DefaultStream_Screen:
                streamInfo = new ScreenStreamInfo();
                break;
            case DefaultStream_Audio:
                streamInfo = new AudioStreamInfo();
                break;
            case DefaultStream_Video:
                streamInfo = new VideoStreamInfo();
                break;
            case DefaultStream_Chat:
                streamInfo = new ChatStreamInfo();
                break;
            case DefaultStream_File:
                streamInfo = new FileStreamInfo();
                break;
            case DefaultStream_VPN:
                streamInfo = new VpnStreamInfo();
                break;
            default:
                Logging.logError("StreamInfo", "Factory: unknown KnownStreamsType");
                streamInfo = null;
        }
        return streamInfo;
    }

    /**
     * No case here produces UnknownStreamInfo, so StreamType_Unknown falls to the default branch
     * and returns null.
     */
    public static StreamInfo createForStreamType(StreamType streamType) {
        StreamInfo streamInfo;
        switch (streamType) {
            case StreamType_File:
                streamInfo = new FileStreamInfo();
                break;
            case StreamType_Screen:
                streamInfo = new ScreenStreamInfo();
                break;
            case StreamType_Misc:
                streamInfo = new MiscStreamInfo();
                break;
            case StreamType_VPN:
                streamInfo = new VpnStreamInfo();
                break;
            case StreamType_Audio:
                streamInfo = new AudioStreamInfo();
                break;
            case StreamType_Video:
                streamInfo = new VideoStreamInfo();
                break;
            case StreamType_Chat:
                streamInfo = new ChatStreamInfo();
                break;
            case StreamType_RemoteAudio:
                streamInfo = new RemoteAudioStreamInfo();
                break;
            // The control type also gets RemoteAudioStreamInfo, whose streamType is
            // StreamType_RemoteAudio, so the command it builds registers RemoteAudio rather than
            // RemoteAudioControl.
            case StreamType_RemoteAudioControl:
                streamInfo = new RemoteAudioStreamInfo();
                break;
            default:
                Logging.logError("StreamInfo", "Factory: unknown Streamtype");
                streamInfo = null;
        }
        return streamInfo;
    }

    /**
     * Copies the current field values into the command, so the fields must be set before this
     * call. streamId is not part of the command and appears only in toString.
     */
    public MeetingCommand buildRegisterStreamCommand() {
        MeetingCommand meetingCommand = new MeetingCommand(MeetingCommandType.MeetingRegisterStream);

        meetingCommand.setInt(StreamProperty.Type, streamType.getValue());
        meetingCommand.setByte(StreamProperty.Priority, priority);
        meetingCommand.setBoolean(StreamProperty.Private, privateFlag);
        meetingCommand.setBoolean(StreamProperty.DefaultEnabled, defaultEnabled);
        meetingCommand.setBoolean(StreamProperty.ToleratesLoss, tolerateLoss);
        meetingCommand.setInt(StreamProperty.Compression, compression.getValue());
        meetingCommand.setLong(StreamProperty.RequiredFeatures, requiredFeatures);
        meetingCommand.setInt(CommandParameter.CommandNumber, commandNumber);
        // The known-stream parameter is the type value shifted up by one; for example, a type
        // whose getValue() is 3 is sent as 4.
        meetingCommand.setInt(CommandParameter.KnownStream, streamType.getValue() + 1);
        meetingCommand.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());

        return meetingCommand;
    }

    @Override
    public String toString() {
        return " StreamID: " + streamId + " CommandNumber: " + commandNumber +
                " PrivateFlag: " + privateFlag + " StreamType: " + streamType + " feature level: " + requiredFeatures +
                " Priority: " + priority + " defaultEnabled: " + defaultEnabled + " TolerateLoss: " +
                tolerateLoss + " Compression: " + compression;
    }
}
