package com.drasaria.newnettool.WH_type;

/**
 * One history record: the device, its time and the readings of each sensor type. The channel
 * arrays are indexed from 1. Payloads are little-endian, as the record framing that carries them.
 */
public class Data_wh_all {

	public String devname;
	public String recordtime;
	public Data_wh24 dwhin = new Data_wh24();
	public Data_wh65 dwh65 = new Data_wh65();
	public Data_wh31[] dwh31 = new Data_wh31[9];
	public Data_wh40 dwh40 = new Data_wh40();
	public Data_wh41 dwh41 = new Data_wh41();
	public Data_wh51[] dwh51 = new Data_wh51[17];

	public Data_wh_all()
	{
		for (int i = 0; i < dwh31.length; i++) dwh31[i] = new Data_wh31();
		for (int i = 0; i < dwh51.length; i++) dwh51[i] = new Data_wh51();
	}

	private static int le(byte[] b, int off, int n)
	{
		int v = 0;
		for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	// temp 2, humi 2, baro 2
	public void setDwhin(byte[] b)
	{
		dwhin.temp = (short) le(b, 0, 2);
		dwhin.humi = le(b, 2, 2);
		dwhin.baro = le(b, 4, 2);
	}

	// temp 2, humi 1, speed 2, gust 2, dir 2, light 4, uvi 1, rate 2, day 2, week 2, month 4, year 4
	public void setDwh65(byte[] b)
	{
		dwh65.temp = (short) le(b, 0, 2);
		dwh65.humi = b[2] & 0xff;
		dwh65.windspeed = le(b, 3, 2);
		dwh65.windgust = le(b, 5, 2);
		dwh65.dir = le(b, 7, 2);
		dwh65.light = le(b, 9, 4);
		dwh65.uvi = b[13] & 0xff;
		dwh65.rainrate = le(b, 14, 2);
		dwh65.rainday = le(b, 16, 2);
		dwh65.rainweek = le(b, 18, 2);
		dwh65.rainmonth = le(b, 20, 4);
		dwh65.rainyear = le(b, 24, 4);
	}

	// temp 2, humi 2
	public void setDwh31(byte[] b, int ch)
	{
		dwh31[ch].temp = (short) le(b, 0, 2);
		dwh31[ch].humi = le(b, 2, 2);
	}

	// rate 2, day 2, week 4, month 4, year 4
	public void setDwh40(byte[] b)
	{
		dwh40.rainrate = le(b, 0, 2);
		dwh40.rainday = le(b, 2, 2);
		dwh40.rainweek = le(b, 4, 4);
		dwh40.rainmonth = le(b, 8, 4);
		dwh40.rainyear = le(b, 12, 4);
	}

	// pm25 2, pm10 2
	public void setDwh41(byte[] b)
	{
		dwh41.pm25 = le(b, 0, 2);
		dwh41.pm10 = le(b, 2, 2);
	}

	// temp 1 (signed), humi 1
	public void setDwh51(byte[] b, int ch)
	{
		dwh51[ch].soiltemp = b[0];
		dwh51[ch].soilhumi = b[1] & 0xff;
	}
}
