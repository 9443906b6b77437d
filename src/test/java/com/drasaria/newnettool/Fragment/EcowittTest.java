/*
 * Walks an Ecowitt device through the Ecowitt Device screen against WebStandIn. The device is
 * added from the configure screen with the name the server reports, applied for with picked photos
 * while under review, and opened on the dashboard once approved. It is refused when the account
 * check fails, then removed and re-added, and each server failure is shown in eco_status.
 * GlobaGW's database holds the authorization the server last returned.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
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

import java.io.File;
import java.nio.file.Files;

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
        // Puts this MAC and access-point name in GlobaGW as the device being configured, so the
        // button acts on it.
        GlobaGW.setGw_mac_str(MAC);
        GlobaGW.setGw_mb_devssid("GW1000A-WIFI1234");
        page.findViewById(R.id.mob_up_regweb_amb).performClick();
        settle(page, 4);
        assertEquals("Ecowitt Device", title(page));
    }

    private static String row(MainPage page, int id) {
        ListView list = page.findViewById(R.id.eco_list);
        // Reads a field of the first row, or null while the list is empty.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static void tapDevice(MainPage page, int item) {
        // Taps the first row and picks from the dialog it opens: item 0 acts on the device,
        // applying for it or opening it, and item 1 removes it.
        shadowOf((ListView) page.findViewById(R.id.eco_list)).performItemClick(0);
        settle(page, 2);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        settle(page, 4);
    }

    /**
     * A temporary file with the given text, handed to the app as a picked photo.
     */
    private static Uri photo(String content) throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        Files.write(f.toPath(), content.getBytes());
        return Uri.fromFile(f);
    }

    @Test
    public void deviceIsAddedReviewedAppliedForOpenedAndRemoved() throws Exception {
        web.start();
        web.useAsProxy();
        web.deviceNames.put(MAC, "GW1000A-WIFI1234");
        MainPage page = Screens.start();

        ecowittButton(page);
        await(page, "added", () -> "GW1000A-WIFI1234".equals(row(page, R.id.eco_row_name)));
        assertEquals(MAC, row(page, R.id.eco_row_mac));
        assertEquals("Under review", row(page, R.id.eco_row_stage));

        drawer(page, true, 5);
        // The device stays listed when the screen is opened again from drawer item 5.
        await(page, "still listed", () -> MAC.equals(row(page, R.id.eco_row_mac)));

        // Under review: applied for with two photos picked; the server's new authorization is kept.
        Uri front = photo("front"), side = photo("side");
        tapDevice(page, 0);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Both photos come back in one ClipData, as from a multiple selection.
        ClipData picked = ClipData.newRawUri("photos", front);
        picked.addItem(new ClipData.Item(side));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, result);
        await(page, "applied", () -> "Application received".equals(text(page, R.id.eco_status)));
        assertEquals(2, web.devicePhotos.get(MAC).size());
        // The upload keeps the order in which the photos were picked.
        assertArrayEquals("side".getBytes(), web.devicePhotos.get(MAC).get(1));
        // The database holds the authorization the server now has for this MAC.
        assertEquals(web.accountDevices.get(MAC)[1], GlobaGW.getGwdbhelper().selectEcomac(MAC, 0));

        // From here apply_job answers with status 500 and an empty body.
        web.route("/user/app/apply_job", (ex, body) -> new WebStandIn.Reply(500, new byte[0]));   // the server fails
        tapDevice(page, 0);
        pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // A single photo returned through setData instead of ClipData.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(front));
        await(page, "apply failed", () -> "Upload failed, please try again later.".equals(text(page, R.id.eco_status)));

        // Re-added once approved; the dashboard opens with the authorization the check returned.
        web.approve(MAC);
        ecowittButton(page);
        await(page, "approved", () -> "Approved".equals(row(page, R.id.eco_row_stage)));
        // Clears earlier started activities so only the dashboard intent is seen.
        shadowOf(page).clearNextStartedActivities();
        String before = web.accountDevices.get(MAC)[1];
        tapDevice(page, 0);
        await(page, "dashboard opened", () -> shadowOf(page).peekNextStartedActivity() != null);
        String renewed = web.accountDevices.get(MAC)[1];
        assertNotEquals(before, renewed);
        // The dashboard intent carries the renewed authorization at the end of its URI, and the
        // database keeps it too.
        assertTrue(shadowOf(page).getNextStartedActivity().getData().toString().endsWith("authorize=" + renewed));
        assertEquals(renewed, GlobaGW.getGwdbhelper().selectEcomac(MAC, 0));

        web.accountError = "Device is not registered.";
        tapDevice(page, 0);
        await(page, "check refused", () -> text(page, R.id.eco_status).startsWith("Authorization expired"));
        // A refused check starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        tapDevice(page, 1);
        // Item 1 removes the only device, leaving the list empty.
        assertEquals(0, ((ListView) page.findViewById(R.id.eco_list)).getAdapter().getCount());

        ecowittButton(page);
        // With the account error still set, adding the device fails and the server's message is
        // shown as it is.
        await(page, "error shown", () -> "Device is not registered.".equals(text(page, R.id.eco_status)));

        web.accountError = null;
        ecowittButton(page);                                   // re-added: the server approved it before
        await(page, "re-added", () -> "Approved".equals(row(page, R.id.eco_row_stage)));

        // Removes the device again before the next add.
        tapDevice(page, 1);
        web.route("/user/app/device_add", (ex, body) -> WebStandIn.Reply.text("Service Unavailable"));   // not an answer
        ecowittButton(page);
        // A reply that is not a proper answer is shown as a server error.
        await(page, "failure told", () -> "Server error, please try again later.".equals(text(page, R.id.eco_status)));
    }
}
