/*
 * Updates a WS1900's firmware over Bluetooth from a catalogue. WebStandIn serves a catalogue
 * naming WS1900_V1.0.7 and an image that holds that string, while the console reports
 * WS1900_V1.0.5. Once the console is linked the app offers the update, and confirming it ends on
 * Device List with the console on the new version.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.clj.fastble.BleManager;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.BleStandIn;
import com.drasaria.newnettool.standin.DeviceStandIn;
import com.drasaria.newnettool.standin.WebStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothUpdateTest {

    private final DeviceStandIn device = new DeviceStandIn();
    private final WebStandIn web = new WebStandIn();
    private BleStandIn ble;

    @After
    public void stop() {
        BleManager.unregister(ble);
        device.stop();
        web.stop();
    }

    @Test
    public void consoleFirmwareUpdatesFromTheCatalogue() throws Exception {
        // 0x5000 + 12000 = 32480 bytes, all 0x3C except for the version string.
        byte[] image = new byte[0x5000 + 12000];            // header at 0x3000, data from 0x5000
        Arrays.fill(image, (byte) 0x3C);
        byte[] version = "WS1900_V1.0.7".getBytes();
        System.arraycopy(version, 0, image, 0x5000, version.length);
        web.files.put("/fw/ws1900.bin", image);
        // VER_SIZE is the image length, 32480, and both URLs point at the same file served by web.
        web.catalogue = "[WS1900]\nVER =WS1900_V1.0.7\nURL1 =http://download.vendor.example/fw/ws1900.bin\n"
                + "URL2 =http://download.vendor.example/fw/ws1900.bin\nNOTES =fixes\nVER_SIZE =" + image.length + "\n";
        web.start();
        web.useAsProxy();
        device.version = "WS1900_V1.0.5";
        ble = Ble.console(device);
        BleManager.register(ble);
        MainPage page = Screens.start();

        Ble.startScan(page);
        Ble.connect(page);
        // The dialog appears because the catalogue's version is newer than the console's; its
        // positive button starts the update.
        Ble.awaitDialog(page, "Update Details").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(page, "updated", () -> "Device List".equals(title(page)));
        assertEquals("WS1900_V1.0.7", device.version);
    }
}
