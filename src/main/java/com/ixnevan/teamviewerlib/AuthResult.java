package com.ixnevan.teamviewerlib;

/**
 * Outcome of an authorization request, as passed to onAuthResult of a connection.
 */
public enum AuthResult {
	/**
	 * The authorization request was cancelled or failed.
	 */
	AuthCancelledOrError,
	/**
	 * The client was not authorized.
	 */
	AuthDenied,
	/**
	 * The client was authorized.
	 */
	AuthOk,
	/**
	 * The server was restarted.
	 */
	ServerWasRestarted	
}
