/*
 * Drives the Bluetooth set-up path for the Fragment tests. console() readies a device that is off
 * the LAN, a BleStandIn for it with two networks in range, and Bluetooth, location permission and
 * GPS; the caller then registers the BleStandIn with BleManager and starts MainPage. startScan()
 * and connect() tap through Configure Device to a linked console, and awaitDialog() waits for a
 * dialog by its title.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.widget.CheckBox;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.standin.BleStandIn;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Bluetooth console set-up, driven as a person would. */
final class Ble {

    private Ble() {
    }

    static BleStandIn console(DeviceStandIn device) throws Exception {
        device.name = "WS1900-WIFI5678";
        // Off the LAN, the console is reachable only over Bluetooth.
        device.onLan = false;
        device.start();
        BleStandIn ble = new BleStandIn(device, "C4:DE:E2:25:22:33");
        ble.accessPoints.add(new BleStandIn.AccessPoint("HomeNet", new byte[]{1, 2, 3, 4, 5, 6}, 3, -40, 0));
        ble.accessPoints.add(new BleStandIn.AccessPoint("Cafe", new byte[]{6, 5, 4, 3, 2, 1}, 0, -70, 0));
        // Only HomeNet can be joined, and only with this password.
        ble.reachable.put("HomeNet", "secret123");
        // Bluetooth, location permission and GPS are set on the Robolectric shadows before
        // MainPage starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return ble;
    }

    /** Configure Device, WS1900, the tip ticked: the scan starts. */
    static void startScan(MainPage page) {
        page.findViewById(R.id.mob_ws1900).performClick();
        page.findViewById(R.id.m_maim_mb_next).performClick();
        // Lets the tip screen show before its box is ticked.
        settle(page, 4);
        ((CheckBox) page.findViewById(R.id.bf_tip1_cb)).setChecked(true);
        page.findViewById(R.id.m_maim_bf_next).performClick();
    }

    static AlertDialog awaitDialog(MainPage page, String title) {
        // Matches only a showing dialog with exactly this title, so an older dialog from an
        // earlier step does not end the wait.
        await(page, "dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The console found and chosen: linked, its settings read. */
    static void connect(MainPage page) {
        // Picks the first device found; the link counts as made once bf_nowver shows a firmware
        // version.
        shadowOf(awaitDialog(page, "Select Device")).clickOnItem(0);
        await(page, "settings read", () -> text(page, R.id.bf_nowver).length() > 0);
    }
}
