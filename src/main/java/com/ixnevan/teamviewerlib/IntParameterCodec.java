/*
 * Encodes and decodes int elements of list parameters as four little endian bytes, for use by
 * setList and getParamVector.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.ByteBuffer;

public class IntParameterCodec implements ParameterDeserializer,
		ParameterSerializer {

	@Override
	public Object deserialize(ByteBuffer buffer, int length) {
		return deserializeInt(buffer, length);
	}

	public final byte[] serialize(Integer value) {
		return HelperFuncs.intToLittleEndianBytes(value);
	}

	@Override
	public byte[] serialize(Object obj) {
		Integer value = (Integer)obj;
		return serialize(value);
	}

	public final Integer deserializeInt(ByteBuffer buffer, int length) {
		Integer element;
		// Any other length yields null, which getParamVector leaves out of its result.
		if (length == 4){
			// The byte order comes from the buffer, which getParamVector sets to little endian.
			element = Integer.valueOf(buffer.getInt());
		}
		else {
			Logging.logError("TV_IntDeserializer", "invalid length=" + length);
			element = null;
		}
		return element;
	}
}
