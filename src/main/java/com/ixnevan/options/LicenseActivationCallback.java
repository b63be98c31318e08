/*
 * Turns the result string of a license activation into user feedback for a MoveLicenseItem. The
 * result is matched by prefix, and the text after the first underscore, if any, is parsed as a
 * move count. Error results show a toast. A success also stores a license name derived from the
 * key, through the item's persistValue. A result starting with MOVE posts a MoveLicenseRunnable to
 * the UI thread to ask for confirmation.
 */
package com.ixnevan.options;

import android.app.Activity;

import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.LicenseInfo;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.ActivationCallback;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

class LicenseActivationCallback implements ActivationCallback {
	final MoveLicenseItem owner;

	LicenseActivationCallback(MoveLicenseItem _owner) {
		owner = _owner;
	}

	@Override
	public void onActivationResult(final String key, final String result) {
		String split[] = result.split("_");
		// 999 marks that no count was given. For example, "OK_3" splits into "OK" and "3" and sets
		// moves to 3, while plain "OK" keeps 999 and shows the plain success toast.
		int moves = 999;
		if (split.length > 1)
			moves = HelperFuncs.parseInt(split[1]);

		// Order matters because the tests are prefix tests: "EXPIREDCLIENT" is tested before
		// "EXPIRED", and "OK_SAMEID" before "OK". "MOVED" is caught by the success branch before
		// the final "MOVE" branch can see it.
		if (result.startsWith("CONNECTION_ERROR")) {

			TVApplication.showToastById(
					ResourceIds.IDS_LICENSE_ACTIVATE_CONNECTION_ERROR,
					(Activity) owner.context);
		} else if (result.startsWith("WRONGVERSION")) {

			TVApplication.showToastById(
					ResourceIds.IDS_LICENSE_ACTIVATE_WRONGVERSION,
					(Activity) owner.context);
		} else if (result.startsWith("INVALID")) {

			TVApplication
					.showToastById(ResourceIds.IDS_LICENSE_ACTIVATE_INVALID,
							(Activity) owner.context);
		} else if (result.startsWith("EXPIREDCLIENT")) {

			TVApplication.showToastById(
					ResourceIds.IDS_LICENSE_ACTIVATE_EXPIREDCLIENT,
					(Activity) owner.context);
		} else if (result.startsWith("EXPIRED")) {

			TVApplication.showToastById(
					ResourceIds.IDS_LICENSE_ACTIVATE_EXPIRED,
					(Activity) owner.context);
		} else if (result.startsWith("OK_SAMEID")) {

			TVApplication.showToastById(
					ResourceIds.IDS_LICENSE_ACTIVATE_SAMEID,
					(Activity) owner.context);
		} else if (result.startsWith("OK") || result.startsWith("MOVED")) {

			if (moves < 999) {
				TVApplication.showToastOnUiThread(TVApplication
						.getFormattedString(
								ResourceIds.IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES,
								moves), (Activity) owner.context);
			} else {
				TVApplication.showToastById(
						ResourceIds.IDS_LICENSE_ACTIVATED_OK,
						(Activity) owner.context);
			}

			if (key != null) {
				// Characters at indexes 3 to 7 of the key are parsed as a number and mapped,
				// together with the session state, to a license name. That name is stored instead
				// of the key. persistValue is called directly, so no settings-changed event is
				// sent.
				String shortKeyString = key.substring(3, 8);
				if (shortKeyString != null) {
					int shortKey = Integer.valueOf(shortKeyString);
					String licenseName = LicenseInfo.getLicenseName(shortKey,
							DeviceSettings.getInstance().getSessionState());
					owner.persistValue(licenseName);
				}
			}
		} else if (result.startsWith("MOVE")) {
			((Activity) owner.context).runOnUiThread(new MoveLicenseRunnable(
					this, moves, key));
		}
	}
}
