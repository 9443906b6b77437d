package com.drasaria.newnettool.GW;

import android.os.Handler;

import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The phone's side of configuring a device through the device's own access point. The device
 * listens on its access-point address; once linked (message 21) the phone writes the upload
 * settings and then the home network's SSID and password, each frame FF FF cmd len ... cs and
 * acknowledged FF FF cmd 04 00 cs. All accepted gives 211, a failure 22. The link is static, so
 * any instance's endsock closes it.
 */
public class APmodeTCP {

	// The device's address on its own access point; the setting points runs elsewhere.
	public static final String AP_ADDRESS = System.getProperty("newnettool.apaddress", "192.168.4.1");
	public static final int AP_PORT = 45000;

	private static Socket sock;
	private static Handler handler;
	private GlobaGW gw = new GlobaGW();
	private static ShareFunc sf = new ShareFunc();

	public void SetTCPparam(Handler h) {
		handler = h;
	}

	// Links to the device in the background; phoneip is the phone's address on the device network.
	public void RunCreateServer_AP(String phoneip, String ssid, String psw) {
		System.out.println("RunCreateServer_AP " + phoneip + " " + ssid);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StartTCP();
			}
		}).start();
	}

	public synchronized void StartTCP() {
		if (sock != null) return;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(AP_ADDRESS, AP_PORT), 3000);
			s.setSoTimeout(5000);
			sock = s;
			handler.sendEmptyMessage(21);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(22);
		}
	}

	// Writes the upload settings, then the SSID and password: 211 when all are accepted, else 22.
	public synchronized void setssidpsw(String ssid, String psw) {
		try {
			if (sock == null) throw new Exception("no link");
			DataOutputStream out = new DataOutputStream(sock.getOutputStream());
			DataInputStream in = new DataInputStream(sock.getInputStream());
			if (text(gw.getMb_wu_id()).length() > 0)
				send(out, in, wuFrame(gw.getMb_wu_id(), gw.getMb_wu_psw()));
			if (text(gw.getMb_wcl_id()).length() > 0)
				send(out, in, wclFrame(gw.getMb_wcl_id(), gw.getMb_wcl_psw()));
			if (text(gw.getMb_wow_id()).length() > 0)
				send(out, in, wowFrame(gw.getMb_wow_id(), gw.getMb_wow_psw()));
			if (text(gw.getMb_amb_intval()).length() > 0)
				send(out, in, intervalFrame(Integer.parseInt(gw.getMb_amb_intval())));
			if (text(gw.getMb_cus_server()).length() > 0) {
				int type = Integer.parseInt(gw.getMb_cus_type());
				send(out, in, cusFrame(gw.getMb_cus_id(), gw.getMb_cus_psw(), gw.getMb_cus_server(),
						Integer.parseInt(gw.getMb_cus_port()), Integer.parseInt(gw.getMb_cus_interval()), type,
						Integer.parseInt(gw.getMb_cus_onoff())));
				boolean ecowitt = type == 0;
				send(out, in, pathFrame(ecowitt ? gw.getMb_cus_path() : "", ecowitt ? "" : gw.getMb_cus_path()));
			}
			send(out, in, frame(0x11, strings(ssid, psw)));
			handler.sendEmptyMessage(211);
		} catch (Exception e) {
			e.printStackTrace();
			closeserver();
			handler.sendEmptyMessage(22);
			return;
		}
		// Kept for the next set-up of this device (read back with readMBdevice).
		gw.getGwdbhelper().writeMBdevice(new String[]{gw.getMb_device_name(), gw.getGw_mac_str(),
				gw.getMb_wu_id(), gw.getMb_wu_psw(), gw.getMb_wcl_id(), gw.getMb_wcl_psw(), gw.getMb_wow_id(),
				gw.getMb_wow_psw(), gw.getMb_cus_onoff(), gw.getMb_cus_type(), gw.getMb_cus_server(),
				gw.getMb_cus_path(), gw.getMb_cus_port(), gw.getMb_cus_id(), gw.getMb_cus_psw(),
				gw.getMb_cus_interval(), gw.getMb_amb_intval()});
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	// Each text as its length byte and its bytes, then the extra bytes given.
	private static byte[] strings(String... texts) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (String t : texts) {
			byte[] x = text(t).getBytes();
			b.write(x.length);
			b.write(x, 0, x.length);
		}
		return b.toByteArray();
	}

	// The upload-settings writes, built the same for the set-up here and for the Weather Services
	// screens on the LAN.
	public static byte[] wuFrame(String id, String psw) {
		return frame(0x21, strings(id, psw), 1);
	}

	public static byte[] wclFrame(String id, String psw) {
		return frame(0x25, strings(id, psw), 1);
	}

	public static byte[] wowFrame(String id, String psw) {
		return frame(0x23, strings(id, psw, ""), 1);
	}

	public static byte[] intervalFrame(int interval) {
		return frame(0x1F, new byte[]{(byte) interval});
	}

	public static byte[] cusFrame(String id, String psw, String server, int port, int interval, int type, int onoff) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] texts = strings(id, psw, server);
		b.write(texts, 0, texts.length);
		b.write(sf.DatatoByte(port, 2), 0, 2);
		b.write(sf.DatatoByte(interval, 2), 0, 2);
		b.write(type);
		b.write(onoff);
		return frame(0x2B, b.toByteArray());
	}

	public static byte[] pathFrame(String ecowitt, String wu) {
		return frame(0x52, strings(ecowitt, wu));
	}

	// FF FF cmd len payload extra cs, len counting from cmd to cs.
	private static byte[] frame(int cmd, byte[] payload, int... extra) {
		byte[] f = new byte[payload.length + extra.length + 5];
		f[0] = (byte) 0xff;
		f[1] = (byte) 0xff;
		f[2] = (byte) cmd;
		f[3] = (byte) (f.length - 2);
		System.arraycopy(payload, 0, f, 4, payload.length);
		for (int i = 0; i < extra.length; i++) f[4 + payload.length + i] = (byte) extra[i];
		f[f.length - 1] = (byte) sf.checksum(f, f.length - 1);
		return f;
	}

	private void send(DataOutputStream out, DataInputStream in, byte[] f) throws Exception {
		out.write(f);
		out.flush();
		byte[] ack = new byte[6];
		in.readFully(ack);
		if (ack[2] != f[2] || ack[4] != 0) throw new Exception("refused " + (f[2] & 0xff));
	}

	public void closeserver() {
		endsock();
	}

	public void endsock() {
		try {
			if (sock != null) sock.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sock = null;
	}
}
