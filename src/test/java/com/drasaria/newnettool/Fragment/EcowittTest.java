package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.WebStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcowittTest {

    private static final String MAC = "00:0E:C6:11:22:33";
    private final WebStandIn web = new WebStandIn();

    @After
    public void stop() {
        web.stop();
    }

    /** The configure screen's "Ecowitt" button for the device being configured. */
    private static void ecowittButton(MainPage page) {
        drawer(page, true, 0);
        GlobaGW.setGw_mac_str(MAC);
        GlobaGW.setGw_mb_devssid("GW1000A-WIFI1234");
        page.findViewById(R.id.mob_up_regweb_amb).performClick();
        settle(page, 4);
        assertEquals("Ecowitt Device", title(page));
    }

    private static String row(MainPage page, int id) {
        ListView list = page.findViewById(R.id.eco_list);
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void tapDevice(MainPage page, int item) {
        shadowOf((ListView) page.findViewById(R.id.eco_list)).performItemClick(0);
        settle(page, 2);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle(page, 4);
    }

    @Test
    public void deviceIsAddedReviewedOpenedAndRemoved() throws Exception {
        web.start();
        web.useAsProxy();
        web.deviceNames.put(MAC, "GW1000A-WIFI1234");
        MainPage page = Screens.start();

        ecowittButton(page);
        await(page, "added", () -> "GW1000A-WIFI1234".equals(row(page, R.id.eco_row_name)));
        assertEquals(MAC, row(page, R.id.eco_row_mac));
        assertEquals("Under review", row(page, R.id.eco_row_stage));

        drawer(page, true, 5);
        await(page, "still listed", () -> MAC.equals(row(page, R.id.eco_row_mac)));

        web.approve(MAC);
        ecowittButton(page);
        await(page, "reviewed", () -> "Approved".equals(row(page, R.id.eco_row_stage)));

        tapDevice(page, 0);
        Intent dashboard = shadowOf(page).getNextStartedActivity();
        assertTrue(dashboard.getData().toString().contains("authorize=" + web.accountDevices.get(MAC)[1]));
        tapDevice(page, 1);
        assertEquals(0, ((ListView) page.findViewById(R.id.eco_list)).getAdapter().getCount());

        web.accountError = "Device is not registered.";
        ecowittButton(page);
        await(page, "error shown", () -> "Device is not registered.".equals(text(page, R.id.eco_status)));
    }
}
