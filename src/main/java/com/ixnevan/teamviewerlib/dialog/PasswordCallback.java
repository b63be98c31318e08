package com.ixnevan.teamviewerlib.dialog;

/**
 * Handed to a ConnectionHolder with its cancel listener when a password is asked for; the
 * implementations (AuthSessionHolder, RouterAuthenticationCallback) carry the session and the
 * challenge the entered password answers.
 */
public interface PasswordCallback
{
}
