/*
 * Checks that GetRecvData_GW reads a DeviceStandIn over a loopback TCP link and stores its version
 * and live readings in GlobaGW. The link method stores the device's address, port and name in
 * GlobaGW, along with a main-looper handler that records each message code. Each test starts the
 * reader, asks for data, then idles the looper so posted messages arrive. The second test stops
 * the device before the read so that failure is reported.
 */
package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasaria.newnettool.standin.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetRecvDataTest {

    private final DeviceStandIn device = new DeviceStandIn();
    private final GlobaGW gw = new GlobaGW();
    private final List<Integer> messages = new ArrayList<>();

    @Before
    public void link() throws Exception {
        // Readings are raw integers, and the first test expects them unchanged in GlobaGW, so 235
        // reads back as 235 and -52 as -52.
        device.live.put(0x01, 235L);   // indoor 23.5
        device.live.put(0x02, -52L);   // outdoor -5.2
        device.live.put(0x07, 81L);    // outdoor humidity
        device.live.put(0x10, 124L);   // rain today
        device.live.put(0x13, 5310L);  // rain this year
        device.start();
        gw.setGlotcpsock(new TcpsockGw());
        gw.setGw_ip_str("127.0.0.1");
        // The port goes in as hexadecimal text, so a port of 45000 is given as afc8.
        gw.setGw_port_str(Integer.toHexString(device.tcpPort()));
        gw.setGw_dev_str(device.name);
        // Seeds a placeholder so the later assertion shows that Update_dev_ver replaced it.
        gw.setVer_device("--");
        gw.setIsEnter_Cur(true);
        gw.setGw_nowfrag(0);
        gw.setGw_cur_handler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
    }

    @After
    public void unlink() {
        gw.getGlotcpsock().endsock();
        gw.setIsEnter_Cur(false);
        device.stop();
    }

    @Test
    public void liveDataReadingsLandInGlobaGW() {
        GetRecvData_GW recv = new GetRecvData_GW();
        recv.Start_tcpgwg();
        recv.Update_dev_ver();
        recv.Update_cur();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("GW1000A_V1.7.3", gw.getVer_device());
        // The version text "GW1000A_V1.7.3" is expected to yield the number 173, the digits after
        // V joined together.
        assertEquals(173, gw.getGloba_ndevVer());
        assertEquals(235, gw.getLd_intemp());
        assertEquals(-52, gw.getLd_outtemp());
        assertEquals(81, gw.getLd_outhumi());
        assertEquals(124, gw.getRa_daily());
        assertEquals(5310, gw.getRa_year());
        assertTrue(messages.contains(3));
        assertTrue(messages.contains(50));
    }

    @Test
    public void unansweredReadReportsFailure() {
        GetRecvData_GW recv = new GetRecvData_GW();
        recv.Start_tcpgwg();
        // The device stops after the link is opened, so the read below gets no answer and message
        // 2 is expected.
        device.stop();
        recv.Update_cur();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.contains(2));
    }
}
