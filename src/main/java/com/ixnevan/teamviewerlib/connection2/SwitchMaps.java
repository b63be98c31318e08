package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.AccessControlType;
import com.ixnevan.teamviewerlib.TVCommandType;

// Ordinal lookup tables used by switch statements over AccessControlType and TVCommandType
class SwitchMaps {
    /**
     * Each array is indexed by an enum ordinal and holds the case number a switch uses. A slot
     * left at 0 means that constant has no case. Sizing from values().length at load time keeps
     * the array matched to the enum present at runtime.
     */
    static final int[] $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType = new int[AccessControlType.values().length];
    /**
     * Declared without an initializer. It is assigned in a later static block, before any of its
     * entries are written.
     */
    static final int[] $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType;

    static {
        // NoSuchFieldError is swallowed so that a constant missing from the runtime enum leaves
        // its slot at 0 instead of failing class initialization. A lookup of 0 then matches no
        // listed case.
        try {
            // AccessControlType entries are numbered 1..4 in listing order. The number must equal
            // the switch's case label, not the enum ordinal.
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessControlType.AllowPartnerViewDesktop.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessControlType.RemoteControlAccess.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessControlType.ControlRemoteTV.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$AccessControlType[AccessControlType.AllowDisableInput.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        // Static initializers run in textual order, so this allocation must stay above the blocks
        // that fill it. Moving it lower would throw NullPointerException during class loading, and
        // the NoSuchFieldError handlers do not catch that.
        $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType = new int[TVCommandType.values().length];
    }

    static {
        try {
            // TVCommandType entries run 1..32, one per block. Separate blocks mean a missing
            // constant skips only its own entry. A new case needs its own block with the next free
            // number.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdUpdate.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdCombinedCommands.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdDataCache.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdRemoteAudioData.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdInitRemoteAudio.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMAudData.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMInit.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMQuit.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMVidData.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMPing.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMVideoFrameAck.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMAdjust.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdMMNoiseGateEnable.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdInfo.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdEcho.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdDisplayParams.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdCursor.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // The numbers here form their own space, separate from the AccessControlType table;
            // equal numbers in the two arrays are unrelated.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdSendAccessControl.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmd_Permission.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdWindowsSessionInfo.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdAskConfirmation.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdClientInputDisable.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdReconnectToMeeting.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdDisplay.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdChat.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdEmpty.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdTelephoneConference.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdDataTransceiverInfos.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdDataTransceiverInit.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdSemanticDesktopInfo.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdClipboard.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            // 32 is the highest number in use. Slots for TVCommandType constants not listed
            // anywhere above stay 0.
            $SwitchMap$com$teamviewer$teamviewerlib$TVCommandType[TVCommandType.TVCmdAutoLockWorkstation.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
