package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;

public class AccessControlManager {

    public AccessControlSettings accessControl;
    public final AccessControlSettings defaultAccessControl;

    public AccessControlManager() {
        accessControl = new AccessControlSettings(
                ControlType.ControlType_FullAccess);
        defaultAccessControl = new AccessControlSettings(
                ControlType.ControlType_FullAccess);
    }

    public TVCommand createAccessControlCommand(
            AccessControlSettings accessControlSettings) {

        //create AccessControl command
        TVCommand cmdAccessControl = new TVCommand(
                CommandType.TVCmdSendAccessControl,
                StreamDefaults.defaultSettings);
        cmdAccessControl.setField(AccessControlField.AccessControlType,
                accessControlSettings.controlType.getValue());
        cmdAccessControl
                .setField(AccessControlField.FileTransferAccess,
                        accessControlSettings.desktopAccess.getCode());
        cmdAccessControl
                .setField(AccessControlField.RemoteControlAccess,
                        accessControlSettings.remoteControlAccess.getCode());
        cmdAccessControl
                .setField(AccessControlField.DisableRemoteInput,
                        accessControlSettings.disableRemoteInput.getCode());
        cmdAccessControl.setField(AccessControlField.ChangeDirAllowed,
                accessControlSettings.changeDirAllowed.getCode());

        cmdAccessControl.setField(AccessControlField.ControlRemoteTV,
                accessControlSettings.controlRemoteTv.getCode());
        cmdAccessControl.setField(AccessControlField.AllowVPN,
                accessControlSettings.vpnAccess.getCode());
        cmdAccessControl
                .setField(
                        AccessControlField.AllowPartnerViewDesktop,
                        accessControlSettings.allowPartnerViewDesktop
                                .getCode());

        return cmdAccessControl;
    }

    public void applyAccessControlCommand(final TVCommand cmd) {

        IntResult controlType_I = cmd
                .getIntField(AccessControlField.AccessControlType);
        if (controlType_I.length > 0)
        {
            ControlType controlType = ControlType
                    .fromValue(controlType_I.value);
            accessControl = new AccessControlSettings(controlType);
            // custom access: read each access level individually
            if (controlType == ControlType.ControlType_Custom) {
                IntResult fileTransferAccess_I = cmd
                        .getIntField(AccessControlField.FileTransferAccess);
                if (fileTransferAccess_I.length > 0) {
                    accessControl.desktopAccess = AccessLevel
                            .fromCode(fileTransferAccess_I.value);
                }
                IntResult remoteControlAccess_I = cmd
                        .getIntField(AccessControlField.RemoteControlAccess);
                if (remoteControlAccess_I.length > 0) {
                    accessControl.remoteControlAccess = AccessLevel
                            .fromCode(remoteControlAccess_I.value);
                }
                IntResult changeDirAllowed_I = cmd
                        .getIntField(AccessControlField.ChangeDirAllowed);
                if (changeDirAllowed_I.length > 0) {
                    accessControl.changeDirAllowed = AccessLevel
                            .fromCode(changeDirAllowed_I.value);
                }
                IntResult disableRemoteInput_I = cmd
                        .getIntField(AccessControlField.DisableRemoteInput);
                if (disableRemoteInput_I.length > 0) {
                    accessControl.disableRemoteInput = AccessLevel
                            .fromCode(disableRemoteInput_I.value);
                }
                IntResult controlRemoteTV_I = cmd
                        .getIntField(AccessControlField.ControlRemoteTV);
                if (controlRemoteTV_I.length > 0) {
                    accessControl.controlRemoteTv = AccessLevel
                            .fromCode(controlRemoteTV_I.value);
                }
                IntResult allowVPN_I = cmd
                        .getIntField(AccessControlField.AllowVPN);
                if (allowVPN_I.length > 0) {
                    accessControl.vpnAccess = AccessLevel
                            .fromCode(allowVPN_I.value);
                }

                // receive accessControlSettings.allowPartnerViewDesktop
                IntResult allowPartnerViewDesktop_I = cmd
                        .getIntField(AccessControlField.AllowPartnerViewDesktop);
                if (allowPartnerViewDesktop_I.length > 0) {
                    accessControl.allowPartnerViewDesktop = AccessLevel
                            .fromCode(allowPartnerViewDesktop_I.value);
                }

            }
            boolean setInputDisabled_b = accessControl.remoteControlAccess == AccessLevel.FullAccess;
            SessionHandler session = SessionManager.getSession();
            if (session != null) {
                RemoteSettings remoteSettings = session.clearNames();
                if (remoteSettings != null)
                    remoteSettings.setInputDisabled(setInputDisabled_b);
            }

            Logging.logInfo("AccessControl",
                    "received_AccessControl " + accessControl.toString());

        }
    }

}
