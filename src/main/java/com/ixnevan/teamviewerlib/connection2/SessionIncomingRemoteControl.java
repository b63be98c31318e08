package com.ixnevan.teamviewerlib.connection2;

import android.app.Instrumentation;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.CapabilityField;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.ConnectionType;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.KeyFlag;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.MouseField;
import com.ixnevan.teamviewerlib.NumberField;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ResultField;
import com.ixnevan.teamviewerlib.SessionResult;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;
import com.ixnevan.teamviewerlib.screenupdate.DeviceQuirks;
import com.ixnevan.teamviewerlib.screenupdate.HitRegion;
import com.ixnevan.teamviewerlib.screenupdate.ScreenUpdateSender;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The incoming (host) side of a remote control session: sends the device screen to the partner
 * and turns the partner's mouse and key commands into input on the device.
 */
public class SessionIncomingRemoteControl extends SessionHandler implements SessionListener {

    private SessionCommandHandler commandHandler;
    private ScreenUpdateSender screenSender;
    private SessionInfo sessionInfo;

    /**
     * Input is injected on its own thread: the Instrumentation calls wait for the event to be
     * handled and must not run on the main thread.
     */
    private final Instrumentation instrumentation = new Instrumentation();
    private final ExecutorService inputThread = Executors.newSingleThreadExecutor();

    private boolean displayDataReceived = false;
    private boolean buttonPressed = false;
    private boolean touching = false;
    private long touchDownTime = 0;
    private int touchX = 0;
    private int touchY = 0;
    private volatile boolean destroyed = false;

    public SessionIncomingRemoteControl(SessionCommandHandler commandHandler) {
        SessionManager.getInstance().addSession(commandHandler.sessionId, this);

        this.commandHandler = commandHandler;
        sessionInfo = new SessionInfo();

        // devices with hardware keys get the virtual Back/Home/Menu bar below the screen image
        screenSender = new ScreenUpdateSender(DeviceQuirks.isSpecialCase());
        screenSender.start();

        // the session is kept in the connection history (and connection.txt) until it ends
        ConnectionEntryWithIPs entry = new ConnectionEntryWithIPs(commandHandler.getSession().routeNumber, "", ConnectionType.RemoteControl, "");
        entry.setStartTime(new Date());
        ConnectionHistory.getInstance().startConnection(entry);
    }

    private void handleUpdateReceived(TVCommand packet) {
        IntResult number = packet.getIntParam(NumberField.Number);
        if (number.length > 0) {
            ScreenUpdateSender sender = screenSender;
            if (sender != null) {
                sender.onFrameAcknowledged(number.value);
            }

            // the partner has the first frame: the session is set up
            if (!displayDataReceived) {
                displayDataReceived = true;
                SessionManager.getInstance().handleConnectionState(commandHandler.sessionId, ConnectionState.SUCCESS_RECEIVED_DISPLAY_DATA);
            }
        } else {
            Logging.logError("SessionIncomingRemoteControl", "received_UpdateReceived: number missing");
        }
    }

    private void handleEcho(TVCommand packet) {
        IntResult packetNr = packet.getIntParam(ResultField.PacketNr);
        if (packetNr.length > 0) {
            TVCommand reply = new TVCommand(CommandType.TVCmdEcho);
            reply.setInt(ResultField.PacketNr, packetNr.value);
            if (commandHandler != null) {
                commandHandler.sendCommand(reply);
            } else {
                Logging.logError("SessionIncomingRemoteControl", "received_Echo: CCommandHandler is null!");
            }
        }
    }

