package com.ixnevan.teamviewerlib;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to parse out BinaryCommands from raw byte-buffers.<br>
 * Clients call the addData method to add ByteBuffers containing
 * raw command data, which was received over some Stream.<br>
 * Afterwards, readCommand() parses the buffered data and returns the
 * next complete BinaryCommand, or null if more data is needed.<br>
 * Partially read commands are kept until the remaining data arrives
 * or reset() is called.
 * 
 *
 */
public class CommandReader extends ByteBufferReader {
	private ParserState state = ParserState.ReadCmdTypeAndParamCount;
	
	// command-type and number of params are read
	private byte commandType = 0;   
	
	// # of parameters, which need to be read
	private int paramsRemaining = 0;
	
	// type, length and data of current parameter
	private byte paramType;
	private int paramLength;
	
	private Map params = new HashMap();  // type of key -> data
	
	/**
	 * parses the buffered raw data into a command
	 * @param factory used to create the command
	 * @return the parsed command, or null if not enough data is available
	 */
	public final BinaryCommand readCommand(CommandFactory factory){
		while (true){
			switch (state){
			case ReadCmdTypeAndParamCount:
				if (hasBytes(2)){
					commandType = readByte();
					paramsRemaining = readByte(); // # params				
					if (paramsRemaining > 0){ 
						state = ParserState.ReadParameterTypeAndCount;
						continue;
					}
					BinaryCommand cmd = factory.create(commandType);
					return cmd;
				}
				else {
					return null;
				}
			case ReadParameterTypeAndCount:
				if (hasBytes(5)){				
					paramsRemaining--;
					paramType = readByte();
					paramLength = readInt();
					if (paramLength > 0){
						state = ParserState.ReadParameterData;
						continue;
					} else {
						if (paramsRemaining == 0){
							BinaryCommand cmd = factory.create(commandType, params);
							reset();	
							return cmd;
						}
						else {
							state = ParserState.ReadParameterTypeAndCount;
							continue;
						}
					}
					
				}
				return null;
				
			case ReadParameterData:
				if (hasBytes(paramLength)){
					byte[] data = readBytes(paramLength);
					params.put(paramType, data);
					if (paramsRemaining == 0){
						BinaryCommand cmd = factory.create(commandType, params);
						reset();	
						return cmd;
					}
					else {
						state = ParserState.ReadParameterTypeAndCount;
						continue;
					}					
				}
				return null;
			}
		}
	}	
	
	public void reset(){	
		commandType = 0;
		params = new HashMap();
		state = ParserState.ReadCmdTypeAndParamCount;
	}
}
