/*
 * Implements AES in output-feedback mode: process XORs each input byte with a keystream byte, so
 * the same call both encrypts and decrypts. The keystream comes either from a native state created
 * by ofbinit or from a Java AES/ECB cipher that repeatedly encrypts the previous 16-byte block.
 * The factories use the native path only when it is requested, the library has loaded and ofbinit
 * returned a state. setNonce resets the feedback block from a sequence number, and process then
 * consumes keystream bytes in order, so both sides must make the same calls in the same order.
 */
package com.ixnevan.teamviewerlib.encryption;

import android.os.Build;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesOfbCipher extends CipherBase
{
    protected final byte[] nativeState;
    /**
     * False below SDK level 8. In that case process hands whole buffers to ofbprocess instead of
     * reading the keystream buffer.
     */
    protected final boolean nativeSupported;   /// Android level >= 2.2 -> true

    protected final Cipher cipher;

    /**
     * Keystream bytes not yet used lie between keystreamPos and bufferSize. On the Java path this
     * array also holds the current feedback block.
     */
    protected byte[] keystream;

    protected int bufferSize;
    protected int keystreamPos;

    protected AesOfbCipher( Cipher c, SecretKey k, byte[] i, byte[] native_ofb )
    {
        super(k, i);
        cipher = c;
        nativeState = native_ofb;

        final int  sdkVersion = Build.VERSION.SDK_INT;
        boolean supported = true;
        if (sdkVersion < 8)
        	supported = false;

        nativeSupported = supported;

        final int dummy = 4000;
        if( native_ofb != null )
        {
            // The native path buffers 16000 keystream bytes per refill.
            bufferSize = dummy*4;  //16000
            keystream = new byte[bufferSize];
        }
        else
        {
        	// The Java path keeps one 16-byte block that starts as the IV. It is encrypted before
        	// first use, so the first keystream block is the encrypted IV.
        	bufferSize = 16;
        	keystream = new byte[bufferSize];
        	System.arraycopy( i, 0, keystream, 0, bufferSize );
        }
        // Starting at the end forces a refill on the first processed byte.
        keystreamPos = bufferSize;
    }

    public static final AesOfbCipher newRandomCipher( int keyLengthBits, boolean useNative )
    {
        // A key length of 128 bits gives a 16-byte key, and 256 gives 32.
        byte[] keyBytes = new byte[ keyLengthBits / 8 ];
        byte[] iVector = new byte[ 16 ]; // block size is always 16, regardless of AES key size
        SecureRandom r = new SecureRandom();
        r.nextBytes(keyBytes);
        r.nextBytes(iVector);
        return newCipher( keyBytes, iVector, useNative );
    }

    public static final AesOfbCipher fromKeyIv( byte[] keyIV )
    {

        // Expects 32 key bytes followed by 16 IV bytes, so the key is always AES-256. Any other
        // length returns null.
        if( keyIV.length != 48 )
        {
            Logging.logError("TV_AesOfbCipher", "SessionEncryption(): invalid keyIV.length=" + keyIV.length);
            return null;
        }

        byte[] keyBytes = new byte[32];
        System.arraycopy( keyIV, 0, keyBytes, 0, 32 );
        byte[] iVector = new byte[ 16 ]; // block size is always 16, regardless of AES key size
        System.arraycopy( keyIV, 32, iVector, 0, 16 );

        return newCipher( keyBytes, iVector, true );
    }

    public static final AesOfbCipher newCipher( byte[] keyBytes, byte[] ivBytes, boolean useNative )
    {
        try
        {
            SecretKeySpec k = new SecretKeySpec( keyBytes, "AES" );

            byte[] native_ofb = null;
            // ofbinit may still return null, in which case the Java cipher is set up instead.
            if ( useNative && libLoaded )
            {
                native_ofb = ofbinit( keyBytes.length*8, keyBytes, ivBytes );
            }

            Cipher c = null;
            if (native_ofb == null)
            {
                // ECB without padding, applied to single 16-byte blocks, serves as the raw block
                // function for OFB.
                c = Cipher.getInstance("AES/ECB/NoPadding" );
                c.init( Cipher.ENCRYPT_MODE, k );
            }

            final AesOfbCipher result = new AesOfbCipher( c, k, ivBytes, native_ofb );
            return result;
        }
        catch( GeneralSecurityException e )
        {
            Logging.logError("TV_AesOfbCipher", "newCipher " + e.getMessage());
            return null;
        }
        catch( UnsatisfiedLinkError e )
        {
            // Reached when a native method is missing even though the library loaded. The session
            // is moved to an error state and null is returned.
            Logging.logError("TV_AesOfbCipher", "could not load AesOfbCipher lib: " + e.getMessage());

            TVApplication.showToastById(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
            SessionManager manager = SessionManager.getInstance();
            manager.handleConnectionState(manager.getSessionId(), ConnectionState.ERROR_LOADING_NATIVE_LIBRARY);
            return null;
        }
    }

    private static native byte[] ofbinit(int bits, byte[] key, byte[] iv);

    private static native void ofbSetIV(byte[] state, byte[] iv);

    private static native void ofbprocess(byte[] state, byte[] src, byte[] dest);

    private static native void ofbupdate(byte[] state, byte[] dest);

    private static boolean libLoaded = false;

    static
    {
        // Runs once when the class loads. On failure libLoaded stays false and every cipher uses
        // the Java path.
        try
        {
       	System.loadLibrary("teamviewer-aes");
        Logging.logInfo("TV_AesOfbCipher", " lib loaded");
        libLoaded = true;
        }
        catch( UnsatisfiedLinkError e )
        {
            Logging.logError("TV_AesOfbCipher", "could not load AesOfbCipher lib, using Java AES: " + e.getMessage());
        }
    }

    // pbSeqNo is sequence number
    public final void setNonce( long pbSeqNo, int len )
    {
        //
        // the IV is built from the sequence number and the upper half of iv
        //
        ByteBuffer src = ByteBuffer.allocate( 16 ); //default is BigEndian

        // Sequence number 1 fills bytes 0 to 7 as 01 00 00 00 00 00 00 00, and bytes 8 to 15 copy
        // iv[8] to iv[15].
        src.order(ByteOrder.LITTLE_ENDIAN);
        src.putLong(pbSeqNo);
        src.put(iv, 8, 8);

        if( nativeState != null )
        {
            // The native buffer covers len rounded up to whole blocks, plus one extra block when
            // len is already a multiple of 16: 100 gives 112, and 32 gives 48.
            bufferSize = (len / 16 + 1)*16;  //maximum stream length
            keystream = new byte[ bufferSize ];
            ofbSetIV( nativeState, src.array() );
        }
        else
        {
            // The Java path replaces the feedback block, and bufferSize stays 16.
            System.arraycopy( src.array(), 0, keystream, 0, 16 );
        }

        // Discards leftover keystream so that the next byte comes from the new nonce.
        keystreamPos = bufferSize;
    }

    // AES OFB encryption/decryption
    public final byte[] process( byte[] inputBytes )
    {
        final byte[] outputBytes = new byte[inputBytes.length];

        // With a native state on an old SDK, the whole buffer goes through ofbprocess, bypassing
        // keystream and keystreamPos.
        if( (nativeState != null) && !nativeSupported )
        {
            // on Android levels below 2.2 only the native processing is used
            ofbprocess( nativeState, inputBytes, outputBytes );
            return outputBytes;
        }
        else
        {
            try
            {
                for( int i = 0; i < outputBytes.length; i++ )
                {
                    // Refills once all buffered keystream bytes are used. A 40-byte message on the
                    // Java path, starting after setNonce, refills three times (at bytes 0, 16 and
                    // 32).
                    if( keystreamPos == bufferSize )
                    { // if index counter is at end of key
                        if( (nativeState != null) && nativeSupported )
                        {
                            // JNI update
                            ofbupdate( nativeState, keystream );
                            keystreamPos = 0;
                        }
                        else
                        {
                            // Encrypting the previous block yields the next keystream block, which
                            // also becomes the new feedback value.
                            keystream = cipher.update( keystream );
                            keystreamPos = 0;
                        }
                    }
                    outputBytes[ i ] = (byte)(inputBytes[ i ] ^ keystream[ keystreamPos++ ] );
                }
            }
            catch( ArrayIndexOutOfBoundsException e )
            {
                // Any bytes after the failing index stay zero in the returned array.
                Logging.logError( "TV_AesOfbCipher", "process: " + e.getMessage() );
            }
            return outputBytes;
        }
    }
}
