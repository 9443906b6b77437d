/*
 * Exercises the WU Stations list and the WU Dashboard with only a WebStandIn, set as proxy,
 * serving station data; one station is reported offline and the queries of another fail. The test
 * adds and deletes stations and checks the dashboard's temperature against the server's last
 * sample, first in metric and then in °F. It saves a screenshot, then counts station requests to
 * see how the periodic refresh behaves when the dashboard is shown again, or left, while a delayed
 * query runs. The start screen chosen in Display Settings also decides where a new MainPage opens.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.confirm;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.WebStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WuDashboardTest {

    private final WebStandIn web = new WebStandIn();

    @After
    public void stop() {
        web.stop();
    }

    /**
     * Fills in the station ID and a key derived from it; settle lets the list update before any
     * count is read.
     */
    private static void addStation(MainPage page, String id) {
        ((EditText) page.findViewById(R.id.wus_id)).setText(id);
        ((EditText) page.findViewById(R.id.wus_key)).setText("key-" + id);
        page.findViewById(R.id.wus_add).performClick();
        settle(page, 2);
    }

    /**
     * Dashboard stations are counted from the right-hand drawer list, which keeps the order in
     * which they were added.
     */
    private static int stationsListed(MainPage page) {
        return ((ListView) page.findViewById(R.id.m_muen_listright)).getAdapter().getCount();
    }

    /** Last sample of the stand-in's day for the station, as the dashboard shows it. */
    private static String lastTemperature(MainPage page, String id, boolean metric) {
        // The date is the first space-separated part of live_time; the server's day for that date
        // is split into lines on "<br>\n", and the second comma field of the last line, plus °C or
        // °F, is the expected text.
        String date = text(page, R.id.live_time).split(" ")[0];
        String[] lines = WebStandIn.stationDay(id, date, metric, true).split("<br>\n");
        return lines[lines.length - 1].split(",")[1] + (metric ? "°C" : "°F");
    }

    private static void pickStation(MainPage page, int position, String id) {
        drawer(page, false, position);
        assertEquals("WU Dashboard", title(page));
        // A pick is done once the station ID is shown, loading has ended, and live_time holds a
        // real time rather than being empty or starting with "---".
        await(page, id + " shown", () -> id.equals(text(page, R.id.live_sid)) && !shown(page, R.id.live_progressBar)
                && text(page, R.id.live_time).length() > 0 && !text(page, R.id.live_time).startsWith("---"));
    }

    /** Up to 25 seconds, past the dashboard's 17-second refresh. */
    private static void waitFor(MainPage page, java.util.function.BooleanSupplier done) {
        // Returns early once done is true; a supplier that never becomes true makes it wait the
        // full 25 seconds.
        for (long end = System.currentTimeMillis() + 25000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) settle(page, 1);
    }

    private static void units(MainPage page, int temperature, int start) {
        drawer(page, true, 4);
        assertEquals("Display Settings", title(page));
        ((Spinner) page.findViewById(R.id.unit_temp)).setSelection(temperature);
        ((Spinner) page.findViewById(R.id.unit_start)).setSelection(start);
        page.findViewById(R.id.unit_save).performClick();
        settle(page, 2);
    }

    @Test
    public void stationsAreManagedAndTheDashboardShowsTheChosenOne() throws Exception {
        web.start();
        web.useAsProxy();
        web.offlineStations.add("KOFFLINE9");
        MainPage page = Screens.start();

        drawer(page, true, 3);
        assertEquals("WU Stations", title(page));
        addStation(page, " ");                       // empty: refused
        assertEquals(0, ((ListView) page.findViewById(R.id.wus_list)).getAdapter().getCount());
        addStation(page, "KCASANFR1");
        addStation(page, "KNYBROOK2");
        assertEquals(2, stationsListed(page));

        pickStation(page, 0, "KCASANFR1");
        // Metric is the default, so speed and rain carry km/h and mm.
        assertEquals(lastTemperature(page, "KCASANFR1", true), text(page, R.id.live_temp));
        assertTrue(text(page, R.id.live_ws).endsWith("km/h"));
        assertTrue(text(page, R.id.live_rd).endsWith("mm"));
        assertTrue(shown(page, R.id.livetempll) && shown(page, R.id.livewsgsll) && shown(page, R.id.liverdll));
        // Draws the whole window into a bitmap and writes it as a PNG under target/; nothing
        // asserts on the image.
        View root = page.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/wu-dashboard.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        pickStation(page, 1, "KNYBROOK2");
        assertEquals(lastTemperature(page, "KNYBROOK2", true), text(page, R.id.live_temp));

        // Index 1 in each spinner selects °F and, as start screen, the Device List; the start
        // screen is checked at the end with a new MainPage.
        units(page, 1, 1);                            // °F; start on the Device List
        // Main drawer entry 2 returns to the dashboard, which must now show the last sample in °F.
        drawer(page, true, 2);
        await(page, "°F shown", () -> text(page, R.id.live_temp).equals(lastTemperature(page, "KNYBROOK2", false)));

        drawer(page, true, 3);
        ListView stations = page.findViewById(R.id.wus_list);
        // Tapping the first station and confirming deletes KCASANFR1, leaving KNYBROOK2 at
        // position 0.
        shadowOf(stations).performItemClick(0);
        settle(page, 2);
        confirm(page);
        assertEquals(1, stationsListed(page));

        addStation(page, "KOFFLINE9");
        // KOFFLINE9 was added second, so it sits at position 1.
        pickStation(page, 1, "KOFFLINE9");
        assertEquals("Station Offline", text(page, R.id.live_time));
        assertTrue(text(page, R.id.live_rd).startsWith("--"));

        web.failingStations.add("KFAIL7");
        addStation(page, "KFAIL7");
        // The order is now KNYBROOK2, KOFFLINE9, KFAIL7; after a working station is shown, entry 2
        // selects the failing one, whose fields stay as placeholders.
        pickStation(page, 0, "KNYBROOK2");
        drawer(page, false, 2);
        await(page, "KFAIL7 failed", () -> "KFAIL7".equals(text(page, R.id.live_sid)) && !shown(page, R.id.live_progressBar));
        assertEquals("--.-", text(page, R.id.live_uvi));

        // Shown again while its query runs: the periodic refresh still follows that query.
        web.stationDelayMillis = 5000;
        // From this count, the requests must rise by exactly two by the time the delayed query
        // ends, and by exactly two more once the refresh runs with no delay.
        int asked = web.stationRequests.get();
        drawer(page, false, 0);
        drawer(page, true, 3);
        drawer(page, true, 2);
        await(page, "query done", () -> web.stationRequests.get() == asked + 2 && !shown(page, R.id.live_progressBar));
        web.stationDelayMillis = 0;
        waitFor(page, () -> web.stationRequests.get() == asked + 4);
        assertEquals(asked + 4, web.stationRequests.get());

        // Left while its query runs: one query, and no refresh after it.
        drawer(page, true, 3);
        web.stationDelayMillis = 3000;
        // After leaving for WU Stations during the delayed query, a full 25-second wait must add
        // nothing beyond the two requests counted here.
        int before = web.stationRequests.get();
        drawer(page, false, 0);
        drawer(page, true, 3);
        waitFor(page, () -> false);
        assertEquals(before + 2, web.stationRequests.get());
        web.stationDelayMillis = 0;

        // A fresh MainPage reads the saved start setting and opens on the Device List.
        MainPage next = Screens.start();
        await(next, "starts on the Device List", () -> "Device List".equals(title(next)));
    }
}
