/*
 * Creates the three dialog kinds and keeps a list of listener registrations, each naming a public
 * field that holds a DialogListener. register and unregister read that field by reflection and add
 * or remove the listener with DialogClickHub. An entry equal to one already listed is stored only
 * once, but register still passes it to the hub again. setStyle registers the factory's own
 * standardEventDialogNegative field, so the constructor must assign that field first.
 */
package com.ixnevan.dialog.fragment;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogClickHub;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.dialogs.ListDialogFragment;
import com.ixnevan.dialogs.TextInputDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DialogFactory implements com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory {

	/**
	 * Must stay public: getField only finds public fields, and setStyle names this field by the
	 * string "standardEventDialogNegative", so renaming it breaks registration silently.
	 */
	public DialogListener standardEventDialogNegative;
	/**
	 * Entries are compared with equals, for de-duplication and removal only; the hub keeps its own
	 * copy of each registration.
	 */
	private ArrayList<TVDialogListenerMetaData> dialogEvents;

	@Override
	public TVDialog createDialog() {
		return new DialogFragmentImpl();
	}

	@Override
	public TVDialog createTitledDialog(final String title) {
		return new TextInputDialogFragment(title);
	}

	@Override
	public TVDialog createListDialog(final String[] array, final DialogInterface.OnClickListener listener) {
		return new ListDialogFragment(array, listener);
	}

	@Override
	public void setStyle(final int TVDialogStyle) {
		TVDialogListenerMetaData newListenerToRegister;
		// The style value goes in the slot the button listeners fill with a dialog id, so this
		// registration matches negative clicks of the dialog whose id equals that value.
		newListenerToRegister = new TVDialogListenerMetaData("standardEventDialogNegative", TVDialogStyle, TVDialogListenerMetaData.Button.Negative);

		register(this, newListenerToRegister);
	}

	public DialogFactory() {
		dialogEvents = new ArrayList<TVDialogListenerMetaData>();

		// Created after the list; StandardNegativeListener unregisters this same field and then
		// dismisses the dialog.
		standardEventDialogNegative = new StandardNegativeListener(this);
	}

	@Override
	public void register(final Object o, final TVDialogListenerMetaData info) {
		TVDialogListenerMetaData target = null;
		for (final TVDialogListenerMetaData dialogEvent : dialogEvents) {
			if (dialogEvent.equals(info)) {
				target = dialogEvent;
				break;
			}
		}
		// avoid duplicates
		if (target == null) {
			dialogEvents.add(info);
		}
		// Register as Dialog Listener
		try {
			// When the field is missing, the error is only logged and nothing reaches the hub, yet
			// the entry added above stays in the list.
			final Field f = o.getClass().getField(info.getListenerFieldName());
			f.setAccessible(true);
			final DialogListener clickListener = (DialogListener) f.get(o);
			DialogClickHub.getInstance().addListener(clickListener, info);
		} catch (final IllegalArgumentException e) {
			Logging.logError("TVDialogFactory", "addDialogEvent(): IllegalArgumentException during Reflection");
			e.printStackTrace();
		} catch (final IllegalAccessException e) {
			Logging.logError("TVDialogFactory", "addDialogEvent(): IllegalAccessException during Reflection");
		} catch (final NoSuchFieldException e) {
			Logging.logError("TVDialogFactory", "addDialogEvent(): NoSuchFieldException during Reflection");
		}
	}

	@Override
	public void unregister(final Object o, final TVDialogListenerMetaData info) {
		// Only the first equal entry is removed; the hub removal below runs even when none was
		// found.
		TVDialogListenerMetaData dialogAd = null;

		for (final TVDialogListenerMetaData dialogEvent : dialogEvents) {
			if (dialogEvent.equals(info)) {
				dialogAd = dialogEvent;
				break;
			}
		}
		if (dialogAd != null) {
			dialogEvents.remove(dialogAd);
		}
		// Remove registered Listener
		try {
			final Field f = o.getClass().getField(info.getListenerFieldName());
			f.setAccessible(true);
			final DialogListener clickListener = (DialogListener) f.get(o);
			DialogClickHub.getInstance().removeListener(clickListener, info);
		} catch (final IllegalArgumentException e) {
			Logging.logError("TVDialogFactory", "removeDialogEvent(): IllegalArgumentException during Reflection");
		} catch (final IllegalAccessException e) {
			Logging.logError("TVDialogFactory", "removeDialogEvent(): IllegalAccessException during Reflection");
		} catch (final NoSuchFieldException e) {
			Logging.logError("TVDialogFactory", "removeDialogEvent(): NoSuchFieldException during Reflection");
		}
	}

}
