/*
 * Holds two public integer fields, pm25 and pm10, which the constructor sets to 65535.
 */
package com.drasaria.newnettool.WH_type;

public class Data_wh41 {

	public int pm25;
	public int pm10;

	public Data_wh41()
	{
		pm25 = 65535;
		pm10 = 65535;
	}
}
