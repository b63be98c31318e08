package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.buddylist.BuddyCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingAuthenticateCommand;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * This class is used to represent commands. An instance of BinaryCommand contains
 * a command-type (a byte) and an arbitrary number of parameters. Each parameter
 * is a byte-array and it can have an arbitrary length. For each parameter, a unique 
 * byte-id (ParameterKey) is used.<br>
 * <br> 
 * All parameters can be read based on their unique key. The different get-methods
 * are used to determine the type of a parameter:
 * 
 * <ul>
 * 	<li>{@link #getBoolParam(ParameterKey)}</li>
 * 	<li>{@link #getByteParam(ParameterKey)}</li>
 * 	<li>{@link #getIntParam(ParameterKey)}</li>
 * 	<li>{@link #getLongParam(ParameterKey)}</li>
 * 	<li>{@link #getShortParam(ParameterKey)}</li>
 * 	<li>{@link #getStringParam(ParameterKey)}</li>
 * 	<li>{@link #getParamVector(ParameterKey, ParameterDeserializer)}</li>
 * </ul>
 * 
 * This class offers the functionality required to create, use and
 * serialize BinaryCommands.<br>
 *
 */
public class BinaryCommand {

	/**
	 * counter used to generate unique ids for commands
	 */
	protected static AtomicInteger sm_idCounter = new AtomicInteger();
	
	/**
	 * Each Command has an associated type
	 */
	protected final byte m_commandType;

	/**
	 * Maps a ParameterKey.id to a byte-array containing the parameter data
	 */
	protected final Map m_params;
	
	/**
	 * Create a command of the given type
	 * @param type
	 */
	protected BinaryCommand(byte type) {
		m_commandType = type;
		m_params = new HashMap();
		addCommandClass();
	}
	
	/**
	 * Create a new command from the given commandType and the given
	 * map of parameters. Note that this constructor takes a reference to the 
	 * given parameter map.
	 *  
	 * @param type
	 * @param params
	 */
	protected BinaryCommand(byte type, Map params) {
		m_commandType = type;
		m_params = params;
		addCommandClass();
	}
	
	/**
	 * Generates next unique command-id
	 * @return the new command-id
	 */
	public static int nextCommandId() {
		return sm_idCounter.incrementAndGet();
	}

	// Stores the command class derived from the concrete subclass as a one-byte parameter
	private void addCommandClass(){
		CommandType2 type = CommandType2.CC_Undefined;
		if (this instanceof TVCommand){
			type = CommandType2.TVCommand;
		} else if (this instanceof com.ixnevan.teamviewerlib.meeting.MeetingCommand){
			type = CommandType2.MeetingCommand;
		}
		else if (this instanceof BuddyCommand){
			type = CommandType2.BuddyCommand;
		}
		else if (this instanceof MeetingAuthenticateCommand) {
			type = CommandType2.MeetingAuthenticationCommand;
		}
		byte[] param  = new byte[1];
		param[0] = type.getValue();
		m_params.put(CommandParameter.CommandClass.getId(), param);		
		
	}
	
	/**
	 * Returns the BytesResult for the given parameter-key
	 * @param key
	 * @return
	 */
	public final BytesResult getRawParam(ParameterKey key){
		BytesResult result = new BytesResult();
		byte[] data = (byte[])m_params.get(key.getId());
		result.length = data == null?0:data.length;
		result.value = data;
		return result;
	}
	
	/**
	 * Reads a list parameter. Each element is stored as a little endian int length
	 * followed by its data, which is passed to the given deserializer.
	 * @param key
	 * @param deserializer
	 * @return the deserialized elements, or null if the parameter is missing or malformed
	 */
	public final ArrayList getParamVector(ParameterKey key, ParameterDeserializer deserializer){
		byte[] data = (byte[])m_params.get(key.getId());
		if (data == null)
			return null;
		ArrayList result = new ArrayList();
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		try{
			while (buffer.hasRemaining()){
				int length = buffer.getInt();
				Object value = deserializer.deserialize(buffer, length);
				if (value != null)
					result.add(value);
			}
		} catch (BufferUnderflowException ex){
			Logging.logError("TV_BCommand", "getParamVector() param=" + key + " " + ex.getMessage());
			return null;
		}
		return result;
	}
	
	
	/**
	 * Sets a byte parameter
	 * @param key
	 * @param value
	 */
	public final void setByte(ParameterKey key, byte value){
		byte[] buffer = new byte[1];
		buffer[0] = value;
		m_params.put(key.getId(), buffer);
	}
	
	/**
	 * Sets an int parameter
	 * @param key
	 * @param value
	 */
	public final void setInt(ParameterKey key, int value){
		m_params.put(key.getId(), HelperFuncs.intToLittleEndianBytes(value));
	}

	/**
	 * Sets a long parameter
	 * @param key
	 * @param value
	 */
	public final void setLong(ParameterKey key, long value){
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putLong(value);
		m_params.put(key.getId(), buffer.array());
	}
	
	public final void setString(ParameterKey key, String value){
		// Strings are stored null-terminated
		byte[] buffer = HelperFuncs.encodeUtf16(value+'\0');
		m_params.put(key.getId(), buffer);
	}
		
	/**
	 * Sets a vector parameter with keyId
	 * Note: All Objects inside the vector must have the same, implicit type.
	 * You can only put objects into the vector, which can be serialized by the given
	 * {@link ParameterSerializer}. 
	 * 
	 * @param keyId
	 * @param list List of objects to be serialized
	 * @param serializer a implementation of {@link ParameterSerializer}, which can serialize the objects in the list
	 */
	public final void setList(ParameterKey keyId,ArrayList list, ParameterSerializer serializer){		
		if (!list.isEmpty()){			
			int bufLen = 0;
			ArrayList serializedList = new ArrayList(list.size());
			for (Object obj : list) {
				byte[] serialized = serializer.serialize(obj);
				if (serialized != null) {
					serializedList.add(serialized);
					bufLen+= serialized.length + 4;
				}
			}
			
			ByteBuffer buffer = ByteBuffer.allocate(bufLen);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			for (byte[] serialized : (ArrayList<byte[]>) serializedList) {
				buffer.putInt(serialized.length);
				buffer.put(serialized);
			}
			m_params.put(keyId.getId(), buffer.array());
		}
	};
	
	/**
	 * Sets a short parameter
	 * @param key
	 * @param value
	 */
	public final void setShort(ParameterKey key, short value){
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(value);
		m_params.put(key.getId(), buffer.array());
	}	
	
	/**
	 * Sets a bool parameter
	 * @param key
	 * @param value
	 */
	public final void setBoolean(ParameterKey key, boolean value){
		byte[] buffer = new byte[1];
		buffer[0] = (byte)(value ? 1 : 0);
		m_params.put(key.getId(), buffer);
	}
	
	/**
	 * Sets a byte array parameter
	 * @param key
	 * @param bytes
	 */
	public final void setBytes(ParameterKey key, byte[] bytes) {
		m_params.put(key.getId(), bytes);
	}
	
	/**
	 * Returns the Type of the Command
	 * @return Command type
	 */
	public final byte getCommandType(){
		return m_commandType;
	}

	/**
	 * Returns the IntResult for the given parameter-key
	 * @param key
	 * @return
	 */
	public final IntResult getIntParam(ParameterKey key){
		IntResult result = new IntResult();
		byte[] data = (byte[])m_params.get(key.getId());
		if (data == null){
			result.length = 0;
			result.value = 0;
		} else {
			assert(data.length == 4);
			result.length = 4;
			result.value = HelperFuncs.readIntLittleEndian(data, 0);
		}
		return result;
	}
	
	/**
	 * Returns the ShortResult for the given parameter-key
	 * @param key
	 * @return
	 */
	public final ShortResult getShortParam(ParameterKey key) {
		ShortResult result = new ShortResult();
		byte[] data = (byte[])m_params.get(key.getId());
		if (data == null){
			result.length = 0;
			result.value = 0;
		} else {
			assert(data.length == 2);
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			result.length = 2;
			result.value = buffer.getShort();
		}
		return result;
	}

	/**
	 * Returns a string containing the parameters of this command
	 * @return string containing the parameters
	 */
	protected String paramsToString(){
		StringBuilder builder = new StringBuilder();
		builder.append(" params[ ");
		Set entries = m_params.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry item = (Map.Entry)iter.next();
			builder.append(item.getKey());
			builder.append(':');
			builder.append(((byte[])item.getValue()).length);
			builder.append("b ");
		}
		builder.append("]");
		return builder.toString();
		
	}
	
	/**
	 * Returns the LongResult for the given parameter-key
	 * @param key
	 * @return
	 */
	public final LongResult getLongParam(ParameterKey key){
		LongResult result = new LongResult();
		byte[] data = (byte[])m_params.get(key.getId());
		if (data == null){
			result.length = 0;
			result.value = 0;
		} else {
			assert(data.length == 8);
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			result.length = 8;
			result.value = buffer.getLong();
		}
		return result;
	}
	
	/**
	 * Serialize the command.<br>
	 * Writes the command type, the number of parameters and for each parameter
	 * its key, its length and its data.
	 * @return the serialized command
	 */
	public final byte[] serialize(){
		int length = 2;  // one byte for type and one byte for number of entries
		Set entries = m_params.entrySet();
		Iterator iter;
		for (iter = entries.iterator(); iter.hasNext();) {
			Map.Entry item = (Map.Entry) iter.next();
			length += ((byte[])item.getValue()).length + 1 + 4; // one byte for key and 4 bytes int for length
		}
		ByteBuffer outBuffer = ByteBuffer.allocate(length);
		outBuffer.order(ByteOrder.LITTLE_ENDIAN);
		outBuffer.put(m_commandType);
		outBuffer.put((byte)m_params.size());
		for (iter = entries.iterator(); iter.hasNext();) {
			Map.Entry item = (Map.Entry) iter.next();
			outBuffer.put((Byte)item.getKey());
			byte[] data = (byte[]) item.getValue();
			outBuffer.putInt(data.length);
			outBuffer.put(data);
		}
		return outBuffer.array();
	}
	
	/**
	 * Returns ByteResult for given key
	 * @param key the key for the requested parameter
	 * @return ByteResult<br>
	 *  ByteResult.value -> value of parameter<br>
	 *  ByteResult.length -> length of parameter<br>
	 * 
	 */
	public final ByteResult getByteParam(ParameterKey key){
		ByteResult result = new ByteResult();
		byte[] data = (byte[])m_params.get(key.getId());
		if (data == null){
			result.length = 0;
			result.value = 0;
		} else {
			assert(data.length == 1);
			result.length = 1;
			result.value = data[0];
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof BinaryCommand){
			BinaryCommand bcmd = (BinaryCommand)obj;
			if (m_commandType == bcmd.m_commandType){
				Set entries1 = m_params.entrySet();
				Set entries2 = bcmd.m_params.entrySet();
				if (entries1.size() == entries2.size()){
					result = true;
					Iterator iter1 = entries1.iterator();
					Iterator iter2 = entries2.iterator();
					while (iter1.hasNext()){
						Map.Entry item1 = (Map.Entry)iter1.next();
						Map.Entry item2 = (Map.Entry)iter2.next();
						if (item1.getKey() == item2.getKey()){
							byte[] data1 = (byte[])item1.getValue();
							byte[] data2 = (byte[])item2.getValue();
							if (data1.length == data2.length){
								for (int i=0;i<data1.length;i++){
									if (data1[i] != data2[i]){
										result = false;
										break;
									}
								}
							} else {
								result = false;
							}
						}
						else {
							result = false;
						}
						if (!result){
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns for the given key the parameter containing the 
	 * requested string
	 * @param key
	 * @return
	 */
	public final StringResult getStringParam(ParameterKey key){
		StringResult result = new StringResult();
		byte[] parameter = (byte[])m_params.get(key.getId());

		if (parameter==null) {
			result.length = 0;
			result.value = "";
			return result;
		}
		String resultString = HelperFuncs.decodeUtf16(parameter);
		// Check for null terminator
		if (resultString.length()>0 && resultString.charAt(resultString.length()-1)=='\0'){
			resultString = resultString.substring(0,resultString.length()-1);
		}
		
		result.length = resultString.length();
		result.value = resultString;
		
		return result;
	}

	public final BoolResult getBoolParam(ParameterKey key){
		BoolResult result = new BoolResult();
		byte[] data = (byte[])m_params.get(key.getId());
		if (data == null){
			result.length = 0;
			result.value = false;
		} else {
			assert(data.length == 1);
			result.length = 1;
			result.value = data[0] != 0;
		}
		return result;
	}
	@Override
	public String toString() {
		return "BCommand cmdtype=" + m_commandType+ paramsToString();
	}

}
