package com.ixnevan.teamviewerlib;

/**
 * These objects are used to return a variety of results in BinaryCommand
 * They contain the value and associated length of the results value parameter.
 * If the parameter does not have valid data, length is set to 0.
 * @see BinaryCommand
 *
 */
public class ParamResult {
	public int length = 0;
	public Object value;
	
	protected ParamResult(){
		
	}
}
