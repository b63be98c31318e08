/*
 * Holds the client-side view of a remote session's display and input state and pushes changes to
 * the active session. Preferences read in the constructor set the quality level, input method and
 * resolution mode. The session then supplies the monitor count, per-monitor resolutions and the
 * ';'-separated list of offered resolutions. findBestFitResolution scores that list against the
 * local screen and, in BestFit mode, asks the partner to switch via setResolution. Outgoing
 * changes go through SessionManager.getSession(), either as a TVCommand addressed with
 * StreamDefaults.defaultSettings or as a sendInfo call, and are only logged when no session
 * exists.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;
import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;
import com.ixnevan.teamviewerlib.settings.ScreenBlockMode;
import com.ixnevan.teamviewerlib.support.TriState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings of the remote session: monitors, screen resolutions, input blocking and quality.
 **/

public class RemoteSettings 
{
    /**
     * Offered resolutions of the partner, filled by parseDisplayResolutions; every access in this
     * class holds this list's own monitor rather than the instance lock.
     */
    private List displayResolutions;
    /**
     * Indexed by monitor number; allocated lazily with monitorCount slots and resized by
     * setMonitorCount.
     */
    private ScreenResolution [] monitorResolutions;
    private int monitorCount;
    private int currentMonitor;

    private ScreenResolution currentResolution = new ScreenResolution();
    /**
     * Last match found by findBestFitResolution; it keeps its old value when a search finds
     * nothing.
     */
    private ScreenResolution bestfitResolution = new ScreenResolution();

    private boolean multiMonitorEnabled = false;

    /**
     * Last recorded block mode, compared first so setInputBlockState sends nothing when the mode
     * is unchanged.
     */
    private ScreenBlockMode inputBlockState = ScreenBlockMode.NotBlocked;
    //controls if remoteCursor is shown during disabled input
    private boolean inputDisableAfterChange;
    /**
     * User preference from SHOW_REMOTE_CURSOR; the value actually sent is this OR
     * inputDisableAfterChange.
     */
    private boolean showRemoteCursor = false;

    private InputMethod inputMethod;
    private PreferredResolution resolutionMode;
    private QualitySettings qualitySettings;

	/**
	 * One scale per monitor, default 1.0, kept at monitorCount entries by setMonitorCount.
	 */
	private List monitorScales;
	/**
	 * One offset per monitor, default (-1,-1), kept at monitorCount entries by setMonitorCount.
	 */
	private List monitorOffsets;
	private boolean stretchEnabled;
    /**
     * True while local input to the partner is off; it starts true only for remote control
     * sessions.
     */
    private boolean inputDisabled;

	public RemoteSettings(SessionType sessionType)
	{
		displayResolutions = new ArrayList();
		inputDisableAfterChange = false;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
		// Quality stays Auto, and inputMethod and resolutionMode stay null, when preferences or
		// resources are unavailable.
		QualityLevel level = QualityLevel.Auto;
		if (prefs != null)
		{
			showRemoteCursor = prefs.getBoolean("SHOW_REMOTE_CURSOR", false);
			
			Resources result = TVApplication.getInstance().getResources();
			if (result != null)
			{
				// The stored value is a localized option string, so the fallback is taken from
				// resources and QualitySettings.parseLevel turns it into a level.
				String qualityString = prefs.getString("QUALITY_SETTINGS",
										 result.getString(StringResourceIds.options_Automatic));
				level = QualitySettings.parseLevel(qualityString);
				// read out the input method from the preferences -> except we are on a small device
				// (smaller then a tablet)
				if (LocalConstraints.getInstance().getScreenDiagonal() > 6.5)
				{
					// Only screens above 6.5 inches, the same threshold findBestFitResolution
					// checks, use the stored input method and resolution mode; smaller screens get
					// Mouse and DontChange, so BestFit cannot be selected there.
					inputMethod = InputMethod.fromString(prefs.getString("INPUT_METHOD",
													   result.getString(StringResourceIds.options_InputMethodMouse)));
					resolutionMode = PreferredResolution.fromString(prefs.getString("PREFERRED_RESOLUTION",
														   result.getString(StringResourceIds.options_PreferredResolutionDontChange)));
				} 
				else 
				{
					inputMethod = InputMethod.Mouse;
					resolutionMode = PreferredResolution.DontChange;
				}

			}
		}
		// Built even when preferences were unreadable, so qualitySettings exists after
		// construction.
		qualitySettings = new QualitySettings(level);

        //inverted logic for remote control connections
        if (sessionType == SessionType.RemoteControl) 
        	inputDisabled = true;
        else 
        	inputDisabled = false;
	}

