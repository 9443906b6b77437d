package com.drasaria.newnettool.WH_type;

public class Data_wh24 {

	// Indoor readings of one history record.
	public int temp;
	public int humi;
	public int baro;

	public Data_wh24()
	{
		temp = 65535;
		humi = 255;
		baro = 65535;
	}
}
