/*
 * Stand-in for a Bluetooth console (a device these machines don't have): the weather station's
 * Bluetooth LE side, registered with the FastBle stand-in. It advertises under the gateway
 * stand-in's name, answers the app's Wi-Fi scan, status and connect requests, takes a firmware
 * update, and reads and writes the vendor settings (0x30xx) from and into the gateway stand-in's
 * state, whose command handler answers them. After a successful connect the device is on the LAN
 * and answers discovery.
 */
package com.drasaria.newnettool.standin;

import com.clj.fastble.BleManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleStandIn implements BleManager.Peripheral {

    /** An access point the console sees: SSID, BSSID, auth mode (0 open), RSSI, connected. */
    public static class AccessPoint {
        final String ssid;
        final byte[] bssid;
        final int authMode, rssi, connected;

        public AccessPoint(String ssid, byte[] bssid, int authMode, int rssi, int connected) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.authMode = authMode;
            this.rssi = rssi;
            this.connected = connected;
        }
    }

    public final DeviceStandIn device;
    public final String mac;
    public final List<AccessPoint> accessPoints = new ArrayList<>();
    /** The networks the console can join, with their passwords. */
    public final Map<String, String> reachable = new ConcurrentHashMap<>();
    private int otaPackets;

    public BleStandIn(DeviceStandIn device, String mac) {
        this.device = device;
        this.mac = mac;
    }

    @Override
    public String getName() {
        return device.name;
    }

    @Override
    public String getMac() {
        return mac;
    }

    private static byte[] event(int type, byte[] payload) {
        return ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) type).putShort((short) payload.length).put(payload).array();
    }

    @Override
    public synchronized void onWrite(byte[] data, BleManager.Notifier notifier) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int type = b.getShort(0) & 0xffff;
        if ((type & 0xff00) == 0x3000) {
            vendor(type, data, notifier);
            return;
        }
        switch (type) {
            case 0x0000: // Wi-Fi scan: one 0x1000 per access point, then 0x1001
                for (AccessPoint ap : accessPoints) {
                    byte[] name = ap.ssid.getBytes();
                    ByteBuffer p = ByteBuffer.allocate(1 + name.length + 6 + 3);
                    p.put((byte) name.length).put(name).put(ap.bssid).put((byte) ap.authMode).put((byte) ap.rssi).put((byte) ap.connected);
                    notifier.notify(event(0x1000, p.array()));
                }
                notifier.notify(event(0x1001, new byte[0]));
                break;
            case 0x0001: { // connect: bssid(6) connected pw-length pw ssid-length ssid
                int pwLen = data[4 + 7] & 0xff;
                String pw = new String(data, 4 + 8, pwLen);
                int ssidLen = data[4 + 8 + pwLen] & 0xff;
                String ssid = new String(data, 4 + 9 + pwLen, ssidLen);
                boolean ok = pw.equals(reachable.get(ssid));
                if (ok) {
                    device.homeSsid = ssid;
                    device.homePsw = pw;
                    device.onLan = true;
                }
                notifier.notify(event(0x1002, new byte[]{(byte) (ok ? 0 : 1)}));
                break;
            }
            case 0x0006: { // Wi-Fi status: status, ssid, bssid, ip, mask, gateway
                byte[] name = device.homeSsid.getBytes();
                ByteBuffer p = ByteBuffer.allocate(2 + name.length + 6 + 12);
                p.put((byte) 0).put((byte) name.length).put(name).put(new byte[6])
                        .put(device.onLan ? new byte[]{127, 0, 0, 1} : new byte[4]).put(new byte[]{(byte) 255, 0, 0, 0}).put(new byte[4]);
                notifier.notify(event(0x1007, p.array()));
                break;
            }
            case 0x0101: // firmware update: the header, then raw data
                device.firmware.reset();
                otaPackets = 0;
                notifier.notify(event(0x1101, new byte[]{0}));
                break;
            case 0x0102:
                device.firmware.write(data, 4, data.length - 4);
                if (++otaPackets % 5 == 0) notifier.notify(event(0x1102, new byte[0]));
                break;
            case 0x0103:
                device.takeFirmware();
                notifier.notify(event(0x1103, new byte[]{0}));
                break;
            default:
                break;
        }
    }

    /**
     * A vendor frame [type LE][length][0][payload][cs] is the gateway command type & 0xFF with the
     * same payload: it goes to the gateway stand-in, and a read's reply comes back in the same
     * form. Writes get no reply.
     */
    private void vendor(int type, byte[] data, BleManager.Notifier notifier) {
        byte[] frame = Arrays.copyOf(data, Math.max(data.length, 5));
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xff;
        frame[2] = (byte) type;
        frame[3] = (byte) (frame.length - 2);
        byte[] reply = device.answer(frame);
        boolean write = type == 0x3021 || type == 0x3023 || type == 0x3025 || type == 0x301F || type == 0x302B || type == 0x3052;
        if (reply == null || write) return;
        byte[] payload = Arrays.copyOfRange(reply, 4, reply.length - 1);
        byte[] out = new byte[payload.length + 5];
        out[0] = (byte) type;
        out[1] = (byte) (type >> 8);
        out[2] = (byte) (payload.length + 1);
        System.arraycopy(payload, 0, out, 4, payload.length);
        int sum = 0;
        for (int i = 2; i < out.length - 1; i++) sum += out[i] & 0xff;
        out[out.length - 1] = (byte) sum;
        notifier.notify(out);
    }
}
