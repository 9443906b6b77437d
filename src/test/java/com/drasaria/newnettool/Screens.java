package com.drasaria.newnettool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives MainPage as a person would: start, menus, waiting for what the screen shows. */
public final class Screens {

    private Screens() {
    }

    public static MainPage start() {
        MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
        settle(page, 10);
        return page;
    }

    /** Lets the app's threads and the main looper run; draws the window as a screen would. */
    public static void settle(MainPage page, int steps) {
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

    public static void await(MainPage page, String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle(page, 1);
        assertTrue(what, condition.getAsBoolean());
    }

    public static boolean shown(MainPage page, int id) {
        View v = page.findViewById(id);
        return v != null && v.isShown();
    }

    public static String title(MainPage page) {
        return text(page, R.id.main_title);
    }

    public static String text(MainPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps entry position of the left menu (left true) or the right drawer. */
    public static void drawer(MainPage page, boolean left, int position) {
        page.findViewById(left ? R.id.m_muen_button : R.id.m_muenright_button).performClick();
        settle(page, 15);
        ListView list = page.findViewById(left ? R.id.m_muen_list : R.id.m_muen_listright);
        shadowOf(list).performItemClick(position);
        settle(page, 15);
    }

    /** Back, and what it leads to shown. */
    public static void back(MainPage page, String to) {
        page.onBackPressed();
        await(page, to, () -> to.equals(title(page)));
        settle(page, 4);
    }

    public static void type(MainPage page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** OK on the dialog shown last. */
    public static void confirm(MainPage page) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(page, 4);
    }

    /** Device List, then a tap on the first device listed: its Live Data after the first read. */
    public static void openDevice(MainPage page) {
        tapDevice(page, "");
        await(page, "live data", () -> shown(page, R.id.cur_list) && !shown(page, R.id.cur_progressBar));
    }

    /** Device List, then a tap on the device whose name holds name once it is listed. */
    public static void tapDevice(MainPage page, String name) {
        if (!"Device List".equals(title(page))) drawer(page, true, 1);
        ListView list = page.findViewById(R.id.listView);
        int[] at = {-1};
        await(page, name + " listed", () -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (((TextView) list.getChildAt(i).findViewById(R.id.tv_ssid)).getText().toString().contains(name)) at[0] = i;
            return at[0] >= 0;
        });
        shadowOf(list).performItemClick(at[0]);
    }

    /** The text of the visible TextView right after the one whose text is label, or null. */
    public static String valueAfter(View root, String label) {
        if (root instanceof ViewGroup && root.isShown()) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c instanceof TextView && label.equals(((TextView) c).getText().toString()) && i + 1 < g.getChildCount()
                        && g.getChildAt(i + 1) instanceof TextView)
                    return ((TextView) g.getChildAt(i + 1)).getText().toString();
                String v = valueAfter(c, label);
                if (v != null) return v;
            }
        }
        return null;
    }
}
