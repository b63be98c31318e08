package com.ixnevan.teamviewerlib;

/**
 * Interface to allow the serialization of parameters, containing
 * arbitrary binary objects.
 * Classes implementing this interface must be able to serialize all objects
 * inside a ArrayList.
 *
 */
public interface ParameterSerializer {
	byte[] serialize(Object element);
}
