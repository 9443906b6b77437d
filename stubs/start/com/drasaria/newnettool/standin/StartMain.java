/*
 * The README's start command: starts the stand-ins (gateway and web) on 127.0.0.1 and MainPage
 * under Robolectric, lets its start-up run, then prints the title of the screen it shows and
 * writes a screenshot to target/start.png.
 */
package com.drasaria.newnettool.standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        DeviceStandIn device = new DeviceStandIn();
        device.live.put(0x01, 231L);
        device.live.put(0x06, 45L);
        device.live.put(0x02, 128L);
        device.live.put(0x07, 67L);
        device.live.put(0x10, 42L);
        device.start();
        WebStandIn web = new WebStandIn();
        web.catalogue = "[GW1000]\nVER =GW1000_V1.7.3\nURL1 =http://download.vendor.example/fw/gw1000_user1.bin\n"
                + "URL2 =http://download.vendor.example/fw/gw1000_user2.bin\nNOTES =First release\nVER_SIZE =8192\n";
        web.start();
        web.useAsProxy();

        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        MainPage page = controller.get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String title = ((TextView) page.findViewById(R.id.main_title)).getText().toString();
        System.out.println("Screen: " + title);

        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        device.stop();
        web.stop();
    }
}
