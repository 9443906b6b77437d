package com.drasaria.newnettool.GW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Watches the phone's Wi-Fi while a device is being configured. Once the phone is on the
 * device's access point it tells the configure screen (233); while it is not, it asks once for
 * the device's network to be joined again (300).
 */
public class WIFIStateChangedBroadcastReceiver extends BroadcastReceiver {

	private GlobaGW gw = new GlobaGW();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!gw.isStage_mb_journey() || !"false".equals(gw.getGw_mb_nowlinkssid()) || gw.getGw_modeb_handler() == null)
			return;
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String ssid = wm.getConnectionInfo().getSSID().replace("\"", "");
		if (ssid.contentEquals(gw.getGw_mb_devssid())) {
			gw.getGw_modeb_handler().sendEmptyMessage(233);
		} else if (gw.getGw_mb_sendmsg300() == 0) {
			gw.setGw_mb_sendmsg300(1);
			gw.getGw_modeb_handler().sendEmptyMessage(300);
		}
	}
}
