/*
 * Lists file transfer error codes 0 to 12 and exposes each code as a byte parameter id through
 * ParameterKey.
 */
package com.ixnevan.teamviewerlib;

public enum FileTransferError implements ParameterKey
{
	NoError(0), InvalidSessionID(1), OperationDenied(2), GetDir(3), FileAlreadyExists(4), InvalidPath(
			5), NoFiles(6), GetDirAccessDenied(7), ServerError(8), FTisDisabled(9), InvalidResumePosition(10), FileSystemError(11), CreateDirFailed(12);
	
	byte code;
	
	private FileTransferError(int code){
		this.code = (byte)code;
	}
	
	@Override
	public final byte getId(){
		return this.code;
	}
	
}
