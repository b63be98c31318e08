/*
 * Lists twelve UDP stage names, declared in order from UDP_none to UDP_prepareswitch.
 */
package com.ixnevan.teamviewerlib.connection;

public enum UdpState {
	UDP_none,
	UDP_initactive,
	UDP_initpassive,
	UDP_punching,
	UDP_punchreceived,
	UDP_receivepossible,
	UDP_sendpossible,
	UDP_running,
	UDP_sending,
	UDP_receiving,
	UDP_waitforreceive,
	UDP_prepareswitch
}
