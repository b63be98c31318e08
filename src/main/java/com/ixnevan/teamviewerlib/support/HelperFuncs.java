/*
 * Static helpers for number parsing and digit grouping, little-endian and reversed byte handling,
 * ASCII, UTF-8 and UTF-16LE text conversion, and random password generation. generatePassword
 * draws from one character table, using index ranges chosen by mode. resetDynamicPassword stores a
 * new SECURE_6 password through EncryptedPreferenceManager under the QS_DYNAMIC_PASSWORD key. The
 * text helpers go through decodeString and encodeString, which log an unsupported encoding and
 * fall back to an empty string or an empty array.
 */
package com.ixnevan.teamviewerlib.support;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.encryption.ByteBuilder;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Timer;

public class HelperFuncs
{
    /**
     * Shared timer for scheduling simple tasks.
     */
    public static Timer timer = new Timer();

    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static final int parseIntOrDefault(String str, int defaultInt)
    {
        int value = defaultInt;
        try
        {
            // Null input, non-numeric input and values outside the int range all throw
            // NumberFormatException and yield defaultInt.
            value = Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
        }
        return (value);
    }

    public static final int readIntLittleEndian(byte[] data, int startIndex)
    {
        // The byte at startIndex is least significant, so bytes 01 02 03 04 give 0x04030201;
        // startIndex+3 must lie inside data.
        return ((0xFF & data[3 + startIndex]) << 24) & 0xFF000000 | ((0xFF & data[2 + startIndex]) << 16) & 0x00FF0000 | ((0xFF & data[1 + startIndex]) << 8) & 0x0000FF00 | (0xFF & data[0 + startIndex]);
    }

    public static final String groupDigits(String rawDigits)
    {
        String output = "0";
        if (null != rawDigits)
        {
            StringBuilder digits = new StringBuilder(rawDigits);
            if (digits.length() > 0)
            {
                // Spaces go in every three digits from the right, but never at index 1:
                // "123456789" becomes "123 456 789", "12345" becomes "12 345", "1234567" becomes
                // "1234 567" and "1234" stays "1234"; null yields "0" and empty stays empty.
                for (int i = digits.length() - 3; i > 1; i -= 3)
                {
                    digits.insert(i, ' ');
                }
            }
            output = digits.toString();
        }
        return (output);
    }

    public static final String formatGrouped(long value)
    {
        return groupDigits(String.valueOf(value));
    }

    public static final int parseInt(String str)
    {
        return parseIntOrDefault(str, 0);
    }

    public static final String generatePassword(PasswordMode passwordMode)
    {
        String password = null;
        String dict = "0123456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ!#$%&()*+/<=>?@[\\]_{}~";
        SecureRandom rnd_gen;

        try
        {
            // Generate a secure random number generator instance
            String RANDOM_NUMBER_ALGORITHM = "SHA1PRNG";
            rnd_gen = SecureRandom.getInstance(RANDOM_NUMBER_ALGORITHM);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logging.logError("HelperFuncs", "generatePassword random geneartor algorithm not found");
            return password;
        }

        password = "";
        int len = 4;
        int firstDictPos = 0;
        int lastDictPos = 9;
        int difference;
        boolean hasUpperCase = false;

        // SECURE_6 and SECURE_8 build exactly 3 or 4 digits (counted by upperRunLen) and as many
        // lowercase letters, in coin-flip order. A flip whose quota is used up adds nothing. len
        // ends at 0, so the loop below adds nothing more.
        if (passwordMode == PasswordMode.SECURE_6 || passwordMode == PasswordMode.SECURE_8)
        {
            len = passwordMode == PasswordMode.SECURE_6 ? 6 : 8;
            lastDictPos = 33;
            int upperRunLen = passwordMode == PasswordMode.SECURE_6 ? 3 : 4;
            int lowerRunLen = passwordMode == PasswordMode.SECURE_6 ? 3 : 4;
            boolean nextIsUpper = false;

            while (len > 0)
            {
                nextIsUpper = rnd_gen.nextInt(2) == 0;

                if (upperRunLen > 0 && nextIsUpper)
                {
                    --upperRunLen;
                    --len;
                    // nextInt(9)+1 picks an index from 1 to 9, so these digits are never '0'.
                    password += dict.charAt(rnd_gen.nextInt(9) + 0 + 1);
                }
                if (lowerRunLen > 0 && !nextIsUpper)
                {
                    --lowerRunLen;
                    --len;
                    // nextInt(24)+10 covers indices 10-33, the lowercase range.
                    password += dict.charAt(rnd_gen.nextInt(24) + 10);
                }
            }
        }
        else if (passwordMode == PasswordMode.SECURE_10)
        {
            len = 10;
            firstDictPos = 1;
            lastDictPos = 79;
            hasUpperCase = true;
        }
        // NORMAL, DISABLED and any mode not handled above give 4 digits, while SECURE_10 draws 10
        // characters from indices 1-79. For NORMAL, i=0 draws nextInt(9)+1 and later positions
        // draw nextInt(10)+0.
        for (int i = 0; i < len; ++i)
        {
            // Without the full dictionary the first character is never '0'
            int minDictPos = hasUpperCase || i != 0 ? firstDictPos : 1;
            difference = lastDictPos - minDictPos;
            int nextRandVal = rnd_gen.nextInt(difference + 1) + minDictPos;
            password += dict.charAt(nextRandVal);
        }
        return password;
    }

