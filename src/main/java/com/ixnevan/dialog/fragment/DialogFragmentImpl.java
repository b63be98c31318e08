/*
 * A DialogFragment that stores title, message, content and button settings from TVDialog setters
 * and builds its view from them in onCreateView. Every setting except a view set by setView is
 * saved to the Bundle and read back, so a recreated fragment shows the same content and keeps the
 * same dialog id. Each visible button gets a listener that sends its dialog id and button kind to
 * DialogClickHub, and dismiss clears the hub's entries for that id. show finds the current
 * activity through ActivityTracker and hands display to ShowDialogRunnable on the UI thread.
 */
package com.ixnevan.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogClickHub;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;

public class DialogFragmentImpl extends DialogFragment implements TVDialog {

	/**
	 * Resource ids use 0 for unset; the view code only uses an id when it is greater than 0.
	 */
	private int headerId;
	private String headerText = null;
	private int messageId;
	private String messageText = null;
	private int contentId;
	/**
	 * Applied to the fragment only in onCreateView; before that only this field changes.
	 */
	private boolean cancelable = true;
	private int positiveButtonId;
	private int neutralButtonId;
	private int negativeButtonId;

	// special view for the customContent
	private View customView;

	// dialogId needed for referencing
	int dialogId = DialogClickHub.getInstance().nextId();

	private Dialog dialog;

