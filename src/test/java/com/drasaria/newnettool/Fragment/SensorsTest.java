/*
 * Exercises the Sensors ID screen. The DeviceStandIn gets an ID, battery and signal for slots 0, 6
 * and 22, which the screen lists as WH65, WH31 CH1 and WH41 CH1. Through the edit dialog the test
 * has a non-hex entry refused, changes one ID, disables a sensor and asks another to re-learn,
 * checking the device's sensorId array after each step. It then reopens the screen to see the new
 * states read back.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.confirm;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorsTest {

    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void stop() {
        device.stop();
    }

    /**
     * Device drawer entry 5 is Sensors ID; the screen counts as read once sengw_ll is visible.
     */
    private void openSensors(MainPage page) {
        drawer(page, false, 5);
        await(page, "sensors read", () -> shown(page, R.id.sengw_ll));
    }

    /** Types id into the sensor dialog (or switches it off) and confirms. */
    private void setId(MainPage page, int edit, String id) {
        // The click opens the dialog, and settle lets it appear before
        // ShadowDialog.getLatestDialog picks it up.
        page.findViewById(edit).performClick();
        settle(page, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (id == null) dialog.findViewById(R.id.alert_off).performClick();
        else ((EditText) dialog.findViewById(R.id.alert_dialog_edit)).setText(id);
        dialog.findViewById(R.id.alert_btn_comfirm).performClick();
        settle(page, 2);
    }

    @Test
    public void sensorIdsAreListedChangedDisabledAndRelearned() throws Exception {
        int[][] sensors = {{0, 0xA3B2C1, 0, 4}, {6, 0x1F, 1, 2}, {22, 0x5507, 3, 3}}; // slot, id, battery, signal
        for (int[] s : sensors) {
            device.sensorId[s[0]] = s[1];
            device.sensorBatt[s[0]] = s[2];
            device.sensorSignal[s[0]] = s[3];
        }
        device.start();
        MainPage page = Screens.start();
        Screens.openDevice(page);
        openSensors(page);
        assertEquals("Sensors ID", Screens.title(page));
        // IDs are shown as lowercase hex without padding: 0xA3B2C1 becomes "a3b2c1" and 0x1F
        // becomes "1f".
        assertEquals("a3b2c1", text(page, R.id.sens_WH65_id));
        assertEquals("1f", text(page, R.id.sens_WH31ch1_id));
        assertEquals("5507", text(page, R.id.sens_WH41ch1_id));

        setId(page, R.id.sens_WH65_wr, "12z");          // not hex: refused, nothing sent
        // Twenty settle rounds give any write time to reach the device; the ID must still be the
        // old one.
        settle(page, 20);
        assertEquals(0xA3B2C1, device.sensorId[0]);
        setId(page, R.id.sens_WH65_wr, "abc123");
        await(page, "id changed", () -> device.sensorId[0] == 0xABC123);
        setId(page, R.id.sens_WH31ch1_wr, null);
        // Disabling stores -2 on the device, which the reopened screen shows as "Disable".
        await(page, "disabled", () -> device.sensorId[6] == -2);
        page.findViewById(R.id.sens_WH41ch1_reg).performClick();
        confirm(page);
        // Re-learning stores -1, which the reopened screen shows as "Learning...".
        await(page, "re-learning", () -> device.sensorId[22] == -1);

        // Back returns to Live Data, so opening Sensors again forces a fresh read of all three
        // slots.
        page.onBackPressed();
        await(page, "live data", () -> "Live Data".equals(Screens.title(page)));
        openSensors(page);
        assertEquals("abc123", text(page, R.id.sens_WH65_id));
        assertEquals("Disable", text(page, R.id.sens_WH31ch1_id));
        assertEquals("Learning...", text(page, R.id.sens_WH41ch1_id));
    }
}
