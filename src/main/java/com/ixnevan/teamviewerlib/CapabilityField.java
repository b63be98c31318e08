/*
 * Parameter keys for the capabilities a side announces, numbered from 0 to 0x43 with 1 unused.
 * Each code is narrowed to a byte, and all stay below 0x80, so getId never returns a negative
 * value.
 */
package com.ixnevan.teamviewerlib;

public enum CapabilityField implements ParameterKey {

    /**
     * Identity, display, input and feature flags. The codes jump from DyngateID at 0 straight to
     * BPP at 2.
     */
    DyngateID(0), BPP(2), Remove_Wallpaper(3), Quality(4), UserName(5), ServerCursor(6), CanDisableInput(7), CanCtrlAltDel(8), InputDisabled(9), QualityMode(0xA), UseHooks(
            0xB), UseAeroGlass(0xC), Version(0xD), Has_VPN(0xE), Has_AccessControl(0xF), Remote_Reboot(0x10), Remote_Reboot_Safemode(0x11), Remote_Logoff(
            0x12), OperatingSystem(0x13), Has_AccessControl_2(0x14), CanUpdate(0x15), CanDragDropFiletransfer(0x16), CanRemoteSysinfo(0x17), DevModes(
            0x18), CanChangeScreenResolution(0x19), AccountID(0x1A), AccountName(0x1B), AccountAlias(0x1C), CanTelephoneConference(0x1D), CanAudio(
            0x1E), CanVideo(0x1F), AudioCodecs(0x20), VideoCodecs(0x21), SendStatistics(0x22), DisableSessionRecord(0x23), CanRemoveWallpaper(
            0x24), CanSingleWindow(0x25), GUID(0x26), ControlID(0x27), CanDisableInput_2(0x28), UserLoggedIn(0x29), ScreenLocked(0x2A), DisableCAD(
            0x2B), CanLockWorkstation(0x2C), ServerDyngateID(0x2D), MultiUserEnabled(0x2E)
    , CanFileShare(0x2F), ParticipantIdentifier(0x30), DisableGuiAnimations(0x31), CanAccessMultiMonitors(0x32),

    /**
     * Connection settings for the session, codes 0x33 to 0x38, including an explicit X and Y
     * resolution.
     */
    ConnectionSettingsQuality(0x33), ConnectionSettingsResolution(0x34), ConnectionSettingsMonitor(0x35), ConnectionSettingsRemoteInput(
            0x36), ConnectionSettingsResolutionX(0x37), ConnectionSettingsResolutionY(0x38),

    /**
     * Later capability flags with codes 0x39 to 0x43; every constant in the enum has a distinct
     * code.
     */
    CanConnectionSettingsRemoteInput(0x39), CanRemoteDragDrop(0x3A), DisableFontSmoothing(0x3B), Available_ControlModes(0x3C), PrintMinVersion(
            0x3D), PrintMaxVersion(0x3E), TileFeatures(0x3F), CanRCWithMultipleSupporters(0x40), AutoLock(0x41), UsedUIControlEvents(0x42), UseVideoCodec(
            0x43);

    private final byte code;

    private CapabilityField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
