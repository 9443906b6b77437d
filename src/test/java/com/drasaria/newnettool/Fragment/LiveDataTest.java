/*
 * Checks discovery and the Live Data screen against a DeviceStandIn loaded with raw readings keyed
 * by item code, plus two 16-byte blocks for CO2 and batteries. Display units of °F and inches are
 * stored in the database before the app starts. The test finds the gateway on the Device List,
 * opens it and compares each converted value shown after its label. It then changes one reading to
 * see a periodic refresh pick it up, and finally stops the device so that tapping its row leaves
 * the app on the Device List.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.title;
import static com.drasaria.newnettool.Screens.valueAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveDataTest {

    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void deviceListFindsTheGatewayAndLiveDataShowsItsReadings() throws Exception {
        // Readings are in tenths: 215 is 21.5 °C, which shows as 21.5 × 9/5 + 32 = 70.7 °F once
        // the units are °F.
        device.live.put(0x02, 215L);   // outdoor 21.5 °C
        device.live.put(0x07, 63L);    // outdoor humidity
        // 254 tenths of a mm is 25.4 mm, exactly 1.00 in.
        device.live.put(0x10, 254L);   // rain today 25.4 mm
        device.live.put(0x3C, 64L);    // soil CH9
        device.live.put(0x72, 37L);    // leaf wetness CH1
        // The high byte holds the temperature in tenths and the low byte the battery in 0.02 V
        // steps: 200 gives 20.0 °C, shown as 68.0 °F, and 70 × 0.02 = 1.40 V.
        device.live.put(0x63, 200L << 8 | 70);   // temperature-only CH1: 20.0 °C, battery 1.40 V
        device.live.put(0x6A, 100L << 8 | 60);   // temperature-only CH8: 10.0 °C, battery 1.20 V
        // CH2 to CH4 get battery levels in the block below but no readings, so their battery rows
        // must stay absent.
        device.live.put(0x2A, 123L);   // PM2.5 CH1 12.3 µg/m³, no CH2-CH4 readings
        byte[] co2 = new byte[16];
        co2[2] = 48;                   // CO2 sensor humidity
        co2[12] = (byte) 200;          // CO2 200 ppm
        // Each block is served whole; only the bytes set here are non-zero.
        device.liveBlocks.put(0x70, co2);
        byte[] batteries = new byte[16];
        batteries[0] = (byte) 0x84;    // WH65 low, PM2.5 CH1 level 4
        batteries[5] = 70;             // WH68 1.40 V
        batteries[8] = 0x10;           // PM2.5 CH2 level 1
        batteries[9] = 0x32;           // PM2.5 CH3 and CH4 levels 2 and 3
        device.liveBlocks.put(0x4C, batteries);
        device.start();
        // °F and inches, stored as the display settings do
        new DBHelper(RuntimeEnvironment.getApplication(), null, null, 1).writeUnit(new int[]{1, 0, 1, 1, 0});

        MainPage page = Screens.start();
        // Main drawer entry 1 opens the Device List, which must discover the running device; its
        // row shows the SSID, the loopback address and the MAC.
        drawer(page, true, 1);
        ListView list = page.findViewById(R.id.listView);
        await(page, "device listed", () -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("GW1000A-WIFI1234", ((TextView) row.findViewById(R.id.tv_ssid)).getText().toString().trim());
        assertEquals("IP:127.0.0.1", ((TextView) row.findViewById(R.id.tv_ip)).getText().toString().trim());
        assertEquals("MAC:00:0E:C6:11:22:33", ((TextView) row.findViewById(R.id.tv_mac)).getText().toString().trim());

        shadowOf(list).performItemClick(0);
        // Waiting on a converted value rather than on the title ensures that the first readings
        // have arrived.
        await(page, "live data", () -> "70.7 °F".equals(valueAfter(page.findViewById(R.id.main_fragment), "Outdoor Temperature")));
        assertEquals("Live Data", title(page));
        assertEquals("63 %", valueAfter(page.findViewById(R.id.main_fragment), "Outdoor Humidity"));
        View screen = page.findViewById(R.id.main_fragment);
        assertEquals("1.00 in", valueAfter(screen, "Rain Day"));
        assertEquals("64 %", valueAfter(screen, "Soil CH9"));
        assertEquals("37 %", valueAfter(screen, "Leaf Wetness CH1"));
        assertEquals("68.0 °F", valueAfter(screen, "Temp-only CH1"));
        assertEquals("1.40 V", valueAfter(screen, "Temp-only CH1 Battery"));
        assertEquals("1.20 V", valueAfter(screen, "Temp-only CH8 Battery"));
        // Only CH1 and CH8 have readings, so CH2 to CH7 get no battery row; valueAfter returns
        // null for a label that is not shown.
        for (int ch = 2; ch <= 7; ch++) assertNull(valueAfter(screen, "Temp-only CH" + ch + " Battery"));
        assertEquals("4", valueAfter(screen, "PM2.5 CH1 Battery"));
        for (int ch = 2; ch <= 4; ch++) assertNull(valueAfter(screen, "PM2.5 CH" + ch + " Battery"));
        assertEquals("200 ppm", valueAfter(screen, "CO2"));
        assertEquals("48 %", valueAfter(screen, "CO2 Sensor Humidity"));
        assertEquals("Low", valueAfter(screen, "WH65 Battery"));
        assertEquals("1.40 V", valueAfter(screen, "WH68 Battery"));

        // -30 tenths is -3.0 °C, and -3.0 × 9/5 + 32 = 26.6 °F, which must appear with no user
        // action.
        device.live.put(0x02, -30L);   // -3.0 °C
        await(page, "next refresh", () -> "26.6 °F".equals(valueAfter(page.findViewById(R.id.main_fragment), "Outdoor Temperature")));

        // With the device stopped, tapping its row again cannot connect, so the title must stay on
        // Device List.
        device.stop();
        page.onBackPressed();
        await(page, "device list", () -> "Device List".equals(title(page)));
        shadowOf(list).performItemClick(0);
        await(page, "back on the device list", () -> "Device List".equals(title(page)));
    }
}
