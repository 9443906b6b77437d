/*
 * The README's start command: starts the stand-ins (gateway and web) on 127.0.0.1 and MainPage
 * under Robolectric, lets its start-up run, then prints the title of the screen it shows and
 * writes a screenshot to target/start.png. With -Dstart.menu=N it then opens entry N of the left
 * menu (1 is the Device List) and prints what that screen lists.
 */
package com.drasaria.newnettool.standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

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

        MainPage page = Screens.start();
        Screens.settle(page, 40);
        String menu = System.getProperty("start.menu");
        if (menu != null) {
            Screens.drawer(page, true, Integer.parseInt(menu));
            Screens.settle(page, 80);
        }
        System.out.println("Screen: " + Screens.title(page));
        ListView list = page.findViewById(R.id.listView);
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Device: " + ((TextView) row.findViewById(R.id.tv_ssid)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_ip)).getText() + " " + ((TextView) row.findViewById(R.id.tv_mac)).getText());
        }

        View root = page.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        device.stop();
        web.stop();
    }
}
