package com.drasaria.newnettool.WH_type;

public class Data_wh31 {

	// One temperature and humidity channel of a history record.
	public int temp;
	public int humi;

	public Data_wh31()
	{
		temp = 65535;
		humi = 255;
	}
}