	@Override
	public int getDialogId() {
		return dialogId;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		boolean isIcs = true;
		boolean isGingerbread = false;

		view = inflater.inflate(AppLayout.dialog_teamviewer_frag_dialog, null);

		// Restore the values from the savedInstances
		if (savedInstanceState != null) {
			// Keys must match onSaveInstanceState exactly; a missing key reads back as 0, null or
			// false.
			headerId = savedInstanceState.getInt("TVDIALOG_HEADER_ID");
			headerText = savedInstanceState.getString("TVDIALOG_HEADER_STRING");
			messageId = savedInstanceState.getInt("TVDIALOG_MESSAGE_ID");
			messageText = savedInstanceState.getString("TVDIALOG_MESSAGE_STRING");
			contentId = savedInstanceState.getInt("TVDIALOG_CONTENT_ID");
			positiveButtonId = savedInstanceState.getInt("TVDIALOG_POS_BUTTON_ID");
			negativeButtonId = savedInstanceState.getInt("TVDIALOG_NEG_BUTTON_ID");
			neutralButtonId = savedInstanceState.getInt("TVDIALOG_NEUT_BUTTON_ID");
			// Overwrites the id drawn at construction, so hub registrations keyed to the old id
			// still match clicks after recreation.
			dialogId = savedInstanceState.getInt("TVDIALOG_ID");
			cancelable = savedInstanceState.getBoolean("TVDIALOG_CANCELABLE");
		}
		// Three layouts: API 14 and up (ICS), 11 to 13 (Honeycomb), and below 11 (Gingerbread).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// pre-ICS button layout
			isIcs = false;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// pre-Honeycomb (Gingerbread) style
				isGingerbread = true;
			}
		}

		TextView message = (TextView) view.findViewById(AppId.tvDialogMessage);
		// A resource id wins over text; with neither set, the message view is removed from the
		// layout.
		if (messageId > 0) {
			message.setText(messageId);
		} else if (messageText != null) {
			message.setText(messageText);
		} else {
			message.setVisibility(View.GONE);
		}

		// check for content layout
		if (customView != null) {
			((ViewGroup) view.findViewById(AppId.custom_dialog_container)).addView(customView);
		} else if (contentId > 0) {
			// A custom view takes precedence; a content layout is inflated straight into the
			// container.
			View.inflate(getActivity(), contentId, (ViewGroup) view.findViewById(AppId.custom_dialog_container));
		}

		Button buttonPos;
		Button buttonNeut;
		Button buttonNeg;

		// ICS buttons by default
		buttonPos = (Button) view.findViewById(AppId.tvDialogInputButtonPositiveICS);
		buttonNeut = (Button) view.findViewById(AppId.tvDialogInputButtonNeutralICS);
		// The negative button has a single view in every layout; only positive and neutral differ.
		buttonNeg = (Button) view.findViewById(AppId.tvDialogInputButtonNegative);

		View separatorPosNeutral = view.findViewById(AppId.separatorPosNeutral);
		View separatorNeutralNeg = view.findViewById(AppId.separatorNeutralNeg);
		View separatorNegNeutral = view.findViewById(AppId.separatorNegNeutral);
		View separatorNeutralPos = view.findViewById(AppId.separatorNeutralPos);
		View separatorTop = view.findViewById(AppId.separatorTop);

		if (!isIcs) {
			if (!isGingerbread)
				// Honeycomb: separator on top
				separatorTop.setVisibility(View.VISIBLE);

			// pre-ICS layouts use the non-ICS buttons
			buttonPos = (Button) view.findViewById(AppId.tvDialogInputButtonPositive);
			buttonNeut = (Button) view.findViewById(AppId.tvDialogInputButtonNeutral);

		} else {
			// ICS style dialogs show the top separator
			separatorTop.setVisibility(View.VISIBLE);
		}

		// configure the buttons
		if (positiveButtonId > 0) {

			// The separator beside the positive button appears only if another button shows;
			// Gingerbread never gets one. Example: positive 5, negative 7 on API 15 makes
			// separatorNeutralPos visible.
			if (neutralButtonId > 0 || negativeButtonId > 0) // more than one
			{
				if (!isGingerbread && !isIcs) {
					separatorPosNeutral.setVisibility(View.VISIBLE);
				} else if (isIcs) {
					separatorNeutralPos.setVisibility(View.VISIBLE);
				}
			}

			buttonPos.setVisibility(View.VISIBLE);
			buttonPos.setText(positiveButtonId);
			buttonPos.setOnClickListener(new PositiveButtonListener(this));
		}

		// The separator between neutral and negative likewise needs both buttons.
		if (neutralButtonId > 0) {
			if (negativeButtonId > 0) {
				if (!isGingerbread && !isIcs) {
					separatorNeutralNeg.setVisibility(View.VISIBLE);
				} else if (isIcs) {
					separatorNegNeutral.setVisibility(View.VISIBLE);
				}
			}

			buttonNeut.setVisibility(View.VISIBLE);
			buttonNeut.setText(neutralButtonId);
			buttonNeut.setOnClickListener(new NeutralButtonListener(this));
		}

		if (negativeButtonId > 0) {
			buttonNeg.setVisibility(View.VISIBLE);
			buttonNeg.setText(negativeButtonId);
			buttonNeg.setOnClickListener(new NegativeButtonListener(this));
		}

		// Example: all three ids 0 leaves no button row, so the separator shown above is hidden
		// again.
		if (negativeButtonId == 0 && positiveButtonId == 0 && neutralButtonId == 0) {
			// Hide the top separator when there are no buttons
			separatorTop.setVisibility(View.GONE);
		}

		// The fragment's own setCancelable only stores the flag, so the real call is made here.
		super.setCancelable(cancelable);

		dialog = getDialog();

		if (headerId > 0) {
			// The title goes on the Dialog window, not into the inflated layout.
			dialog.setTitle(headerId);
		} else if (headerText != null) {
			dialog.setTitle(headerText);
		}

		return view;
	}

	@Override
	public final void dismiss() {
		// only dismiss a dialog that is showing
		final Dialog currentDialog = this.getDialog();
		// Hub entries for this id are cleared only when a showing dialog is dismissed; calling it
		// otherwise does nothing.
		if (currentDialog != null && currentDialog.isShowing()) {
			super.dismiss();
			DialogClickHub.getInstance().removeById(dialogId);
		}
	}

	@Override
	public void showIn(final FragmentActivity activity) {
		if (activity == null) {
			Logging.logError("TVDialogFragImpl", "show: activity is null");
		} else {
			// Runs at once on the UI thread, otherwise posts the runnable there.
			activity.runOnUiThread(new ShowDialogRunnable(this, activity));
		}
	}

	// TVDialog API methods
	@Override
	public void setView(final View view) {
		// setView and setContentId clear each other, so the last call decides the content.
		customView = view;
		contentId = 0;
	}

	@Override
	public void setTitleText(final String text) {
		headerId = 0;
		headerText = text;
	}

	@Override
	public void setTitle(final int message) {
		// Leaves headerText set; onCreateView checks the id first, so a positive id still wins.
		headerId = message;
	}

	@Override
	public void setMessageText(final String text) {
		messageId = 0;
		messageText = text;
	}

	@Override
	public void setCancelable(final boolean cancelable) {
		this.cancelable = cancelable;
	}

	@Override
	public void setMessage(final int messageResId) {
		messageId = messageResId;
	}

	@Override
	public void setPositiveButton(final int text) {
		positiveButtonId = text;
	}

	@Override
	public void setNegativeButton(final int text) {
		negativeButtonId = text;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("TVDIALOG_HEADER_ID", headerId);
		outState.putString("TVDIALOG_HEADER_STRING", headerText);
		outState.putInt("TVDIALOG_MESSAGE_ID", messageId);
		outState.putString("TVDIALOG_MESSAGE_STRING", messageText);
		outState.putInt("TVDIALOG_CONTENT_ID", contentId);
		outState.putInt("TVDIALOG_POS_BUTTON_ID", positiveButtonId);
		outState.putInt("TVDIALOG_NEG_BUTTON_ID", negativeButtonId);
		outState.putInt("TVDIALOG_NEUT_BUTTON_ID", neutralButtonId);
		// customView is not saved, so after recreation only contentId can supply content.
		outState.putInt("TVDIALOG_ID", dialogId);
		outState.putBoolean("TVDIALOG_CANCELABLE", cancelable);
	}

	@Override
	public void setNeutralButton(final int text) {
		neutralButtonId = text;
	}

	public final void setContentId(final int contentId) {
		this.contentId = contentId;
		customView = null;
	}

	@Override
	public void show() {
		final Activity a = ActivityTracker.getInstance().getCurrentActivity();
		// instanceof is false for null, so the null check adds nothing.
		if (a != null && a instanceof FragmentActivity) {
			showIn((FragmentActivity) a);
		} else {
			Logging.logError("TVDialogFragImpl", "show():can't show dialog. current activity is no FragmentActivity");
		}
	}

	@Override
	public final boolean isShowing() {
		final Dialog dialog = getDialog();
		// False before a Dialog exists.
		return dialog != null ? dialog.isShowing() : false;
	}
}
