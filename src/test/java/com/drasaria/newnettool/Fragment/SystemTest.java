/*
 * Tests the device's System screen and its firmware update. A DeviceStandIn plays the device, and
 * a WebStandIn, started as the app's proxy before each test, serves an INI-style catalogue and
 * firmware files. One test reads and saves time zone and DST, checks that repeated saves reuse a
 * single link, then reboots and resets the device. The other two build a device of a given model
 * and version, publish newer firmware, make the app's Wi-Fi address read as loopback and accept
 * the offered update. A full download ends on the Device List with the new version on the device;
 * a short download must leave the device unchanged.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.confirm;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.DeviceStandIn;
import com.drasaria.newnettool.standin.WebStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemTest {

    /**
     * Not final: startUpdate replaces it with a device of another model, and stop() stops
     * whichever device is current.
     */
    private DeviceStandIn device = new DeviceStandIn();
    private final WebStandIn web = new WebStandIn();

    @Before
    public void web() throws Exception {
        web.start();
        web.useAsProxy();
    }

    @After
    public void stop() {
        device.stop();
        web.stop();
    }

    /**
     * Builds one catalogue section; both URLs name the same file, and VER_SIZE is the size the app
     * is told to expect.
     */
    private static String catalogue(String section, String ver, String file, int size) {
        return "[" + section + "]\nVER =" + ver + "\nURL1 =http://download.vendor.example" + file
                + "\nURL2 =http://download.vendor.example" + file + "\nNOTES =fixes\nVER_SIZE =" + size + "\n";
    }

    /** The device's Live Data, then "Device Settings" from the device menu. */
    private void openSettings(MainPage page) {
        Screens.openDevice(page);
        drawer(page, false, 4);
        await(page, "settings read", () -> shown(page, R.id.sys_ll));
        assertEquals("System", title(page));
    }

    @Test
    public void settingsAreReadSavedAndDeviceRebootsAndResets() throws Exception {
        // The spinner position equals the device's time-zone value: 8 selects position 8, and
        // saving position 44 writes 44.
        device.timezone = 8;   // Pacific Time, which has DST
        device.dstflags = 3;   // DST on, automatic time zone off
        device.start();
        // With this catalogue entry no update is offered, so sys_update stays hidden.
        web.catalogue = catalogue("GW1000", "GW1000_V1.7.3", "/fw/gw1000.bin", 0);
        MainPage page = Screens.start();
        openSettings(page);
        Spinner tz = page.findViewById(R.id.set_tz);
        CheckBox dst = page.findViewById(R.id.set_dst);
        assertEquals(8, tz.getSelectedItemPosition());
        assertTrue(dst.isShown() && dst.isChecked());
        assertFalse(page.findViewById(R.id.sys_update).isShown());

        tz.setSelection(44);
        // Unchecking DST clears only that flag: 3 becomes 2, and the other setting is kept.
        dst.setChecked(false);
        page.findViewById(R.id.set_save).performClick();
        await(page, "saved", () -> device.timezone == 44);
        assertEquals(2, device.dstflags);
        // Saving returns to Live Data without any further action.
        await(page, "back on live data", () -> "Live Data".equals(title(page)));

        drawer(page, false, 4);
        await(page, "settings read again", () -> shown(page, R.id.sys_ll));
        assertEquals(44, tz.getSelectedItemPosition());
        assertFalse(dst.isChecked());
        tz.setSelection(45);
        page.findViewById(R.id.set_save).performClick();
        await(page, "saved again", () -> device.timezone == 45);
        await(page, "live data again", () -> "Live Data".equals(title(page)) && !shown(page, R.id.cur_progressBar));
        // Two saves and three reads went over one accepted connection, so the app must keep its
        // link to the device open between screens.
        assertEquals("one link to the device", 1, device.linksAccepted());
        drawer(page, false, 4);
        await(page, "settings read a third time", () -> shown(page, R.id.sys_ll));
        assertEquals(45, tz.getSelectedItemPosition());

        page.findViewById(R.id.sys_reboot).performClick();
        confirm(page);
        await(page, "rebooted", () -> device.reboots == 1);
        page.findViewById(R.id.sys_reset).performClick();
        confirm(page);
        await(page, "reset", () -> device.resets == 1);
    }

    /**
     * The image is headerSpace + 3000 bytes of filler with the version string written at offset
     * headerSpace; updateToNewest passes that same length as the catalogue size, so a complete
     * download matches it.
     */
    private static byte[] firmware(int headerSpace, String version) {
        byte[] f = new byte[headerSpace + 3000];
        Arrays.fill(f, (byte) 0x5A);
        byte[] v = version.getBytes();
        System.arraycopy(v, 0, f, headerSpace, v.length);
        return f;
    }

    /** The update offered on Device Settings and accepted; size is what the catalogue gives. */
    private MainPage startUpdate(String name, String version, String section, String newest, int headerSpace, int size) throws Exception {
        device.stop();
        device = new DeviceStandIn();
        device.name = name;
        device.version = version;
        device.start();
        web.catalogue = catalogue(section, newest, "/fw/" + section + ".bin", size);
        web.files.put("/fw/" + section + ".bin", firmware(headerSpace, newest));
        MainPage page = Screens.start();
        for (Context c : new Context[]{page, page.getApplicationContext()}) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
            shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
        drawer(page, true, 1);
        ListView list = page.findViewById(R.id.listView);
        await(page, "device listed", () -> list.getChildCount() > 0);
        // The Device List row already marks the device as updatable before the settings screen is
        // opened.
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_updata).isShown());

        openSettings(page);
        TextView update = page.findViewById(R.id.sys_update);
        assertTrue(update.isShown());
        update.performClick();
        confirm(page);
        return page;
    }

    private void updateToNewest(String name, String version, String section, String newest, int headerSpace) throws Exception {
        MainPage page = startUpdate(name, version, section, newest, headerSpace, headerSpace + 3000);
        await(page, "updated", () -> "Device List".equals(title(page)));
        // The expected version keeps the device's own prefix up to V and takes the number from the
        // catalogue: "GW1000A_V" + "1.7.0" gives "GW1000A_V1.7.0".
        assertEquals(version.substring(0, version.indexOf('V') + 1) + newest.substring(newest.indexOf('V') + 1), device.version);
    }

    @Test
    public void firmwareUpdatesFromTheCatalogueOnBothPaths() throws Exception {
        updateToNewest("GW1000A-WIFI1234", "GW1000A_V1.6.10", "GW1000", "GW1000_V1.7.0", 0);
        // Here the version string sits after 0x5000 header bytes, and the catalogue size grows to
        // match.
        updateToNewest("WS1900-WIFI5678", "WS1900_V1.0.3", "WS1900", "WS1900_V1.0.5", 0x5000);
        web.unsized.add("/fw/WH2680.bin");             // sent without a length: the catalogue's size counts
        updateToNewest("WH2680A-WIFI9ABC", "WH2680A_V1.0.1", "WH2680", "WH2680_V1.0.2", 0);
    }

    @Test
    public void downloadCutShortIsNotSentToTheDevice() throws Exception {
        web.unsized.add("/fw/GW1000.bin");
        // The catalogue promises 9000 bytes, but the file is 3000 bytes and is sent without a
        // length, so the download ends short of the expected size.
        MainPage page = startUpdate("GW1000A-WIFI1234", "GW1000A_V1.7.3", "GW1000", "GW1000_V1.7.4", 0, 9000);
        await(page, "download failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Settling for 12 seconds leaves time for any transfer to the device to end before its
        // version is checked.
        for (long end = System.currentTimeMillis() + 12000; System.currentTimeMillis() < end; ) settle(page, 1);   // the device gives up
        assertEquals("GW1000A_V1.7.3", device.version);
        assertEquals("System", title(page));
        assertNotEquals("Update Success", ShadowToast.getTextOfLatestToast());
    }
}
