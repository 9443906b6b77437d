/*
 * Outdoor readings of one history record, filled by Data_wh_all.setDwh65. Each field starts with
 * all bits set for the width setDwh65 reads: 65535 for two bytes, 255 for one, -1 for four.
 */
package com.drasaria.newnettool.WH_type;

public class Data_wh65 {

	// Outdoor readings of one history record.
	public int temp;
	public int humi;
	public int windspeed;
	public int windgust;
	public int dir;
	public int light;
	public int uvi;
	public int rainrate;
	public int rainday;
	public int rainweek;
	public int rainmonth;
	public int rainyear;

	public Data_wh65()
	{
		temp = 65535;
		humi = 255;
		windspeed = 65535;
		windgust = 65535;
		dir = 65535;
		light = -1;
		uvi = 255;
		rainrate = 65535;
		rainday = 65535;
		rainweek = 65535;
		rainmonth = -1;
		rainyear = -1;
	}
}
