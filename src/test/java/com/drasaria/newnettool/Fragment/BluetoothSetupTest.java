/*
 * Runs the whole Bluetooth set-up of a WS1900 console. The first scan runs before the BleStandIn
 * is registered, so nothing is found and the app returns to Configure Device. After registering,
 * the console is linked and its version, MAC and upload settings are shown. A network is then
 * picked, and a too-short password is refused before the right one is sent. The console joins
 * HomeNet and shows up in UDPSock's device list.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.WH2350ALL.UDPSock;
import com.drasaria.newnettool.standin.BleStandIn;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothSetupTest {

    private final DeviceStandIn device = new DeviceStandIn();
    private BleStandIn ble;

    @After
    public void stop() {
        // Unregisters the BleStandIn from the shared BleManager so the next test starts with
        // nothing advertising.
        BleManager.unregister(ble);
        device.stop();
    }

    @Test
    public void consoleIsFoundLinkedAndJoinsTheHomeNetwork() throws Exception {
        device.version = "WS1900_V1.0.5";
        device.wuId = "KOLD1";
        ble = Ble.console(device);
        MainPage page = Screens.start();

        Ble.startScan(page);                                  // nothing advertising yet
        await(page, "not found", () -> "Can not find device".equals(ShadowToast.getTextOfLatestToast()));
        await(page, "back to Configure Device", () -> Screens.shown(page, R.id.mob_devtype_ll));

        BleManager.register(ble);
        Ble.startScan(page);
        Ble.connect(page);
        assertEquals("WS1900_V1.0.5", text(page, R.id.bf_nowver));
        // The MAC shown is not the Bluetooth address given in Ble.console: its fourth byte reads
        // 05, not 25.
        assertEquals("C4:DE:E2:05:22:33", text(page, R.id.bf_up_mac));
        // The upload settings can appear later than the version, so this waits.
        await(page, "upload settings shown", () -> "KOLD1".equals(text(page, R.id.bf_up_id_wu)));
        AlertDialog networks = Ble.awaitDialog(page, "Select SSID");
        TextView network = (TextView) networks.getListView().getAdapter().getView(0, null, networks.getListView())
                .findViewById(R.id.item_ble_ssid);
        // The network row's text colour must have a luminance above 0.5, so the text is light on
        // the dialog.
        assertTrue("readable on the dark dialog", Color.luminance(network.getCurrentTextColor()) > 0.5f);
        shadowOf(networks).clickOnItem(0);                       // listed strongest first
        settle(page, 2);
        assertEquals("HomeNet", text(page, R.id.bf_ssid));

        ((EditText) page.findViewById(R.id.bf_up_id_wu)).setText("KWU9");
        ((EditText) page.findViewById(R.id.bf_up_psw_wu)).setText("wukey9");
        ((EditText) page.findViewById(R.id.bf_ssidpsw)).setText("short");   // too short: refused
        page.findViewById(R.id.m_maim_bf_next).performClick();
        settle(page, 10);
        // After ten settle rounds the console still has no home network: the five-letter password
        // was not sent.
        assertEquals("", device.homeSsid);
        ((EditText) page.findViewById(R.id.bf_ssidpsw)).setText("secret123");
        page.findViewById(R.id.m_maim_bf_next).performClick();

        await(page, "console joined", () -> "HomeNet".equals(device.homeSsid));
        assertEquals("KWU9", device.wuId);
        assertEquals("wukey9", device.wuPsw);
        await(page, "device list finds it", () -> UDPSock.getDevicelist() != null
                && UDPSock.getDevicelist().toString().contains("WS1900-WIFI5678"));
        // Either title passes, as the app may already have moved on from Device List to Live Data.
        assertEquals(true, "Device List".equals(title(page)) || "Live Data".equals(title(page)));
    }
}
