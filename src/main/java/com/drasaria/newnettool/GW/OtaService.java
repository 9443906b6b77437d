package com.drasaria.newnettool.GW;

import android.content.Context;

import java.util.Arrays;

/**
 * Reads a downloaded firmware file for a Bluetooth update. The file holds its 24-byte header at
 * 0x3000 and the data to send from 0x5000, as the gateway update (SystemFragment) sends it.
 */
public class OtaService {

	public static final int HEADER_OFFSET = 0x3000;
	public static final int HEADER_SIZE = 24;
	public static final int DATA_OFFSET = 0x5000;

	private Context context;
	private byte[] file;
	private OtaImage image;

	public void setOtaContext(Context context) {
		this.context = context;
	}

	public void setOtaImagebyteData(byte[] file) {
		this.file = file;
	}

	// The image for a WS19 (0) or HP10 (1) console, or null when the file holds none.
	public OtaImage getOtaImage(int which) {
		if (file == null || file.length <= DATA_OFFSET) return null;
		if (image == null)
			image = new OtaImage(Arrays.copyOfRange(file, HEADER_OFFSET, HEADER_OFFSET + HEADER_SIZE),
					Arrays.copyOfRange(file, DATA_OFFSET, file.length));
		return image;
	}

	public void resetOtaImage() {
		image = null;
	}
}
