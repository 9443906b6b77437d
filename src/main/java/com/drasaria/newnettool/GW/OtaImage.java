package com.drasaria.newnettool.GW;

import java.util.Arrays;

/**
 * A firmware image for a Bluetooth update: its 24-byte header and its data, handed out in pieces
 * that fit one Bluetooth packet. cursor counts the bytes handed out.
 */
public class OtaImage {

	public static final int CHUNK = 240;

	public int cursor;
	private final byte[] header;
	private final byte[] data;

	public OtaImage(byte[] header, byte[] data) {
		this.header = header;
		this.data = data;
	}

	public int getSize() {
		return data.length;
	}

	public byte[] getHeader() {
		return header;
	}

	// The next piece, or null when all is handed out.
	public byte[] getRawData() {
		if (cursor >= data.length) return null;
		int end = Math.min(data.length, cursor + CHUNK);
		byte[] piece = Arrays.copyOfRange(data, cursor, end);
		cursor = end;
		return piece;
	}

	@Override
	public String toString() {
		return "OtaImage{size=" + data.length + ", cursor=" + cursor + "}";
	}
}