    // applies the remote cursor setting and sends the quality settings
    private void updateRemoteCursorState()
    {
        // Sends only when the effective cursor flag changes, or on every call while input was just
        // re-enabled. Example: preference false, input re-enabled → flag becomes true and sendInfo
        // pushes it; disabling input again clears inputDisableAfterChange, so the flag drops back
        // to false and is sent.
        if (qualitySettings.showRemoteCursor != showRemoteCursor || inputDisableAfterChange)
        {
	        qualitySettings.showRemoteCursor = showRemoteCursor || inputDisableAfterChange;

            SessionHandler th = SessionManager.getSession();
            if (th != null)
	            th.sendInfo();
            else
                Logging.logError("RemoteSettings", "updateRemoteCursorState failed");
        }
    }

	private void sendMonitorChange() 
	{
        Logging.logInfo("RemoteSettings"," send change monitor :"+String.valueOf(currentMonitor));
		// Addressed with StreamDefaults.defaultSettings, which SessionInfo.receiveInfo replaces
		// with the partner's participant id in meeting mode.
		TVCommand tvCommand = new TVCommand(CommandType.TVCmdSelectMonitor, StreamDefaults.defaultSettings);
		tvCommand.setInt(MonitorField.MonitorNumber, currentMonitor);
		
        SessionHandler th = SessionManager.getSession();
        if (th != null)
        	th.onMessage(tvCommand, false);
        else
            Logging.logError("RemoteSettings", "change monitor NOT send because TeamViewerSession is null!");
	}

	public void setMonitorCount(int value) 
	{
        // An unchanged count does nothing, so existing scales, offsets and resolutions keep their
        // values.
        if (monitorCount != value)
        {
            monitorCount = value;
            // Resolutions are kept for monitors that still exist and new slots start null, so
            // setMonitorResolution treats them as first reports. Example: 3 entries, new count 2 →
            // slots 0 and 1 copied, slot 2 dropped.
            if (monitorResolutions != null)
            {
                ScreenResolution[] tmpResolutions = monitorResolutions;
                monitorResolutions = new ScreenResolution[monitorCount];

                //copy only these resolutions, which shold fit
                for (int i = 0; i < monitorCount && i < tmpResolutions.length; i++)
                    monitorResolutions[i] = tmpResolutions[i];
            }

			//fill the scales list
			if (monitorScales == null)
			{
				// The first call builds one 1.0 scale per monitor.
				monitorScales = new LinkedList();
				for (int i=0; i<monitorCount; i++)
					monitorScales.add(1.0f);
			}
			else
            {
				// Growing appends defaults and keeps earlier scales; a shrink clears the list and
				// rebuilds it, so every monitor's scale returns to 1.0. Example: scales [1.5,
				// 2.0], new count 1 → [1.0].
				int change = monitorCount -monitorScales.size(); 
				if (change>0)
				{
					for (; change>0; change--)
						monitorScales.add(1.0f);
				}
				else
				{
					monitorScales.clear();
					for (int i=0; i<monitorCount; i++)
						monitorScales.add(1.0f);
				}
			}

			if (monitorOffsets == null)
			{
				monitorOffsets = new LinkedList();
				for (int i=0; i<monitorCount; i++)
					monitorOffsets.add(new Point(-1,-1));
			}
			else
			{
				// Same rule for offsets: growth appends (-1,-1), a shrink resets every entry to
				// (-1,-1).
				int change = monitorCount -monitorOffsets.size(); 
				if (change>0)
				{
					for (; change>0; change--)
						monitorOffsets.add(new Point(-1,-1));
				}
				else
				{
					monitorOffsets.clear();
					for (int i=0; i<monitorCount; i++)
						monitorOffsets.add(new Point(-1,-1));
				}
			}
        }
	}

	public void setCurrentMonitor(int value, boolean sendChange)
	{
        // An equal value only logs a warning and sends nothing.
        if (value != currentMonitor)
        {
            // An index at or above monitorCount falls back to primary monitor 0, and that choice
            // is still stored and sent. Example: 2 monitors, value 3 → currentMonitor 0.
            if (value >= monitorCount)
            {
                Logging.logError("RemoteSettings", "current monitor is higher than monitor count - switch to primary monitory");
                value = 0;
            }

            currentMonitor = value;
            // With sendChange false the index is only recorded locally.
            if (sendChange)
                sendMonitorChange();
        }
        else
            Logging.logWarning("RemoteSettings", "skipping set current monitor - no change");
		}

