/*
 * Callback that decides a file-transfer request from its ResultCode, command and transfer info,
 * answering with a boolean.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.FileTransferCommand;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;

public interface RequestHandler {
	boolean handleRequest(ResultCode code, FileTransferCommand command, FileTransferInfo transferInfo);
}
