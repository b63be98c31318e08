/*
 * Builds five int tables once, at class initialization, that turn an enum constant's ordinal into
 * a fixed case number starting at 1. Each table is as long as its enum's constant list, so every
 * ordinal indexes a valid slot, and constants given no number keep the default 0. A switch can
 * branch on table[constant.ordinal()] and still pick the right case if the enum's declaration
 * order changes, because the case numbers are fixed here while ordinals are read at run time. Each
 * assignment sits alone in its own try block, so one failing entry leaves the rest of its table
 * intact.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.connection.KeepAliveState;

// Ordinal lookup tables used by switch statements over these enums.
class EnumSwitchMaps
{
  /**
   * Three AuthStep constants get the numbers 1 to 3 in the order Challenge, Legacy, Finished; any
   * other AuthStep ordinal reads 0.
   */
  static final int[] switchMapAuthStep;

  /**
   * Holds the case numbers 1 to 42 for MessageField constants, in the order assigned below; an
   * ordinal with no assignment reads 0.
   */
  static final int[] switchMapMessageField;

  /**
   * Holds the case numbers 1 to 36 for BuddyCommandType; like the other tables, its length follows
   * the enum, so no valid ordinal is out of range.
   */
  static final int[] switchMapBuddyCommandType;

  /**
   * Maps the three OnlineState constants connecting, online and offline to 1, 2 and 3.
   */
  static final int[] switchMapOnlineState;

  /**
   * The one table keyed by an enum from the connection package, imported above; ChangeToOnline,
   * Online and Offline map to 1, 2 and 3.
   */
  static final int[] switchMapKeepAliveState;
  /**
   * Runs once when the class is first initialized, so all five final fields are assigned before
   * any code can read them; they are filled here, not at declaration, because each needs a series
   * of guarded writes.
   */
  static
  {
    // Sized from values().length rather than a constant, so the array follows the enum's size and
    // every slot starts at 0 until assigned.
    switchMapAuthStep = new int[AuthStep.values().length];
    try
    {
      // NoSuchFieldError is thrown if the named constant does not exist in the enum class loaded
      // at run time; catching it for each entry on its own leaves that slot at 0 and lets the
      // later entries still be filled, so a switch takes its default branch for that constant.
      switchMapAuthStep[AuthStep.Challenge.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapAuthStep[AuthStep.Legacy.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapAuthStep[AuthStep.Finished.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    // Second table; its 42 entries follow the same pattern, one guarded assignment each, numbered
    // one after another.
    switchMapMessageField = new int[MessageField.values().length];
    try {
      // Worked example: if Group's ordinal were 0, slot 0 would receive 1, so a case labelled 1
      // handles Group; reordering the enum would move the slot but not the number.
      switchMapMessageField[MessageField.Group.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Buddy.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Machine.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.GroupID.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.GroupName.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.GroupExpanded.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.IsSharedGroup.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.GroupIsOwned.ordinal()] = 8;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.GroupOwnerName.ordinal()] = 9;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.SharedAccountPermissions.ordinal()] = 10;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.SharedFields.ordinal()] = 11;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.GroupKey.ordinal()] = 12;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyID.ordinal()] = 13;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Alias.ordinal()] = 14;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyDyngateID.ordinal()] = 15;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyAccountID.ordinal()] = 16;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyState.ordinal()] = 17;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.SmartAccessRightsIncoming.ordinal()] = 18;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.SmartAccessRightsOutgoing.ordinal()] = 19;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyLogin.ordinal()] = 20;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyPassword.ordinal()] = 21;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Note.ordinal()] = 22;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.SupportedFeatures.ordinal()] = 23;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.DisplayName.ordinal()] = 24;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.ClientType.ordinal()] = 25;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.HadConnection.ordinal()] = 26;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.AccountType.ordinal()] = 27;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddyUpgraded.ordinal()] = 28;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.AccountFeatures.ordinal()] = 29;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.RemoteResolution.ordinal()] = 30;
    } catch (NoSuchFieldError ignored) {
    }
    // RemoteResolution_X and RemoteResolution_Y are constants separate from RemoteResolution and
    // get their own numbers, 31 and 32.
    try {
      switchMapMessageField[MessageField.RemoteResolution_X.ordinal()] = 31;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.RemoteResolution_Y.ordinal()] = 32;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.ScalingMode.ordinal()] = 33;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.ScalingFactor.ordinal()] = 34;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Fullscreen.ordinal()] = 35;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Quality.ordinal()] = 36;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Monitor.ordinal()] = 37;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.SelectedMonitor.ordinal()] = 38;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.Authentification.ordinal()] = 39;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.RemoteInput.ordinal()] = 40;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapMessageField[MessageField.BuddySessionID.ordinal()] = 41;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      // Last MessageField entry; the numbers 1 to 42 are all distinct, so no two constants share a
      // case.
      switchMapMessageField[MessageField.AccountOnlineState.ordinal()] = 42;
    } catch (NoSuchFieldError ignored) {
    }
    // Third table, filled the same way with 36 consecutive numbers for BuddyCommandType.
    switchMapBuddyCommandType = new int[BuddyCommandType.values().length];
    try {
      // Numbering restarts at 1 in each table, so a case number only has meaning together with the
      // table it came from: 1 here is AccountUpdateBuddyState, while 1 in the MessageField table
      // is Group.
      switchMapBuddyCommandType[BuddyCommandType.AccountUpdateBuddyState.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountListBuddies.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountResponse.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountLoginResponse.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountRemoteLogout.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountAddBuddyResponse.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountAddGroupResponse.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountDeleteBuddy.ordinal()] = 8;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountAddBuddy.ordinal()] = 9;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountAddSharedBuddy.ordinal()] = 10;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountAddGroup.ordinal()] = 11;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountAddSharedGroup.ordinal()] = 12;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountMoveBuddy.ordinal()] = 13;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountRenameGroup.ordinal()] = 14;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountRenameBuddy.ordinal()] = 15;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountDeleteGroup.ordinal()] = 16;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountClearList.ordinal()] = 17;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountInstantMessage.ordinal()] = 18;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountChangeBuddyProperties.ordinal()] = 19;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.MessageToClient.ordinal()] = 20;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountChangeOnlineState.ordinal()] = 21;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountChange.ordinal()] = 22;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.UpgradeBuddy.ordinal()] = 23;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.UpgradeGroup.ordinal()] = 24;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.ListMeeting.ordinal()] = 25;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.RegisterMeeting.ordinal()] = 26;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.UpdateMeeting.ordinal()] = 27;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountRequestPublicKey.ordinal()] = 28;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountChangeGroupProperties.ordinal()] = 29;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.QuickJoinParticipantRequest.ordinal()] = 30;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountNotification.ordinal()] = 31;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountNotificationRemove.ordinal()] = 32;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.MachineAccountBlacklist.ordinal()] = 33;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountSessionIdNotFound.ordinal()] = 34;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapBuddyCommandType[BuddyCommandType.AccountListSharedGroupMembers.ordinal()] = 35;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      // Final BuddyCommandType entry; a constant that appears in the enum but not in this list
      // keeps 0 in this table.
      switchMapBuddyCommandType[BuddyCommandType.AccountGroupShared.ordinal()] = 36;
    } catch (NoSuchFieldError ignored) {
    }
    // Fourth table; the lower-case names here must match the constants of the OnlineState class
    // loaded at run time, or the catch leaves that slot at 0.
    switchMapOnlineState = new int[OnlineState.values().length];
    try {
      switchMapOnlineState[OnlineState.connecting.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapOnlineState[OnlineState.online.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapOnlineState[OnlineState.offline.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    // Fifth and last table; calling values() on an enum from another package initializes that
    // class here if it was not already initialized.
    switchMapKeepAliveState = new int[KeepAliveState.values().length];
    try {
      switchMapKeepAliveState[KeepAliveState.ChangeToOnline.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      switchMapKeepAliveState[KeepAliveState.Online.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      // Last guarded write; once it runs, all five tables are complete and the class has finished
      // initializing.
      switchMapKeepAliveState[KeepAliveState.Offline.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }

  }
}
