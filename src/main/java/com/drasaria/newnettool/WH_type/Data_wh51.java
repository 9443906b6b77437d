package com.drasaria.newnettool.WH_type;

public class Data_wh51 {

	// One soil channel of a history record.
	public int soiltemp;
	public int soilhumi;

	public Data_wh51()
	{
		soiltemp = 65535;
		soilhumi = 255;
	}
}