    public static final String toAsciiString(byte[] input)
    {
        return decodeString(input, "ASCII");
    }

    protected static String decodeString(byte[] input, String encoding)
    {
        String resultString = "";
        try
        {
            // trim removes leading and trailing characters up to U+0020, including zero bytes used
            // as padding.
            resultString = new String(input, encoding).trim();
        }
        catch (UnsupportedEncodingException e)
        {
            Logging.logError("HelperFuncs", "toEncoding UnsupportedEncodingException " + e.getMessage());
        }
        return resultString;
    }

    public static final void resetDynamicPassword()
    {
        EncryptedPreferenceManager preferences = EncryptedPreferenceManager.getInstance();
        String password = generatePassword(PasswordMode.SECURE_6);
        if (password != null)
        {
            preferences.putString("QS_DYNAMIC_PASSWORD", password);
        }
        else
        {
            Logging.logError("HelperFuncs", "Error generating new dynamic password");
        }
    }

    public static final void copyReversed(byte[] inArray, int inOffset, byte[] outArray, int outOffset, int length)
    {
        // Writes the input range back to front: {1,2,3} copied with length 3 at outOffset 0 gives
        // {3,2,1}; both ranges must fit inside their arrays.
        int outPos = outOffset + length - 1;
        for (int inPos = inOffset, i = 0; i < length; ++i)
        {
            outArray[outPos--] = inArray[inPos++];
        }
    }

    public static final byte[] intToLittleEndianBytes(int input)
    {
        final int ENCODED_LENGTH = 4;
        byte[] output = new byte[ENCODED_LENGTH];
        for (int i = 0; i < ENCODED_LENGTH; ++i)
        {
            // This is the inverse of readIntLittleEndian, so 0x04030201 gives {01,02,03,04}; the
            // sign-extending shift does not matter, because only the low byte is kept at each
            // step.
            output[i] = (byte) (input & 0xFF);
            input >>= 8;
        }
        return output;
    }

    public static final byte[] toAsciiBytes(String input)
    {
        return encodeString(input, "ASCII");
    }

    public static final byte[] encodeString(String input, String encoding)
    {
        byte[] output;
        try
        {
            output = input.getBytes(encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            Logging.logError("HelperFuncs", "toEncodedBytes UnsupportedEncodingException " + e.getMessage());
            output = new byte[0];
        }
        return output;
    }

    public static final String decodeUtf16(byte[] input)
    {
        return decodeString(input, "UTF-16LE");
    }

    public static final byte[] encodeUtf16(String input)
    {
        return encodeString(input, "UTF-16LE");
    }

    public static final String normalizeUtf8(String utf8In)
    {
        String utf8Out = "";

        if (utf8In == null)
        {
            Logging.logError("HelperFuncs", "encodeUTF8: got null string");
            utf8In = utf8Out;
        }
        try
        {
            // Round-tripping through UTF-8 bytes turns unpaired surrogates into '?', and null
            // input was replaced by an empty string above.
            byte[] bytes = utf8In.getBytes("UTF8");
            utf8Out = new String(bytes, "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            Logging.logError("HelperFuncs", "encodeUTF8: " + e.getMessage());
            utf8Out = utf8In;
        }
        return utf8Out;
    }

    public static final byte[] reverseBytes(byte[] bytesIn)
    {
        byte[] out = new byte[bytesIn.length];
        for (int i = 0; i < bytesIn.length; ++i)
        {
            out[i] = bytesIn[bytesIn.length - i - 1];
        }
        return out;
    }

    /**
     * Feeds a string into a ByteBuilder and returns the resulting bytes.
     */
    public static final byte[] encryptToBytes(String data)
    {
        ByteBuilder builder = new ByteBuilder();
        builder.update(data);
        return builder.finish();
    }
}
