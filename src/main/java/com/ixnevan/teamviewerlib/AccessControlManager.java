/*
 * Converts access-control settings to and from TVCmdSendAccessControl commands.
 * createAccessControlCommand writes the control type and each per-feature access level as integer
 * fields. applyAccessControlCommand does the reverse on a received command: it replaces the
 * accessControl field, pushes one derived input flag into the current session's RemoteSettings,
 * and logs the result. Both fields start as full-access settings, and only accessControl is
 * replaced afterwards.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;

public class AccessControlManager {

    /**
     * Current settings, replaced wholesale by applyAccessControlCommand whenever a received
     * command carries a control type.
     */
    public AccessControlSettings accessControl;
    /**
     * Full-access baseline that this class never reassigns.
     */
    public final AccessControlSettings defaultAccessControl;

    public AccessControlManager() {
        accessControl = new AccessControlSettings(
                ControlType.ControlType_FullAccess);
        defaultAccessControl = new AccessControlSettings(
                ControlType.ControlType_FullAccess);
    }

    /**
     * Each level is written with getCode() and the type with getValue(), and
     * applyAccessControlCommand decodes them with fromCode and fromValue. Both methods must
     * therefore use the same field for each setting: desktopAccess, for example, goes out in the
     * FileTransferAccess field and is read back from it.
     */
    public TVCommand createAccessControlCommand(
            AccessControlSettings accessControlSettings) {

        //create AccessControl command
        TVCommand cmdAccessControl = new TVCommand(
                CommandType.TVCmdSendAccessControl,
                StreamDefaults.defaultSettings);
        cmdAccessControl.setInt(AccessControlField.AccessControlType,
                accessControlSettings.controlType.getValue());
        cmdAccessControl
                .setInt(AccessControlField.FileTransferAccess,
                        accessControlSettings.desktopAccess.getCode());
        cmdAccessControl
                .setInt(AccessControlField.RemoteControlAccess,
                        accessControlSettings.remoteControlAccess.getCode());
        cmdAccessControl
                .setInt(AccessControlField.DisableRemoteInput,
                        accessControlSettings.disableRemoteInput.getCode());
        cmdAccessControl.setInt(AccessControlField.ChangeDirAllowed,
                accessControlSettings.changeDirAllowed.getCode());

        cmdAccessControl.setInt(AccessControlField.ControlRemoteTV,
                accessControlSettings.controlRemoteTV.getCode());
        cmdAccessControl.setInt(AccessControlField.AllowVPN,
                accessControlSettings.vpnAccess.getCode());
        // viewDesktop travels in the AllowPartnerViewDesktop field.
        cmdAccessControl
                .setInt(
                        AccessControlField.AllowPartnerViewDesktop,
                        accessControlSettings.viewDesktop
                                .getCode());

        return cmdAccessControl;
    }

    /**
     * Does nothing when the command has no AccessControlType field, so the previous settings stay
     * in place.
     */
    public void applyAccessControlCommand(final TVCommand cmd) {

        IntResult controlType_I = cmd
                .getIntParam(AccessControlField.AccessControlType);
        if (controlType_I.length > 0)
        {
            ControlType controlType = ControlType
                    .fromValue(controlType_I.value);
            // A fresh settings object is built from the type alone. For non-custom types no
            // per-feature field is read, so the levels are whatever this constructor assigns for
            // that type.
            accessControl = new AccessControlSettings(controlType);
            // custom access: read each access level individually
            if (controlType == ControlType.ControlType_Custom) {
                IntResult fileTransferAccess_I = cmd
                        .getIntParam(AccessControlField.FileTransferAccess);
                // An absent field (length 0) keeps the level the constructor gave rather than
                // resetting it; the same holds for every field below.
                if (fileTransferAccess_I.length > 0) {
                    accessControl.desktopAccess = AccessLevel
                            .fromCode(fileTransferAccess_I.value);
                }
                IntResult remoteControlAccess_I = cmd
                        .getIntParam(AccessControlField.RemoteControlAccess);
                if (remoteControlAccess_I.length > 0) {
                    accessControl.remoteControlAccess = AccessLevel
                            .fromCode(remoteControlAccess_I.value);
                }
                IntResult changeDirAllowed_I = cmd
                        .getIntParam(AccessControlField.ChangeDirAllowed);
                if (changeDirAllowed_I.length > 0) {
                    accessControl.changeDirAllowed = AccessLevel
                            .fromCode(changeDirAllowed_I.value);
                }
                IntResult disableRemoteInput_I = cmd
                        .getIntParam(AccessControlField.DisableRemoteInput);
                if (disableRemoteInput_I.length > 0) {
                    accessControl.disableRemoteInput = AccessLevel
                            .fromCode(disableRemoteInput_I.value);
                }
                IntResult controlRemoteTV_I = cmd
                        .getIntParam(AccessControlField.ControlRemoteTV);
                if (controlRemoteTV_I.length > 0) {
                    accessControl.controlRemoteTV = AccessLevel
                            .fromCode(controlRemoteTV_I.value);
                }
                IntResult allowVPN_I = cmd
                        .getIntParam(AccessControlField.AllowVPN);
                if (allowVPN_I.length > 0) {
                    accessControl.vpnAccess = AccessLevel
                            .fromCode(allowVPN_I.value);
                }

                // receive accessControlSettings.allowPartnerViewDesktop
                IntResult allowPartnerViewDesktop_I = cmd
                        .getIntParam(AccessControlField.AllowPartnerViewDesktop);
                if (allowPartnerViewDesktop_I.length > 0) {
                    accessControl.viewDesktop = AccessLevel
                            .fromCode(allowPartnerViewDesktop_I.value);
                }

            }
            // The flag is true exactly when remote control access ended up as FullAccess, whether
            // that came from the type or from the custom field.
            boolean setInputDisabled_b = accessControl.remoteControlAccess == AccessLevel.FullAccess;
            // With no active session or no RemoteSettings, the flag is not applied, but the
            // settings are still stored and logged.
            SessionHandler session = SessionManager.getSession();
            if (session != null) {
                RemoteSettings remoteSettings = session.getRemoteSettings();
                if (remoteSettings != null)
                    remoteSettings.setInputDisabled(setInputDisabled_b);
            }

            Logging.logInfo("AccessControl",
                    "received_AccessControl " + accessControl.toString());

        }
    }

}
