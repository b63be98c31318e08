/*
 * Outcome values reported while a session key is parsed, decrypted and checked.
 */
package com.ixnevan.teamviewerlib.encryption;

public enum KeyStatus { Unknown, Success, CryptError, DataError, SignatureError, SourceError, TargetError, VersionError }
