/*
 * Lists the wire command codes as constants and decodes an incoming code byte back to its
 * constant. A static block fills an 82-slot table indexed by code, so fromCode is a single array
 * lookup after masking the byte to 0..255. Codes run from 0x00 to 0x51, with 0x45 unused.
 */
package com.ixnevan.teamviewerlib;

public enum CommandType {
    TVCmdEmpty(0x00), TVCmdDisplayParams(0x01), TVCmdUpdate(0x02), TVCmdUpdateReceived(0x03), TVCmdMouse(0x04), TVCmdAuthenticate(0x05), TVCmdChat(
            0x06), TVCmdInfo(0x07), TVCmdKey(0x08), TVCmdDirectionChange(0x09), TVCmdSelectMonitor(0x0A),

    TVCmdClipboard(0x0B), TVCmdCursor(0x0C), TVCmdConnectionMode(0x0D), TVCmdSingleWindow(0x0E), TVCmdShowMarker(0x0F), TVCmdCtrlAltDel(0x10), TVCmdServerInput(0x11), TVCmdRefresh(
            0x12), TVCmdClientInputDisable(0x13), TVCmdUAC(0x14),

    TVCmdEcho(0x15), TVCmdAskConfirmation(0x16), TVCmdSendAccessControl(0x17), TVCmdVpn(0x18), TVCmdKeyframe(0x19), TVCmdKeyDParams(0x1A), TVCmdNOP(0x1B), TVCmdRemoteReboot(
            0x1C), TVCmdRemoteLogoff(0x1D), TVCmdRemoteSafeReboot(0x1E),

    TVCmdNoUserLoggedIn(0x1F), TVCmdNoShutdownPrivilege(0x20), TVCmdCannotGrabDesktop(0x21), TVCmdCanGrabDesktop(0x22), TVCmdRemoteUpdate(0x23), TVCmdDataCache(
            0x24), TVCmdRemoteInfoRequest(0x25), TVCmdShortRemoteInfoRequest(0x26), TVCmdShortRemoteInfoRequestCancel(
            0x27), TVCmdChangeScreenResolution(0x28),

    TVCmdMMInit(0x29), TVCmdMMQuit(0x2A), TVCmdMMAudData(0x2B), TVCmdMMVidData(0x2C), TVCmdMMVideoFrameAck(0x2D), TVCmdMMPing(0x2E), TVCmdShowMessage(
            0x2F), TVCmdTelephoneConference(0x30), TVCmdInfoBeforeAuthentication(0x31),

    TVCmdMMAdjust(0x32), TVCmd_Permission(0x33), TVCmdTransparentServerControl(0x34), TVCmdNegotiateVersion(0x35), TVCmdMMNoiseGateEnable(0X36), TVCmdWindowsSessionInfo(
            0x37), TVCmdSessionChanged(0x38), TVCmdLockWorkstation(0x39), TVCmdRestoreSession(0x3A),

    TVCmdReconnectToMeeting(0x3B),

    TVCmdWhiteboard(0x3C),

    TVCmdDataTransceiverInit(0x3D), TVCmdDataTransceiverInfos(0x3E),

    /** command to send multiple chunks of a file. */
    TVCmdFileChunks(0x3F),

    TVCmdDisplay(0x40),

    TVCmdNewParticipantUpAndRunning(0x41), TVCmdRemoteDragDrop(0x42), TVCmdNewMonitorStream(0x43), TVCmdSemanticDesktopInfo(0x44),

    // command for remote printing.
    TVCmdPrint(0x46), TVCmdTouch(0x47),

    TVCmdControlMode(0x48), TVCmdRemoteAudioData(0x49), TVCmdInitRemoteAudio(0x4A), TVCmdCombinedCommands(0x4B), TVCmdBlackWhitelistCheckRemote(0x4C), TVCmdKeyVideoActive(
            0x4D),

    TVCmdUIControlEvent(0x4E), TVCmdSessionRecordingForceReinit(0x4F), TVCmdAutoLockWorkstation(0x50), TVCmdConfirmSessionRecording(0x51);

    /**
     * Size 82 covers codes 0 to 0x51. A constant with a code above 0x51 would throw
     * ArrayIndexOutOfBoundsException while the enum loads, so adding one needs a larger table and
     * the matching bound in fromCode.
     */
    private final static CommandType[] commandsByCode = new CommandType[82];

    static {
        CommandType[] values = CommandType.values();
        for (CommandType t : values) {
            // This works because every code is below 0x80, so the byte index is never negative.
            commandsByCode[t.getCode()] = t;
        }
    }

    private final byte code;

    /** Maps the code byte to a CommandType; codes above 81 give TVCmdEmpty. */
    public static CommandType fromCode(byte code) {
        // Masking turns a negative byte into its unsigned value. For example, (byte)0x90 is -112
        // and becomes 144, which is above 81 and yields TVCmdEmpty.
        int index = code & 0xFF;
        // Slot 0x45 has no constant, so fromCode((byte)0x45) returns null rather than TVCmdEmpty.
        return index > 81 ? TVCmdEmpty : commandsByCode[index];
    }

    CommandType(int code) {
        this.code = (byte) code;
    }

    public final byte getCode() {
        return code;
    }
}
