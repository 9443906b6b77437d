/*
 * Configures a GW1000A through its own access point and follows it to live data. The device starts
 * off the LAN with an access point on APmodeTCP.AP_PORT, and joinWifi() makes the phone report
 * HomeNet with both networks in its scan results; pickType() then chooses a device tile. Settings
 * are typed in, one upload interval is refused and another accepted, and the device receives the
 * home network and upload settings. connectVia() brings the person back on HomeNet, and Live Data
 * shows the outdoor reading. A tile with no access point in range ends in a toast.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.title;
import static com.drasaria.newnettool.Screens.type;
import static com.drasaria.newnettool.Screens.valueAfter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigureTest {

    private static final String AP = "GW1000A-WIFI1234";
    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void stop() {
        device.stop();
    }

    /** Android's part: the phone is on network ssid, and says so. */
    private static void joinWifi(MainPage page, String ssid) throws Exception {
        // Sets the same Wi-Fi state on the WifiManager of the activity and on that of the
        // application, so either context the app asks gives the same answer.
        for (Context c : new Context[]{page, page.getApplicationContext()}) {
            WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf(wm).setConnectionInfo(info);
            shadowOf(wm).setScanResults(Arrays.asList(ShadowScanResult.newInstance(AP, "02:0e:c6:11:22:33", "[ESS]", -40, 2412),
                    ShadowScanResult.newInstance("HomeNet", "a0:b1:c2:d3:e4:f5", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        }
        // The broadcast tells receivers of network-state changes to read the new connection.
        page.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** The person answers the dialog, joins ssid in the system settings and comes back. */
    private static void connectVia(ActivityController<MainPage> controller, String ssid) throws Exception {
        MainPage page = controller.get();
        await(page, "dialog asking to join " + ssid, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reset so that later waits for a dialog do not match this one.
        ShadowAlertDialog.reset();
        // The Wi-Fi change is made while the activity is stopped, as when the person is in the
        // system settings, and is seen when it resumes.
        controller.pause().stop();
        joinWifi(page, ssid);
        controller.restart().start().resume();
        settle(page, 4);
    }

    /**
     * Taps the tile, then taps Next twice with a short settle in between, passing a second screen.
     */
    private static void pickType(MainPage page, int tile) {
        page.findViewById(tile).performClick();
        page.findViewById(R.id.m_maim_mb_next).performClick();
        settle(page, 2);
        page.findViewById(R.id.m_maim_mb_next).performClick();
    }

    @Test
    public void newDeviceIsConfiguredThroughItsAccessPointAndShowsItsLiveData() throws Exception {
        device.name = AP;
        device.onLan = false;
        device.live.put(0x02, 187L);       // outdoor 18.7 °C
        device.start();
        // Listens on APmodeTCP.AP_PORT, the port constant the app's access-point path uses.
        device.startAccessPoint(APmodeTCP.AP_PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        MainPage page = controller.get();
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ActivityManager) page.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        joinWifi(page, "HomeNet");
        // Ten settle rounds let the app see HomeNet and open on Configure Device.
        settle(page, 10);
        assertEquals("Configure Device", title(page));

        pickType(page, R.id.mob_gw1000);
        await(page, "device access point found", () -> shown(page, R.id.mobgw_ll));
        assertEquals(AP, GlobaGW.getGw_mb_devssid());
        // Taken from the BSSID 02:0e:c6:11:22:33: the first byte 02 is shown as 00 and the rest in
        // upper case.
        assertEquals("00:0E:C6:11:22:33", Screens.text(page, R.id.mob_up_mac));   // from the access point's 02:0e:c6:...

        type(page, R.id.mob_ssid, "HomeNet");
        type(page, R.id.mob_wifipsw, "secret123");
        type(page, R.id.mob_up_id_wu, "KWU77");
        type(page, R.id.mob_up_psw_wu, "wukey");
        // Turns on the custom server, so its server, port and interval fields are checked and
        // sent.
        page.findViewById(R.id.mob_up_cus_on).performClick();
        type(page, R.id.mob_up_cus_server, "upload.example.net");
        type(page, R.id.mob_up_cus_port, "8080");
        type(page, R.id.mob_up_cus_interval, "10");      // out of range: refused
        page.findViewById(R.id.mob_up_save).performClick();
        settle(page, 2);
        // The refused interval shows a dialog; dismissing and resetting it keeps it from matching
        // later waits.
        assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        type(page, R.id.mob_up_cus_interval, "60");
        page.findViewById(R.id.mob_up_save).performClick();

        // The app joins the device's access point itself (WifiAdmin), then hands it the settings.
        await(page, "device configured", () -> "HomeNet".equals(device.homeSsid));
        connectVia(controller, "HomeNet");               // the person rejoins the home network
        // Waits for both the title and the value read from the device.
        await(page, "live data", () -> "Live Data".equals(title(page)) && "18.7 °C".equals(valueAfter(page.findViewById(R.id.main_fragment), "Outdoor Temperature")));
        assertEquals("secret123", device.homePsw);
        assertEquals("KWU77", device.wuId);
        assertEquals("upload.example.net", device.cusServer);
        assertEquals(60, device.cusInterval);
        // The settings are also kept in the database under the access-point name; index 3 of the
        // stored row holds the Weather Underground ID.
        assertEquals("KWU77", GlobaGW.getGwdbhelper().readMBdevice(AP)[3]);

        // Returns to Configure Device from the drawer.
        drawer(page, true, 0);
        pickType(page, R.id.mob_2680);                   // no such access point in range
        await(page, "not found", () -> "Can not find Device.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
