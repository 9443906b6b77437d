/*
 * Builds the request packets of the Bluetooth Wi-Fi set-up. Each static factory packs its own
 * payload and hands it with a command code to the private constructor, and getBytes puts the
 * 4-byte little-endian header in front of that payload. Scan, connect and read-info requests set
 * up Wi-Fi, while the three OTA codes carry a firmware update as an upgrade request, raw data
 * pieces and an end request. The public no-argument constructor leaves cmd at 0 and the payload
 * empty, so such an instance serializes as a scan request header with length 0.
 */
package com.drasaria.newnettool.GW;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A packet of the Bluetooth Wi-Fi set-up: cmd (u16 LE), payload length (u16 LE), payload. The
 * fields hold what a device's reply carried.
 */
public class NetstrapPacket {

	public static final int CMD_SCAN_REQ = 0x0000;
	public static final int CMD_CONNECT_REQ = 0x0001;
	public static final int CMD_READ_DEVICE_WIFI_INFO = 0x0006;
	public static final int CMD_OTA_UPGRADE_REQ = 0x0101;
	public static final int CMD_OTA_RAW_DATA_REQ = 0x0102;
	public static final int CMD_OTA_END_REQ = 0x0103;

	public int connectStatus;
	public int status;
	public int reason;
	public String ssid;
	public byte[] bssid;
	public int authMode;
	public int rssi;
	public int isconnect;
	public String connnected_ssid;
	public String ipaddr;
	public String maskaddr;
	public String gatewayaddr;

	private int cmd;
	/**
	 * Starts empty so that getBytes and toString also work on a packet made with the no-argument
	 * constructor.
	 */
	private byte[] payload = new byte[0];

	public NetstrapPacket() {
	}

	private NetstrapPacket(int cmd, byte[] payload) {
		this.cmd = cmd;
		this.payload = payload;
	}

	public byte[] getBytes() {
		// cmd and length are cut to 16 bits and written low byte first; for example, cmd 0x0101
		// with a 2-byte payload gives 01 01 02 00 and then the payload.
		return ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) cmd).putShort((short) payload.length).put(payload).array();
	}

	public int getAuthMode() {
		return authMode;
	}

	public byte[] getBssid() {
		return bssid;
	}

	public int getisconnect() {
		return isconnect;
	}

	public int getRssi() {
		return rssi;
	}

	public String getSsid() {
		return ssid;
	}

	public static NetstrapPacket createReadDeviceWiFiInfoPacket() {
		return new NetstrapPacket(CMD_READ_DEVICE_WIFI_INFO, new byte[0]);
	}

	public static NetstrapPacket createScanReqPacket(boolean showHidden, int scanType) {
		return new NetstrapPacket(CMD_SCAN_REQ, new byte[]{(byte) (showHidden ? 1 : 0), (byte) scanType});
	}

	// bssid(6) connected(1) password length(1) password ssid length(1) ssid
	public static NetstrapPacket createConnectReqPacket(byte[] bssid, String password, int connected, String ssid) {
		// Each length goes out as a single byte, so only its low 8 bits are kept.
		byte[] pw = password.getBytes();
		byte[] name = ssid.getBytes();
		ByteBuffer b = ByteBuffer.allocate(6 + 1 + 1 + pw.length + 1 + name.length);
		// Arrays.copyOf pads a shorter bssid with zeros and cuts a longer one, so this field is
		// always 6 bytes.
		b.put(Arrays.copyOf(bssid, 6)).put((byte) connected).put((byte) pw.length).put(pw).put((byte) name.length).put(name);
		return new NetstrapPacket(CMD_CONNECT_REQ, b.array());
	}

	public static NetstrapPacket createOtaUpgradeReqPacket(int maxRxOctets, byte[] header) {
		// maxRxOctets comes first as a u16 LE, followed by the header as given.
		return new NetstrapPacket(CMD_OTA_UPGRADE_REQ, ByteBuffer.allocate(2 + header.length)
				.order(ByteOrder.LITTLE_ENDIAN).putShort((short) maxRxOctets).put(header).array());
	}

	public static NetstrapPacket createOtaRawDataReqPacket(byte[] data) {
		return new NetstrapPacket(CMD_OTA_RAW_DATA_REQ, data);
	}

	public static NetstrapPacket createOtaEndReqPacket(int reason) {
		return new NetstrapPacket(CMD_OTA_END_REQ, new byte[]{(byte) reason});
	}

	public static String getMacAddress(byte[] mac) {
		StringBuilder s = new StringBuilder();
		// A null mac gives an empty string; for example, {0x0A, 0xFF} gives "0A:FF".
		for (int i = 0; mac != null && i < mac.length; i++) {
			if (i > 0) s.append(':');
			s.append(String.format("%02X", mac[i] & 0xff));
		}
		return s.toString();
	}

	@Override
	public String toString() {
		return "NetstrapPacket{cmd=0x" + Integer.toHexString(cmd) + ", length=" + payload.length + "}";
	}
}
