/*
 * Builds a fixed set of per-feature access levels from a control type. The field initializers run
 * first and grant FullAccess everywhere, with flagEnabled false. The switch then overwrites every
 * field for each listed control type, so a control type without a case keeps those all-FullAccess
 * defaults. The fields are public and mutable, so callers may change single levels after
 * construction, and toString gives a one-line summary for logging.
 */
package com.ixnevan.teamviewerlib;

public class AccessControlSettings {
    public ControlType controlType = ControlType.ControlType_Undefined;
    public AccessLevel desktopAccess = AccessLevel.FullAccess;
    public AccessLevel remoteControlAccess = AccessLevel.FullAccess;
    public AccessLevel disableRemoteInput = AccessLevel.FullAccess;
    public boolean flagEnabled = false;
    public AccessLevel changeDirAllowed = AccessLevel.FullAccess;
    public AccessLevel controlRemoteTV = AccessLevel.FullAccess;
    public AccessLevel vpnAccess = AccessLevel.FullAccess;
    public AccessLevel viewDesktop = AccessLevel.FullAccess;

    /**
     * A null controlType makes the switch throw NullPointerException.
     */
    public AccessControlSettings(ControlType controlType) {
        this.controlType = controlType;

        // Each case assigns all seven levels and flagEnabled, so a case never inherits a value
        // from the initializers. A new case that leaves out a field silently gets FullAccess for
        // it.
        switch (this.controlType) {

            // The two file transfer types differ only in desktopAccess, which is FullAccess here
            // and Confirm in the next case; every other level is DenyAll.
            case ControlType_FileTransferFullAccess:
                desktopAccess = AccessLevel.FullAccess;
                remoteControlAccess = AccessLevel.DenyAll;
                disableRemoteInput = AccessLevel.DenyAll;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.DenyAll;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.DenyAll;
                viewDesktop = AccessLevel.DenyAll;
                break;
            case ControlType_FileTransferConfirmAll:
                desktopAccess = AccessLevel.Confirm;
                remoteControlAccess = AccessLevel.DenyAll;
                disableRemoteInput = AccessLevel.DenyAll;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.DenyAll;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.DenyAll;
                viewDesktop = AccessLevel.DenyAll;
                break;

            case ControlType_FullAccess:
                desktopAccess = AccessLevel.FullAccess;
                remoteControlAccess = AccessLevel.FullAccess;
                disableRemoteInput = AccessLevel.FullAccess;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.FullAccess;
                controlRemoteTV = AccessLevel.FullAccess;
                vpnAccess = AccessLevel.FullAccess;
                viewDesktop = AccessLevel.FullAccess;
                break;

            // changeDirAllowed stays FullAccess here while every other level drops to Confirm.
            case ControlType_ConfirmAll:
                desktopAccess = AccessLevel.Confirm;
                remoteControlAccess = AccessLevel.Confirm;
                disableRemoteInput = AccessLevel.Confirm;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.FullAccess;
                controlRemoteTV = AccessLevel.Confirm;
                vpnAccess = AccessLevel.Confirm;
                viewDesktop = AccessLevel.Confirm;
                break;

            // Every level is DenyAll except viewDesktop, which is Confirm.
            case ControlType_NoAccess:
                desktopAccess = AccessLevel.DenyAll;
                remoteControlAccess = AccessLevel.DenyAll;
                disableRemoteInput = AccessLevel.DenyAll;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.DenyAll;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.DenyAll;
                viewDesktop = AccessLevel.Confirm;
                break;
            case ControlType_Presentation:
                desktopAccess = AccessLevel.DenyAll;
                remoteControlAccess = AccessLevel.Confirm;
                disableRemoteInput = AccessLevel.FullAccess;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.Confirm;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.DenyAll;
                viewDesktop = AccessLevel.FullAccess;
                break;

            // The two VPN types deny everything except vpnAccess, which is FullAccess here and
            // Confirm in the next case.
            case ControlType_VPNFullAccess:
                desktopAccess = AccessLevel.DenyAll;
                remoteControlAccess = AccessLevel.DenyAll;
                disableRemoteInput = AccessLevel.DenyAll;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.DenyAll;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.FullAccess;
                viewDesktop = AccessLevel.DenyAll;
                break;
            case ControlType_VPNConfirmAll:
                desktopAccess = AccessLevel.DenyAll;
                remoteControlAccess = AccessLevel.DenyAll;
                disableRemoteInput = AccessLevel.DenyAll;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.DenyAll;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.Confirm;
                viewDesktop = AccessLevel.DenyAll;
                break;
            // Custom gets exactly the same levels as VPNConfirmAll.
            case ControlType_Custom:
                desktopAccess = AccessLevel.DenyAll;
                remoteControlAccess = AccessLevel.DenyAll;
                disableRemoteInput = AccessLevel.DenyAll;
                flagEnabled = false;
                changeDirAllowed = AccessLevel.DenyAll;
                controlRemoteTV = AccessLevel.DenyAll;
                vpnAccess = AccessLevel.Confirm;
                viewDesktop = AccessLevel.DenyAll;
                break;
            // Reached by ControlType_Undefined and by any constant without its own case, and every
            // level then stays FullAccess from the field initializers. For example, new
            // AccessControlSettings(ControlType_Undefined).vpnAccess is FullAccess.
            default:
                break;
        }
    }

    @Override
    public String toString() {
        // The summary leaves out desktopAccess, vpnAccess and flagEnabled, so two objects that
        // differ only in those print the same.
        return "AccessControl Type=" + controlType + " RemoteControlAccess=" + remoteControlAccess + " DisableRemoteInput=" + disableRemoteInput
                + " ChangeDirAllowed=" + changeDirAllowed + " ControlRemoteTV=" + controlRemoteTV + " ViewDesktop=" + viewDesktop;
    }
}
