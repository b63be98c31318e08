package com.ixnevan.host;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.IntParameterCodec;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommand;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommandFactory;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommandType;
import com.ixnevan.teamviewerlib.buddylist.RoutingField;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.ccommand.CCommandParser;
import com.ixnevan.teamviewerlib.command.BuddyPacket;
import com.ixnevan.teamviewerlib.command.CmdIdentify;
import com.ixnevan.teamviewerlib.command.CmdRequestConnect;
import com.ixnevan.teamviewerlib.command.ConnectionType;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.Packet;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vendor's master and keepalive servers, which can't be had here. One listener on
 * 127.0.0.1:5938 picks the role of each connection from its first commands: master (a
 * CMD_MASTERCOMMAND, one request and one CMD_MASTERRESPONSE), keepalive (CMD_IDENTIFY then
 * CMD_REQUESTKEEPALIVE2; answers the identify and the PingRouter buddy command, and push() sends
 * commands such as CMD_REQUESTCONNECT to the device), router (CMD_IDENTIFY then
 * CMD_CONNECTTOWAITINGTHREAD from a device that connectPartner() asked to take a session: the
 * identify is answered and the connection handed to the waiting StandInPartner). The wire format
 * is the app's own codec classes.
 * Licence activation is always refused. The app is pointed here by its MASTER_SERVER setting.
 */
public class StandInServer {
    private final Random random = new Random();
    private final AtomicInteger nextId = new AtomicInteger(100000000 + random.nextInt(800000000));
    private final AtomicInteger nextKeepAliveId = new AtomicInteger(1 + random.nextInt(1000000));
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<Integer, byte[]> publicKeys = new ConcurrentHashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> signatureKeys = new ConcurrentHashMap<Integer, byte[]>();
    private final Map<Integer, Integer> keepAliveIds = new ConcurrentHashMap<Integer, Integer>();
    private final Map<Integer, Link> keepAlives = new ConcurrentHashMap<Integer, Link>();
    private final List<Link> links = Collections.synchronizedList(new ArrayList<Link>());
    private final Map<Integer, StandInPartner> waitingPartners = new ConcurrentHashMap<Integer, StandInPartner>();
    private ServerSocket listener;

    /** The stand-in the start driver launched (DeviceConsole.BEFORE_LAUNCH), for commands that push to it. */
    public static StandInServer launched;

    /** For the start driver: starts a stand-in and points the app's master at it. */
    public static void launch() {
        launched = new StandInServer();
        try {
            launched.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: 127.0.0.1:5938 is taken", e);
        }
        pointMasterHere(TVApplication.getInstance());
    }

    /** Sets the app's MASTER_SERVER setting to this machine. */
    public static void pointMasterHere(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("MASTER_SERVER", "127.0.0.1").commit();
    }

