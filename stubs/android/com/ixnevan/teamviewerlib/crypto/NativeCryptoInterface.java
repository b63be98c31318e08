/*
 * Stand-in for the app's native crypto library (JNI: SRP account login and the encryption of
 * buddy-list data, group and public keys), which is not part of these sources.
 * Only the members BuddyList2 calls. The constructor, init() and shutdown() succeed (BuddyList2
 * uses the object without a null check); every other call reports failure (false/null), so the
 * callers log their error and carry on.
 */
package com.ixnevan.teamviewerlib.crypto;

public class NativeCryptoInterface {

    public void init() {
    }

    public void shutdown() {
    }

    public boolean createBuddyDataEncryption(int accountId, String email, byte[] secretKey) {
        return false;
    }

    public void addGroupKey(int groupId, byte[] key) {
    }

    public byte[] createGroupKey(int groupId) {
        return null;
    }

    public String decryptGroupData(int groupId, byte[] data) {
        return null;
    }

    public void addPublicKey(int accountId, byte[] key) {
    }

    public boolean SRPCreate(String password) {
        return false;
    }

    public byte[] SRPStartLogin() {
        return null;
    }

    public byte[] SRPFinishLogin(byte[] challenge, byte[] salt, int accountId) {
        return null;
    }

    public String SRPCreateRandomToken(int length) {
        return null;
    }

    public byte[] SRPCreateSalt() {
        return null;
    }

    public byte[] SRPCreatePasswordVerifier(byte[] salt, int accountId, String password) {
        return null;
    }

    public byte[] exportAccountKey(String password) {
        return null;
    }
}
