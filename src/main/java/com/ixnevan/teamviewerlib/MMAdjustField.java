/*
 * Parameter keys 1 to 9 for adjusting a media stream: whether video is allowed and active,
 * resolution and frame rate limits, displayed resolution, forced keyframes and audio activity.
 */
package com.ixnevan.teamviewerlib;

public enum MMAdjustField implements ParameterKey {

    TVCmdMMAdjustVideoAllowed(1), TVCmdMMAdjustVideoActive(2), TVCmdMMAdjustLimitResolutionX(3), TVCmdMMAdjustLimitResolutionY(4), TVCmdMMAdjustDisplayedResolutionX(
            5), TVCmdMMAdjustDisplayedResolutionY(6), TVCmdMMAdjustLimitFramerate(7), TVCmdMMAdjustForceKeyframe(8), TVCmdMMAdjustAudioActive(9);
    private final byte code;

    private MMAdjustField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
