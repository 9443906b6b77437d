/*
 * Drives the HP10 camera screens end to end under Robolectric. A DeviceStandIn serves a 40×30 red
 * PNG, a battery reading and upload and system settings, and a WebStandIn, set up as the app's
 * proxy, accepts or refuses image uploads. The test opens the device on "Setting", checks the
 * image and battery, then uploads against routes that succeed, answer 503, answer ok again and
 * stall, reading each outcome from hp10_status. It then visits Upload and System from the device
 * drawer. Finally it removes the device image so that returning to Setting shows a failed read.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.back;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.DeviceStandIn;
import com.drasaria.newnettool.standin.WebStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Hp10Test {

    private final DeviceStandIn device = new DeviceStandIn();
    private final WebStandIn web = new WebStandIn();

    @After
    public void stop() {
        // Stopping both servers after every test frees them for the next test, even when an
        // assertion failed midway.
        device.stop();
        web.stop();
    }

    @Test
    public void cameraImageIsShownAndUploadedAndSettingsAreRead() throws Exception {
        // A solid picture 40 pixels wide; the width is checked again after upload to show that the
        // bytes reached the web server intact.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        device.name = "HP10-WIFI4321";
        device.version = "HP10_V1.0.2";
        device.image = png.toByteArray();
        device.live.put(0xA0, 4L);          // battery
        device.imgInterval = 10;
        device.imgOnoff = 1;
        device.tztext = "America/Los_Angeles";
        device.sunupHour = 6;
        device.sunupMinute = 45;
        device.sundownHour = 17;
        device.sundownMinute = 5;
        device.start();
        web.start();
        // Uploads reach this server, as the weatherImages lookup below shows, so the routes set
        // later decide what the app receives.
        web.useAsProxy();

        MainPage page = Screens.start();
        Screens.tapDevice(page, "HP10");
        assertEquals("Setting", title(page));
        await(page, "image shown", () -> page.findViewById(R.id.hp10_img) != null
                && ((ImageView) page.findViewById(R.id.hp10_img)).getDrawable() != null);
        assertEquals("4", text(page, R.id.hp10_batt));

        page.findViewById(R.id.hp10_upload).performClick();
        await(page, "uploaded", () -> "Image uploaded".equals(text(page, R.id.hp10_status)));
        // Uploads are stored by the device's MAC; 00:0E:C6:11:22:33 is the address the Device List
        // shows for a DeviceStandIn left at its default MAC (see LiveDataTest).
        byte[] sent = web.weatherImages.get("00:0E:C6:11:22:33");
        assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        // After this route change the next upload gets HTTP 503 with an empty body, which the
        // screen must report as a failure.
        web.route("/data/upload_weather_image", (ex, body) -> new WebStandIn.Reply(503, new byte[0]));
        page.findViewById(R.id.hp10_upload).performClick();
        await(page, "refused", () -> "Upload failed".equals(text(page, R.id.hp10_status)));
        String ok = "{\"errcode\":\"0\",\"errmsg\":\"ok\"}";
        web.route("/data/upload_weather_image", (ex, body) -> WebStandIn.Reply.text(ok));
        page.findViewById(R.id.hp10_upload).performClick();
        await(page, "uploaded again", () -> "Image uploaded".equals(text(page, R.id.hp10_status)));
        // The await below must therefore end on the app's own timeout, not on this reply.
        web.route("/data/upload_weather_image", (ex, body) -> {        // answers only after the app has given up
            Thread.sleep(14000);
            return WebStandIn.Reply.text(ok);
        });
        page.findViewById(R.id.hp10_upload).performClick();
        await(page, "stalled upload failed", () -> "Upload failed".equals(text(page, R.id.hp10_status)));

        // Device drawer entry 0 opens Upload, which reads its values from the device: interval 10
        // shows as "10 min" and on/off 1 as "On".
        drawer(page, false, 0);
        assertEquals("Upload", title(page));
        await(page, "upload settings", () -> "10 min".equals(text(page, R.id.uphp10_interval)));
        assertEquals("On", text(page, R.id.uphp10_onoff));
        back(page, "Setting");

        // Entry 1 opens System, where sunrise 6:45 and sunset 17:05 are shown zero-padded as
        // "06:45" and "17:05".
        drawer(page, false, 1);
        assertEquals("System", title(page));
        await(page, "hp10 settings", () -> "America/Los_Angeles".equals(text(page, R.id.sys10_tz)));
        assertEquals("06:45", text(page, R.id.sys10_sunrise));
        assertEquals("17:05", text(page, R.id.sys10_sunset));

        // With the image gone, the next return to Setting re-reads the device and gets nothing, so
        // the old picture must be cleared rather than kept.
        device.image = null;
        back(page, "Setting");
        await(page, "read failed", () -> "Read image failed".equals(text(page, R.id.hp10_status)));
        assertNull(((ImageView) page.findViewById(R.id.hp10_img)).getDrawable());
        // The assertion needs no await: with no image, the status is set during the click itself.
        page.findViewById(R.id.hp10_upload).performClick();
        assertEquals("No image to upload", text(page, R.id.hp10_status));
    }
}