    /**
     * The left button is the finger: pressed on the screen image it is a touch at those device
     * coordinates, pressed on the button bar it is the Back, Home or Menu key.
     */
    private void handleMouse(TVCommand packet) {
        int x = packet.getIntParam(MouseField.X).value;
        int y = packet.getIntParam(MouseField.Y).value;
        boolean pressed = (packet.getIntParam(MouseField.Buttons).value & 1) != 0;

        ScreenUpdateSender sender = screenSender;
        if (sender == null) {
            return;
        }
        HitRegion region = sender.hitTest(x, y);

        if (pressed && !buttonPressed) {
            switch (region) {
                case Screen:
                    touching = true;
                    touchX = x;
                    touchY = y;
                    injectTouch(MotionEvent.ACTION_DOWN, x, y);
                    break;
                case ButtonBack:
                    injectKey(KeyEvent.KEYCODE_BACK);
                    break;
                case ButtonHome:
                    injectKey(KeyEvent.KEYCODE_HOME);
                    break;
                case ButtonMenu:
                    injectKey(KeyEvent.KEYCODE_MENU);
                    break;
                default:
                    break;
            }
        } else if (touching) {
            // a touch that leaves the screen image stays at its last point on the screen
            if (region == HitRegion.Screen) {
                touchX = x;
                touchY = y;
            }
            if (pressed) {
                injectTouch(MotionEvent.ACTION_MOVE, touchX, touchY);
            } else {
                touching = false;
                injectTouch(MotionEvent.ACTION_UP, touchX, touchY);
            }
        }
        buttonPressed = pressed;
    }

