/*
 * Stand-in for a weather-station gateway, a device these machines don't have. It listens on
 * 127.0.0.1 only: UDP discovery on port 46000 and the binary command protocol on a TCP port it
 * announces in its discovery reply. Reads are answered from its state in the frames the app's
 * parsers read; writes change that state and are acknowledged FF FF cmd 04 00 cs. Whoever starts
 * it (a test, the start command) gives its name, version and readings.
 */
package com.drasaria.newnettool.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Emulates the gateway on loopback. start() binds a TCP server on a free port and the UDP
 * discovery socket, each served by a daemon thread. Every accepted link gets its own thread, which
 * cuts frames with readFrame and hands them to answer; answer reads or writes the public fields
 * the caller fills in. answer is synchronized because link threads and BleStandIn.vendor both call
 * it. Replies are built with the nested Frame, whose done() fills in the length and checksum.
 * start() must run before tcpPort() or discoveryReply(), and stop() ends the loops by closing
 * their sockets.
 */
public class DeviceStandIn {

    public static final int DISCOVERY_PORT = 46000;

    // identity
    public volatile String name = "GW1000A-WIFI1234";
    /**
     * announcedName and takeFirmware both split this at the first 'V', so "GW1000A_V1.7.3" is
     * announced as "... V1.7.3".
     */
    public volatile String version = "GW1000A_V1.7.3";
    /**
     * Six bytes, sent as-is in the discovery reply and the 0x26 reply.
     */
    public volatile byte[] mac = {0x00, 0x0E, (byte) 0xC6, 0x11, 0x22, 0x33};

    // live data (0x27): item code -> value, in the item's own units (3-byte items: temperature << 8 | battery)
    public final Map<Integer, Long> live = new LinkedHashMap<>();
    // live items of 16 bytes (0x4C batteries, 0x70 CO2 sensor), given whole
    public final Map<Integer, byte[]> liveBlocks = new LinkedHashMap<>();

    // settings (0x30 / 0x31)
    public volatile int wrf, ist, utc, timezone, dstflags;
    /**
     * Sent only in the HP10 form of the 0x30 reply, behind a one-byte length.
     */
    public volatile String tztext = "";
    public volatile int sunupHour, sunupMinute, sundownHour, sundownMinute;
    /**
     * Counters bumped by 0x40 and 0x41, so a caller can check that the app sent them.
     */
    public volatile int reboots, resets;

    // sensor slots (0x3C / 0x3A): id -1 = re-learn, -2 = disabled
    public final int[] sensorId = new int[48];
    /**
     * Indexed by slot 0 to 47; 0x3A reports only the first 32 slots.
     */
    public final int[] sensorBatt = new int[48];
    public final int[] sensorSignal = new int[48];

    // calibration
    public volatile int calInTemp, calInHumi, calAbs, calRel, calOutTemp, calOutHumi, calWindDir;
    /**
     * The four gains start at 100 and the rest at 0; each goes out as two bytes in 0x36.
     */
    public volatile int cal1wm2, calUvGain = 100, calSolarGain = 100, calWindGain = 100, calRainGain = 100, calPm25;
    public volatile int calCo2, calCo2Pm25, calCo2Pm10;
    /**
     * 0x2D stores signed bytes, and u8 sends back the low byte, so an offset of -3 round-trips as
     * 0xFD.
     */
    public final int[] chHumiOffset = new int[8];
    public final int[] chTempOffset = new int[8];
    /**
     * Only read, by 0x2E; no command here writes it, so the caller sets it.
     */
    public final int[] pm25Offset = new int[4];
    /**
     * Only channels marked present appear in the 0x28 reply, but 0x29 writes custom, AD0 and AD100
     * for any channel up to 15.
     */
    public final boolean[] soilPresent = new boolean[16];
    public final int[] soilHumi = new int[16];
    public final int[] soilAdNow = new int[16];
    public final int[] soilCustom = new int[16];
    public final int[] soilAd0 = new int[16];
    public final int[] soilAd100 = new int[16];

