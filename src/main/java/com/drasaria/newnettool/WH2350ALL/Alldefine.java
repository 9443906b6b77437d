package com.drasaria.newnettool.WH2350ALL;

// Shared definitions of the gateway protocol; the classes that hold one read none of it.
public class Alldefine {

	public Alldefine()
	{
	}
}
