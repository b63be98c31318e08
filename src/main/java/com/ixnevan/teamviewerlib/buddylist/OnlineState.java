package com.ixnevan.teamviewerlib.buddylist;

/**
* Online state: offline, connecting or online
*/
public enum OnlineState {
	offline,connecting,online;
}
