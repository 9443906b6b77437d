/*
 * Covers the Upload and Customized Upload screens against a DeviceStandIn holding weather-service
 * IDs and custom server settings. The test opens an EasyWeather device from the Device List and
 * saves a new wu ID. It edits the custom server, first with an out-of-range interval that is
 * refused and then with a valid one, and reads everything back. It then uses a default gateway
 * with firmware type 4, where the interval row is read, and stops it while the link is open to see
 * the read-back fail. Last, it reopens the stopped EasyWeather device to see the failure reported.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.back;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static com.drasaria.newnettool.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

    /**
     * Not final: a second device replaces it mid-test, and stop() stops whichever device is
     * current.
     */
    private DeviceStandIn device = new DeviceStandIn();

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void weatherServicesShowAndSaveTheDeviceUploadSettingsOrTellTheFailedRead() throws Exception {
        // Opened from the Device List: read, saved, read back; Back from Customized Upload returns to
        // Upload and then to the Device List.
        device.name = "EasyWeather-WIFI9999";
        device.version = "EasyWeather_V1.4.3";
        device.mac = new byte[]{0x00, 0x0E, (byte) 0xC6, 0x44, 0x55, 0x66};
        device.wuId = "KCASANFR123";
        device.wuPsw = "wukey1";
        device.wcId = "wcl-42";
        device.cusServer = "upload.example.net";
        device.cusPort = 8080;
        device.cusInterval = 60;
        device.cusOnoff = 1;
        device.cusPathEcowitt = "/data/report/";
        device.start();
        MainPage page = Screens.start();
        Screens.tapDevice(page, "EasyWeather");
        await(page, "upload read", () -> shown(page, R.id.up_ll));
        assertEquals("Upload", title(page));
        assertEquals("KCASANFR123", text(page, R.id.up_wu_id));
        assertEquals("wcl-42", text(page, R.id.up_wcl_id));
        assertFalse(shown(page, R.id.up_interval_ll));         // not read from this firmware type

        type(page, R.id.up_wu_id, "KNEW77");
        page.findViewById(R.id.up_save).performClick();
        // Waiting for up_ll as well as for the device value ensures that the screen is shown again
        // after saving.
        await(page, "saved", () -> "KNEW77".equals(device.wuId) && shown(page, R.id.up_ll));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Saving one service's ID must leave the other service's ID unchanged.
        assertEquals("wcl-42", device.wcId);

        page.findViewById(R.id.up_cus).performClick();
        settle(page, 4);
        assertEquals("Customized Upload", title(page));
        assertEquals("upload.example.net", text(page, R.id.upcus_server));
        assertEquals("8080", text(page, R.id.upcus_port));
        assertEquals("/data/report/", text(page, R.id.upcus_path_ecow));
        assertEquals("Enable", text(page, R.id.upcus_onoff));
        type(page, R.id.upcus_server, "my.example.org");
        type(page, R.id.upcus_interval, "10");                 // out of range: refused
        page.findViewById(R.id.upcus_save).performClick();
        settle(page, 10);
        // The refusal shows an alert and sends nothing, so the server change typed above has not
        // reached the device.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("upload.example.net", device.cusServer);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // 120 is accepted where 10 was not.
        type(page, R.id.upcus_interval, "120");
        type(page, R.id.upcus_path_wu, "/wu/");
        // The on/off view toggles on each click: "Enable" becomes "Disable", and the device then
        // stores 0.
        page.findViewById(R.id.upcus_onoff).performClick();
        page.findViewById(R.id.upcus_save).performClick();
        await(page, "customized upload saved", () -> device.cusInterval == 120 && "/wu/".equals(device.cusPathWu));
        assertEquals("my.example.org", device.cusServer);
        assertEquals(0, device.cusOnoff);
        // On return, Upload reads the device again, so the reopened Customized Upload shows the
        // saved interval and state.
        back(page, "Upload");
        await(page, "upload read again", () -> shown(page, R.id.up_ll));
        page.findViewById(R.id.up_cus).performClick();
        settle(page, 4);
        assertEquals("120", text(page, R.id.upcus_interval));
        assertEquals("Disable", text(page, R.id.upcus_onoff));
        back(page, "Upload");
        back(page, "Device List");

        device.stop();

        // A gateway set up through its access point (firmware type 4) reports its interval.
        device = new DeviceStandIn();
        device.ambInterval = 3;
        device.start();
        // The firmware type is set globally before the device is tapped; with type 4 the Upload
        // screen shows the interval, read as 3 from ambInterval.
        GlobaGW.setFirmwareType(4);
        Screens.tapDevice(page, "GW1000");
        // Live Data counts as loaded once its list is shown and the progress bar is gone.
        await(page, "live data", () -> shown(page, R.id.cur_list) && !shown(page, R.id.cur_progressBar));
        drawer(page, false, 1);
        await(page, "upload read", () -> shown(page, R.id.up_ll));
        assertEquals("3", text(page, R.id.up_interval));
        device.stop();                                          // switched off with the link open
        page.findViewById(R.id.up_cus).performClick();
        settle(page, 4);
        back(page, "Upload");
        // Returning to Upload re-reads over the dead link, so up_status appears and the settings
        // layout stays hidden.
        await(page, "read back failed", () -> shown(page, R.id.up_status));
        assertFalse(shown(page, R.id.up_ll));
        page.onBackPressed();
        await(page, "device list", () -> "Device List".equals(title(page)));

        // Switched off, opened after a Live Data visit: the failed link is told.
        Screens.tapDevice(page, "EasyWeather");
        // The failed read is reported the same way when the screen is opened fresh from the Device
        // List.
        await(page, "read failed", () -> shown(page, R.id.up_status));
        assertEquals("Upload", title(page));
        assertFalse(shown(page, R.id.up_ll));
    }
}
