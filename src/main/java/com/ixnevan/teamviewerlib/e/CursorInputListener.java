/*
 * Chooses which bitmap the owning Mouse draws when an input-disabled event arrives. The choice is
 * its normal cursor image, or a separate image shown while the remote settings report input as
 * disabled.
 */
package com.ixnevan.teamviewerlib.e;

import android.graphics.BitmapFactory;

import com.ixnevan.teamviewerlib.DrawableIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

class CursorInputListener implements EventListener
{
	final Mouse mouseCursor;
	CursorInputListener( Mouse mouse )
	{
		mouseCursor = mouse;
	}

	@Override
	public void onEvent(
			EventType eventType,
			EventProperties eventProperties )
	{
		// Having no session is treated like input being enabled, so the source bitmap is restored.
		SessionHandler sh = SessionManager.getSession();
		if(sh == null || !sh.getRemoteSettings().isInputDisabled())
			mouseCursor.cursorBitmap = mouseCursor.sourceBitmap;		
		else
		{
    		// The disabled image is decoded from resources only once and cached on the Mouse until
    		// Mouse.stop clears it.
    		if(mouseCursor.offBitmap == null)
    		{
    			mouseCursor.offBitmap = 
					BitmapFactory.decodeResource
						(
							TVApplication.getInstance().getResources(),
						DrawableIds.mouse_off
						);
    		}
    		mouseCursor.cursorBitmap = mouseCursor.offBitmap;
		}
	}
}
