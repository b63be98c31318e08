package com.ixnevan.dialog.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogClickHub;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements a Dialog event handling, but not a Dialog display.
 */ 
public class DialogEventFragment extends Fragment {
	private static final String TAG = "FragmentUsingDialog";
	/**
	 * Bundle key shared by the save in onSaveInstanceState and the restore in onCreate; both must use the
	 * same string or restored events are lost.
	 */
	private static final String DIALOG_EVENTS = "test";
	/**
	 * Stays null until the first addDialogEvent call; removeDialogEvent with removeFromList true
	 * iterates it directly, so it needs an earlier add.
	 */
	private ArrayList<TVDialogListenerMetaData> dialogEvents;
	/**
	 * Set when onSaveInstanceState unregistered the listeners, so onResume registers them again.
	 */
	private boolean listenersUnregistered;

	@Override
	public void onResume() {
		super.onResume();
		if (listenersUnregistered && dialogEvents != null) {
			listenersUnregistered = false;
			for (final TVDialogListenerMetaData t : dialogEvents) {
				addDialogEvent(t);
			}
		}
	}

	/**
	 * Releases listeners and drawables of the fragment's view hierarchy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		final View v = getView();

		// Only a ViewGroup root has children to walk; any other root view is left untouched.
		if (v instanceof ViewGroup) {
			releaseViews((ViewGroup) v);
		}
	}

	/**
	 * Walks the children recursively, dropping click listeners and drawable callbacks. Button must
	 * stay ahead of TextView because a Button is also a TextView. Always returns true.
	 */
	private boolean releaseViews(final ViewGroup v) {
		for (int i = 0; i < v.getChildCount(); ++i) {
			final View child = v.getChildAt(i);

			child.destroyDrawingCache();

			if (child instanceof android.widget.ImageButton) {
				final android.widget.ImageButton ib = (android.widget.ImageButton) child;
				final Object o = ib.getDrawable();

				if (o != null) {
					((Drawable) o).setCallback(null);
				}

				ib.setOnClickListener(null);
			} else if (child instanceof android.widget.Button) {
				final android.widget.Button b = (android.widget.Button) child;
				final Drawable d = b.getBackground();

				if (d != null) {
					d.setCallback(null);
				}

				b.setOnClickListener(null);
			} else if (child instanceof android.widget.TextView && !(child instanceof android.widget.EditText)) {
				final android.widget.TextView tv = (android.widget.TextView) child;

				tv.setBackgroundDrawable(null);
				tv.setOnClickListener(null);
			} else if (child instanceof android.widget.EditText) {
				final android.widget.EditText et = (android.widget.EditText) child;

				et.setBackgroundDrawable(null);
				et.setOnEditorActionListener(null);
				et.setOnClickListener(null);
			} else if (child instanceof android.widget.ListView) {
				final android.widget.ListView lw = (android.widget.ListView) child;

				lw.setAdapter(null);
				lw.destroyDrawingCache();
				lw.setOnItemClickListener(null);
			} else if (child instanceof ViewGroup) {
				final ViewGroup vg = (ViewGroup) child;

				// Nested groups are released depth first, before the group's own background
				// callback is cleared.
				releaseViews(vg);

				final Drawable d = vg.getBackground();

				if (d != null) {
					d.setCallback(null);
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null on first creation, so only a recreated fragment re-registers events.
		if (savedInstanceState != null) {
			final ArrayList<TVDialogListenerMetaData> tempList = (ArrayList) savedInstanceState
					.getParcelableArrayList(DIALOG_EVENTS);
			if (tempList != null) {
				for (TVDialogListenerMetaData t : tempList) {
					// Goes through addDialogEvent so each listener is registered with
					// DialogClickHub again, not just stored.
					addDialogEvent(t);
				}
			}
		}
	}

	/**
	 * Stores the event in a private list and registers the listener field named by it.
	 * 
	 * @param info
	 *            a {@link TVDialogListenerMetaData}.
	 */
	public void addDialogEvent(final TVDialogListenerMetaData info) {
		if (dialogEvents == null) {
			dialogEvents = new ArrayList<TVDialogListenerMetaData>();
		}

		TVDialogListenerMetaData target = null;
		for (final TVDialogListenerMetaData dialogEvent : dialogEvents) {
			// Matching uses TVDialogListenerMetaData.equals; a duplicate is not stored twice, but
			// its listener is still passed to addListener.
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
			// getField finds only public fields of the runtime class or its supertypes, so the
			// named listener field must be public.
			final Field f = getClass().getField(info.getListenerFieldName());
			f.setAccessible(true);
			final DialogListener clickListener = (DialogListener) f.get(this);
			DialogClickHub.getInstance().addListener(clickListener, info);
		} catch (final IllegalArgumentException e) {
			Logging.logError(TAG, "addDialogEvent(): IllegalArgumentException during Reflection");
		} catch (final IllegalAccessException e) {
			Logging.logError(TAG, "addDialogEvent(): IllegalAccessException during Reflection");
		} catch (final NoSuchFieldException e) {
			Logging.logError(TAG, "addDialogEvent(): NoSuchFieldException during Reflection");
		}
	}

	/**
	 * Counterpart of {@link #addDialogEvent(TVDialogListenerMetaData)}.
	 */
	public void removeDialogEvent(final TVDialogListenerMetaData info, final boolean removeFromList) {
		// Remove Data from private list.
		if (removeFromList) {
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
		}
		// Remove registered Listener
		try {
			final Field f = getClass().getField(info.getListenerFieldName());
			f.setAccessible(true);
			final DialogListener clickListener = (DialogListener) f.get(this);
			DialogClickHub.getInstance().removeListener(clickListener, info);
		} catch (final IllegalArgumentException e) {
			Logging.logError(TAG, "removeDialogEvent(): IllegalArgumentException during Reflection");
		} catch (final IllegalAccessException e) {
			Logging.logError(TAG, "removeDialogEvent(): IllegalAccessException during Reflection");
		} catch (final NoSuchFieldException e) {
			Logging.logError(TAG, "removeDialogEvent(): NoSuchFieldException during Reflection");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved before the listeners are unregistered; a null list is saved as null and restores
		// to nothing.
		outState.putParcelableArrayList(DIALOG_EVENTS, dialogEvents);
		if(dialogEvents != null){
			// Removal passes false, so the events stay in dialogEvents and are only unregistered
			// from DialogClickHub.
			final List<TVDialogListenerMetaData> copy = new LinkedList<TVDialogListenerMetaData>();
			copy.addAll(dialogEvents);
			for (TVDialogListenerMetaData tvDialogListenerMetaData : copy) {
				removeDialogEvent(tvDialogListenerMetaData, false);
			}
			listenersUnregistered = true;
		}
	}
}