	public void setCurrentResolution(ScreenResolution res)
	{
        currentResolution = res;
    }

	public void setMonitorResolution(ScreenResolution res, int monitor)
	{
        // The array is sized from monitorCount, so setMonitorCount must run first, and monitor
        // must be below that count or the access throws.
        if (monitorResolutions == null)
            monitorResolutions = new ScreenResolution[monitorCount];
        ScreenResolution prev_res = monitorResolutions[monitor];

	    // A first report for a monitor is stored as given and starts a new best-fit search. For
	    // later reports only an orientation flip counts: the stored entry gets its own width and
	    // height swapped while res itself is not stored, and square sizes never pass the test.
	    // Example: stored 1920x1080, res 1080x1920 → stored becomes 1080x1920.
	    if (prev_res == null)
        {
            monitorResolutions[monitor] = res;
            findBestFitResolution();
		}
	    else
        {
            //check orientation
            if ((res.width > res.height && prev_res.width < prev_res.height)
                    || (res.width < res.height && prev_res.width > prev_res.height))
            {
                //adjust orientation of resolution
                monitorResolutions[monitor] = new ScreenResolution(prev_res.height, prev_res.width, prev_res.bitsPerPixel, prev_res.frequency);
                findBestFitResolution();
            }
		}
	}

    public void setQualitySettings(QualitySettings qualitySettings)
    {
        // Replaces the object whose showRemoteCursor updateRemoteCursorState edits, then pushes it
        // to the partner.
        this.qualitySettings = qualitySettings;
        sendQualitySettings();
    }

	synchronized public void setInputBlockState(ScreenBlockMode inputEventsDisabled) 
    {
		// The new mode is recorded before the session check, so without a session nothing is sent,
		// and a repeated call with the same mode will not retry.
		if (inputEventsDisabled != inputBlockState) 
        {
			inputBlockState = inputEventsDisabled;
            Logging.logInfo("RemoteSettings"," send block input with: "+inputEventsDisabled);

			TVCommand tvCommand = new TVCommand(CommandType.TVCmdServerInput, StreamDefaults.defaultSettings);
			// The mode travels as its integer value from getValue.
			tvCommand.setInt(InputStateField.InputState, inputEventsDisabled.getValue());
			
            SessionHandler th = SessionManager.getSession();
            if (th != null)
			    th.onMessage(tvCommand, true);
            else
                Logging.logError("RemoteSettings","block input NOT send because TeamViewerSession is null!");
		}
        else
            Logging.logInfo("RemoteSettings"," Block Input not send. State:"+inputEventsDisabled);
	}

	/**
	 * @param resolutionList parse a delimited String to fill displayResolution List
	 */
	public void parseDisplayResolutions(String resolutionList) 
	{
		// If building an entry throws ArrayIndexOutOfBoundsException, the list keeps the entries
		// added before it; EVENT_RESOLUTION_CHANGE is dispatched in both cases. Example: three
		// ';'-separated chunks give three entries when none throws.
		try
		{
            String [] chunks = resolutionList.split(";");
	        // Clearing and refilling happen under the list's lock, so readers of
	        // getDisplayResolutions do not see the list mid-rebuild.
	        synchronized (displayResolutions)
            {
		        displayResolutions.clear();
                for (int i = 0; i < chunks.length; i++) 
                {
                    ScreenResolution screenResolution = new ScreenResolution(chunks[i]);
                    displayResolutions.add(screenResolution);
                }
            }
		}
		catch (ArrayIndexOutOfBoundsException indObEx)
		{
            Logging.logInfo("RemoteSettings"," parseDisplayResolution exception caught: "+String.valueOf(resolutionList));
            indObEx.printStackTrace();
		}

        EventHub.getInstance().dispatch(EventType.EVENT_RESOLUTION_CHANGE); 
	}

	/**
	 * @param enabled - whether stretching is enabled
	 */
	final public void setStretchEnabled(boolean enabled)
	{
        stretchEnabled = enabled;
	}

	/**
	 * @return Boolean - the input state; initially true for remote control sessions
	 */
    final public boolean isInputDisabled() {return inputDisabled;}

