package com.drasaria.newnettool.GW;

import android.content.Context;

import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers of the newer screens: frame checksums and numbers, calibration texts in the user's
 * units, and dates.
 */
public class ShareFuncMKII {

	private ShareFunc sf = new ShareFunc();
	private GlobaGW gw = new GlobaGW();

	public ShareFuncMKII()
	{
	}

	// The low byte of the sum of data[2..len-1]; callers store it at data[len].
	public int checksum(byte[] data, int len)
	{
		return sf.checksum(data, len);
	}

	public byte[] DatatoByte(int value, int n)
	{
		return sf.DatatoByte(value, n);
	}

	/**
	 * A temperature in tenths of a degree Celsius, shown in the temperature unit (0 °C, else °F).
	 * Mode 2 is an offset: °F is then ×1.8 without the 32. The text is a plain number.
	 */
	public String ToTemp(int value, int mode)
	{
		double c = value / 10.0;
		if (gw.getM_nTempUnit() == 0) return String.format(java.util.Locale.US, "%.1f", c);
		double f = mode == 2 ? c * 1.8 : c * 1.8 + 32;
		return String.format(java.util.Locale.US, "%.1f", f);
	}

	// A whole number as plain text.
	public String ToInt(int value, int mode)
	{
		return String.valueOf(value);
	}

	// The user's display units as a query string for the web dashboard.
	public String urlunit()
	{
		return "temp_unit=" + gw.getM_nTempUnit() + "&pressure_unit=" + gw.getM_nPressureUnit()
				+ "&wind_unit=" + gw.getM_nWindUnit() + "&rain_unit=" + gw.getM_nRainUnit();
	}

	/**
	 * The account that the server's authorization unlocks. The app carries no key to unlock it
	 * with, so it yields nothing and the caller stores no account.
	 */
	public String unlockrsamk2(String authorize, Context context)
	{
		return "";
	}

	// "yyyy-MM-dd HH:mm" plus the minutes given, in the same form.
	public String getDateS(String time, int minutes)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(time));
			c.add(Calendar.MINUTE, minutes);
			return format.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return time;
		}
	}

	// Epoch seconds in the pattern given.
	public static String timeStamp2Date(String seconds, String format)
	{
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000L));
	}
}
