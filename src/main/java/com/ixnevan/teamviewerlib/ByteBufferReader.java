package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class ByteBufferReader {
	protected final LinkedList buffers = new LinkedList();
	
	/**
	 * Adds the data of a new ByteBuffer to the parse-buffers which
	 * will be used for the next parsing run. The data of one command
	 * can be spread over multiple ByteBuffers.
	 * @param buffer the data which will be parsed
	 */
	public final void addData(ByteBuffer buffer) {
		// data can have remaining=0 and is then not needed
		if (buffer.remaining()>0){
			buffer.order(ByteOrder.LITTLE_ENDIAN); 
			buffers.add(buffer);
		} else {
			Logging.logDebug("CommandParser", "addData remaining == 0");
		}
	}

	
	
	protected final boolean hasBytes(int count){
		boolean enough = false;
		int remaining = 0;
		Iterator iter = buffers.iterator();
		while (iter.hasNext()) {
			ByteBuffer element = (ByteBuffer) iter.next();
			remaining += element.remaining();
			if (remaining >= count){
				enough = true;
				break;
			}
		}
		return enough;
	}

	public final void clear() {
		buffers.clear();
	}
	
	protected final byte[] readBytes(int length){
		int used = 0;
		byte[] cmdData = new byte[length];
		while(length > 0){
			ByteBuffer current = (ByteBuffer)buffers.getFirst();
			int readcount = current.remaining() >= length ? length : current.remaining();
			current.get(cmdData, used, readcount);
			length -= readcount;
			removeFinishedBuffer();
			used += readcount;
		}
		return cmdData;
	}
	
	protected final byte readByte(){
		ByteBuffer current = (ByteBuffer)buffers.getFirst();
		byte result = current.get();
		removeFinishedBuffer();
		return result;
	}
	
	/**
	 * checks, if the first buffer is done now and removes it from the list
	 */
	protected final void removeFinishedBuffer() {
		try {
			ByteBuffer current = (ByteBuffer) buffers.getFirst();
			if (current.remaining() == 0){
				buffers.removeFirst();
			}
		} catch (NoSuchElementException nsex){
			Logging.logError("CommandParser", "checkBufferDone: " + nsex.getMessage());
			nsex.printStackTrace(); 
		}
	}
		
	/** 
	 * Reads a little endian int from the buffers
	 * @return the int value
	 */
	protected final int readInt(){
		int result = 0;
		ByteBuffer current = (ByteBuffer) buffers.getFirst();		
		if (current.remaining() >= 4){
			result = current.getInt();
			removeFinishedBuffer();
		}
		else {
			result = (readByte() & 0x000000FF) |
			((readByte() << 8) & 0x0000FF00) |
			((readByte() << 16) & 0x00FF0000) |
			((readByte() << 24) & 0xFF000000);
		}
		return result;
	}
	
	/**
	 * Reads a little endian short from the buffers
	 * @return the unsigned short value
	 */
	protected final int readShort(){
		int result = 0;
		ByteBuffer current = (ByteBuffer) buffers.getFirst();		
		if (current.remaining() >= 2){
			result = current.getShort() & 0x0000FFFF;
			removeFinishedBuffer();
		}
		else {
			result = (readByte() & 0x000000FF) |
			 ((readByte() << 8) & 0x0000FF00);
		}
		return result;

	}
}