    // upload settings
    public volatile String wuId = "", wuPsw = "", wcId = "", wcPsw = "", wowId = "", wowPsw = "", wowExtra = "";
    public volatile int ambInterval;
    public volatile String cusId = "", cusPsw = "", cusServer = "", cusPathEcowitt = "", cusPathWu = "";
    /**
     * cusType and cusOnoff are stored from signed bytes by 0x2B.
     */
    public volatile int cusPort, cusInterval, cusType, cusOnoff;

    // set-up through the access point: the home network it was given; on the LAN it answers discovery
    public volatile String homeSsid = "", homePsw = "";
    /**
     * Discovery gets an answer only while this is true; 0x11 and a successful Bluetooth connect
     * set it.
     */
    public volatile boolean onLan = true;

    // HP10 image upload
    public volatile int imgInterval, imgOnoff, imgLastResult;
    /**
     * imageChunk reads this once per call, so a swap made mid-call does not mix two images.
     */
    public volatile byte[] image;

    // firmware received through 0x44/0x45/0x46 or the 0x43 reverse channel
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    /**
     * Set to "user1" when the 0x43 reverse fetch starts, so a caller can see that the device
     * asked.
     */
    public volatile String firmwareAsked = "";

    private volatile boolean running;
    private DatagramSocket udp;
    private ServerSocket tcp, ap;
    /**
     * Guarded by its own lock; links stay listed after they close, until stop() clears them.
     */
    private final List<Socket> links = new ArrayList<>();

    public DeviceStandIn() {
        // Every slot starts in re-learn (-1), with battery and signal 0xFF.
        Arrays.fill(sensorId, -1);
        Arrays.fill(sensorBatt, 0xff);
        Arrays.fill(sensorSignal, 0xff);
    }

    /** Links the app has opened to this device so far. */
    public int linksAccepted() {
        // Counts closed links too, because only stop() removes entries.
        synchronized (links) { return links.size(); }
    }

    public int tcpPort() {
        // tcp is assigned in start(), so this needs start() first.
        return tcp.getLocalPort();
    }

