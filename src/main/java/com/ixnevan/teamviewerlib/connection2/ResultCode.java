/*
 * Outcome code passed to RequestHandler and TransferCallback.
 */
package com.ixnevan.teamviewerlib.connection2;

public enum ResultCode {
	Undefined,
	Ok,
	Error,
	Cancel
}
