/*
 * Stand-in for the app's native audio library (JNI: audio playback and recording, VOIP, remote
 * sound, Speex/Opus/PCM/file/mixed audio sources), which is not part of these sources.
 * Only the members AudioManager2 and the AudioSource classes call. Every call reports failure
 * (false), so the callers log their error and carry on without audio.
 */
package com.ixnevan.teamviewerlib.audio;

public class NativeAudioInterface {

    public boolean playAudio(boolean start) {
        return false;
    }

    public boolean playRemoteAudio(boolean start) {
        return false;
    }

    public boolean recordAudio(boolean start) {
        return false;
    }

    public boolean initAudioVOIP() {
        return false;
    }

    public boolean initAudioRemoteSound(int sampleRate, int bitsPerSample, int channelCount) {
        return false;
    }

    public boolean shutdownAudio() {
        return false;
    }

    public boolean setAudioSourceVOIP(long sourceId) {
        return false;
    }

    public boolean setAudioSourceRemoteSound(long sourceId) {
        return false;
    }

    public boolean addAudioSourceToMixedSource(long mixedId, long sourceId) {
        return false;
    }

    public void removeAudioSourceFromMixedSource(long mixedId, long sourceId) {
    }

    public boolean destroyAudioSource(long sourceId) {
        return false;
    }

    public void updateAudioSourceVOIP(long participantId, byte[] data) {
    }

    public boolean updateAudioSourceRemoteSound(long sourceId, int number, long time, byte[] data) {
        return false;
    }

    public void handleNoiseGate(long participantId, boolean enabled) {
    }

    public boolean createAudioSourceSpeex(long sourceId, int sampleRate, int bitsPerSample, int framesPerPacket,
            int reserved, int bitrate, int quality, int complexity, int vbr, int vad, int dtx) {
        return false;
    }

    public boolean createAudioSourceOpus(long sourceId, int sampleRate, int bitsPerSample, int channelCount,
            int framesPerPacket, int frameSize) {
        return false;
    }

    public boolean createAudioSourceMixed(long sourceId, int sampleRate, int bitsPerSample) {
        return false;
    }

    public boolean createAudioSourceFile(long sourceId, int sampleRate, int bitsPerSample) {
        return false;
    }

    public boolean createAudioSourcePCM(long sourceId, int sampleRate, int bitsPerSample) {
        return false;
    }
}
