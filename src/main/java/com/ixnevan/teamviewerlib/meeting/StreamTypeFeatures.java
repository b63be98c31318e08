package com.ixnevan.teamviewerlib.meeting;

/**
 * These are feature flags wrt. to stream types.
 */
public class StreamTypeFeatures {

    /**
     * One bit mask per stream type, filled once when the class loads.
     */
    public static FeatureVector featureTable = new FeatureVector();

    static {
        featureTable.setValue(StreamType.StreamType_Unknown, 0);
        featureTable.setValue(StreamType.StreamType_Misc, 1);
        // Reading ScreenFeature.flags here can call DeviceSettings.getInstance() during this
        // class's initialisation.
        featureTable.setValue(StreamType.StreamType_Screen, ScreenFeature.flags);
        featureTable.setValue(StreamType.StreamType_Audio, 1);
        featureTable.setValue(StreamType.StreamType_Video, 0);
        featureTable.setValue(StreamType.StreamType_Chat, 1);
        featureTable.setValue(StreamType.StreamType_File, 0);
        featureTable.setValue(StreamType.StreamType_VPN, 0);
        featureTable.setValue(StreamType.StreamType_FileBox, 0);
        featureTable.setValue(StreamType.StreamType_DragDrop, 0);
        featureTable.setValue(StreamType.StreamType_RemoteAudio, RemoteAudioFeature.supported);
        featureTable.setValue(StreamType.StreamType_RemoteAudioControl, RemoteAudioControlFeature.supported);
        featureTable.setValue(StreamType.StreamType_ScreenVideo, ScreenVideoFeature.flags);
    }

    /**
     * check if streamType has a feature set
     *
     * @param streamType stream type id
     * @param feature feature
     * @return true if streamType has a feature set
     */
    public static boolean hasFeature(StreamType streamType, long feature) {
        // True only when every bit of feature is set; a feature of 0 always returns true. With the
        // mask 0x0F, 0x09 gives true; with 0x07 it gives false.
        return (featureTable.getValue(streamType) & feature) == feature;
    }
}