    /**
     * Only a real change acts. Re-enabling input (b false) sets inputDisableAfterChange so the
     * remote cursor is forced on, while disabling clears it; the cursor state is then resent and
     * EVENT_INPUT_DISABLED fires in both directions.
     */
    final public void setInputDisabled(boolean b) 
	{
        if (b != inputDisabled)
        {
            inputDisableAfterChange = false;
            if (b == false)
                inputDisableAfterChange = true;
            inputDisabled = b;
            updateRemoteCursorState();
            EventHub.getInstance().dispatch(EventType.EVENT_INPUT_DISABLED);
        }
    }
    
    /**
     * Reports the flag last computed by updateRemoteCursorState, not the stored preference.
     */
    public boolean isRemoteCursorActive() {return qualitySettings.showRemoteCursor;}

	/* signifies a change in the input blocking */
	synchronized public boolean changeInputBlockState(ScreenBlockMode new_state) 
	{
        // Records a block mode without sending anything and returns whether it changed;
        // SessionInfo uses this for modes reported by the partner, whereas setInputBlockState also
        // sends a command.
        boolean changed = false;
        if (new_state != inputBlockState)
        {
            inputBlockState = new_state;
            changed = true;
        }
        return changed;
	}

	/**
	 * Requests the remote side to switch to the given resolution.
	 *
	 * @param resolution - resolution in the form WIDTHxHEIGHT
	 */
	public boolean setResolution(String resolution)
	{
        boolean success = false;
        // The string must contain "x" with integers on both sides, otherwise the array access or
        // Integer.valueOf throws. Example: "1280x800" → width 1280, height 800.
        String [] chunks = resolution.split("x");
        int width = Integer.valueOf(chunks[0]);
        int height = Integer.valueOf(chunks[1]);

        SessionHandler session = SessionManager.getSession();
        if (session != null)
        {
            SessionInfo sInfo = session.getSessionInfo();
            // An Unknown capability is treated as allowed; only an explicit No from the partner's
            // info refuses the request and shows a toast.
            if (sInfo != null && sInfo.canChangeScreenResolution != TriState.No)
            {
                // bits per pixel and frequency are taken from the current resolution
                ScreenResolution srcScreenRes = getCurrentResolution();
                if (srcScreenRes != null)
                {
                    ScreenResolution screenRes = new ScreenResolution(width, height, srcScreenRes.bitsPerPixel, srcScreenRes.frequency);
                    Logging.logInfo("RemoteSettings", "change resolution: "+screenRes.serialize());
                    screenRes.sendResolution(session);
                    success = true;
                }
                else
                    Logging.logError("RemoteSettings", "change resolution NOT send because DisplayResolution is null!");
            }
            else
            {
                Logging.logWarning("RemoteSettings", "change Resolution not supported by partner");
                TVApplication.showToastById(StringResourceIds.supportedFeatureMessage_NoScreenResChange, (Activity) null);
            }
        }
		
        // Without a session the method also returns false, logging only this error and showing no
        // toast.
        if (!success)
            Logging.logError("RemoteSettings", "setResolution: apply new resolution failed");
        return success;
    }

    public QualitySettings getQualitySettings()
    {
        return qualitySettings;
    }

    public void setMultiMonitorEnabled(boolean enable)
    {
        this.multiMonitorEnabled = enable;
    }

    public void sendQualitySettings()
    {
        SessionHandler th = SessionManager.getSession();
        if (th != null)
            th.sendInfo();
        else
            Logging.logError("RemoteSettings", "Quality settings NOT send because TeamViewerSession is null!");
	}

	public ScreenResolution getCurrentResolution()
	{
        return currentResolution;
	}

	public void clearDisplayResolutions()
	{
        synchronized (displayResolutions)
        {
            displayResolutions.clear();
        }
	}

	public List getDisplayResolutions()
	{
        // A copy taken under the lock lets callers iterate without holding it while
        // parseDisplayResolutions rewrites the list.
        synchronized (displayResolutions)
        {
            return new ArrayList(displayResolutions);
        }
	}

