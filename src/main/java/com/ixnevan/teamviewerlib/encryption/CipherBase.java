/*
 * Holds an AES key and IV shared by the cipher classes, and provides a helper that generates a
 * random AES key of a given bit length.
 */
package com.ixnevan.teamviewerlib.encryption;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class CipherBase
{
    protected final SecretKey key;
    protected final byte[] iv;

    protected CipherBase( SecretKey k, byte[] i )
    {
        key = k;
        iv = i;
    }

    protected static SecretKey generateKey( int bits ) throws NoSuchAlgorithmException
    {
        final KeyGenerator keygen = KeyGenerator.getInstance( "AES" );
        keygen.init( bits );
        return keygen.generateKey();
    }

    public byte[] getKeyBytes()
    {
        return key.getEncoded();
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this object's IV.
     */
    public byte[] getIv()
    {
        return iv;
    }
}