    /**
     * A key is injected once, when it is pressed. A printable character goes as text, other keys
     * by their virtual key code.
     */
    private void handleKey(TVCommand packet) {
        BoolResult released = packet.getBoolParam(KeyFlag.Released);
        if ((Boolean) released.value) {
            return;
        }

        IntResult unicode = packet.getIntParam(KeyFlag.Unicode);
        if (unicode.length > 0 && unicode.value >= 0x20) {
            injectText(String.valueOf((char) unicode.value));
            return;
        }

        IntResult virtual = packet.getIntParam(KeyFlag.Virtual);
        int keyCode = KeyEvent.KEYCODE_UNKNOWN;
        if (virtual.length > 0) {
            keyCode = toKeyCode(virtual.value);
        }
        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            injectKey(keyCode);
        } else {
            Logging.logWarning("SessionIncomingRemoteControl", "received_Key: unsupported key " + virtual.value);
        }
    }

    private static int toKeyCode(int virtualKey) {
        if (virtualKey >= 0x30 && virtualKey <= 0x39) {
            return KeyEvent.KEYCODE_0 + (virtualKey - 0x30);
        }
        if (virtualKey >= 0x41 && virtualKey <= 0x5A) {
            return KeyEvent.KEYCODE_A + (virtualKey - 0x41);
        }
        switch (virtualKey) {
            case 0x08: return KeyEvent.KEYCODE_DEL;
            case 0x09: return KeyEvent.KEYCODE_TAB;
            case 0x0D: return KeyEvent.KEYCODE_ENTER;
            case 0x1B: return KeyEvent.KEYCODE_BACK;
            case 0x20: return KeyEvent.KEYCODE_SPACE;
            case 0x21: return KeyEvent.KEYCODE_PAGE_UP;
            case 0x22: return KeyEvent.KEYCODE_PAGE_DOWN;
            case 0x23: return KeyEvent.KEYCODE_MOVE_END;
            case 0x24: return KeyEvent.KEYCODE_MOVE_HOME;
            case 0x25: return KeyEvent.KEYCODE_DPAD_LEFT;
            case 0x26: return KeyEvent.KEYCODE_DPAD_UP;
            case 0x27: return KeyEvent.KEYCODE_DPAD_RIGHT;
            case 0x28: return KeyEvent.KEYCODE_DPAD_DOWN;
            case 0x2E: return KeyEvent.KEYCODE_FORWARD_DEL;
            default: return KeyEvent.KEYCODE_UNKNOWN;
        }
    }

    private void injectTouch(final int action, final int x, final int y) {
        final long eventTime = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownTime = eventTime;
        }
        final long downTime = touchDownTime;
        inputThread.execute(new Runnable() {
            @Override
            public void run() {
                MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
                try {
                    instrumentation.sendPointerSync(event);
                } catch (SecurityException e) {
                    Logging.logError("SessionIncomingRemoteControl", "injectTouch: " + e.getMessage());
                } finally {
                    event.recycle();
                }
            }
        });
    }

    private void injectKey(final int keyCode) {
        inputThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    instrumentation.sendKeyDownUpSync(keyCode);
                } catch (SecurityException e) {
                    Logging.logError("SessionIncomingRemoteControl", "injectKey: " + e.getMessage());
                }
            }
        });
    }

    private void injectText(final String text) {
        inputThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    instrumentation.sendStringSync(text);
                } catch (SecurityException e) {
                    Logging.logError("SessionIncomingRemoteControl", "injectText: " + e.getMessage());
                }
            }
        });
    }

    // session handling
    @Override
    public synchronized void destroy() {
        destroyed = true;
        Logging.logInfo("SessionIncomingRemoteControl", "destroy called");
        if (commandHandler != null) {
            ConnectResult session = commandHandler.getSession();
            ConnectionHistory.getInstance().endConnection(session.routeNumber, SessionResult.Ended, "", session.getDisplayName());
        }
        commandHandler = null;

        ScreenUpdateSender sender = screenSender;
        screenSender = null;
        if (sender != null) {
            try {
                sender.stopSending();
            } catch (InterruptedException e) {
                Logging.logError("SessionIncomingRemoteControl", "interrupted while stopping the screen updates");
            }
        }

        // a finger still down is lifted, then the input thread ends after its queued events
        if (touching) {
            touching = false;
            injectTouch(MotionEvent.ACTION_UP, touchX, touchY);
        }
        inputThread.shutdown();

        SessionManager instance = SessionManager.getInstance();
        instance.handleConnectionState(instance.getSessionId(), ConnectionState.ACTION_SESSION_ENDED);
    }

    // network handling
    @Override
    public final synchronized void onPacket(TVCommand packet) {
        if (destroyed) {
            Logging.logError("SessionIncomingRemoteControl", "processCommand: destroy was called");
            return;
        }

        switch (packet.getCommandClass()) {
            case TVCmdUpdateReceived:
                handleUpdateReceived(packet);
                break;

            case TVCmdMouse:
                handleMouse(packet);
                break;

            case TVCmdKey:
                handleKey(packet);
                break;

            case TVCmdInfo:
                sessionInfo.receiveInfo(packet);
                sendInfo();
                break;

            case TVCmdEcho:
                handleEcho(packet);
                break;

            case TVCmdEmpty:
                break;

            default:
                Logging.logWarning("SessionIncomingRemoteControl", "unexpected TVCommand " + packet);
                break;
        }
    }

    @Override
    public final void onMessage(TVCommand message, boolean isResponseToOwnCommand) {
        if (commandHandler != null) {
            commandHandler.sendCommand(message);
        }
    }

    @Override
    public void onConnectionEvent(ConnectionStatus status) {
        Logging.logInfo("SessionIncomingRemoteControl", "connection status: " + status);
    }

    @Override
    public boolean isMeeting() {
        return false;
    }

    /**
     * The incoming side shows no remote display, so it has no remote settings.
     */
    @Override
    public final RemoteSettings getRemoteSettings() {
        return null;
    }

    @Override
    public final SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public void sendInfo() {
        DeviceSettings deviceInfo = DeviceSettings.getInstance();
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();

        TVCommand info = new TVCommand(CommandType.TVCmdInfo, StreamDefaults.defaultSettings);
        info.setInt(CapabilityField.DyngateID, deviceInfo.getClientId());
        info.setString(CapabilityField.UserName, Build.MODEL);
        info.setString(CapabilityField.Version, deviceInfo.getVersionString());
        info.setInt(CapabilityField.OperatingSystem, deviceInfo.getWindowsVersion());
        info.setBoolean(CapabilityField.SendStatistics, sessionProperties.flag);
        info.setLong(CapabilityField.ParticipantIdentifier, SessionManager.sessionInfo.toLong());

        if (commandHandler != null) {
            commandHandler.sendCommand(info);
        } else {
            Logging.logError("SessionIncomingRemoteControl", "sendInfo: CCommandHandler is null!");
        }
    }
}
