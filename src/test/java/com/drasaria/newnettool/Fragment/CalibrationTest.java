/*
 * Reads and writes a device's calibration through the device menu. Values set on the device before
 * start come back scaled on screen. Soil AD and multi-channel offsets are refused when out of
 * range and saved when not, and the rain screen shows today's total. Finally an older firmware
 * version hides the PM2.5, CO2 and Multi CH entries while Soil AD stays.
 */
package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.back;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static com.drasaria.newnettool.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.Screens;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrationTest {

    private final DeviceStandIn device = new DeviceStandIn();

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void calibrationShowsAndSavesOffsetsAndRainTotalsShow() throws Exception {
        // The temperature offset is kept in tenths, so 15 shows as 1.5 °C; the rain gain is kept
        // in hundredths, so 120 shows as 1.20.
        device.calInTemp = 15;
        device.calRainGain = 120;
        // Only soil channel 1 is present, so only its row shows on Soil AD.
        device.soilPresent[0] = true;
        device.soilHumi[0] = 45;
        device.soilAdNow[0] = 300;
        device.soilAd0[0] = 70;
        device.soilAd100[0] = 500;
        // Channel 1 offsets: 12 tenths shows as 1.2 and humidity 3 as 3; the PM2.5 offset 10 below
        // shows as 1.0 µg/m³.
        device.chTempOffset[0] = 12;
        device.chHumiOffset[0] = 3;
        device.pm25Offset[0] = 10;
        device.calCo2 = 50;
        device.live.put(0x10, 42L);   // rain today 4.2 mm
        device.start();
        MainPage page = Screens.start();
        Screens.openDevice(page);

        drawer(page, false, 2);
        await(page, "calibration read", () -> shown(page, R.id.cal_ll));
        assertEquals("1.5 °C", text(page, R.id.cal_intemp));
        assertEquals("1.20", text(page, R.id.cal_raingain));

        page.findViewById(R.id.cal_soilad).performClick();
        settle(page, 4);
        assertEquals("Soil AD", title(page));
        assertTrue(shown(page, R.id.soilad_ll_ch1));
        assertFalse(shown(page, R.id.soilad_ll_ch2));
        page.findViewById(R.id.soilad_cus_ch1).performClick();
        type(page, R.id.soilad_0ad_ch1, "250");          // out of range: refused
        type(page, R.id.soilad_100ad_ch1, "600");
        page.findViewById(R.id.soilad_save).performClick();
        // After twenty settle rounds the device still holds 70, so the refused value was not sent.
        settle(page, 20);
        assertEquals(70, device.soilAd0[0]);
        type(page, R.id.soilad_0ad_ch1, "80");
        page.findViewById(R.id.soilad_save).performClick();
        // Once 80 is accepted, the 100% value 600 typed earlier is saved with it and the channel
        // is set to custom.
        await(page, "soil saved", () -> device.soilAd0[0] == 80);
        assertEquals(600, device.soilAd100[0]);
        assertEquals(1, device.soilCustom[0]);
        back(page, "Calibration");

        page.findViewById(R.id.cal_multich).performClick();
        settle(page, 4);
        assertEquals("1.2", text(page, R.id.crch_ch1_t));
        assertEquals("3", text(page, R.id.crch_ch1_h));
        type(page, R.id.crch_ch1_t, "-2.5");
        page.findViewById(R.id.crch_save).performClick();
        // The -2.5 °C typed in reaches the device as -25 tenths.
        await(page, "offsets saved", () -> device.chTempOffset[0] == -25);
        type(page, R.id.crch_ch1_t, "15");               // out of range: refused
        page.findViewById(R.id.crch_save).performClick();
        settle(page, 20);
        assertEquals(-25, device.chTempOffset[0]);
        back(page, "Calibration");
        page.findViewById(R.id.cal_multich).performClick();
        settle(page, 4);
        // Reopening the screen reads -25 back from the device and shows it as -2.5.
        assertEquals("-2.5", text(page, R.id.crch_ch1_t));
        back(page, "Calibration");

        page.findViewById(R.id.cal_pm25ch).performClick();
        settle(page, 4);
        assertEquals("1.0 µg/m³", text(page, R.id.calpm25_ch1));
        back(page, "Calibration");
        page.findViewById(R.id.cal_co2).performClick();
        settle(page, 4);
        assertEquals("50 ppm", text(page, R.id.calco2_co2));

        back(page, "Calibration");
        back(page, "Live Data");
        drawer(page, false, 3);
        assertEquals("Rain", title(page));
        assertEquals("4.2 mm", text(page, R.id.rain_day));

        device.version = "GW1000A_V1.4.9";              // older firmware: no PM2.5, CO2 or Multi CH reads
        back(page, "Live Data");
        // Waits until the live list has loaded and its progress bar is gone before Calibration is
        // opened again.
        await(page, "live data", () -> shown(page, R.id.cur_list) && !shown(page, R.id.cur_progressBar));
        drawer(page, false, 2);
        await(page, "calibration read", () -> shown(page, R.id.cal_ll));
        // With GW1000A_V1.4.9 none of these three entries shows, while Soil AD still does.
        assertFalse(shown(page, R.id.cal_pm25ch) || shown(page, R.id.cal_co2) || shown(page, R.id.cal_multich));
        assertTrue(shown(page, R.id.cal_soilad));
    }
}
