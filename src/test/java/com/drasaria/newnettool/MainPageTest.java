/*
 * Walks MainPage through a first launch, the left menu, Back and a second launch, using the
 * Screens helpers that run app threads and the main looper and draw the window. Native graphics
 * mode lets that drawing actually render.
 */
package com.drasaria.newnettool;

import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageTest {

    @Test
    public void firstStartConfiguresThenMenuEntriesOpenTheirScreensAndBackRoutesAndNextStartShowsTheDashboard() {
        MainPage page = Screens.start();
        assertEquals("Configure Device", title(page));

        page.findViewById(R.id.m_muen_button).performClick();
        settle(page, 15);
        assertTrue(((DrawerLayout) page.findViewById(R.id.m_muen)).isDrawerOpen(Gravity.LEFT));

        String[] titles = {"Configure Device", "Device List", "WU Dashboard", "WU Stations", "Display Settings", "Ecowitt Device"};
        // Entries are tapped from last to first, so every screen is opened from another one and
        // the loop ends on Configure Device.
        for (int i = titles.length - 1; i >= 0; i--) {
            drawer(page, true, i);
            assertEquals(titles[i], title(page));
        }

        // Back from Device List leads to WU Dashboard rather than to the screen opened before it.
        drawer(page, true, 1);
        page.onBackPressed();
        settle(page, 2);
        assertEquals("WU Dashboard", title(page));

        // A second activity in the same test shares the stored app data, so the first-run setup is
        // already done.
        MainPage second = Screens.start();                // the same app data: past the first run
        assertEquals("WU Dashboard", title(second));
    }
}
