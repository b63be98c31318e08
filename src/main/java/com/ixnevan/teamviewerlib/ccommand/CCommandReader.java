/*
 * Abstract decoder on top of ByteBufferReader: reset clears the decoding state, and readCommand
 * yields the next decoded command.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.ByteBufferReader;

public abstract class CCommandReader extends ByteBufferReader {
    public abstract void reset();
    public abstract CCommand readCommand();
}
