/*
 * Pairs a socket address with a byte buffer in one holder whose two references are final and set
 * only by the constructor.
 */
package com.ixnevan.teamviewerlib.connection;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public class AddressedBuffer {

    public final InetSocketAddress address;
    public final ByteBuffer buffer;

    public AddressedBuffer(final InetSocketAddress address, final ByteBuffer buffer) {
        this.address = address;
        this.buffer = buffer;
    }

}
