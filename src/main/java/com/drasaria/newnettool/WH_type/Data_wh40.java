package com.drasaria.newnettool.WH_type;

public class Data_wh40 {

	// Rain gauge readings of one history record.
	public int rainrate;
	public int rainday;
	public int rainweek;
	public int rainmonth;
	public int rainyear;

	public Data_wh40()
	{
		rainrate = 65535;
		rainday = 65535;
		rainweek = -1;
		rainmonth = -1;
		rainyear = -1;
	}
}