    public synchronized void start() throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress("127.0.0.1", 5938));
        final ServerSocket l = listener;
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Link link = new Link(l.accept());
                        links.add(link);
                        Thread c = new Thread(new Runnable() { public void run() { serve(link); } }, "StandIn-conn");
                        c.setDaemon(true);
                        c.start();
                    }
                } catch (IOException closed) {
                    // stop() closed the listener
                }
            }
        }, "StandIn-accept");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        try {
            if (listener != null) listener.close();
        } catch (IOException ignored) {
        }
        listener = null;
        synchronized (links) {
            for (Link link : links) link.close();
            links.clear();
        }
    }

    /** The "F" names of the master requests seen so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Sends a command on the keepalive connection of the device; false if it has none. */
    public boolean push(int deviceId, Packet packet) {
        Link link = keepAlives.get(deviceId);
        if (link == null) return false;
        try {
            link.write(packet.toMessage());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void serve(Link link) {
        try {
            CCommand first = link.readSkippingBeeps();
            if (first.getType() == CommandType.CMD_MASTERCOMMAND || first.getType() == CommandType.CMD_MASTERCOMMAND_ENCRYPTED) {
                link.write(answerMaster(first));
            } else if (first.getType() == CommandType.CMD_IDENTIFY) {
                CmdIdentify identify = new CmdIdentify(first);
                CCommand second = link.readSkippingBeeps();
                if (second.getType() == CommandType.CMD_REQUESTKEEPALIVE2) keepAlive(link, identify, second);
                else if (second.getType() == CommandType.CMD_CONNECTTOWAITINGTHREAD) route(link, identify, second);
            }
        } catch (Exception e) {
            // the device closed the connection, or sent what this stand-in does not speak
        } finally {
            link.close();
            links.remove(link);
        }
    }

    /** Body "k=v&...&[Binary=<raw>]" after rotateLeft; the answer is "<code>@<body>[&Binary=<raw>]". */
    private CCommand answerMaster(CCommand request) {
        BitRotator.rotateLeft(request);
        byte[] body = request.getBody();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int b = text.indexOf("Binary=");
        byte[] binary = b < 0 ? null : Arrays.copyOfRange(body, b + 7, body.length);
        Map<String, String> p = new HashMap<String, String>();
        for (String kv : (b < 0 ? text : text.substring(0, b)).split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(kv.substring(0, e), kv.substring(e + 1));
        }
        String f = String.valueOf(p.get("F"));
        requests.add(f);
        byte[] keyOut = null;
        String answer;
        if (f.equals("Reg")) {
            answer = "0@" + nextId.getAndIncrement();
        } else if (f.equals("Login")) { // any ID logs in, so an ID stored in an earlier run stays
            int id = Integer.parseInt(p.get("ID"));
            int keepAliveId = nextKeepAliveId.getAndIncrement();
            keepAliveIds.put(keepAliveId, id);
            String[] parts = new String[20];
            Arrays.fill(parts, "");
            parts[1] = "0";                          // licence: none
            parts[5] = "127.0.0.1";                  // keepalive host
            parts[6] = String.valueOf(checksum(id)); // keys stored for this ID
            parts[7] = "0";                          // user id
            parts[8] = String.valueOf(keepAliveId);
            parts[13] = "1";                         // service on; parts 12 and 13 (UDP) stay empty
            parts[16] = parts[17] = parts[18] = parts[19] = "0";
            answer = "0@" + String.join("_", parts);
        } else if (f.equals("SetPublicKey") || f.equals("SetSignatureKey")) {
            (f.equals("SetPublicKey") ? publicKeys : signatureKeys).put(Integer.parseInt(p.get("ID")), binary);
            answer = "0@OK";
        } else if (f.equals("GetPublicKey") || f.equals("GetSignatureKey")) {
            keyOut = (f.equals("GetPublicKey") ? publicKeys : signatureKeys).get(Integer.parseInt(p.get("ClientID")));
            answer = keyOut == null ? "100@" : "0@OK&Binary=";
        } else if (f.equals("ActivateLicense")) {
            answer = "0@INVALID";
        } else {
            answer = "110@";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(answer.getBytes(StandardCharsets.ISO_8859_1), 0, answer.length());
        if (keyOut != null) out.write(keyOut, 0, keyOut.length);
        CCommand response = CCommandFactory.createEmpty(CommandType.CMD_MASTERRESPONSE);
        response.setBody(out.toByteArray());
        BitRotator.rotateRight(response);
        return response;
    }

    /** Sum of the unsigned bytes of both stored keys, 0 while either is missing. */
    private int checksum(int id) {
        byte[] pk = publicKeys.get(id), sk = signatureKeys.get(id);
        if (pk == null || sk == null) return 0;
        int sum = 0;
        for (byte x : pk) sum += x & 0xff;
        for (byte x : sk) sum += x & 0xff;
        return sum;
    }

    /** Accepts only a keep-alive id that a Login gave this device; answers pings until it leaves. */
    private void keepAlive(Link link, CmdIdentify identify, CCommand request) throws IOException {
        BitRotator.rotateLeft(request);
        int keepAliveId = ByteBuffer.wrap(request.getBody()).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
        int deviceId = identify.localId;
        if (!Integer.valueOf(deviceId).equals(keepAliveIds.get(keepAliveId))) return;
        identify.localId = 0; // the server's own identity
        link.write(identify.toMessage());
        keepAlives.put(deviceId, link);
        try {
            while (true) {
                CCommand cmd = link.read();
                if (cmd.getType() != CommandType.CMD_BUDDY) continue; // beeps and others need no answer
                CommandReader reader = new CommandReader();
                reader.addData(ByteBuffer.wrap(cmd.getBody(), 24, cmd.getBody().length - 24));
                BuddyCommand ping = (BuddyCommand) reader.readCommand(new BuddyCommandFactory());
                if (ping == null || ping.getCommandClass() != BuddyCommandType.PingRouter || ping.getIntParam(RoutingField.Type).value != 1) continue;
                BuddyCommand pong = new BuddyCommand(BuddyCommandType.PingRouter);
                pong.setInt(RoutingField.Type, 2);
                pong.setList(RoutingField.Hops, ping.getParamVector(RoutingField.Hops, new IntParameterCodec()), new IntParameterCodec());
                link.write(new BuddyPacket(pong.serialize(), false).toMessage()); // after the 24-byte header
            }
        } finally {
            keepAlives.remove(deviceId, link);
        }
    }

    /**
     * As keepalive: asks the device for a session with a new partner through the router here
     * (CMD_REQUESTCONNECT: the device's ID, the partner's ID, the router host "127.0.0.1"). The
     * partner then waits for the device at the router. Null if the device is not online here.
     */
    public StandInPartner connectPartner(int deviceId, int partnerId) {
        StandInPartner partner = new StandInPartner(partnerId);
        waitingPartners.put(partnerId, partner);
        byte[] router = new byte[35];
        byte[] host = "127.0.0.1".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(host, 0, router, 0, host.length);
        if (!push(deviceId, new CmdRequestConnect(deviceId, partnerId, router, ConnectionType.fromValue((byte) 0), 0))) {
            waitingPartners.remove(partnerId, partner);
            return null;
        }
        return partner;
    }

    /** The device comes to meet a waiting partner: answer its identify, then the partner takes over. */
    private void route(Link link, CmdIdentify identify, CCommand request) throws Exception {
        CmdRequestConnect connect = new CmdRequestConnect(request);
        StandInPartner partner = waitingPartners.remove(connect.partnerId);
        if (partner == null || identify.localId != connect.localId) return;
        identify.localId = partner.partnerId;
        identify.buildNumber = 41;
        link.write(identify.toMessage());
        partner.run(link);
    }

    /** One accepted socket, read through the app's CCommandParser. */
    static class Link {
        final Socket socket;
        final CCommandParser parser = new CCommandParser();

        Link(Socket socket) {
            this.socket = socket;
        }

        CCommand read() throws IOException {
            InputStream in = socket.getInputStream();
            CCommand cmd;
            while ((cmd = parser.readCommand()) == null) {
                byte[] buf = new byte[4096];
                int n = in.read(buf);
                if (n < 0) throw new EOFException();
                parser.addData(ByteBuffer.wrap(buf, 0, n));
            }
            return cmd;
        }

        /** A beep (CMD_KEEPALIVEBEEP) may come at any time, also before the first command. */
        CCommand readSkippingBeeps() throws IOException {
            CCommand cmd;
            while ((cmd = read()).getType() == CommandType.CMD_KEEPALIVEBEEP) {
            }
            return cmd;
        }

        synchronized void write(CCommand cmd) throws IOException {
            ByteBuffer data = cmd.serialize();
            socket.getOutputStream().write(data.array(), 0, data.limit());
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
