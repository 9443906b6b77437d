package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APmodeTCPTest {

    private final DeviceStandIn device = new DeviceStandIn();
    private final GlobaGW gw = new GlobaGW();
    private final List<Integer> messages = new ArrayList<>();
    private final APmodeTCP atcp = new APmodeTCP();

    /**
     * Polls up to 100 times with a 50 ms sleep, about 5 seconds in all. It idles the main looper
     * each time, because under Robolectric the Handler's posted messages run only when the looper
     * is idled. On time-out the assertion lists the codes that did arrive.
     */
    private void awaitMessage(int what) throws InterruptedException {
        for (int i = 0; i < 100 && !messages.contains(what); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("message " + what + " in " + messages, messages.contains(what));
    }

    @After
    public void stop() {
        // A fresh APmodeTCP's endsock is expected to close the link atcp opened, as the
        // closed-link check at the end of the test relies on; running it after each test keeps a
        // link from outliving it.
        new APmodeTCP().endsock();
        device.stop();
    }

    @Test
    public void deviceTakesUploadSettingsAndHomeNetwork() throws Exception {
        // Starts off the LAN so the later assertTrue(device.onLan) shows that the exchange moved
        // the device onto the home network.
        device.onLan = false;
        device.start();
        device.startAccessPoint(APmodeTCP.AP_PORT);
        // The helper must be in place before the exchange, since the last check reads the saved
        // record back by device name and expects the WU id at index 3.
        GlobaGW.setGwdbhelper(new DBHelper(RuntimeEnvironment.getApplication(), null, null, 1));
        gw.setMb_device_name("GW1000A-WIFI1234");
        gw.setGw_mac_str("00:0E:C6:11:22:33");
        gw.setMb_wu_id("KWU123");
        gw.setMb_wu_psw("wukey");
        gw.setMb_wcl_id("");
        gw.setMb_wow_id("");
        gw.setMb_amb_intval("3");
        gw.setMb_cus_server("my.server");
        gw.setMb_cus_id("");
        gw.setMb_cus_psw("");
        gw.setMb_cus_port("8080");
        gw.setMb_cus_interval("60");
        gw.setMb_cus_type("1");
        gw.setMb_cus_onoff("1");
        gw.setMb_cus_path("/up.php?");
        atcp.SetTCPparam(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        atcp.RunCreateServer_AP("127.0.0.1", "Home", "secret12");
        awaitMessage(21);
        atcp.setssidpsw("Home", "secret12");
        awaitMessage(211);

        assertEquals("Home", device.homeSsid);
        assertEquals("secret12", device.homePsw);
        assertEquals("KWU123", device.wuId);
        assertEquals("wukey", device.wuPsw);
        assertEquals(3, device.ambInterval);
        assertEquals("my.server", device.cusServer);
        assertEquals(8080, device.cusPort);
        assertEquals(60, device.cusInterval);
        assertEquals("/up.php?", device.cusPathWu);
        assertTrue(device.onLan);
        assertEquals("KWU123", GlobaGW.getGwdbhelper().readMBdevice("GW1000A-WIFI1234")[3]);

        // a second exchange on a closed link fails
        new APmodeTCP().endsock();
        atcp.setssidpsw("Home", "secret12");
        awaitMessage(22);
    }
}
