package com.drasaria.newnettool.GW;

import com.drasaria.newnettool.WH2350ALL.ShareFunc;

/**
 * Big-endian numbers of the gateway's frames. Only the first 2 or 4 bytes of an array are read.
 */
public class ByteUtil {

	private ShareFunc sf = new ShareFunc();

	public int hex2toint(byte[] b)
	{
		return sf.hex2toint(b);
	}

	public short hex2toshort(byte[] b)
	{
		return sf.hex2toshort(b);
	}

	public int hex4toint(byte[] b)
	{
		return sf.hex4toint(b);
	}

	public int hex4toint_mk2(byte b0, byte b1, byte b2, byte b3)
	{
		return sf.hex4toint(new byte[]{b0, b1, b2, b3});
	}
}
