package com.drasaria.newnettool.WH_type;

public class Wu_IDandKey {

	// A Weather Underground station and its key.
	public String Wu_sid;
	public String Wu_key;

	public Wu_IDandKey()
	{
	}
}
