package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;

/**
 * Classes implementing this interface are able to deserialize
 * parameters, containing binary objects.
 *
 */
public interface ParameterDeserializer {
	Object deserialize(ByteBuffer buffer, int length);
}
