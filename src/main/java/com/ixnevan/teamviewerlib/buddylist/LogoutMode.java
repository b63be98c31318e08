package com.ixnevan.teamviewerlib.buddylist;

/**
* Kind of logout. NeverLoggedOut means no logout has happened yet.
*/
public enum LogoutMode {
	NeverLoggedOut,Permanent,Standby,RemoteLogout
}