	/**
	 * This Methode finds the resolution, which fits best for controling the remote device.
	 * It uses the aspect ratio of the current display ant tries to find the closest resolution in
	 * relation to the currentDisplay resolution.
	 */
	public void findBestFitResolution()
	{
        // Runs only on screens above 6.5 inches diagonal, the same threshold that lets the BestFit
        // preference be read in the constructor.
        if (LocalConstraints.getInstance().getScreenDiagonal() <= 6.5)
        {
            Logging.logInfo("RemoteSettings", "findBestFitResolution: It's not a tablet");
            return;
        }
        LocalConstraints constraints = LocalConstraints.getInstance();
        int localResolutionX = constraints.getScreenWidth();
	    int localResolutionY = constraints.getScreenHeight();

        // This local copy shadows the field of the same name.
        List displayResolutions = getDisplayResolutions();
        if (displayResolutions.size() > 0)
        {
            // Only the first offered resolution decides the partner orientation; if it differs
            // from the local one, local width and height are swapped so both are compared in the
            // same orientation.
            ScreenResolution tempResolution = (ScreenResolution) displayResolutions.get(0);
            if (!(((localResolutionX > localResolutionY) && (tempResolution.width > tempResolution.height)) ||
                    ((localResolutionX < localResolutionY) && (tempResolution.width < tempResolution.height))))
            {
                // unless both are landscape or both are portrait, the orientation changes
                // so we should also invert the local ressolution
                if (!constraints.hasHardwareMenuButton())
                {
                    // if no hardware menu key, there will be a soft navigation bar with a width of 48dp
                    // which is taken into account while switching the values

                    final int navBarWidth = 48;
                    float scale = TVApplication.getInstance().getResources().getDisplayMetrics().density;
                    // Example: density 2.0 → 48*2+0.5 = 96.5 → 96 px; local 1280x800 becomes
                    // 896x1184, since the bar is taken from the old width and added to the new
                    // one.
                    int barSizePx = (int) (navBarWidth * scale + 0.5); // convert dp to pixels (+0.5 is for rounding)

                    int tmp = localResolutionX - barSizePx;
                    localResolutionX = localResolutionY + barSizePx;
                    localResolutionY = tmp;
                }
                else
                {
                    // we have to switch localresX and localResY
                    int tmp = localResolutionX;
                    // With a hardware menu button there is no bar, so the values are swapped
                    // unchanged.
                    localResolutionX = localResolutionY;
                    localResolutionY = tmp;
                }
            }
        }

        float localAspectRatio = (float) (((float) localResolutionX * 1.0) / ((float) localResolutionY * 1.0));

        float bestFitValue = Float.MAX_VALUE;
        ScreenResolution bestfitResolution = null;
        for(int i = 0; i < displayResolutions.size(); i++)
        	{
			ScreenResolution tempResolution = (ScreenResolution) displayResolutions.get(i);
            float tempAspectRatio = (float) tempResolution.width / (float) tempResolution.height;
        	// Score = |aspect difference| + |width ratio − 1| + |height ratio − 1|, lower is
        	// better. Example with local 1280x800 (aspect 1.6): 1280x800 scores 0; 1024x768 scores
        	// 0.267 + 0.2 + 0.04 ≈ 0.507.
        	float aspectRatioDiff = tempAspectRatio-localAspectRatio;

        	   
            float tempResolutionDiffX = ((float) tempResolution.width / (float) localResolutionX) - 1;
            float tempResolutionDiffY = ((float) tempResolution.height / (float) localResolutionY) - 1;

            if (aspectRatioDiff < 0.0f) aspectRatioDiff = aspectRatioDiff * -1.0f;
            if (tempResolutionDiffX < 0.0f) tempResolutionDiffX = tempResolutionDiffX * -1.0f;
            if (tempResolutionDiffY < 0.0f) tempResolutionDiffY = tempResolutionDiffY * -1.0f;

            tempResolutionDiffX = tempResolutionDiffX+aspectRatioDiff;
            tempResolutionDiffX = tempResolutionDiffX+tempResolutionDiffY;

        	// Using <= lets a later entry win a tie.
        	if (tempResolutionDiffX<=bestFitValue)
        		{
		        bestFitValue = tempResolutionDiffX;
        		bestfitResolution = tempResolution;
        		}
        	}

        // An empty list leaves the previous best fit in place and only logs this error.
        if (bestfitResolution == null)
            Logging.logError("RemoteSettings","Could not find a bestfit resolution!");
        else
            {
            Logging.logInfo("RemoteSettings","Bestfit resolution found! It's "+bestfitResolution.toDisplayString());
            this.bestfitResolution = bestfitResolution;
            // In BestFit mode a request goes out only when the current resolution's display string
            // differs from the match, so repeating the search with an unchanged result sends
            // nothing.
            if (resolutionMode == PreferredResolution.BestFit && !currentResolution.toDisplayString().equals(this.bestfitResolution.toDisplayString()))
            {
                setResolution(bestfitResolution.toDisplayString());
            }
            }

	}

}
