/*
 * Builds a password-entry dialog fragment whose OK button, cancel button and keyboard editor
 * action each get a listener that shares this fragment and the PasswordState singleton. The
 * view-building a(...) fills in the prompt text, stores the dialog, focuses the input and asks for
 * the soft keyboard. The no-argument a() hides the keyboard first and then drops the dialog and
 * input references, so the keyboard must be hidden before those fields are cleared.
 */
package com.ixnevan.commonresourcelib.gui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevan.commonresourcelib.IdResources;
import com.ixnevan.commonresourcelib.LayoutResources;
import com.ixnevan.commonresourcelib.StringResources;

public class TVDialogPasswordImpl extends DialogFragment {

	private Dialog dialog;
	/**
	 * Package-private, so classes in the same package, such as the listeners, can read the typed
	 * text.
	 */
	EditText passwordInput;

	final void hideKeyboard() {
		FragmentActivity activity = i();

		// Both references are needed, and the method does nothing once a() has cleared dialog.
		if ((dialog != null) && (activity != null)) {

			InputMethodManager mgr = (InputMethodManager) activity.getSystemService("input_method");

			View view = dialog.getCurrentFocus();

			// With no focused view there is no window token whose keyboard can be hidden.
			if (mgr != null && view != null)
				mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		PasswordState passwordState = PasswordState.getInstance();

		View view = inflater.inflate(LayoutResources.dialog_passwordinput, null);

		TextView passInputTextView = (TextView) view.findViewById(IdResources.passInputTextView);
		passInputTextView.setText(i().getString(StringResources.passwordText));

		passwordInput = (EditText) view.findViewById(IdResources.passInputText);
		view.findViewById(IdResources.passInputButtonOk).setOnClickListener(new PasswordOkListener(this, passwordState));

		view.findViewById(IdResources.passInputButtonCancel).setOnClickListener(new PasswordCancelListener(this, passwordState));

		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this, passwordState));

		// If b() gives null, no title, focus or keyboard mode is set, but the inflated view is
		// still returned.
		dialog = b();
		if (dialog != null) {
			dialog.setTitle(i().getString(StringResources.passwordHeader));
			passwordInput.requestFocus();
			// Together with the focus request above, this opens the soft keyboard on the password
			// field as the dialog appears.
			dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		return view;
	}

	@Override
	public final void a() {
		// This must run before dialog is set to null, because hideKeyboard reads the dialog's
		// focused view.
		hideKeyboard();

		// super.a() is called only when l() is true, but the references below are cleared in
		// either case.
		if (l())
			super.a();

		dialog = null;
		passwordInput = null;
	}
}
