/*
 * Tracks the partner's cursor for a session and sends its position to the session as mouse
 * commands. A CursorPosition observable pushes positions through update, which marks the state
 * dirty. When constructed with polling, a PollingThread checks that flag every 200 ms and calls
 * sendMousePress, which adds the session offset and posts a mouse command. A CursorInputListener
 * registered for input-disabled events swaps cursorBitmap between the image given to setBitmap and
 * a disabled image. stop must be called to end the thread, unregister the listener and drop the
 * observer and bitmaps.
 */
package com.ixnevan.teamviewerlib.e;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.MouseField;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.cursor.CursorPosition;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.MarkerInterface;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;

import java.util.Observable;
import java.util.Observer;

// class for handling the mouse cursor 
public class Mouse implements Observer 
{
	//	button values sent for buttons 1 and 2
	private int button1Value = 1;
	private int button2Value = 2;
	
	/**
	 * Last value stored by sendMousePress: button1Value, button2Value or 0. PollingThread passes
	 * it back in on each resend.
	 */
	private int buttonState = 0;
	/**
	 * Set by update when a new position arrives, and cleared by PollingThread just before it
	 * sends.
	 */
	private boolean dirty = false;
	private boolean paused = false;
	private boolean visible = false;

	//	cursor position reported by the position source
	private final Point cursorPosition = new Point(0, 0);
	
	//	hotspot of the cursor bitmap
	private final Point bitmapOffset = new Point(0, 0);
	
	//	offset of live image within the GUI
	private final Point sessionOffset = new Point(0, 0);
	
	//	last cursor position relative to the session offset
	private final Point deltaPosition = new Point(0, 0);
	
	private MoveListener moveListener = null;
	
	private CursorPosition positionSource;
	private PollingThread updateThread;
	private final EventListener inputListener;
	private MarkerInterface overlay;

    /**
     * Package-visible so CursorInputListener can switch cursorBitmap between sourceBitmap and
     * offBitmap.
     */
    Bitmap cursorBitmap;
    Bitmap sourceBitmap;
    Bitmap offBitmap;
    
    public Mouse(boolean polling)
	{
    	inputListener = new CursorInputListener(this);
		// With polling, the thread starts here, so positions pushed through update are sent
		// without any further call.
		if (polling)
		{
			updateThread = new PollingThread(this);
			updateThread.start();
		}
		else
		{
			updateThread = null;
		}

		if ( EventHub.getInstance().register( inputListener, EventType.EVENT_INPUT_DISABLED ) )
			Logging.logInfo("TVMouse", "register InputDisabled event successful");
		else
			Logging.logError("TVMouse", "register InputDisabled event failed");
	}

	final int getButtonState() 
	{
		return buttonState;
	}

	final void setDirty(boolean newValue) 
	{
		dirty = newValue;
	}

	final boolean isDirty() 
	{
		return dirty;
	}
	
	public final void stop() 
	{
		Logging.logInfo("TVMouse", "stop called");
		// Setting running to false lets the loop end after its current sleep of at most 200 ms,
		// and join waits for that. If join is interrupted, updateThread is left set.
		if (updateThread != null) 
		{
			updateThread.running = false;
			try 
			{
				Logging.logInfo("TVMouse", "join called");
				updateThread.join();
				updateThread = null;
				Logging.logInfo("TVMouse", "join returned");
			}
			catch (InterruptedException e) 
			{
				Logging.logInfo("TVMouse", "InterruptedException in stop: " + e.getMessage());
				e.printStackTrace();
			}
		}
		if ( !EventHub.getInstance().unregister( inputListener ) )
			Logging.logError("TVMouse", "unregister InputDisabled event failed");

		overlay = null;
		moveListener = null;
		// positionSource is only known once update has run, so before the first position there is
		// no observer to remove.
		if(positionSource != null)
		{
			positionSource.deleteObserver(this);
			positionSource = null;
		}
        cursorBitmap = null;
        sourceBitmap = null;
        offBitmap = null;
	}

	public synchronized void sendMousePress(int buttonState) 
	{
		SessionHandler client = SessionManager.getSession();
		if (client == null) 
		{
			Logging.logError("TVMouse", "sendMousePress: client is null");
			return;
		}
		// Only states 1 and 2 are mapped to the configured button values. Any other state,
		// including combinations, stores 0.
		if	( 	buttonState == 1 //left button pressed
			||	buttonState == 2 )//right button pressed 
	    {
			this.buttonState = buttonState == 1 ? button1Value : button2Value;
		}
		else
		{
			this.buttonState = 0;
		}
		TVCommand cmd = new TVCommand(CommandType.TVCmdMouse, StreamDefaults.defaultSettings);
		// Coordinates are sent with the session offset added: cursor (100, 50) with offset (10,
		// 20) gives X 110, Y 70.
		cmd.setInt(MouseField.X, cursorPosition.x + sessionOffset.x);
		cmd.setInt(MouseField.Y, cursorPosition.y + sessionOffset.y);
		// The Buttons field carries the parameter as passed, not the mapped field value.
		cmd.setInt(MouseField.Buttons, buttonState);
		client.onMessage(cmd, true);
	}

	public void setSessionOffset(int x, int y) 
	{
		sessionOffset.x = x;
		sessionOffset.y = y;
	}
	
	public final void setBitmap(int width, int height, int hotSpotX, int hotSpotY, int[] pixels) 
	{    
	    // Zero or negative sizes are only logged, and the previous bitmap and hotspot stay in
	    // place.
	    if (width > 0 && height > 0)
	    {
	    	sourceBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	    	SessionHandler clienthandler = SessionManager.getSession();
	    	// With no session or with input disabled, cursorBitmap is left as it is. The next
	    	// input-disabled event picks up sourceBitmap.
	    	if(clienthandler != null && !clienthandler.getRemoteSettings().isInputDisabled())
	    		cursorBitmap = sourceBitmap;
	    	bitmapOffset.x = hotSpotX;
	    	bitmapOffset.y = hotSpotY;	
	    }
	    else
	    {
	    	Logging.logError("TVMouse", "setBitmap: invalid dimension w: " + width + " h: " + height);
	    }
	}

	public final void setVisible(boolean value) 
	{
		visible = value;
	}

	public void moveCursor(int toX, int toY) 
	{
		// Stores the target relative to the session offset: moving to (200, 150) with offset (10,
		// 20) stores (190, 130).
		deltaPosition.x = toX - sessionOffset.x;
		deltaPosition.y = toY - sessionOffset.y;
		if (moveListener != null)
			moveListener.onMove();
	}

	@Override
	public void update(Observable observable, Object data) 
	{
		// The observable must be a CursorPosition or the cast throws. Keeping it lets stop remove
		// this observer.
		positionSource = (CursorPosition) observable;
		// The int cast drops any fractional part of the reported position.
		cursorPosition.x = (int)positionSource.getPosition().x;
		cursorPosition.y = (int)positionSource.getPosition().y;
		setDirty(true);
	}

	//	whether the partner's cursor is currently grabbing (dragging), as sent in TVCmdCursor
	private boolean grabbing = false;

	public void setGrabbing(boolean grabbing)
	{
		this.grabbing = grabbing;
	}
}
