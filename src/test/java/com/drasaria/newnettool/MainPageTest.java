package com.drasaria.newnettool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageTest {

    /** Lets the app's threads and the main looper run; draws the window as a screen would. */
    static void settle(MainPage page, int steps) {
        for (int i = 0; i < steps; i++) {
            View root = page.getWindow().getDecorView();
            if (root.getWidth() > 0)
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static String title(MainPage page) {
        return ((TextView) page.findViewById(R.id.main_title)).getText().toString();
    }

    static void menu(MainPage page, int position) {
        page.findViewById(R.id.m_muen_button).performClick();
        settle(page, 15);
        ListView list = page.findViewById(R.id.m_muen_list);
        shadowOf(list).performItemClick(position);
        settle(page, 15);
    }

    @Test
    public void firstStartConfiguresThenMenuEntriesOpenTheirScreensAndBackRoutes() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        settle(page, 10);
        assertEquals("Configure Device", title(page));

        page.findViewById(R.id.m_muen_button).performClick();
        settle(page, 15);
        assertTrue(((DrawerLayout) page.findViewById(R.id.m_muen)).isDrawerOpen(Gravity.LEFT));

        String[] titles = {"Configure Device", "Device List", "WU Dashboard", "WU Stations", "Display Settings", "Ecowitt Device"};
        for (int i = titles.length - 1; i >= 0; i--) {
            menu(page, i);
            assertEquals(titles[i], title(page));
        }

        menu(page, 1);
        page.onBackPressed();
        settle(page, 2);
        assertEquals("WU Dashboard", title(page));
    }
}
