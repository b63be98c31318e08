/*
 * Receives a transfer's ResultCode, a payload string, an int argument and the files involved.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.filetransfer.TVFile;

public interface TransferCallback {
	void onTransferResult(ResultCode code, String payload, int arg2, TVFile[] files);
}
