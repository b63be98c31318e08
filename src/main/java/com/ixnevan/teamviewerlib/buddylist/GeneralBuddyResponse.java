/*
 * Turns a buddy server result into UI feedback: onResult records the status and, on failure, a
 * message, then posts this object to the UI thread of the last tracked activity, where run either
 * calls the success callback or shows the message as a toast and calls the failure callback.
 * status and errorMessage are written by onResult and read by run, so run only has meaningful
 * values after onResult. If no activity is tracked, run is never posted and neither callback
 * fires.
 */
package com.ixnevan.teamviewerlib.buddylist;

import android.app.Activity;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

public class GeneralBuddyResponse implements ResultCallback, Runnable {

private ResultCode status = ResultCode.Undefined;
private String errorMessage;
private final Runnable onSuccess;
private final Runnable onFailure;

/** server error code to message string resource */
private static final int[] serverErrorIds = new int[33];
static {
	// Valid codes are 0 to 32, the array length; codes 0 and 31 reuse the message for code 1.
	serverErrorIds[0] = StringResourceIds.IDS_BUDDY_SERVERERROR_1;
	serverErrorIds[1] = StringResourceIds.IDS_BUDDY_SERVERERROR_1;
	serverErrorIds[2] = StringResourceIds.IDS_BUDDY_SERVERERROR_2;
	serverErrorIds[3] = StringResourceIds.IDS_BUDDY_SERVERERROR_3;
	serverErrorIds[4] = StringResourceIds.IDS_BUDDY_SERVERERROR_4;
	serverErrorIds[5] = StringResourceIds.IDS_BUDDY_SERVERERROR_5;
	serverErrorIds[6] = StringResourceIds.IDS_BUDDY_SERVERERROR_6;
	serverErrorIds[7] = StringResourceIds.IDS_BUDDY_SERVERERROR_7;
	serverErrorIds[8] = StringResourceIds.IDS_BUDDY_SERVERERROR_8;
	serverErrorIds[9] = StringResourceIds.IDS_BUDDY_SERVERERROR_9;
	serverErrorIds[10] = StringResourceIds.IDS_BUDDY_SERVERERROR_10;
	serverErrorIds[11] = StringResourceIds.IDS_BUDDY_SERVERERROR_11;
	serverErrorIds[12] = StringResourceIds.IDS_BUDDY_SERVERERROR_12;
	serverErrorIds[13] = StringResourceIds.IDS_BUDDY_SERVERERROR_13;
	serverErrorIds[14] = StringResourceIds.IDS_BUDDY_SERVERERROR_14;
	serverErrorIds[15] = StringResourceIds.IDS_BUDDY_SERVERERROR_15;
	serverErrorIds[16] = StringResourceIds.IDS_BUDDY_SERVERERROR_16;
	serverErrorIds[17] = StringResourceIds.IDS_BUDDY_SERVERERROR_17;
	serverErrorIds[18] = StringResourceIds.IDS_BUDDY_SERVERERROR_18;
	serverErrorIds[19] = StringResourceIds.IDS_BUDDY_SERVERERROR_19;
	serverErrorIds[20] = StringResourceIds.IDS_BUDDY_SERVERERROR_20;
	serverErrorIds[21] = StringResourceIds.IDS_BUDDY_SERVERERROR_21;
	serverErrorIds[22] = StringResourceIds.IDS_BUDDY_SERVERERROR_22;
	serverErrorIds[23] = StringResourceIds.IDS_BUDDY_SERVERERROR_23;
	serverErrorIds[24] = StringResourceIds.IDS_BUDDY_SERVERERROR_24;
	serverErrorIds[25] = StringResourceIds.IDS_BUDDY_SERVERERROR_25;
	serverErrorIds[26] = StringResourceIds.IDS_BUDDY_SERVERERROR_26;
	serverErrorIds[27] = StringResourceIds.IDS_BUDDY_SERVERERROR_27;
	serverErrorIds[28] = StringResourceIds.IDS_BUDDY_SERVERERROR_28;
	serverErrorIds[29] = StringResourceIds.IDS_BUDDY_SERVERERROR_29;
	serverErrorIds[30] = StringResourceIds.IDS_BUDDY_SERVERERROR_30;
	serverErrorIds[31] = StringResourceIds.IDS_BUDDY_SERVERERROR_1;
	serverErrorIds[32] = StringResourceIds.IDS_BUDDY_SERVERERROR_32;
}

/**
 * Without callbacks, a success does nothing visible and a failure only shows the toast.
 */
public GeneralBuddyResponse() {
	onSuccess = null;
	onFailure = null;
}

public GeneralBuddyResponse(Runnable success, Runnable fail) {
	onSuccess = success;
	onFailure = fail;
}

@Override
public void onResult(ResultCode newStatus, String error, int code, BuddyCommand origin) {
	status = newStatus;
	// The else below binds to the range check, so a code inside the table, e.g. 5, gives its
	// localized text, while -1 or 40 falls back to the error string passed in.
	if (status != ResultCode.Ok)
		if (code >= 0 && code < serverErrorIds.length)
			errorMessage = TVApplication.getInstance().getString(serverErrorIds[code]);
		else
			errorMessage = error;
	Activity mainActivity = ActivityTracker.getInstance().getLastActivity();
	if (mainActivity != null) {
		// Moves the toast and callbacks onto the UI thread instead of running them on the caller's
		// thread.
		mainActivity.runOnUiThread(this);
	} else
		Logging.logError("GeneralBuddyResponse", "runResponse: main activity not found");
}

// meant to be executed on UI thread
@Override
public void run() {
	if (status == ResultCode.Ok) {
		if (onSuccess != null)
			onSuccess.run();
	} else {
		TVApplication.showToast(errorMessage);
		if (onFailure != null)
			onFailure.run();
	}
}

}
