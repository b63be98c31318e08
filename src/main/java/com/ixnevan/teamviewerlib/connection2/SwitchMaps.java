/*
 * Holds two lookup tables that turn an enum constant's ordinal into a fixed case number: one for
 * AccessType with four entries, one for CommandType with thirty-two. A switch reads
 * table[value.ordinal()] and branches on the number, so the numbers stay tied to constants even if
 * the enums are reordered. Static blocks run top to bottom when the class is first used, filling
 * one slot each; any constant not listed keeps 0.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.AccessType;
import com.ixnevan.teamviewerlib.CommandType;

// Ordinal lookup tables used by switch statements over AccessControlType and TVCommandType
class SwitchMaps {
    /**
     * Built inline at its declaration, so it exists before any AccessType block below writes into
     * it; its length follows AccessType.values() at class load.
     */
    static final int[] $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType = new int[AccessType.values().length];
    /**
     * Left blank here and assigned exactly once in the static block further down; being final, it
     * cannot be reassigned after that.
     */
    static final int[] $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType;

    static {
        try {
            // Every entry has its own try, so a constant absent at run time throws
            // NoSuchFieldError, which is swallowed; only that slot stays 0 and later entries still
            // fill.
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessType.AllowPartnerViewDesktop.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessType.RemoteControlAccess.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessType.ControlRemoteTV.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // Last AccessType entry; any AccessType constant not set above reads 0.
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessType.AllowDisableInput.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        // Must stay ahead of the CommandType entries: blocks run in order, and writing into the
        // still-null array would throw NullPointerException, which the NoSuchFieldError catches do
        // not stop, so class loading would fail.
        $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType = new int[CommandType.values().length];
    }

    static {
        try {
            // Case numbers restart at 1 for this second table and rise by one per entry, in the
            // order listed here rather than enum order.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdUpdate.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdCombinedCommands.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdDataCache.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdRemoteAudioData.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdInitRemoteAudio.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMAudData.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // Worked case: a switch given TVCmdMMInit looks up that constant's ordinal slot, finds
            // 7, and takes the branch for 7.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMInit.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMQuit.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMVidData.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMPing.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMVideoFrameAck.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMAdjust.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdMMNoiseGateEnable.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // TVCmdInfo yields 14 only because this block sets it; dropping a block silently sends
            // that constant to the branch for 0.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdInfo.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdEcho.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdDisplayParams.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdCursor.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdSendAccessControl.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmd_Permission.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdWindowsSessionInfo.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdAskConfirmation.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdClientInputDisable.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdReconnectToMeeting.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdDisplay.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // TVCmdChat maps to 25; the number is local to this table and unrelated to the
            // constant's own ordinal.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdChat.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdEmpty.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdTelephoneConference.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdDataTransceiverInfos.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdDataTransceiverInit.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdSemanticDesktopInfo.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdClipboard.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // Highest case number, 32; a new command case needs its own block here with the next
            // number, 33, plus a matching case in the switch that reads this table.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[CommandType.TVCmdAutoLockWorkstation.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
