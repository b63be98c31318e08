/*
 * Stores strings and byte arrays as encrypted files in the app's private storage, using each
 * preference key as the file name. A lazily created singleton builds one BuddyEncryption cipher
 * from 16 bytes of the default RSA key blob. putString and getString convert text and delegate to
 * putByteArray and getByteArray, which encrypt or decrypt and pass the bytes to
 * FileManager.writeRawData and readRawData. reset drops the singleton, so the next getInstance
 * builds a new cipher.
 */
package com.ixnevan.teamviewerlib.support;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.encryption.BuddyEncryption;
import com.ixnevan.teamviewerlib.encryption.RsaKey;

import java.io.File;

public class EncryptedPreferenceManager
{
    private BuddyEncryption cipher = null;
    private byte[] key = null;

    private static EncryptedPreferenceManager instance = null;

    private EncryptedPreferenceManager()
    {
        key = new byte[16];
        // Takes the 16 bytes starting at offset 11 of the blob, so the blob must hold at least 27
        // bytes or arraycopy throws.
        System.arraycopy(RsaKey.getDefaultKeyBlob(), 11, key, 0, 16);
        cipher = BuddyEncryption.fromKey(key);
    }

    public static final EncryptedPreferenceManager getInstance()
    {
        if (instance == null)
        {
            instance = new EncryptedPreferenceManager();
        }
        return instance;
    }

    public static final void reset()
    {
        if (instance != null)
        {
            // After reset, a reference obtained earlier has no cipher, so callers must call
            // getInstance again before storing or reading.
            instance.cipher = null;
            instance.key = null;
            instance = null;
        }
    }

    public final boolean putString(String key, String value)
    {
        boolean ret = false;
        if (null != key && key.length() > 0 && null != value)
        {
            ret = putByteArray(key, value.getBytes());
        }
        else
        {
            Logging.logError("EncryptedPreferenceManager", "putString params error");
        }

        return (ret);
    }

    public final boolean putByteArray(String key, byte[] value)
    {
        boolean ret = false;
        if (key != null && key.length() > 0 && value != null)
        {
            byte[] encVal = cipher.encrypt(value, 0, value.length);

            try
            {
                // The key becomes a File only to carry the name; writeRawData opens it with
                // openFileOutput, which needs a plain name with no path separator, and this catch
                // turns any thrown error into a false return.
                ret = FileManager.writeRawData(new File(key), encVal);
            }
            catch (Exception e)
            {
                Logging.logError("EncryptedPreferenceManager", "putByteArray: " + e.getMessage());
            }
        }
        else
        {
            Logging.logError("EncryptedPreferenceManager", "putByteArray params error");
        }
        return (ret);
    }

    public final String getString(String key, String defaultValue)
    {
        String ret = defaultValue;
        if (null != key && key.length() > 0)
        {
            byte[] res = getByteArray(key, new byte[]{});
            if (null != res)
            {
                // A missing file or a failed decrypt comes back as the empty default array, so the
                // caller's defaultValue survives; trim also strips leading and trailing characters
                // up to U+0020, such as zero padding.
                if (res.length > 0)
                    ret = new String(res).trim();
            }
            else
            {
                Logging.logError("EncryptedPreferenceManager", "getString: decoded data error");
            }
        }
        else
        {
            Logging.logError("EncryptedPreferenceManager", "getString params error");
        }

        return (ret);
    }

    public final byte[] getByteArray(String key, byte[] defaultValue)
    {
        byte[] ret = defaultValue;
        if (key != null && key.length() > 0 && defaultValue != null)
        {
            byte[] encVal = FileManager.readRawData(new File(key));

            if (encVal != null)
            {
                byte[] result = cipher.decrypt(encVal, 0, encVal.length);
                if (result != null)
                {
                    ret = result;
                }
                else
                {
                    Logging.logError("EncryptedPreferenceManager", "getByteArray: decoded data error");
                }
            }
        }
        else
        {
            Logging.logError("EncryptedPreferenceManager", "getByteArray params error");
            // A null defaultValue also lands here, even with a valid key, and the caller then gets
            // an empty array instead of null.
            if (ret == null)
            {
                ret = new byte[0];
            }
        }
        return (ret);
    }
}
