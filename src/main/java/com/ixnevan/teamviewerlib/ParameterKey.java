package com.ixnevan.teamviewerlib;

/**
 * Interface for the keys, which are used inside BinaryCommands
 * to access their parameters.<br>
 * The byte-keys are used to create the serialized version of BinaryCommands and
 * must have unique values for each enum
  */
public interface ParameterKey {
	byte getId();
}
