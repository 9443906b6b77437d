package com.drasaria.newnettool.GW;

/**
 * The last Wi-Fi scan: names, their BSSIDs and how many are valid. WifiAdmin fills it and the
 * screens read it through their own instances, so the lists are static.
 */
public class Saveoldwifi {

	private static String[] strwifilist = new String[0];
	private static String[] strwifilist_mac = new String[0];
	private static int contlist;

	public String[] getStrwifilist() {
		return strwifilist;
	}

	public String[] getStrwifilist_mac() {
		return strwifilist_mac;
	}

	public int getContlist() {
		return contlist;
	}

	public static void setlist(String[] ssids, String[] macs, int count) {
		strwifilist = ssids;
		strwifilist_mac = macs;
		contlist = count;
	}
}
