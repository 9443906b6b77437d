package com.drasaria.newnettool.WH2350ALL;

/**
 * Frame helpers of the gateway protocol: checksums and big-endian numbers. Only the first 2 or 4
 * bytes of an array are read.
 */
public class ShareFunc {

	public ShareFunc()
	{
	}

	// The low byte of the sum of data[2..len-1]: the frame without its FF FF header.
	public int checksum(byte[] data, int len)
	{
		int sum = 0;
		for (int i = 2; i < len; i++) sum += data[i] & 0xff;
		return sum & 0xff;
	}

	// As checksum(data, len), the sum starting at x.
	public byte checksum(byte[] data, int len, int x)
	{
		return (byte) (x + checksum(data, len));
	}

	public int hex2toint(byte[] b)
	{
		return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	public short hex2toshort(byte[] b)
	{
		return (short) hex2toint(b);
	}

	public int hex4toint(byte[] b)
	{
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	/**
	 * Compares dotted version numbers part by part, so "1.5.10" is newer than "1.5.9": below zero
	 * when a is older than b, zero when they are the same.
	 */
	public static int Vercompare(String a, String b)
	{
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}

	// value as n big-endian bytes
	public byte[] DatatoByte(int value, int n)
	{
		byte[] b = new byte[n];
		for (int i = n - 1; i >= 0; i--) {
			b[i] = (byte) value;
			value >>= 8;
		}
		return b;
	}
}
