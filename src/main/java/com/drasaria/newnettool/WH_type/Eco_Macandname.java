package com.drasaria.newnettool.WH_type;

public class Eco_Macandname {

	// An Ecowitt device as stored: its MAC, name, review stage and authorization.
	public String Eco_mac;
	public String Eco_name;
	public String Eco_stage;
	public String Eco_auth;

	public Eco_Macandname()
	{
	}
}
