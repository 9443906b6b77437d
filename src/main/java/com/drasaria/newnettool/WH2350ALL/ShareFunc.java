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
