package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Screens.await;
import static com.drasaria.newnettool.Screens.back;
import static com.drasaria.newnettool.Screens.drawer;
import static com.drasaria.newnettool.Screens.settle;
import static com.drasaria.newnettool.Screens.shown;
import static com.drasaria.newnettool.Screens.text;
import static com.drasaria.newnettool.Screens.title;
import static org.junit.Assert.assertEquals;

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
public class UploadTest {

    private DeviceStandIn device = new DeviceStandIn();

    @After
    public void stop() {
        device.stop();
    }

    @Test
    public void weatherServicesShowTheDeviceUploadSettingsOrTheFailedRead() throws Exception {
        // A device that is listed and then unreachable: its tap opens Upload, which reports the failure.
        device.name = "EasyWeather-WIFI9999";
        device.version = "EasyWeather_V1.4.3";
        device.mac = new byte[]{0x00, 0x0E, (byte) 0xC6, 0x44, 0x55, 0x66};
        device.start();
        MainPage page = Screens.start();
        Screens.tapDevice(page, "EasyWeather");
        device.stop();
        await(page, "read failed", () -> shown(page, R.id.up_status));
        assertEquals("Upload", title(page));
        back(page, "Device List");

        device = new DeviceStandIn();
        device.wuId = "KCASANFR123";
        device.wuPsw = "wukey1";
        device.wcId = "wcl-42";
        device.wcPsw = "wclkey";
        device.cusServer = "upload.example.net";
        device.cusPort = 8080;
        device.cusInterval = 60;
        device.cusOnoff = 1;
        device.cusPathEcowitt = "/data/report/";
        device.start();
        Screens.tapDevice(page, "GW1000");
        await(page, "live data", () -> shown(page, R.id.cur_list) && !shown(page, R.id.cur_progressBar));
        drawer(page, false, 1);
        await(page, "upload read", () -> shown(page, R.id.up_ll));
        assertEquals("KCASANFR123", text(page, R.id.up_wu_id));
        assertEquals("wukey1", text(page, R.id.up_wu_psw));
        assertEquals("wcl-42", text(page, R.id.up_wcl_id));

        page.findViewById(R.id.up_cus).performClick();
        settle(page, 4);
        assertEquals("Customized Upload", title(page));
        assertEquals("upload.example.net", text(page, R.id.upcus_server));
        assertEquals("8080", text(page, R.id.upcus_port));
        assertEquals("/data/report/", text(page, R.id.upcus_path_ecow));
        assertEquals("60 s", text(page, R.id.upcus_interval));
        assertEquals("Enable", text(page, R.id.upcus_onoff));
        back(page, "Upload");
        back(page, "Live Data");
    }
}
