/*
 * Maps file transfer commands to their one-byte protocol codes. The request and reply of one
 * operation share a code, such as 200 for both RequestSession and ReplySession. Codes of 128 and
 * above become negative as a signed byte, so 200 becomes -56.
 */
package com.ixnevan.teamviewerlib;

public enum FileTransferCommand
{
	RequestSession(200), ReplySession(200), RequestGetDir(201), ReplyGetDir(201), RequestFiles(202), RequestClientFiles(
			203), ReplyBeginFileTransfer(204), ReplyNewFile(205), ReplyFilePackage(206), ReceivedFilePackage(
			206), ReplyFileRecursionStatus(207), ReplyNewDirectory(208), ReplyEndFileTransfer(210), CreateNewUserDirectory(
			211), Rename(212), ReplyRename(212), Delete(213), ReplyDeleteStatus(213), Reset(233), ReplyError(
			253), Abort(254), EndSession(255);

	public static int version = 1001;
	
	private byte code;
	
	private FileTransferCommand(int cmd)
	{
		code = (byte)cmd;
	}
	
	public final byte getCode(){
		return this.code;
	}
	
}
