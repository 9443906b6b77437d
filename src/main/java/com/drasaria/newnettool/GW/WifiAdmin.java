package com.drasaria.newnettool.GW;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: turn it on, scan, keep the scan in Saveoldwifi and join a network.
 */
public class WifiAdmin {

	private WifiManager mWifiManager;
	private Handler handler;
	private static int netid = -1;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void SetHandle(Handler h) {
		handler = h;
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	// Keeps the scan, then tells the handler (message 3).
	public void lookUpScan() {
		lookUpScanMK2();
		if (handler != null) handler.sendEmptyMessage(3);
	}

	// Keeps each named network of the scan once, with its BSSID.
	public void lookUpScanMK2() {
		List<String> ssids = new ArrayList<String>();
		List<String> macs = new ArrayList<String>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult r : results) {
				if (r.SSID == null || r.SSID.length() == 0 || ssids.contains(r.SSID)) continue;
				ssids.add(r.SSID);
				macs.add(r.BSSID);
			}
		}
		Saveoldwifi.setlist(ssids.toArray(new String[0]), macs.toArray(new String[0]), ssids.size());
	}

	/**
	 * Joins ssid: type 1 an open network, 3 a WPA/WPA2 network with the password.
	 */
	public void CreateWifiInfo(String ssid, String psw, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 3) {
			config.preSharedKey = "\"" + psw + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		netid = mWifiManager.addNetwork(config);
		connectConfiguration_mk2();
	}

	// Joins the network CreateWifiInfo added last.
	public void connectConfiguration_mk2() {
		if (netid < 0) return;
		mWifiManager.disconnect();
		mWifiManager.enableNetwork(netid, true);
		mWifiManager.reconnect();
	}
}
