/*
 * Reuses the text-input preference for entering a license key, but replaces saving with a license
 * activation request whose outcome LicenseActivationCallback handles.
 */
package com.ixnevan.options;

import android.content.Context;

import com.ixnevan.teamviewerlib.connection.ActivationCallback;
import com.ixnevan.teamviewerlib.connection.MasterConnector;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;

public class MoveLicenseItem extends EditTextPreference {
	/**
	 * Key awaiting move confirmation; MoveLicenseRunnable writes it and MoveLicenseDialogListener
	 * reads it.
	 */
	String pendingKey;

	ActivationCallback activationCallback = new LicenseActivationCallback(this);

	public MoveLicenseItem(Context context, int nameStringRes, String key) {
		super(context, nameStringRes, key, false);
	}

	@Override
	protected void saveValue(final String key) {
		MasterConnector connector = new MasterConnector();
		connector.activateLicense(key, true, activationCallback);
	}

	public DialogListener moveLicenseDialogPositive = new MoveLicenseDialogListener(
			this);
}
