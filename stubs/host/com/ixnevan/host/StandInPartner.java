package com.ixnevan.host;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixnevan.teamviewerlib.AuthField;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.CapabilityField;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.DrawableIds;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.KeyFlag;
import com.ixnevan.teamviewerlib.MouseField;
import com.ixnevan.teamviewerlib.NumberField;
import com.ixnevan.teamviewerlib.PacketEnvelope;
import com.ixnevan.teamviewerlib.ScreenField;
import com.ixnevan.teamviewerlib.ScreenUpdateField;
import com.ixnevan.teamviewerlib.SessionField;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.command.CmdDisconnect;
import com.ixnevan.teamviewerlib.command.CmdEndSession;
import com.ixnevan.teamviewerlib.command.Data4Packet;
import com.ixnevan.teamviewerlib.screenupdate.ButtonBarImage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the remote partner of an incoming session (the viewer on the other side, which
 * can't be had here). StandInServer hands it the device's router connection. It speaks the data
 * channel as the device does (CMD_DATA4 packets numbered from 1, no encryption, the app's own
 * command codec): first a 12-byte version string, then TVCmdInfoBeforeAuthentication with
 * ConnType 1 (remote control). Once the device allows it and sends its display, it sends its
 * TVCmdInfo (its ID, auto-lock off), which the device answers with its own, acknowledges every
 * numbered screen
 * update (TVCmdUpdateReceived), keeps the last screen image (JPEG), and sends mouse clicks
 * (TVCmdMouse: on the screen image, or on the device's button bar below it) and keys (TVCmdKey)
 * on request. It answers the device's CMD_ENDSESSION with CMD_DISCONNECT.
 */
public class StandInPartner {
    /** Major version 10, minor 0: major at [3,6), minor at [7,10). */
    private static final String VERSION = "PV 010.000  ";

    public final int partnerId;
    private StandInServer.Link link;
    private final CommandReader reader = new CommandReader();
    private int sendCounter;
    private int lastReceived;
    private final List<TVCommand> received = Collections.synchronizedList(new ArrayList<TVCommand>());

    private volatile boolean connected;
    private volatile Boolean allowed;
    private volatile boolean ended;
    private volatile int width, height;
    private volatile byte[] screenJpeg;
    private volatile int frames;
    private volatile int acknowledged = -1;

    StandInPartner(int partnerId) {
        this.partnerId = partnerId;
    }

    /** The router put the device through: say who we are, then run the session until it ends. */
    void run(StandInServer.Link link) throws IOException {
        this.link = link;
        connected = true;
        log("connected to the device through the router");
        sendData(VERSION.getBytes(StandardCharsets.US_ASCII));
        TVCommand info = new TVCommand(CommandType.TVCmdInfoBeforeAuthentication);
        info.setInt(SessionField.ConnType, 1);
        send(info);
        try {
            while (!ended) {
                CCommand cmd = link.read();
                switch (cmd.getType()) {
                    case CMD_DATA4:
                        receiveData(new Data4Packet(cmd));
                        break;
                    case CMD_ENDSESSION:
                        log("the device ends the session (" + new CmdEndSession(cmd).reason + ")");
                        link.write(disconnect().toMessage());
                        ended = true;
                        break;
                    case CMD_DISCONNECT:
                        log("the device disconnected");
                        ended = true;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            if (!ended) log("connection closed");
        } finally {
            ended = true;
            link.close();
        }
    }

    private CmdDisconnect disconnect() {
        CmdDisconnect d = new CmdDisconnect();
        d.sessionId = partnerId;
        return d;
    }

    /** Packet 1 from the device is its version string; the rest carry commands. */
    private void receiveData(Data4Packet packet) {
        lastReceived = packet.sessionId;
        if (packet.sessionId == 1) return;
        reader.addData(ByteBuffer.wrap(packet.getPayload()));
        TVCommand command;
        while ((command = (TVCommand) reader.readCommand(new PacketEnvelope())) != null) {
            received.add(command);
            handle(command);
        }
    }

    private void handle(TVCommand command) {
        switch (command.getCommandClass()) {
            case TVCmdAuthenticate:
                IntResult auth = command.getIntParam(AuthField.Authenticated);
                if (auth.length > 0) {
                    allowed = auth.value != 0;
                    log(allowed ? "allowed by the device" : "denied by the device");
                }
                break;
            case TVCmdInfo:
                log("device info: " + command.getStringParam(CapabilityField.UserName).value + ", version "
                        + command.getStringParam(CapabilityField.Version).value);
                break;
            case TVCmdDisplayParams:
                if (width == 0) { // the session runs: the partner's own info
                    TVCommand info = new TVCommand(CommandType.TVCmdInfo);
                    info.setInt(CapabilityField.DyngateID, partnerId);
                    info.setBoolean(CapabilityField.AutoLock, false);
                    send(info);
                }
                width = command.getIntParam(ScreenField.Width).value;
                height = command.getIntParam(ScreenField.Height).value;
                log("display " + width + "x" + height);
                break;
            case TVCmdUpdate:
                BytesResult data = command.getRawParam(ScreenUpdateField.Data);
                if (data.length > 0) {
                    byte[] rect = (byte[]) command.getRawParam(ScreenUpdateField.Rect).value;
                    int top = ByteBuffer.wrap(rect).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                    if (top == 0) {
                        screenJpeg = (byte[]) data.value;
                        frames++;
                        log("screen frame " + frames + " (" + data.length + " bytes JPEG)");
                    }
                }
                IntResult number = command.getIntParam(ScreenUpdateField.Number);
                if (number.length > 0) {
                    TVCommand ack = new TVCommand(CommandType.TVCmdUpdateReceived);
                    ack.setInt(NumberField.Number, number.value);
                    send(ack);
                    acknowledged = number.value;
                }
                break;
            default:
                break;
        }
    }

    private synchronized void sendData(byte[] payload) {
        try {
            link.write(new Data4Packet(++sendCounter, lastReceived, payload, false).toMessage());
        } catch (IOException e) {
            log("send failed: " + e.getMessage());
        }
    }

    private void send(TVCommand command) {
        sendData(command.serialize());
    }

    /** A left click (press, then release) at a point of the partner's picture of the device. */
    public void tap(int x, int y) {
        mouse(1, x, y);
        mouse(0, x, y);
    }

    private void mouse(int buttons, int x, int y) {
        TVCommand m = new TVCommand(CommandType.TVCmdMouse);
        m.setInt(MouseField.Buttons, buttons);
        m.setInt(MouseField.X, x);
        m.setInt(MouseField.Y, y);
        send(m);
    }

    /** A keyboard key (a Windows virtual key code) pressed and released: TVCmdKey. */
    public void typeKey(int virtualKey) {
        for (boolean released : new boolean[] { false, true }) {
            TVCommand k = new TVCommand(CommandType.TVCmdKey);
            k.setInt(KeyFlag.Virtual, virtualKey);
            k.setBoolean(KeyFlag.Released, released);
            send(k);
        }
    }

    /**
     * Taps the middle of a button of the device's button bar below the screen image: 0 Back,
     * 1 Home, 2 Menu. Where the button is drawn is found as the device draws it (ButtonBarImage).
     */
    public void pressBarButton(int index) {
        int[] buttons = { DrawableIds.button_back, DrawableIds.button_home, DrawableIds.button_nenu };
        ButtonBarImage bar = new ButtonBarImage(width, height - ButtonBarImage.getBarHeight(), Bitmap.Config.ARGB_8888);
        Rect button = null;
        for (int i = 0; i <= index; i++) button = bar.addButton(buttons[i]);
        tap(button.centerX(), button.centerY());
    }

    /** Writes the last screen image as received (JPEG); false if none came. */
    public boolean saveFrame(String file) throws IOException {
        byte[] jpeg = screenJpeg;
        if (jpeg == null) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        return true;
    }

    public boolean isConnected() { return connected; }
    /** null until the device answered the request, then whether it allowed it. */
    public Boolean isAllowed() { return allowed; }
    public boolean hasEnded() { return ended; }
    public int getWidth() { return width; }
    /** Includes the button bar when the device sends one. */
    public int getHeight() { return height; }
    public int getFrameCount() { return frames; }
    public byte[] getScreenJpeg() { return screenJpeg; }
    public int getLastAcknowledged() { return acknowledged; }

    /** The commands the device sent, in order. */
    public List<TVCommand> received() {
        synchronized (received) {
            return new ArrayList<TVCommand>(received);
        }
    }

    /** Waits until the condition holds, running what meanwhile runs on the waiting thread (e.g. the main looper). */
    public static boolean await(BooleanSupplier condition, long millis, Runnable meanwhile) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            meanwhile.run();
            Thread.sleep(20);
        }
        return true;
    }

    /** The partner the start driver's "partner connect" made, for its other partner lines. */
    private static StandInPartner current;

    /**
     * The start driver's partner lines (after "partner "): "connect [ID]" asks the device for a
     * session; "tap X Y" clicks that point of the partner's picture; "key back|home|menu" clicks
     * that button of the device's button bar; "vkey CODE" types a keyboard key (virtual key code,
     * e.g. 0x1B Esc); "save FILE" writes the last screen frame (JPEG).
     */
    public static void command(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].equals("connect")) {
                int id = w.length > 1 ? Integer.parseInt(w[1]) : 987654321;
                int device = com.ixnevan.teamviewerlib.DeviceSettings.getInstance().getClientId();
                StandInPartner p = StandInServer.launched.connectPartner(device, id);
                if (p == null) System.out.println("partner: the device is not online");
                else current = p;
            } else if (current == null || !current.isConnected()) {
                System.out.println("partner: not connected (partner connect [ID])");
            } else if (w[0].equals("tap") && w.length == 3) {
                current.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            } else if (w[0].equals("key") && w.length == 2 && KEYS.indexOf(w[1]) >= 0) {
                current.pressBarButton(KEYS.indexOf(w[1]));
            } else if (w[0].equals("vkey") && w.length == 2) {
                current.typeKey(Integer.decode(w[1]));
            } else if (w[0].equals("save") && w.length == 2) {
                System.out.println(current.saveFrame(w[1]) ? "partner: frame " + current.getFrameCount() + " saved to " + w[1] : "partner: no frame yet");
            } else {
                System.out.println("? partner connect [ID], partner tap X Y, partner key back|home|menu, partner vkey CODE, partner save FILE");
            }
        } catch (NumberFormatException | IOException e) {
            System.out.println("partner: " + e);
        }
    }

    private static final List<String> KEYS = java.util.Arrays.asList("back", "home", "menu");

    private void log(String text) {
        System.out.println("partner " + partnerId + ": " + text);
    }
}