    public void start() throws IOException {
        running = true;
        tcp = new ServerSocket();
        // Port 0 lets the system choose a free port, which the discovery reply announces.
        tcp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // Created unbound so that address reuse can be set before bind, where it takes effect.
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), DISCOVERY_PORT));
        // Both sockets are bound before any thread runs, so discovery can always report tcpPort().
        thread("standin-udp", this::udpLoop);
        thread("standin-tcp", () -> acceptLoop(tcp));
    }

    /** The access-point side: the set-up exchange on 127.0.0.1 at the app's access-point port. */
    public void startAccessPoint(int port) throws IOException {
        ap = new ServerSocket();
        // Set before bind so the port can be bound again soon after a previous socket on it
        // closed.
        ap.setReuseAddress(true);
        ap.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread("standin-ap", () -> acceptLoop(ap));
    }

    public void stop() {
        // Cleared first, so the loops treat the exceptions caused by the closes below as shutdown
        // and print nothing.
        running = false;
        try { udp.close(); } catch (Exception ignored) { }
        try { tcp.close(); } catch (Exception ignored) { }
        try { if (ap != null) ap.close(); } catch (Exception ignored) { }
        synchronized (links) {
            // Closing a link makes its serve thread's blocked read throw, which ends that thread.
            for (Socket s : links) try { s.close(); } catch (IOException ignored) { }
            links.clear();
        }
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        // Daemon threads don't keep the JVM alive after the test or command that started them
        // ends.
        t.setDaemon(true);
        t.start();
    }

    // ------------------------------------------------------------------ UDP discovery

    private void udpLoop() {
        byte[] buf = new byte[256];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                // Packets shorter than 3 bytes, or with a command byte other than 0x12 at index 2,
                // are ignored, as is every packet while off the LAN.
                if (onLan && p.getLength() >= 3 && (buf[2] & 0xff) == 0x12) {
                    byte[] reply = discoveryReply();
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    /** FF FF 12 LH LL mac(6) ip(4) port(2) n name cs */
    public byte[] discoveryReply() {
        byte[] n = announcedName().getBytes();
        Frame f = new Frame(0x12, true);
        f.bytes(mac).bytes(new byte[]{127, 0, 0, 1}).u16(tcpPort()).u8(n.length).bytes(n);
        return f.done();
    }

    /** The name the device announces: its name, a space and its version after the V. */
    public String announcedName() {
        // If the version has no 'V', indexOf gives -1 and the whole version follows " V".
        return name + " V" + version.substring(version.indexOf('V') + 1);
    }

    // ------------------------------------------------------------------ TCP commands

    private void acceptLoop(ServerSocket server) {
        while (running) {
            try {
                Socket s = server.accept();
                synchronized (links) { links.add(s); }
                // One thread per link, so a slow link does not hold up accepting others.
                thread("standin-link", () -> serve(s));
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        try (Socket link = s) {
            DataInputStream in = new DataInputStream(link.getInputStream());
            OutputStream out = link.getOutputStream();
            while (running) {
                byte[] frame = readFrame(in);
                if (frame == null) return;
                // A null reply (unknown command, short frame, 0x43, an image request with nothing
                // to send) writes nothing, and the link keeps reading.
                byte[] reply = answer(frame);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app dropped the link
        }
    }

    /**
     * Skips bytes up to a 0xFF. If the next byte is not 0xFF, it returns an empty array, which
     * answer rejects, so serve just moves on. It returns null at end of stream.
     */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        int b;
        do {
            b = in.read();
            if (b < 0) return null;
        } while (b != 0xff);
        if (in.read() != 0xff) return new byte[0];
        int cmd = in.readUnsignedByte();
        int len;
        byte[] head;
        // Firmware data frames carry a two-byte big-endian length, since a chunk can exceed 255
        // bytes.
        if (cmd == 0x45) {
            len = in.readUnsignedShort();
            head = new byte[]{(byte) 0xff, (byte) 0xff, (byte) cmd, (byte) (len >> 8), (byte) len};
        } else {
            len = in.readUnsignedByte();
            head = new byte[]{(byte) 0xff, (byte) 0xff, (byte) cmd, (byte) len};
        }
        // The length counts everything after the two 0xFF bytes, so the frame totals len+2 bytes.
        // An ack FF FF 31 04 00 cs gives len 4, so the 4 header bytes are read and then 2 more.
        byte[] frame = Arrays.copyOf(head, len + 2);
        in.readFully(frame, head.length, frame.length - head.length);
        return frame;
    }

    /**
     * Read position for the next 0x8B image chunk; form 0 resets it.
     */
    private int imageOffset;

    /**
     * Returns the complete reply frame, or null for no reply. Payloads of narrow frames start at
     * index 4, after FF FF cmd len.
     */
    synchronized byte[] answer(byte[] f) {
        if (f.length < 4) return null;
        int cmd = f[2] & 0xff;
        switch (cmd) {
            case 0x50: {
                byte[] v = version.getBytes();
                return new Frame(cmd).u8(v.length).bytes(v).done();
            }
            case 0x27: return liveFrame();
            case 0x32: return oldRecordFrame();
            // Five four-byte values taken from live items 0x0E and 0x10 to 0x13; a missing item
            // sends 0.
            case 0x34: return new Frame(cmd).u32(rd(0x0E)).u32(rd(0x10)).u32(rd(0x11)).u32(rd(0x12)).u32(rd(0x13)).done();
            case 0x70: return new Frame(cmd).u8(0).u8(rd(0xA0)).done();
            case 0x30:
                // An HP10 name switches the 0x30 reply to the time-zone-text layout.
                if (name.contains("HP10")) {
                    byte[] tz = tztext.getBytes();
                    return new Frame(cmd).u32(utc).u8(tz.length).bytes(tz)
                            .u8(sunupHour).u8(sunupMinute).u8(sundownHour).u8(sundownMinute).done();
                }
                return new Frame(cmd).u8(wrf).u8(ist).u32(utc).u8(timezone).u8(dstflags).done();
            case 0x31:
                wrf = f[4] & 0xff;
                ist = f[5] & 0xff;
                // The four UTC bytes are big-endian, so 00 00 0E 10 becomes 3600.
                utc = ((f[6] & 0xff) << 24) | ((f[7] & 0xff) << 16) | ((f[8] & 0xff) << 8) | (f[9] & 0xff);
                timezone = f[10] & 0xff;
                dstflags = f[11] & 0xff;
                return ack(cmd);
            case 0x40: reboots++; return ack(cmd);
            case 0x41: resets++; return ack(cmd);
            case 0x3C: case 0x3A: {
                // 48 slots of 7 bytes make 336 payload bytes, more than a one-byte length allows,
                // so 0x3C uses a wide frame. 0x3A sends 32 slots (224 bytes) with one length byte.
                boolean wide = cmd == 0x3C;
                Frame r = new Frame(cmd, wide);
                for (int i = 0; i < (wide ? 48 : 32); i++)
                    r.u8(i).u32(sensorId[i]).u8(sensorBatt[i]).u8(sensorSignal[i]);
                return r.done();
            }
            case 0x3B: {
                int slot = f[4] & 0xff;
                // Payload is the slot byte, then a four-byte big-endian id.
                sensorId[slot] = ((f[5] & 0xff) << 24) | ((f[6] & 0xff) << 16) | ((f[7] & 0xff) << 8) | (f[8] & 0xff);
                return ack(cmd);
            }
            case 0x38:
                return new Frame(cmd).u16(calInTemp).u8(calInHumi).u32(calAbs).u32(calRel)
                        .u16(calOutTemp).u8(calOutHumi).u16(calWindDir).done();
            case 0x36:
                return new Frame(cmd).u16(cal1wm2).u16(calUvGain).u16(calSolarGain).u16(calWindGain)
                        .u16(calRainGain).u16(calPm25).done();
            case 0x53: return new Frame(cmd).u16(calCo2).u16(calCo2Pm25).u16(calCo2Pm10).done();
            case 0x2C: {
                Frame r = new Frame(cmd);
                for (int i = 0; i < 8; i++) r.u8(i).u8(chHumiOffset[i]).u8(chTempOffset[i]);
                return r.done();
            }
            case 0x2D:
                // Reads triples of channel, humidity and temperature offsets, stopping before the
                // checksum or at the first channel above 7. With two triples the frame is 11
                // bytes: p=4 and p=7 pass, p=10 stops.
                for (int p = 4; p + 2 < f.length - 1; p += 3) {
                    int ch = f[p] & 0xff;
                    if (ch > 7) break;
                    chHumiOffset[ch] = f[p + 1];
                    chTempOffset[ch] = f[p + 2];
                }
                return ack(cmd);
            case 0x2E: {
                Frame r = new Frame(cmd);
                for (int i = 0; i < 4; i++) r.u8(i).u16(pm25Offset[i]);
                return r.done();
            }
            case 0x28: {
                Frame r = new Frame(cmd);
                // Each present channel adds 9 bytes; absent channels are left out entirely.
                for (int i = 0; i < 16; i++)
                    if (soilPresent[i])
                        r.u8(i).u8(soilHumi[i]).u16(soilAdNow[i]).u8(soilCustom[i]).u8(soilAd0[i]).u16(soilAd100[i]);
                return r.done();
            }
            case 0x29:
                // Reads groups of channel, custom, AD0 and a two-byte big-endian AD100, stopping
                // at the first channel above 15.
                for (int p = 4; p + 4 < f.length; p += 5) {
                    int ch = f[p] & 0xff;
                    if (ch > 15) break;
                    soilCustom[ch] = f[p + 1];
                    soilAd0[ch] = f[p + 2] & 0xff;
                    soilAd100[ch] = ((f[p + 3] & 0xff) << 8) | (f[p + 4] & 0xff);
                }
                return ack(cmd);
            // Id and password, each behind a one-byte length, followed by a zero byte.
            case 0x20: return idPsw(cmd, wuId, wuPsw).u8(0).done();
            case 0x24: return idPsw(cmd, wcId, wcPsw).u8(0).done();
            case 0x22: {
                byte[] x = wowExtra.getBytes();
                return idPsw(cmd, wowId, wowPsw).u8(x.length).bytes(x).u8(0).done();
            }
            case 0x1E: return new Frame(cmd).u8(ambInterval).done();
            case 0x26: return new Frame(cmd).bytes(mac).done();
            case 0x2A: {
                byte[] server = cusServer.getBytes();
                return idPsw(cmd, cusId, cusPsw).u8(server.length).bytes(server).u16(cusPort)
                        .u16(cusInterval).u8(cusType).u8(cusOnoff).done();
            }
            case 0x51: {
                byte[] e = cusPathEcowitt.getBytes(), w = cusPathWu.getBytes();
                return new Frame(cmd).u8(e.length).bytes(e).u8(w.length).bytes(w).done();
            }
            case 0x82: return new Frame(cmd).u8(imgInterval).u8(imgOnoff).done();
            case 0x86: return new Frame(cmd).u8(imgLastResult).done();
            // Payload byte 0 asks for the image size; 1 asks for the next chunk.
            case 0x8B: return imageChunk(f[4] & 0xff);
            case 0x43: {
                // Payload: four IPv4 bytes, then a big-endian port. The fetch runs on its own
                // thread so this link keeps serving while the device connects back.
                String ip = (f[4] & 0xff) + "." + (f[5] & 0xff) + "." + (f[6] & 0xff) + "." + (f[7] & 0xff);
                int port = ((f[8] & 0xff) << 8) | (f[9] & 0xff);
                thread("standin-update", () -> fetchFirmware(ip, port));
                return null; // the app sends 0x43 without awaiting a reply
            }
            case 0x44: firmware.reset(); return ack(cmd);
            // Wide frame: the payload starts at 5 and the checksum is excluded, which leaves total
            // minus 6 bytes.
            case 0x45: firmware.write(f, 5, f.length - 6); return ack(cmd);
            case 0x46: takeFirmware(); return ack(cmd);
            case 0x11: {
                String[] t = texts(f, 2);
                homeSsid = t[0];
                homePsw = t[1];
                // The home network was set through the access point, so discovery now answers.
                onLan = true;
                return ack(cmd);
            }
            case 0x21: { String[] t = texts(f, 2); wuId = t[0]; wuPsw = t[1]; return ack(cmd); }
            case 0x25: { String[] t = texts(f, 2); wcId = t[0]; wcPsw = t[1]; return ack(cmd); }
            case 0x23: { String[] t = texts(f, 3); wowId = t[0]; wowPsw = t[1]; wowExtra = t[2]; return ack(cmd); }
            case 0x1F: ambInterval = f[4] & 0xff; return ack(cmd);
            case 0x2B: {
                String[] t = texts(f, 3);
                // Index just past the three texts: for id "a", password "bc" and server "host", p
                // = 4+3+1+2+4 = 14, so the port is read from bytes 14 and 15.
                int p = 4 + 3 + t[0].length() + t[1].length() + t[2].length();
                cusId = t[0];
                cusPsw = t[1];
                cusServer = t[2];
                cusPort = ((f[p] & 0xff) << 8) | (f[p + 1] & 0xff);
                cusInterval = ((f[p + 2] & 0xff) << 8) | (f[p + 3] & 0xff);
                cusType = f[p + 4];
                cusOnoff = f[p + 5];
                return ack(cmd);
            }
            case 0x52: { String[] t = texts(f, 2); cusPathEcowitt = t[0]; cusPathWu = t[1]; return ack(cmd); }
            default:
                // Unknown commands get no reply.
                return null;
        }
    }

    // n length-prefixed texts from index 4
    static String[] texts(byte[] f, int n) {
        // Each text is one length byte and then its bytes: 02 'h' 'i' 01 'x' yields "hi" and "x".
        String[] t = new String[n];
        int p = 4;
        for (int i = 0; i < n; i++) {
            int len = f[p] & 0xff;
            t[i] = new String(f, p + 1, len);
            p += len + 1;
        }
        return t;
    }

    private Frame idPsw(int cmd, String id, String psw) {
        byte[] i = id.getBytes(), p = psw.getBytes();
        // Leaves the frame open so the caller can append the remaining fields before done().
        return new Frame(cmd).u8(i.length).bytes(i).u8(p.length).bytes(p);
    }

    private long rd(int code) {
        Long v = live.get(code);
        return v == null ? 0 : v;
    }

    private static int itemSize(int code) {
        // Bytes after the code byte in the 0x27 reply. 0x2C is even and within 0x2C to 0x3E, so it
        // takes 1 byte; 0x2D falls through to 2.
        if (code == 0x4C || code == 0x70) return 16;
        if (code == 0x6B) return 8;
        if (code >= 0x63 && code <= 0x6A) return 3;
        if (code == 0x12 || code == 0x13 || code == 0x15 || code == 0x61 || code == 0x62) return 4;
        if (code == 0x06 || code == 0x07 || code == 0x17 || code == 0x60 || code == 0xA0
                || (code >= 0x22 && code <= 0x29) || (code >= 0x58 && code <= 0x5B) || (code >= 0x72 && code <= 0x79)
                || (code >= 0x2C && code <= 0x3E && code % 2 == 0) || (code >= 0x41 && code <= 0x49 && code % 2 == 1)
                || code == 0x4A) return 1;
        return 2;
    }

    private byte[] liveFrame() {
        // Wide, since the item list can exceed 255 bytes.
        Frame r = new Frame(0x27, true);
        // Locks live while walking both maps, so a caller changing either map concurrently should
        // lock live as well.
        synchronized (live) {
            for (Map.Entry<Integer, Long> e : live.entrySet()) {
                r.u8(e.getKey());
                // Sends the low itemSize bytes, big-endian: item 0x63 with 225 << 8 | 100 goes out
                // as 00 E1 64.
                for (int i = itemSize(e.getKey()) - 1; i >= 0; i--) r.u8(e.getValue() >> (8 * i));
            }
            for (Map.Entry<Integer, byte[]> e : liveBlocks.entrySet())
                r.u8(e.getKey()).bytes(Arrays.copyOf(e.getValue(), itemSize(e.getKey())));
        }
        return r.done();
    }

    // 0x32: fixed layout of the older firmware, no tagged blocks
    private byte[] oldRecordFrame() {
        return new Frame(0x32).u8(0).u8(0).u8(0).u16(rd(0x01)).u8(rd(0x06)).u32(rd(0x08)).u32(rd(0x09))
                .u16(rd(0x02)).u8(rd(0x07)).u16(rd(0x0A)).u16(rd(0x0B)).u16(rd(0x0C)).u32(rd(0x15))
                .u16(rd(0x16)).u8(rd(0x17)).u8(0).done();
    }

    private byte[] imageChunk(int form) {
        byte[] img = image;
        if (form == 0) {
            imageOffset = 0;
            if (img == null) return new Frame(0x8B).u8(0xff).u8(0xff).u8(0xff).u8(0).u8(0).done();
            // The image is sent with two zero bytes appended. A 3000-byte image reports 3002 (00
            // 0B BA) and is sent in chunks of 1024, 1024 and 954 bytes.
            int size = img.length + 2;
            return new Frame(0x8B).u8(size >> 16).u8(size >> 8).u8(size).u8(0).u8(0).done();
        }
        if (form == 1 && img != null) {
            byte[] all = Arrays.copyOf(img, img.length + 2);
            int n = Math.min(1024, all.length - imageOffset);
            byte[] chunk = Arrays.copyOfRange(all, imageOffset, imageOffset + n);
            imageOffset += n;
            // Chunks are raw bytes with no frame, and serve writes them as-is. Once all bytes have
            // been sent, n is 0 and the reply is empty.
            return chunk;
        }
        return null;
    }

    // ------------------------------------------------------------------ firmware update

    /** The device side of the 0x43 update: it connects back and asks for the file in pieces. */
    private void fetchFirmware(String ip, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(ip, port), 5000);
            // Connect waits at most 5 s, and each read 10 s; a timeout lands in the catch below.
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            firmwareAsked = "user1";
            out.write("user1".getBytes());
            out.flush();
            byte[] sz = new byte[4];
            new DataInputStream(in).readFully(sz);
            int size = ((sz[0] & 0xff) << 24) | ((sz[1] & 0xff) << 16) | ((sz[2] & 0xff) << 8) | (sz[3] & 0xff);
            firmware.reset();
            byte[] buf = new byte[1024];
            String ask = "start";
            // Asks "start" for the first piece and "continue" for each later one, at most 1024
            // bytes each, and reads in a loop because one read can return fewer bytes.
            while (firmware.size() < size) {
                out.write(ask.getBytes());
                out.flush();
                int want = Math.min(1024, size - firmware.size());
                int got = 0;
                while (got < want) {
                    int n = in.read(buf, got, want - got);
                    if (n < 0) throw new IOException("closed");
                    got += n;
                }
                firmware.write(buf, 0, got);
                ask = "continue";
            }
            out.write("end".getBytes());
            out.flush();
            takeFirmware();
        } catch (IOException e) {
            // On failure the partial image stays in firmware and the version is left unchanged.
            e.printStackTrace();
        }
    }

    /** A received image names its version after "V" in its first line; the device runs it. */
    void takeFirmware() {
        String text = new String(firmware.toByteArray());
        // Takes the first "_V" anywhere in the image. "GW1000A_V1.7.5..." makes the version
        // "GW1000A_V1.7.5"; with no "_V" nothing changes.
        int v = text.indexOf("_V");
        if (v < 0) return;
        int end = v + 2;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) end++;
        version = version.substring(0, version.indexOf('V') + 1) + text.substring(v + 2, end);
    }

    // ------------------------------------------------------------------ frames

    static byte[] ack(int cmd) {
        // The 0x31 ack is FF FF 31 04 00 35, whose checksum is 0x31+0x04+0x00.
        return new Frame(cmd).u8(0).done();
    }

    /** FF FF cmd len payload cs, len = total - 2 (two bytes when wide); cs = sum from index 2. */
    static class Frame {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();
        private final boolean wide;

        Frame(int cmd) { this(cmd, false); }

        Frame(int cmd, boolean wide) {
            this.wide = wide;
            b.write(0xff);
            b.write(0xff);
            b.write(cmd);
            b.write(0);
            // Placeholder length bytes, filled in by done().
            if (wide) b.write(0);
        }

        /**
         * Only the low 8 bits are written; u16 and u32 build on it big-endian.
         */
        Frame u8(long v) { b.write((int) v); return this; }
        Frame u16(long v) { return u8(v >> 8).u8(v); }
        Frame u32(long v) { return u16(v >> 16).u16(v); }
        Frame bytes(byte[] v) { b.write(v, 0, v.length); return this; }

        byte[] done() {
            // One extra byte for the checksum. The length counts cmd, the length bytes, the
            // payload and the checksum, and the sum below keeps only its low 8 bits.
            byte[] f = Arrays.copyOf(b.toByteArray(), b.size() + 1);
            int len = f.length - 2;
            if (wide) { f[3] = (byte) (len >> 8); f[4] = (byte) len; } else f[3] = (byte) len;
            int sum = 0;
            for (int i = 2; i < f.length - 1; i++) sum += f[i] & 0xff;
            f[f.length - 1] = (byte) sum;
            return f;
        }
    }
}
