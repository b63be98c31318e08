/*
 * Names protocol command parameters, each with a one-byte id that getId returns for the
 * ParameterKey interface. There are no entries for ids 0x0c and 0x0e.
 */
package com.ixnevan.teamviewerlib;

public enum ProtocolField implements ParameterKey {

	ErrorID(0x00),
	iSessionID(0x01),
	sDir(0x02),
	pDirList(0x03),
	pFileList(0x04),
	iGetLastError(0x05),
	sSessionACL(0x06),
	iMessage(0x07),
	uiItemsCount(0x08),
	ui64BytesCount(0x09),
	
	bFileSumFinished(0x0a),
	sName(0x0b),
	pFileData(0x0d),
	ui64Size(0x0f),
	ui64Start(0x10),
	bSkipAllFiles(0x11),
	uiItemsNo(0x12),
	uiTicks(0x13),
	eFTResumeType(0x14),
	iFTVersion(0x15),
	eEntityAttributes(0x16),
	sPath(0x17),
	sClientPath(0x18),
	sServerPath(0x19),
	iID(0x1a),
	sFileOrPath(0x1b),
	sNewFileOrPath(0x1c),
	iCRC32(0x1d),
	bRevert(0x1e),
	bIsDirectory(0x1f),
	pFileTimeLastWrite(0x20);

	byte code;
	
	/**
	 * Narrows each int code to a byte; every listed code is at most 0x20, so none changes.
	 */
	private ProtocolField(int parameterCode) {
		code = (byte)parameterCode;
	}
	

	@Override
	public final byte getId() {
		return code;
	}
}
