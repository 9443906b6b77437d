/*
 * Polls a weather-station gateway over a TCP socket and turns its binary replies into values
 * stored on a GlobaGW object, then reports each outcome to Android handlers as integer message
 * codes. Callers start the work on background threads: RunTcpgwCMD_func runs an update chosen by
 * number, the RunWritebyte helpers send raw bytes, and RunReadhistory pulls two blocks of history
 * frames. Each Update_* method makes one or more requests through the TcpsockGw held by gw and
 * passes the reply to a parser such as Get_Record_GW1000, Get_Senseridinfo_GW1000 or check415140.
 * Those parsers write into gw rather than returning values. The version checks store a parsed
 * firmware number on gw, and Update_Cal reads that number, so its firmware branch depends on a
 * check having run before it.
 */
package com.drasaria.newnettool.GW;

import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH_type.Data_wh_all;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every Update_* method holds this instance's lock for its whole run, either through a
 * synchronized method or, in Update_cur, through a synchronized block. Updates started on separate
 * threads therefore run one at a time. The version checks and the parsers take no lock of their
 * own and rely on the caller holding it.
 */
public class GetRecvData_GW {
    /**
     * Holds the socket, the handlers, the device and version strings and every parsed value; all
     * parsers write their results here instead of returning them.
     */
    private GlobaGW gw = new GlobaGW();
    /**
     * Number of history records gethis_data_oneblock has appended since RunReadhistory last reset
     * it to 0.
     */
    private int writehis_count;

    /**
     * Converts byte slices into shorts and ints for every multi-byte field parsed in this class.
     */
    private ByteUtil g_bu = new ByteUtil();

    /**
     * Asks the device for its version; on success sends message 3 to the current-data handler,
     * while a failure is only logged, so the handler receives nothing in that case.
     */
    public synchronized void Update_dev_ver() {
        if(gw.getGlotcpsock().Getnowver_GW()){

            gw.getGw_cur_handler().sendEmptyMessage(3);
            System.out.println("---------------------------------------Update_dev_ver ok");
        }else{

            System.out.println("---------------------------------------Update_dev_ver fail");
        }
    }

    /**
     * Same pattern for the battery request: message 4 on success, and only a log line on failure.
     */
    public synchronized void Update_ble_batt() {
        if(gw.getGlotcpsock().Getblebatt_GW()){

            gw.getGw_cur_handler().sendEmptyMessage(4);
            System.out.println("---------------------------------------Update_ble_batt ok");
        }else{

            System.out.println("---------------------------------------Update_ble_batt fail");
        }
    }

    /**
     * Reads live sensor data in one of two reply layouts and reports to the current-data handler:
     * 50 after a full parse, and 2 after a failed read or a thrown exception. No failure message
     * goes out while getGw_nowfrag() is 200. The fixed-offset layout needs two requests, a record
     * followed by a separate rain reply, while the tagged layout comes in a single reply handed to
     * Get_Record_GW1000.
     */
    public void Update_cur() {
        synchronized (this) {
                TcpsockGw tcpgw = gw.getGlotcpsock();
                // Cleared first so that when checkverover146 takes its WS shortcut or finds no
                // version, the stored firmware number is 0 rather than a value left from an
                // earlier device.
                gw.setGloba_ndevVer(0);
                try {
                    // checkverover146 is evaluated first, so the firmware number is stored even
                    // when the tagged path wins. The fixed-offset path is taken only when that
                    // number is below 146 and the device string contains none of the four listed
                    // substrings. For example, a version ending in V1.4.5 reads the fixed record,
                    // while V1.4.6, or any device string containing GW, goes to the tagged reply.
                    if (!checkverover146() && !gw.getGw_dev_str().contains("GW") &&!gw.getGw_dev_str().contains("WH268") &&  !gw.getGw_dev_str().contains("HP10")&& !gw.getGw_dev_str().contains("HP3600") ) {
                        System.out.println("---------------------------------------WH265000000000000000000000");
                        byte[] bt = tcpgw.ReadRecord_GW();
                        if (bt != null) {
                            // Fixed record offsets: single bytes at 4, 5 and 6, then a two-byte
                            // signed value at 7 and a byte at 9. Four-byte values follow at 10 and
                            // 14, then two bytes at 18, a byte at 20 and two-byte values at 21, 23
                            // and 25. The record ends with four bytes at 27, two at 31 and one at
                            // 33.
                            gw.setLd_isid(bt[4]);
                            gw.setLd_osid1(bt[5]);
                            gw.setLd_osid2(bt[6]);
                            gw.setLd_intemp(g_bu.hex2toshort(Arrays.copyOfRange(bt, 7, 9)));
                            gw.setLd_inhumi(bt[9]);
                            gw.setLd_abs(g_bu.hex4toint(Arrays.copyOfRange(bt, 10, 14)));
                            gw.setLd_rel(g_bu.hex4toint(Arrays.copyOfRange(bt, 14, 18)));
                            gw.setLd_outtemp(g_bu.hex2toshort(Arrays.copyOfRange(bt, 18, 20)));
                            gw.setLd_outhumi(bt[20]);
                            gw.setLd_wdir(g_bu.hex2toint(Arrays.copyOfRange(bt, 21, 23)));
                            gw.setLd_ws(g_bu.hex2toint(Arrays.copyOfRange(bt, 23, 25)));
                            gw.setLd_wg(g_bu.hex2toint(Arrays.copyOfRange(bt, 25, 27)));
                            gw.setLd_sr(g_bu.hex4toint(Arrays.copyOfRange(bt, 27, 31)));
                            gw.setLd_uv(g_bu.hex2toint(Arrays.copyOfRange(bt, 31, 33)));
                            gw.setLd_uvi(bt[33]);
                            // Byte 34 holds status flags, stored masked but not shifted. A byte of
                            // 0xD4 stores 128 for bit 7, 64 for bit 6, and 20 (0x10 plus 0x04) for
                            // bits 4 and 2 combined.
                            int index = 34;
                            int bbit7 = bt[index] & 0x80;
                            int bbit6 = bt[index] & 0x40;
                            int bbit2 = bt[index] & 0x04;
                            int bbit4 = bt[index] & 0x10;
                            int bbit420 = bbit2 + bbit4;
                            gw.setLd_bs(bbit7);
                            gw.setLd_bs1(bbit6);
                            gw.setLd_bs2(bbit420);
                            // Byte 3, read as a signed byte, is the last index to scan. Everything
                            // from index 35 up to that value is parsed as optional marker blocks.
                            int count = bt[3];
                            // 逐个解析后续的 0x51/0x41/0x40 数据块
                            while (count > index) {
                                // Stepping index before each call skips the status byte on the
                                // first pass and still moves one byte when check415140 finds no
                                // marker and hands back its input. With count 40 the first check
                                // is at index 35.
                                index++;
                                index = check415140(index, bt);
                            }
                            // The rain reply is read after the optional blocks. Its five four-byte
                            // totals at offsets 4, 8, 12, 16 and 20 overwrite any rain values that
                            // a 0x40 block set above.
                            bt = tcpgw.ReadRain_GW();
                            if (bt != null) {
                                gw.setRa_rate(g_bu.hex4toint(Arrays.copyOfRange(bt, 4, 8)));
                                gw.setRa_daily(g_bu.hex4toint(Arrays.copyOfRange(bt, 8, 12)));
                                gw.setRa_weekly(g_bu.hex4toint(Arrays.copyOfRange(bt, 12, 16)));
                                gw.setRa_month(g_bu.hex4toint(Arrays.copyOfRange(bt, 16, 20)));
                                gw.setRa_year(g_bu.hex4toint(Arrays.copyOfRange(bt, 20, 24)));
                            } else {
                                // Both outcomes return here, so message 50 is never sent after a
                                // failed rain read; the only difference is whether message 2 goes
                                // out.
                                if (gw.getGw_nowfrag() == 200) {
                                    return;
                                } else {
                                    gw.getGw_cur_handler().sendEmptyMessage(2);
                                }
                                return;
                            }
                        } else {
                            if (gw.getGw_nowfrag() == 200){
                                return;
                            } else {
                                gw.getGw_cur_handler().sendEmptyMessage(2);
                            }
                            return;
                        }
                    } else {
                        System.out.println("---------------------------------------GW100000000000000000000");
                        // The tagged reply stops parsing at its first unknown tag without failing,
                        // so a partly parsed reply still ends in message 50.
                        byte[] bt = tcpgw.ReadGW1000_LIVEDATA();
                        if (bt != null) {
                            Get_Record_GW1000(bt);
                        } else {
                            if (gw.getGw_nowfrag() == 200){
                                return;
                            } else {
                                gw.getGw_cur_handler().sendEmptyMessage(2);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    // A reply or version that can't be parsed is a failed read.
                    e.printStackTrace();
                    if (gw.getGw_nowfrag() != 200) gw.getGw_cur_handler().sendEmptyMessage(2);
                    return;
                }
                // Reached only after a successful parse on either path, because every failure
                // branch returns before it.
                gw.getGw_cur_handler().sendEmptyMessage(50);
                System.out.println("---------------------------------------Update_cur ok");
        }
    }

    /**
     * Requests the device's current version over the socket, then applies the 146 threshold only
     * to version strings containing either of the two tested substrings. A WS version passes at
     * once. Any other device, a null or "--" version, or a failed request gives false. Unlike
     * checkverover146 it neither cuts the number to four digits nor stores it on gw.
     */
    public boolean is2650over146() {
        if(!gw.getGlotcpsock().Getnowver_GW())
            return false;
        String ver = gw.getVer_device();
        if((ver != null && !ver.contentEquals("--") && ver.contains("WH2650"))||(ver != null && !ver.contentEquals("--") && ver.contains("WS"))){
            if(ver.contains("WS")){
                return true;
            }
            // Everything after the first V, with dots removed, is parsed: a version ending in
            // V1.4.6 gives 146 and passes, while V1.4.5 gives 145 and fails. A non-numeric
            // remainder makes parseInt throw NumberFormatException to the caller.
            String nowsoft = ver.substring(ver.indexOf("V")+1,ver.length()).replaceAll("\\.","").trim();
            return Integer.parseInt(nowsoft) >= 146;
        }
        return false;
    }

    /**
     * Works from the version already stored on gw without asking the device. A WS version counts
     * as new enough without storing a number, and a null or "--" version gives false. Any other
     * version has its number stored through setGloba_ndevVer before being compared with 146.
     */
    public boolean checkverover146() {
        String ver = gw.getVer_device();
        if(ver != null && !ver.contentEquals("--")){
            if(ver.contains("WS")){
                return true;
            }
            String nowsoft = ver.substring(ver.indexOf("V")+1,ver.length()).replaceAll("\\.","").trim();
            // Keeps at most four digits: a version ending in V1.6.100 yields 16100, which is cut
            // to 1610, and 1610 still passes the 146 test.
            if(nowsoft.length()>4){
                nowsoft = nowsoft.substring(0,4);
            }
            // Update_Cal reads this value through getGloba_ndevVer. A version ending in V1.5.0
            // stores 150, which is enough to enable that method's two extra calibration reads.
            gw.setGloba_ndevVer(Integer.parseInt(nowsoft));
            return Integer.parseInt(nowsoft) >= 146;
        }
        return false;
    }

    /**
     * Same parsing as checkverover146, but with a threshold of 159; versions containing either
     * shortcut substring return true without storing a number. Update_Senserid uses the result to
     * choose its request: a version ending in V1.5.8 gives 158 and the older request.
     */
    public boolean checkveroverGW159() {
        String ver = gw.getVer_device();
        if(ver != null && !ver.contentEquals("--")){
            if(ver.contains("WS")||ver.contains("WH268")){
                return true;
            }else{
                String nowsoft = ver.substring(ver.indexOf("V")+1,ver.length()).replaceAll("\\.","").trim();
                if(nowsoft.length()>4){
                    nowsoft = nowsoft.substring(0,4);
                }
                gw.setGloba_ndevVer(Integer.parseInt(nowsoft));
                return Integer.parseInt(nowsoft) >= 159;
            }}
        return false;
    }

    /**
     * Reports to the current-data handler with 106 on success and 107 on failure.
     */
    public synchronized void Update_readhp10img() {
        if(gw.getGlotcpsock().Readhp10img_GW()){
            gw.getGw_cur_handler().sendEmptyMessage(106);
            System.out.println("---------------------------------------Update_readhp10img ok");
        }else{
            System.out.println("---------------------------------------Update_readhp10img fail");
            gw.getGw_cur_handler().sendEmptyMessage(107);
        }
    }
    /**
     * Sends message 105 on success; a failure is only logged.
     */
    public synchronized void Update_imgupload() {
        if(gw.getGlotcpsock().Readimgupload_GW()){
            gw.getGw_cur_handler().sendEmptyMessage(105);
            System.out.println("---------------------------------------Update_imgupload ok");
        }else{
            System.out.println("---------------------------------------Update_imgupload fail");
        }
    }

    /**
     * Reads the tagged live reply without notifying any handler, so callers see success only
     * through the values now on gw.
     */
    public synchronized void Update_CH10() {
        byte[] bt;
        TcpsockGw tcpgw = gw.getGlotcpsock();

            bt = tcpgw.ReadGW1000_LIVEDATA();
            if (bt != null){
                Get_Record_GW1000(bt);
                System.out.println("---------------------------------------Update_CH10 ok");
            }else{
                System.out.println("---------------------------------------Update_CH10 fail");
            }

    }

    /**
     * Firmware of 159 or newer, or a shortcut version, uses the newer request;
     * Get_Senseridinfo_GW1000 tells the two reply layouts apart by byte 2. Success sends 329 after
     * parsing. Failure sends 2 without the nowfrag check that Update_cur applies.
     */
    public synchronized void Update_Senserid() {
        byte[] bt;
        TcpsockGw tcpgw = gw.getGlotcpsock();
        if(checkveroverGW159())
            bt = tcpgw.ReadSenser_GW159();
        else{
            bt = tcpgw.ReadSenser_GW();
        }
        if (bt != null) {
            Get_Senseridinfo_GW1000(bt);
            gw.getGw_cur_handler().sendEmptyMessage(329);
            System.out.println("---------------------------------------ReadSenser_GW ok");
        }else{
            gw.getGw_cur_handler().sendEmptyMessage(2);
            System.out.println("---------------------------------------ReadSenser_GW fail");
        }

    }

    /**
     * Reads device settings and reports to the settings handler with 1 on success or 2 on failure.
     * Device strings containing HP10 use a variable-length layout, and all others use fixed
     * offsets.
     */
    public synchronized void Update_setting() {
        byte[] bt;
        TcpsockGw tcpgw = gw.getGlotcpsock();
            bt = tcpgw.ReadSetting_GW();
            if (bt != null){
                if(gw.getGw_dev_str().contains("HP10")){
                    gw.setSe_utc(g_bu.hex4toint(Arrays.copyOfRange(bt, 4, 8)));
                    // Byte 8 gives the length of the timezone text, which starts at offset 9 and
                    // is decoded with the platform default charset. Four single bytes after the
                    // text hold two hour and minute pairs. With a length of 13, the text spans 9
                    // to 21 and the first hour sits at 22.
                    String strtz = new String(Arrays.copyOfRange(bt, 9, bt[8]+9));
                    gw.setImgupload_strtz(strtz);
                    gw.setImgupload_sunup_hour(bt[bt[8]+9]);
                    gw.setImgupload_sunup_minu(bt[bt[8]+10]);
                    gw.setImgupload_sundown_hour(bt[bt[8]+11]);
                    gw.setImgupload_sundown_minu(bt[bt[8]+12]);
                }else{
                    // Fixed layout: flag bytes at 4 and 5, a four-byte UTC value at 6, the
                    // timezone byte at 10 and a flag byte at 11.
                    gw.setSe_ist(bt[5]);
                    gw.setSe_wrf(bt[4]);
                    gw.setSe_utc(g_bu.hex4toint(Arrays.copyOfRange(bt, 6, 10)));
                    gw.setSe_timezone(bt[10]);
                    // Flags are masked, not shifted. With byte 11 equal to 3, dst stores 1 but
                    // autotz stores 2, so readers of autotz must test for non-zero rather than for
                    // 1.
                    gw.setSe_dst(bt[11]&0x01);
                    gw.setSe_autotz(bt[11]&0x02);
                    System.out.println("---------------------------------------testbyte[11] ="+bt[11]);
                }
                System.out.println("---------------------------------------Update_setting ok");
                gw.getGw_set_handler().sendEmptyMessage(1);
            }else{
                gw.getGw_set_handler().sendEmptyMessage(2);
                System.out.println("---------------------------------------Update_setting fail");
            }
    }

    /**
     * Reads the upload settings: message 1 on success, and 2 on failure unless nowfrag is 200.
     */
    public synchronized void Update_upload() {

        if(gw.getGlotcpsock().ReadUpload_GW()){
            System.out.println("---------------------------------------Update_upload ok1111");
            gw.getGw_cur_handler().sendEmptyMessage(1);
        }else{
            System.out.println("---------------------------------------Update_upload fail1111");
            if (gw.getGw_nowfrag() == 200) {
                return;
            } else {
                gw.getGw_cur_handler().sendEmptyMessage(2);
            }
        }
    }

    /**
     * Reads calibration values in stages and always ends with message 1 to the settings handler.
     * Each individual read result is only logged, so a failed stage does not stop the later
     * stages.
     */
    public synchronized void Update_Cal() {

        TcpsockGw tcpgw = gw.getGlotcpsock();
        // Both flags start false. A device that fails the device test below leaves both false, and
        // one that skips the inner firmware branch still ends with the soil flag set.
        gw.setCr_showpm25bn(false);
        gw.setCr_showsoilbn(false);
        if(tcpgw.ReadCal_GW())
            System.out.println("---------------------------------------ReadCal_GW ok");
        else{
            System.out.println("---------------------------------------ReadCal_GW fail");
        }
        // Short-circuit order matters here. is2650over146 makes its own version request and is
        // reached only for device strings lacking the first two substrings. Devices failing all
        // three tests get message 1 and no soil read.
        if (gw.getGw_dev_str().contains("GW")||gw.getGw_dev_str().contains("WH268")||is2650over146()) {
            // Uses the number last stored by checkverover146 or checkveroverGW159, not one fetched
            // here, because is2650over146 stores nothing. A zero value skips this block unless a
            // shortcut substring matches.
            if (gw.getGloba_ndevVer() >= 150 || gw.getGw_dev_str().contains("WS")||gw.getGw_dev_str().contains("WH268")) {
                gw.setCr_showpm25bn(true);
                if(tcpgw.ReadoffCHpm25_GW())
                    System.out.println("---------------------------------------ReadoffCHpm25_GW ok");
                else{
                    System.out.println("---------------------------------------ReadoffCHpm25_GW fail");
                }
                if(tcpgw.ReadCal_co2_GW())
                    System.out.println("---------------------------------------ReadCal_co2_GW ok");
                else{
                    System.out.println("---------------------------------------ReadCal_co2_GW fail");
                }
            }
        } else {
            gw.getGw_set_handler().sendEmptyMessage(1);
            return;
        }
        // Reached by every device that passed the outer test, whatever its firmware number.
        gw.setCr_showsoilbn(true);
        if(tcpgw.ReadSoilAD_GW())
            System.out.println("---------------------------------------ReadSoilAD_GW ok");
        else{
            System.out.println("---------------------------------------ReadSoilAD_GW fail");
        }
        gw.getGw_set_handler().sendEmptyMessage(1);
    }

    /**
     * The settings handler receives 100 on success and 200 on failure.
     */
    public synchronized void Update_readostresult() {

        if(gw.getGlotcpsock().Readreadostresult_GW()){

            System.out.println("---------------------------------------Update_readostresult ok");
            gw.getGw_set_handler().sendEmptyMessage(100);
        }else{
            System.out.println("---------------------------------------Update_readostresult fail");
            gw.getGw_set_handler().sendEmptyMessage(200);
        }
    }

    /**
     * Same request as Update_upload, but reports to the upload handler with 1 or 2 and has no
     * nowfrag check.
     */
    public synchronized void Update_uploadmk2() {

        if(gw.getGlotcpsock().ReadUpload_GW()){
            System.out.println("---------------------------------------Update_upload ok");
            gw.getGw_upload_handler().sendEmptyMessage(1);
        }else{
            System.out.println("---------------------------------------Update_upload fail");
            gw.getGw_upload_handler().sendEmptyMessage(2);
        }
    }
    /**
     * Sends on a new thread without first checking or starting the socket, unlike
     * RunWritebyte_func.
     */
    public synchronized void RunWritebyte_funcnorecv(final byte[] bytes,final int len) { new Thread(new RunWritebytemk2(bytes,len)).start(); }

    /**
     * Returns at once; the new thread starts the socket if needed and then writes. Each runnable
     * locks only itself, so writes from separate calls are not ordered with respect to each other.
     */
    public synchronized void RunWritebyte_func(final byte[] bytes,final int len) { new Thread(new RunWritebyte(bytes,len)).start(); }
    /**
     * Same as RunWritebyte_func, but the bytes go through WriteByte_GW_OTA.
     */
    public synchronized void RunWritebyte_func_OTA(final byte[] bytes,final int len) { new Thread(new RunWritebyte_OTA(bytes,len)).start(); }
    /***
     *
     * 启动tcpgw
     */
    public synchronized void Start_tcpgwg() {
        System.out.println("---------------------------------------Start_tcpgwg");
        TcpsockGw tcpgw = gw.getGlotcpsock();
        // The port string is parsed as hexadecimal, so "2710" connects to port 10000; a non-hex
        // string throws NumberFormatException.
        tcpgw.SetTCPparam(gw.getGw_ip_str(),Integer.valueOf(gw.getGw_port_str(),16));
        tcpgw.StartTCP();
    }

    /**
     * Runs the numbered update on a new thread; RunTcpgwCMD lists the codes.
     */
    public synchronized void RunTcpgwCMD_func(int ntype) {
        new Thread(new RunTcpgwCMD(ntype)).start();
    }

    public synchronized void endtcpsock() {
        gw.getGlotcpsock().endsock();
    }

    /**
     * Carries the bytes and length to a worker thread that passes them straight to tcp_send.
     */
    public class RunWritebytemk2 implements Runnable {
        private byte[] bytes;
        private int len;
        public RunWritebytemk2(byte[] byte_in,int len_in) {
            bytes =byte_in;
            len = len_in;
        }

        @Override
        public void run() {
            // Locks this runnable object, which no other thread holds, so this block does not
            // order sends made by separate calls.
            synchronized (this) {
                gw.getGlotcpsock().tcp_send(bytes,len);
            }
        }
    }
    /**
     * Worker for RunWritebyte_func: it opens the socket first when none exists, then writes the
     * bytes.
     */
    public class RunWritebyte implements Runnable {
        private byte[] bytes;
        private int len;
        public RunWritebyte(byte[] byte_in,int len_in) {
            bytes =byte_in;
            len = len_in;
        }

        @Override
        public void run() {
            synchronized (this) {
                TcpsockGw tcpgw = gw.getGlotcpsock();
                // Start_tcpgwg takes the outer instance's lock, so a write that needs a connection
                // waits for any Update_* method that is running.
                if (tcpgw.sockisnull()) {
                    Start_tcpgwg();
                }
                tcpgw.WriteByte_GW(bytes,len);
            }
        }
    }
    /**
     * Worker for RunWritebyte_func_OTA, with the same socket check as RunWritebyte.
     */
    public class RunWritebyte_OTA implements Runnable {
        private byte[] bytes;
        private int len;
        public RunWritebyte_OTA(byte[] byte_in,int len_in) {
            bytes =byte_in;
            len = len_in;
        }

        @Override
        public void run() {
            synchronized (this) {
                TcpsockGw tcpgw = gw.getGlotcpsock();
                if (tcpgw.sockisnull()) {
                    Start_tcpgwg();
                }
                tcpgw.WriteByte_GW_OTA(bytes,len);
            }
        }
    }


    /**
     * Maps a number to one action. 0 connects; 1 to 9 run the live, setting, upload,
     * upload-handler upload, calibration, tagged-live, sensor-id, version and battery reads in
     * that order; 100 to 102 run the image-upload, result and image reads.
     */
    public class RunTcpgwCMD implements Runnable {
        private int ntype;
        public RunTcpgwCMD(int in) {
            ntype = in;
        }

        @Override
        public void run() {
            synchronized (this) {
                // Any number not listed falls through the switch and the thread ends without doing
                // anything.
                switch (ntype){
                    case 0:
                        Start_tcpgwg();
                        break;
                    case 1:
                        Update_cur();
                        break;
                    case 2:
                        Update_setting();
                        break;
                    case 3:
                        Update_upload();
                        break;
                    case 4:
                        Update_uploadmk2();
                        break;
                    case 5:
                        Update_Cal();
                        break;
                    case 6:
                        Update_CH10();
                        break;
                    case 7:
                        Update_Senserid();
                        break;
                    case 8:
                        Update_dev_ver();
                        break;
                    case 9:
                        Update_ble_batt();
                        break;
                    case 100:
                        Update_imgupload();
                        break;
                    case 101:
                        Update_readostresult();
                        break;
                    case 102:
                        Update_readhp10img();
                        break;
                }
            }
        }
    }

    /***
     * 启动获取历史记录
     */
    public synchronized void RunReadhistory_func() {
        // Starts the history read on a new thread and returns at once.
        new Thread(new RunReadhistory()).start();
    }

    /***
     * 历史数据记录
     */
    public class RunReadhistory implements Runnable {

        /**
         * Reads both history blocks, counts each frame's records and publishes the counts and
         * timestamps to gw with message 8. It then loads this device's stored position from the
         * database and works out the next block, strip and channel from it.
         */
        public void run() {
            synchronized (this) {
                try {
                    // A short pause before using the socket; an interrupt is only logged, and the
                    // read continues.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TcpsockGw tcpgw = gw.getGlotcpsock();
                if (tcpgw.sockisnull()) {
                    Start_tcpgwg();
                }

                // Two blocks of 220 frames each: row 0 holds block 0 and row 1 holds block 1.
                int[][] ndata = new int[2][220];
                long[][] nutcdata = new long[2][220];// 时间UTC戳
                int[] lastframe = new int[2];// 记录读出历史数据的最后一帧
                // Each frame is 16 bytes, so a block reply must hold at least 220 × 16 = 3520
                // bytes for the copy loop to finish.
                byte[] frame = new byte[16];// 每帧是16byte
                lastframe[0] = -1;
                lastframe[1] = -1;

                // A failed block sends message 11 and leaves that block's rows at 0 and its
                // lastframe at -1. Message 8 is sent after both reads regardless.
                byte[] ftemp = tcpgw.ReadBlock_GW(0);
                if (ftemp != null) {
                    System.out.println("---------------------------------------ReadBlock_GW(0) ok");
                    int n;
                    for (n = 0; n < 220; n++) {
                        System.arraycopy(ftemp, 16 * n, frame, 0, 16);//取出帧
                        // Bytes 0 to 3 form a little-endian timestamp; bytes 10 20 30 40 in hex
                        // give 0x40302010.
                        nutcdata[0][n] = ((frame[3] & 0xff) << 24) + ((frame[2] & 0xff) << 16) + ((frame[1] & 0xff) << 8)
                                + (frame[0] & 0xff);

                        // Bytes 4 to 15 form a 96-bit map, which get_hiscount turns into 0 to 96
                        // records for this frame.
                        ndata[0][n]  = get_hiscount(Arrays.copyOfRange(frame, 4, 16));
                        // Set on every pass, so lastframe ends at 219 when the block was parsed
                        // and stays -1 otherwise.
                        lastframe[0] = n;
                    }
                }
                else{
                    System.out.println("---------------------------------------ReadBlock_GW(0) fail");
                    gw.getGw_history_handler().sendEmptyMessage(11);
                }

                // Block 1 is parsed the same way into row 1.
                ftemp = tcpgw.ReadBlock_GW(1);
                if (ftemp != null) {
                    System.out.println("---------------------------------------ReadBlock_GW(1) ok");
                    for (int n = 0; n < 220; n++) {
                        System.arraycopy(ftemp, 16 * n, frame, 0, 16);//取出帧
                        nutcdata[1][n] = ((frame[3] & 0xff) << 24) + ((frame[2] & 0xff) << 16) + ((frame[1] & 0xff) << 8)
                                + (frame[0] & 0xff);

                        ndata[1][n]  = get_hiscount(Arrays.copyOfRange(frame, 4, 16));
                        lastframe[1] = n;
                    }
                }
                else{
                    System.out.println("---------------------------------------ReadBlock_GW(1) fail");
                    gw.getGw_history_handler().sendEmptyMessage(11);
                }

                // Both arrays are published even when a block failed; that block's row then stays
                // all zeros.
                gw.setArr_block_count(ndata);
                gw.setArr_block_utc(nutcdata);
                gw.getGw_history_handler().sendEmptyMessage(8);

                /*
                 * 判断块 0=block 0 =1=block 1
                 */
                int nblockx;
                /*
                 * 判断通道 0~96有效
                 */
                int channelx = 0;

                // dbdata[1] to dbdata[3] hold the stored block, strip and channel for this device
                // string. A non-numeric entry throws NumberFormatException, which is not caught,
                // so this thread ends.
                db = gw.getGwdbhelper();
                String[] dbdata = db.readparam(gw.getGw_dev_str());
                int dbblock = Integer.parseInt(dbdata[1]);
                int dbstrip = Integer.parseInt(dbdata[2]);
                int dbchannel = Integer.parseInt(dbdata[3]);

                // Both lastframe entries are -1 only when both block reads failed.
                if (lastframe[0] == -1 && lastframe[1] == -1) {
                    System.out.println("---------------------------------------No new record");
                }

                // With lastframe only ever -1 or 219, nblockx is 0 when block 1 was read, 1 when
                // only block 0 was read, and 0 when neither was.
                if (lastframe[0] == 219 && lastframe[1] < 220) {
                    nblockx = 1;
                } else {
                    nblockx = 0;
                }
                if (lastframe[0] < 220 && lastframe[1] == 219) {
                    nblockx = 0;
                }

                // 通道
                if (dbblock == nblockx && lastframe[nblockx] == dbstrip
                        && ndata[nblockx][lastframe[nblockx]] == dbchannel) {
                    System.out.println("---------------------------------------No new record");
                }

                // 根据数据库中的位置计算下一个通道
                if ((dbchannel + 1) > 96) {// 写到下一帧
                    // A stored channel of 96 means the frame is full, so the position moves to the
                    // next strip. For example, block 0, strip 12, channel 96 becomes strip 13 with
                    // dbchannel 0 and channelx 1.
                    channelx = 1;
                    dbstrip = dbstrip + 1;
                    // Past strip 219 the position wraps to strip 0 of the other block: block 0
                    // goes to block 1, and block 1 goes back to block 0.
                    if (dbstrip > 219) {
                        if (dbblock == 0) {
                            dbchannel = 0;
                            dbblock = 1;
                            dbstrip = 0;
                        } else {
                            dbchannel = 0;
                            dbblock = 0;
                            dbstrip = 0;
                        }
                    } else {
                        dbchannel = 0;
                    }
                } // 同帧
                else {
                    // Otherwise the next record stays in the same frame: a stored channel of 40
                    // gives channelx 41.
                    channelx = dbchannel + 1;
                }

                if (dbblock != nblockx || lastframe[nblockx] != dbstrip
                        || ndata[nblockx][lastframe[nblockx]] >= channelx
                        || ndata[nblockx][lastframe[nblockx]] < channelx) {
                    // 比较结果未使用
                }

                List<Data_wh_all> list = new ArrayList<>();

                // Restarts the count that gethis_data_oneblock raises for each record it appends.
                writehis_count = 0;
                System.out.println("---------------------------------------RunReadhistory");

            }
        }
    }

    /**
     * 解析 0x51/0x41/0x40 数据块，返回下一个解析位置
     */
    public int check415140(int num,byte[] bt_data) {
        // The three marker checks run in turn, each starting where the previous one stopped. One
        // call can therefore consume a 0x51, a 0x41 and a 0x40 block in that order. It returns the
        // index after the last block matched, or the input index when none matched.
        int next = num;

        // A 0x51 block has its value byte 5 bytes after the marker and is 10 bytes long. Starting
        // from 35, the value is read at 40 and the next index is 45.
        if (bt_data[num] == CMD_51) {
            gw.setLd_is51(1);
            num = num + 1 + 1 + 3;
            gw.setLd_soil(bt_data[num]);
            num = num + 1 + 4;
            next = num;
        }

        // A 0x41 block holds two two-byte values starting 2 bytes after the marker, 6 bytes in
        // all. Starting from 45, the values are read at 47 and 49 and the next index is 51.
        if (bt_data[num] == CMD_41) {
            gw.setLd_is41(1);
            num = num + 1;
            num = num + 1;
            gw.setLd_pm25(g_bu.hex2toint(Arrays.copyOfRange(bt_data, num, 2 + num)));
            num = num + 2;
            gw.setLd_pm10(g_bu.hex2toint(Arrays.copyOfRange(bt_data, num, 2 + num)));
            num = num + 2;
            next = num;
        }

        // A 0x40 block holds two two-byte values starting 5 bytes after the marker, followed by
        // three four-byte totals. The values end 21 bytes after the marker.
        if (bt_data[num] == CMD_40) {
            gw.setLd_is40(1);
            num = num + 1 + 1 + 1 + 2;
            gw.setRa_rate(g_bu.hex2toint(Arrays.copyOfRange(bt_data, num, 2 + num)));
            num = num + 2;

            gw.setRa_daily(g_bu.hex2toint(Arrays.copyOfRange(bt_data, num, 2 + num)));
            num = num + 2;

            gw.setRa_weekly(g_bu.hex4toint(Arrays.copyOfRange(bt_data, num, 4 + num)));
            num = num + 4;

            gw.setRa_month(g_bu.hex4toint(Arrays.copyOfRange(bt_data, num, 4 + num)));
            num = num + 4;

            gw.setRa_year(g_bu.hex4toint(Arrays.copyOfRange(bt_data, num, 4 + num)));
            num = num + 4;
            // The returned index lies 4 bytes beyond the last value read, which is 25 bytes after
            // the marker.
            next = num + 4;
        }
        return next;
    }

    /**
     * 获得历史记录条数
     */
    public int get_hiscount(byte[] hexData) {
        // Counts cleared bits across the 12 bytes, one record per 0 bit. All 0xFF gives 0; a first
        // byte of 0xFE with the rest 0xFF gives 1; all 0x00 gives 96. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        int sum_con = 0;
        int sum = 0;
        for (int n = 0; n <= 11; n++) {
            sum = hexData[n] & 0xff;
            for (int n2 = 0; n2 < 8; n2++) {
                int tmp = (sum >> n2) & 0x01;
                if (tmp == 0) {
                    sum_con = sum_con + 1;
                }
            }
        }
        return sum_con;
    }

    /**
     * The _LEN values are payload sizes after the type byte.
     */
    public static final int ITEM_TYPE_INDOOR      = 0x00;
    /**
     * The ITEM_TYPE_* codes tag items inside history records read by gethis_data_oneblock. The
     * ITEM_* byte codes further down tag items in the live reply read by Get_Record_GW1000, so
     * equal values across the two sets never meet in one switch.
     */
    public static final int ITEM_TYPE_INDOOR_LEN  = 6; // 室内
    public static final int ITEM_TYPE_WH65        = 0x01;
    public static final int ITEM_TYPE_WH65_LEN    = 28;
    public static final int ITEM_TYPE_WH31_CH1    = 0x02;
    public static final int ITEM_TYPE_WH31_CH2    = 0x03;
    public static final int ITEM_TYPE_WH31_CH3    = 0x04;
    public static final int ITEM_TYPE_WH31_CH4    = 0x05;
    public static final int ITEM_TYPE_WH31_CH5    = 0x06;
    public static final int ITEM_TYPE_WH31_CH6    = 0x07;
    public static final int ITEM_TYPE_WH31_CH7    = 0x08;
    public static final int ITEM_TYPE_WH31_CH8    = 0x09;
    /**
     * All eight WH31 channels share this payload size; the channel number comes from the tag
     * alone.
     */
    public static final int ITEM_TYPE_WH31_LEN    = 4;
    public static final int ITEM_TYPE_WH40        = 0x0a;
    public static final int ITEM_TYPE_WH40_LEN    = 16;
    public static final int ITEM_TYPE_WH41        = 0x0b;
    public static final int ITEM_TYPE_WH41_LEN    = 4;
    public static final int ITEM_TYPE_WH51_CH1    = 0x0c;
    public static final int ITEM_TYPE_WH51_CH2    = 0x0d;
    public static final int ITEM_TYPE_WH51_CH3    = 0x0e;
    public static final int ITEM_TYPE_WH51_CH4    = 0x0f;
    public static final int ITEM_TYPE_WH51_CH5    = 0x10;
    public static final int ITEM_TYPE_WH51_CH6    = 0x11;
    public static final int ITEM_TYPE_WH51_CH7    = 0x12;
    public static final int ITEM_TYPE_WH51_CH8    = 0x13;
    public static final int ITEM_TYPE_WH51_CH9    = 0x14;
    public static final int ITEM_TYPE_WH51_CH10    = 0x15;
    public static final int ITEM_TYPE_WH51_CH11    = 0x16;
    public static final int ITEM_TYPE_WH51_CH12    = 0x17;
    public static final int ITEM_TYPE_WH51_CH13    = 0x18;
    public static final int ITEM_TYPE_WH51_CH14    = 0x19;
    public static final int ITEM_TYPE_WH51_CH15    = 0x1a;
    public static final int ITEM_TYPE_WH51_CH16    = 0x1b;
    public static final int ITEM_TYPE_WH51_LEN     =  2;
    /**
     * Belongs to the live-reply codes used by Get_Record_GW1000, even though it sits among the
     * history codes.
     */
    public final static byte ITEM_DAYLWINDMAX =  0x19;

    public final static byte ITEM_SENSOR_CO2   = (byte)0x70;
    public final static byte ITEM_LEAF_WETNESS_CH1   = (byte)0x72;
    public final static byte ITEM_LEAF_WETNESS_CH2   = (byte)0x73;
    public final static byte ITEM_LEAF_WETNESS_CH3   = (byte)0x74;
    public final static byte ITEM_LEAF_WETNESS_CH4   = (byte)0x75;
    public final static byte ITEM_LEAF_WETNESS_CH5   = (byte)0x76;
    public final static byte ITEM_LEAF_WETNESS_CH6   = (byte)0x77;
    public final static byte ITEM_LEAF_WETNESS_CH7   = (byte)0x78;
    public final static byte ITEM_LEAF_WETNESS_CH8   = (byte)0x79;

    public final static byte ITEM_LEAK_CH1        = 0x58;
    public final static byte ITEM_LEAK_CH2        = 0x59;
    public final static byte ITEM_LEAK_CH3        = 0x5a;
    public final static byte ITEM_LEAK_CH4        = 0x5b;

    public final static byte ITEM_INTEMP          = 0x01;
    public final static byte ITEM_OUTTEMP         = 0x02;
    public final static byte ITEM_DEWPOINT        = 0x03;
    public final static byte ITEM_WINDCHILL       = 0x04;
    public final static byte ITEM_HEATINDEX       = 0x05;
    public final static byte ITEM_INHUMI          = 0x06;
    public final static byte ITEM_OUTHUMI         = 0x07;
    public final static byte ITEM_ABSBARO         = 0x08;
    public final static byte ITEM_RELBARO         = 0x09;
    public final static byte ITEM_WINDDIRECTION   = 0x0a;
    public final static byte ITEM_WINDSPEED       = 0x0b;
    public final static byte ITEM_GUSTSPEED       = 0x0c;
    public final static byte ITEM_RAINEVENT       = 0x0d;
    public final static byte ITEM_RAINRATE        = 0x0e;
    public final static byte ITEM_RAINHOUR        = 0x0f;
    public final static byte ITEM_RAINDAY         = 0x10;
    public final static byte ITEM_RAINWEEK        = 0x11;
    public final static byte ITEM_RAINMONTH       = 0x12;
    public final static byte ITEM_RAINYEAR        = 0x13;
    public final static byte ITEM_RAINTOTALS      = 0x14;
    public final static byte ITEM_LIGHT            = 0x15;
    public final static byte ITEM_UV              = 0x16;
    public final static byte ITEM_UVI             = 0x17;
    public final static byte ITEM_TEMP_CH1        = 0x1a;
    public final static byte ITEM_TEMP_CH2        = 0x1b;
    public final static byte ITEM_TEMP_CH3        = 0x1c;
    public final static byte ITEM_TEMP_CH4        = 0x1d;
    public final static byte ITEM_TEMP_CH5        = 0x1e;
    public final static byte ITEM_TEMP_CH6        = 0x1f;
    public final static byte ITEM_TEMP_CH7        = 0x20;
    public final static byte ITEM_TEMP_CH8        = 0x21;
    public final static byte ITEM_HUMI_CH1        = 0x22;
    public final static byte ITEM_HUMI_CH2        = 0x23;
    public final static byte ITEM_HUMI_CH3        = 0x24;
    public final static byte ITEM_HUMI_CH4        = 0x25;
    public final static byte ITEM_HUMI_CH5        = 0x26;
    public final static byte ITEM_HUMI_CH6        = 0x27;
    public final static byte ITEM_HUMI_CH7        = 0x28;
    public final static byte ITEM_HUMI_CH8        = 0x29;
    public final static byte ITEM_PM25_CH         = 0x2a;
    public final static byte ITEM_PM25_CH2         = 0x51;
    public final static byte ITEM_PM25_CH3        = 0x52;
    public final static byte ITEM_PM25_CH4        = 0x53;

    public final static byte ITEM_AQI         = 0x4B;
    public final static byte ITEM_PM25_24AVG         = 0x4D;
    public final static byte ITEM_PM25_24HAVG2         = 0x4E;
    public final static byte ITEM_PM25_24HAVG3         = 0x4F;
    public final static byte ITEM_PM25_24HAVG4         = 0x50;

    public final static byte ITEM_CH1_SOil_H      = 0x2c;
    public final static byte ITEM_CH2_SOil_H      = 0x2e;
    public final static byte ITEM_CH3_SOil_H      = 0x30;
    public final static byte ITEM_CH4_SOil_H      = 0x32;
    public final static byte ITEM_CH5_SOil_H      = 0x34;
    public final static byte ITEM_CH6_SOil_H      = 0x36;
    public final static byte ITEM_CH7_SOil_H      = 0x38;
    public final static byte ITEM_CH8_SOil_H      = 0x3a;
    public final static byte ITEM_CH9_SOil_H      = 0x3c;
    public final static byte ITEM_CH1_SOil_T   = 0x50;
    public final static byte ITEM_CH2_SOil_T   = 0x51;
    public final static byte ITEM_CH3_SOil_T   = 0x52;
    public final static byte ITEM_CH4_SOil_T   = 0x53;
    public final static byte ITEM_CH5_SOil_T   = 0x54;
    public final static byte ITEM_CH6_SOil_T   = 0x55;
    public final static byte ITEM_CH7_SOil_T   = 0x56;
    public final static byte ITEM_CH8_SOil_T   = 0x57;
    public final static byte ITEM_CH9_SOil_T   = 0x58;
    public final static byte ITEM_CH10_SOil_T   = 0x59;
    public final static byte ITEM_CH11_SOil_T   = 0x5A;
    public final static byte ITEM_CH12_SOil_T   = 0x5B;
    public final static byte ITEM_CH13_SOil_T   = 0x5C;
    public final static byte ITEM_CH14_SOil_T   = 0x5D;
    public final static byte ITEM_CH15_SOil_T   = 0x5E;
    public final static byte ITEM_CH16_SOil_T   = 0x5F;

    public final static byte ITEM_LOWBATT         = 0x4C;
    public final static byte ITEM_LIGHTNING       = 0x60;
    public final static byte ITEM_LIGHTNING_TIME  = 0x61;
    public final static byte ITEM_LIGHTNING_POWER = 0x62;

    /**
     * Declared as int because the live parser compares tags as unsigned values from 0 to 255. A
     * byte constant of 0xa0 would be -96 and could never match.
     */
    public final static int ITEM_HP10_BATT = 0xa0;// HP10电池电量

    public final static byte ITEM_TF_USR1 = 0x63;
    public final static byte ITEM_TF_USR2 = 0x64;
    public final static byte ITEM_TF_USR3 = 0x65;
    public final static byte ITEM_TF_USR4= 0x66;
    public final static byte ITEM_TF_USR5= 0x67;
    public final static byte ITEM_TF_USR6= 0x68;
    public final static byte ITEM_TF_USR7 = 0x69;
    public final static byte ITEM_TF_USR8 = 0x6a;

    public final static byte ITEM_TF_BATT = 0x6b;

    /***
     *通道10-16的湿度
     */
    public final static byte ITEM_CH10_SOil_H   = 0x3E;
    public final static byte ITEM_CH11_SOil_H   = 0x41;
    public final static byte ITEM_CH12_SOil_H  = 0x43;
    public final static byte ITEM_CH13_SOil_H  = 0x45;
    public final static byte ITEM_CH14_SOil_H   = 0x47;
    public final static byte ITEM_CH15_SOil_H  = 0x49;
    public final static byte ITEM_CH16_SOil_H = 0x4A ;

    /**
     * Markers checked by check415140 against signed bytes. The comparison works because all three
     * values are below 0x80.
     */
    public final static int CMD_41          = 0x41;
    public final static int CMD_40          = 0x40;
    public final static int CMD_51          = 0x51;

    Alldefine def            = new Alldefine();
    /**
     * Assigned from gw each time RunReadhistory runs, and null until then.
     */
    private DBHelper db;
    /**
     * Formats and advances record timestamps in gethis_data_oneblock.
     */
    private ShareFuncMKII       g_sf            = new ShareFuncMKII();
    /**
     * Time string of the last record that gethis_data_oneblock appended.
     */
    private String              lasthistime;

    /**
     * Walks one block's records in order, numbering them from 1 up to end. It appends a
     * Data_wh_all for each record numbered channel or above. Records below channel are not parsed,
     * but their lengths are still read so the offset moves past them. Each appended record carries
     * its timestamp and this device's name, and raises writehis_count.
     */
    public void gethis_data_oneblock(byte[] blockframe, int channel, int end, long utc, List<Data_wh_all> list) {

        // One scratch buffer, sized for the largest payload of 28 bytes, is refilled for every
        // item; shorter items overwrite only its first bytes.
        byte[] temp = new byte[ITEM_TYPE_WH65_LEN];
        String rtime = "";
        int count = 0;

        for (int channel_off = 1; channel_off <= end; channel_off++) {
            // Record 1 takes the block's timestamp, and each later record's time is derived from
            // the previous one through getDateS with 10. Times therefore advance even across
            // records that are skipped.
            if (channel_off == 1) {
                rtime = ShareFuncMKII.timeStamp2Date(String.valueOf(utc), "yyyy-MM-dd HH:mm");
            } else {
                rtime = g_sf.getDateS(rtime, 10);
            }
            // Each record starts with a little-endian length that counts its own two length bytes.
            // Bytes 0E 00 give 14: the body is the next 12 bytes, and the following record starts
            // 14 bytes on.
            int len = ((blockframe[count] & 0xff) + ((blockframe[count + 1] & 0xff) << 8));
            int start = count + 2;
            count = count + len;
            // With channel 3, records 1 and 2 only move count forward, and parsing starts with
            // record 3.
            if (channel_off >= channel) {
                byte[] frame = Arrays.copyOfRange(blockframe, start, count);
                Data_wh_all data_wh = new Data_wh_all();
                int ncount = 0;

                // The body is len - 2 bytes. Each item is a type byte plus a fixed payload of its
                // _LEN size.
                while (ncount < len - 2) {
                    // Tags are compared unsigned. A body of tag 00 plus 6 bytes, then tag 02 plus
                    // 4 bytes, uses 7 + 5 = 12 bytes, which ends the loop for a length of 14.
                    switch (frame[ncount] & 0xff) {
                        case ITEM_TYPE_INDOOR:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_INDOOR_LEN);
                            data_wh.setDwhin(temp);
                            ncount = ncount + 1 + ITEM_TYPE_INDOOR_LEN;
                            break;
                        case ITEM_TYPE_WH65:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH65_LEN);
                            data_wh.setDwh65(temp);
                            ncount = ncount + 1 + ITEM_TYPE_WH65_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH1:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 1);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH2:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 2);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH3:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 3);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH4:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 4);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH5:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 5);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH6:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 6);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH7:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 7);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH31_CH8:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH31_LEN);
                            data_wh.setDwh31(temp, 8);
                            ncount = ncount + 1 + ITEM_TYPE_WH31_LEN;
                            break;
                        case ITEM_TYPE_WH40:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH40_LEN);
                            data_wh.setDwh40(temp);
                            ncount = ncount + 1 + ITEM_TYPE_WH40_LEN;
                            break;
                        case ITEM_TYPE_WH41:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH41_LEN);
                            data_wh.setDwh41(temp);
                            ncount = ncount + 1 + ITEM_TYPE_WH41_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH1:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 1);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH2:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 2);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH3:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 3);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH4:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 4);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH5:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 5);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH6:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 6);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH7:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 7);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH8:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 8);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH9:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 9);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;

                        case ITEM_TYPE_WH51_CH10:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 10);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH11:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 11);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH12:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 12);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH13:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 13);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH14:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 14);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH15:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 15);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        case ITEM_TYPE_WH51_CH16:
                            System.arraycopy(frame, ncount + 1, temp, 0, ITEM_TYPE_WH51_LEN);
                            data_wh.setDwh51(temp, 16);
                            ncount = ncount + 1 + ITEM_TYPE_WH51_LEN;
                            break;
                        default:
                            //数据错误，结束循环
                            ncount = len + 1;
                            break;
                    }
                }
                // Once the loop finishes, this holds the time of the last record appended.
                lasthistime = rtime;
                System.out.println(rtime);
                data_wh.recordtime = rtime;
                data_wh.devname = gw.getGw_dev_str();
                list.add(data_wh);
                writehis_count = writehis_count + 1;
            }
        }
    }

    /**
     * Fills four 48-slot arrays, indexed by sensor slot, from the sensor-id reply and stores them
     * on gw. Unreported slots keep id -1, battery and signal 0xff, and type 0; reported slots get
     * type 1.
     */
    private void Get_Senseridinfo_GW1000(byte[] data) {
        int[] ntsenid =new int[48];
        int[] ntbatt =new int[48];
        int[] ntsingal =new int[48];
        int[] nentype =new int[48];
        int ncount = 0;
        int nsenser_id = 0;
        byte[] temp = new byte[8];
        gw.initsenserid();
        // Byte 2 equal to 58 selects a one-byte length at offset 3, entries from offset 4 and at
        // most 32 slots. Any other value selects a two-byte big-endian length at offsets 3 and 4,
        // entries from 5 and up to 48 slots.
        if (data[2] == 58) {
            ncount = (int) (data[3]&0xff);
            for(int x=0;x<48;x++){
                ntsenid[x] = -1;
                ntbatt[x] = 0xff;
                ntsingal[x] = 0xff;
                nentype[x] = 0;
            }
            int n = 0;
            for (int x = 0; x < 32; x++) {

                // Each entry is 7 bytes: slot, four-byte id, battery, signal. Parsing stops once
                // an entry's start reaches the length. With length 18, entries start at 4 and 11,
                // and at 18 the loop ends with two sensors read.
                if (ncount <= n+4)
                    break;

                nsenser_id = (int) (data[n + 4]&0xff);
                // A slot number out of range ends the whole parse, not just that entry.
                if (nsenser_id > 31)
                    break;

                System.arraycopy(data, 4 + n + 1, temp, 0, 6);
                ntsenid[nsenser_id] = g_bu.hex4toint_mk2(temp[0], temp[1], temp[2], temp[3]);
                ntbatt[nsenser_id] = temp[4]&0xff;
                // Signal is kept only for ids other than -1 and -2. For those two ids the signal
                // stays 0xff, while the battery value is still stored.
                if(ntsenid[nsenser_id] != -1&&ntsenid[nsenser_id] != -2)
                    ntsingal[nsenser_id] = temp[5]&0xff;
                nentype[nsenser_id] = 1;
                n = n + 7;
            }
        } else {
            // Big-endian length: bytes 01 02 give 258.
            ncount = (int) (data[3]&0xff) *256+(int) (data[4]&0xff);
            for(int x=0;x<48;x++){
                ntsenid[x] = -1;
                ntbatt[x] = 0xff;
                ntsingal[x] = 0xff;
                nentype[x] = 0;
            }
            int n = 0;
            for (int x = 0; x < 48; x++) {
                if (ncount <= n+5)
                    break;

                nsenser_id = (int) (data[n + 5]&0xff);
                if (nsenser_id > 47)
                    break;

                System.arraycopy(data, 5 + n + 1, temp, 0, 6);
                ntsenid[nsenser_id] = g_bu.hex4toint_mk2(temp[0], temp[1], temp[2], temp[3]);
                ntbatt[nsenser_id] = temp[4]&0xff;
                if(ntsenid[nsenser_id] != -1&&ntsenid[nsenser_id] != -2)
                    ntsingal[nsenser_id] = temp[5]&0xff;
                nentype[nsenser_id] = 1;
                n = n + 7;
            }
        }
        gw.setSen_senid(ntsenid);
        gw.setSen_batt(ntbatt);
        gw.setSen_singal(ntsingal);
        gw.setSen_sentype(nentype);
    }

    /**
     * Walks the tagged live reply, where each tag byte is followed by a payload whose size the tag
     * fixes, and stores each value on gw. Parsing ends when the tag index reaches the length field
     * or at the first unknown tag. An unknown tag returns at once and leaves the values parsed so
     * far in place.
     */
    private void Get_Record_GW1000(byte[] data) {
        int ncount = 1;// 数据项从第5字节开始
        int itype = 0;
        int[] ntbatt =new int[16];
        int[] ntsingal =new int[16];
        int[] ntbatt_tor =new int[16];
        int[] ntbatt_e =new int[4];
        byte[] ftemp = new byte[28];
        gw.initch();
        // The loop runs while the tag index 4 + ncount is below this big-endian length. With
        // length 16, tag 01 at index 5 and tag 06 at index 8, ncount ends at 6, and tag index 10
        // is still below 16.
        int len = (int) (data[3]&0xff) *256+(int) (data[4]&0xff);

        while (len > ncount+4) {

            // Masking with 0xff gives tags from 0 to 255. The byte-typed constants match because
            // all are below 0x80, and the 0xa0 tag is declared as an int.
            itype = data[4+ncount]&0xff;
            switch (itype) {
                case ITEM_INTEMP:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_intemp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_INHUMI:
                    gw.setLd_inhumi(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_ABSBARO:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_abs(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_RELBARO:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_rel(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_OUTTEMP:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_outtemp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_OUTHUMI:
                    gw.setLd_outhumi(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_WINDDIRECTION:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_wdir(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_WINDSPEED:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ws(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_GUSTSPEED:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_wg(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_RAINEVENT:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    // checkrain turns the two-byte value 0xFFFF into -1 for the event, rate, day
                    // and week values.
                    gw.setRa_event(checkrain(g_bu.hex2toint(ftemp)));
                    ncount = ncount + 3;
                    break;
                case ITEM_RAINRATE:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setRa_rate(checkrain(g_bu.hex2toint(ftemp)));
                    ncount = ncount + 3;
                    break;
                case ITEM_RAINDAY:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setRa_daily(checkrain(g_bu.hex2toint(ftemp)));
                    ncount = ncount + 3;
                    break;
                case ITEM_RAINWEEK:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setRa_weekly(checkrain(g_bu.hex2toint(ftemp)));
                    ncount = ncount + 3;
                    break;
                case ITEM_RAINMONTH:
                    // Month and year are four-byte items, five bytes with the tag, and are stored
                    // without the 0xFFFF check.
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 4);
                    gw.setRa_month(g_bu.hex4toint(ftemp));
                    ncount = ncount + 5;
                    break;
                case ITEM_RAINYEAR:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 4);
                    gw.setRa_year(g_bu.hex4toint(ftemp));
                    ncount = ncount + 5;
                    break;
                case ITEM_LIGHT:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 4);
                    gw.setLd_sr(g_bu.hex4toint(ftemp));
                    ncount = ncount + 5;
                    break;
                case ITEM_UV:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_uv(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_UVI:
                    gw.setLd_uvi(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_PM25_CH:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_CH2:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25ch2(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_CH3:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25ch3(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_CH4:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25ch4(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_24AVG:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25avg(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_24HAVG2:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25avgch2(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_24HAVG3:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25avgch3(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_PM25_24HAVG4:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_pm25avgch4(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;

                case ITEM_AQI:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_AQI(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_TEMP_CH1:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch1temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH1:
                    gw.setLd_ch1humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH2:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch2temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH2:
                    gw.setLd_ch2humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH3:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch3temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH3:
                    gw.setLd_ch3humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH4:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch4temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH4:
                    gw.setLd_ch4humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH5:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch5temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH5:
                    gw.setLd_ch5humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH6:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch6temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH6:
                    gw.setLd_ch6humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH7:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch7temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH7:
                    gw.setLd_ch7humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_TEMP_CH8:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_ch8temp(g_bu.hex2toshort(ftemp));
                    ncount = ncount + 3;
                    break;
                case ITEM_HUMI_CH8:
                    gw.setLd_ch8humi(data[4+ncount + 1]);
                    ncount = ncount + 2;
                    break;
                case ITEM_LOWBATT:
                    // A 16-byte battery payload, 17 bytes with the tag. Bits 7 to 4 of the first
                    // byte become four 0/1 flags, and its low nibble is stored as a value.
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 16);

                    gw.setBatt_outtemp_wh65((ftemp[0]&0x80) == 0?0:1);
                    gw.setBatt_intemp_wh25((ftemp[0]&0x40) == 0?0:1);
                    gw.setBatt_outtemp_wh26((ftemp[0]&0x20) == 0?0:1);
                    gw.setBatt_rain_wh40((ftemp[0]&0x10) == 0?0:1);
                    gw.setBatt_pm25_wh41(ftemp[0]&0x0F);

                    int nbytetemp1 = ftemp[1]&0xff;
                    int nbyteemp2 = ftemp[2]&0xff;
                    // Bit n of byte 1 goes to slot n, so a byte of 0x05 sets slots 0 and 2 to 1.
                    ntbatt[7] = (nbytetemp1&0x80) == 0?0:1;
                    ntbatt[6] = (nbytetemp1&0x40) == 0?0:1;
                    ntbatt[5] = (nbytetemp1&0x20) == 0?0:1;
                    ntbatt[4] = (nbytetemp1&0x10) == 0?0:1;
                    ntbatt[3] = (nbytetemp1&0x08) == 0?0:1;
                    ntbatt[2] = (nbytetemp1&0x04) == 0?0:1;
                    ntbatt[1] = (nbytetemp1&0x02) == 0?0:1;
                    ntbatt[0] = (nbytetemp1&0x01) == 0?0:1;
                    gw.setBatt_ch(ntbatt);

                    // Bytes 2 and 3 form 16 flags: byte 2 fills slots 0 to 7 and byte 3 fills
                    // slots 8 to 15.
                    ntbatt_tor[7] = (nbyteemp2&0x80) == 0?0:1;
                    ntbatt_tor[6] = (nbyteemp2&0x40) == 0?0:1;
                    ntbatt_tor[5] = (nbyteemp2&0x20) == 0?0:1;
                    ntbatt_tor[4] = (nbyteemp2&0x10) == 0?0:1;
                    ntbatt_tor[3] = (nbyteemp2&0x08) == 0?0:1;
                    ntbatt_tor[2] = (nbyteemp2&0x04) == 0?0:1;
                    ntbatt_tor[1] = (nbyteemp2&0x02) == 0?0:1;
                    ntbatt_tor[0] = (nbyteemp2&0x01) == 0?0:1;

                    nbytetemp1 = ftemp[3]&0xff;
                    ntbatt_tor[15] = (nbytetemp1&0x80) == 0?0:1;
                    ntbatt_tor[14] = (nbytetemp1&0x40) == 0?0:1;
                    ntbatt_tor[13] = (nbytetemp1&0x20) == 0?0:1;
                    ntbatt_tor[12] = (nbytetemp1&0x10) == 0?0:1;
                    ntbatt_tor[11] = (nbytetemp1&0x08) == 0?0:1;
                    ntbatt_tor[10] = (nbytetemp1&0x04) == 0?0:1;
                    ntbatt_tor[9] = (nbytetemp1&0x02) == 0?0:1;
                    ntbatt_tor[8] = (nbytetemp1&0x01) == 0?0:1;
                    gw.setBatt_soilch(ntbatt_tor);

                    gw.setBatt_wh57(ftemp[4]&0xff);
                    gw.setBatt_wind_wh68(ftemp[5]&0xff);
                    gw.setBatt_wind_wh80(ftemp[6]&0xff);
                    // Three four-bit values come from the high nibble of byte 8 and both nibbles
                    // of byte 9; bytes 4 to 6 are stored as whole bytes.
                    gw.setBatt_pm25_wh41ch2((ftemp[8]&0xF0)>>4);
                    gw.setBatt_pm25_wh41ch3(ftemp[9]&0x0F);
                    gw.setBatt_pm25_wh41ch4((ftemp[9]&0xF0)>>4);

                    // Bytes 10 to 13 fill a four-slot array that is stored as one value.
                    ntbatt_e[0] = (ftemp[10]&0xff);
                    ntbatt_e[1] = (ftemp[11]&0xff);
                    ntbatt_e[2] = (ftemp[12]&0xff);
                    ntbatt_e[3] = (ftemp[13]&0xff);
                    gw.setBatt_wh55ch(ntbatt_e);

                    ncount = ncount + 17;
                    break;
                case ITEM_LIGHTNING:
                    gw.setLd_lightning(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LIGHTNING_TIME:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 4);
                    gw.setLd_lightning_time(g_bu.hex4toint(ftemp));
                    ncount = ncount + 5;
                    break;
                case ITEM_LIGHTNING_POWER:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 4);
                    gw.setLd_lightning_power(g_bu.hex4toint(ftemp));
                    System.out.println();
                    ncount = ncount + 5;
                    break;
                case ITEM_DAYLWINDMAX:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 2);
                    gw.setLd_daywindmax(g_bu.hex2toint(ftemp));
                    ncount = ncount + 3;
                    break;
                // A single payload byte, read unsigned.
                case ITEM_HP10_BATT:
                    gw.setBatt_hp10(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAK_CH1:
                    gw.setLd_leakch1(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAK_CH2:
                    gw.setLd_leakch2(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAK_CH3:
                    gw.setLd_leakch3(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAK_CH4:
                    gw.setLd_leakch4(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH1:
                    gw.setLd_leafch1(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH2:
                    gw.setLd_leafch2(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH3:
                    gw.setLd_leafch3(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH4:
                    gw.setLd_leafch4(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH5:
                    gw.setLd_leafch5(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH6:
                    gw.setLd_leafch6(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH7:
                    gw.setLd_leafch7(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_LEAF_WETNESS_CH8:
                    gw.setLd_leafch8(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_TF_USR1:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    // A three-byte item: the value goes through hex2toshort, and the third byte
                    // goes into this channel's slot of ntsingal. The whole array is stored each
                    // time, so slots of channels not yet seen in this reply stay 0.
                    gw.setLd_onlytempch1(g_bu.hex2toshort(ftemp));
                    ntsingal[0] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR2:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch2(g_bu.hex2toshort(ftemp));
                    ntsingal[1] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR3:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch3(g_bu.hex2toshort(ftemp));
                    ntsingal[2] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR4:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch4(g_bu.hex2toshort(ftemp));
                    ntsingal[3] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR5:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch5(g_bu.hex2toshort(ftemp));
                    ntsingal[4] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR6:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch6(g_bu.hex2toshort(ftemp));
                    ntsingal[5] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR7:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch7(g_bu.hex2toshort(ftemp));
                    ntsingal[6] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_USR8:
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 3);
                    gw.setLd_onlytempch8(g_bu.hex2toshort(ftemp));
                    ntsingal[7] = (ftemp[2]&0xff);
                    gw.setBatt_onlytempch(ntsingal);
                    ncount = ncount + 4;
                    break;
                case ITEM_TF_BATT:
                    // Eight bytes, one per channel slot, overwriting whatever the per-channel
                    // items put into ntsingal earlier in the reply.
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 8);

                    ntsingal[0] = (ftemp[0]&0xff);
                    ntsingal[1] = (ftemp[1]&0xff);
                    ntsingal[2] = (ftemp[2]&0xff);
                    ntsingal[3] = (ftemp[3]&0xff);
                    ntsingal[4] = (ftemp[4]&0xff);
                    ntsingal[5] = (ftemp[5]&0xff);
                    ntsingal[6] = (ftemp[6]&0xff);
                    ntsingal[7] = (ftemp[7]&0xff);
                    gw.setBatt_onlytempch(ntsingal);

                    ncount = ncount + 9;
                    break;
                case ITEM_SENSOR_CO2:
                    // A 16-byte payload: two-byte values at offsets 0, 3, 5, 7, 9, 11 and 13,
                    // one-byte values at 2 and 15.
                    System.arraycopy(data, 4+ncount + 1, ftemp, 0, 16);

                    gw.setLd_co2_tf(g_bu.hex2toint(Arrays.copyOfRange(ftemp,0,2)));
                    gw.setLd_co2_humi(ftemp[2]&0xff);
                    gw.setLd_co2_pm10(g_bu.hex2toint(Arrays.copyOfRange(ftemp,3,5)));
                    gw.setLd_co2_pm1024(g_bu.hex2toint(Arrays.copyOfRange(ftemp,5,7)));
                    gw.setLd_co2_pm25(g_bu.hex2toint(Arrays.copyOfRange(ftemp,7,9)));
                    gw.setLd_co2_pm2524(g_bu.hex2toint(Arrays.copyOfRange(ftemp,9,11)));
                    gw.setLd_co2_co2(g_bu.hex2toint(Arrays.copyOfRange(ftemp,11,13)));
                    gw.setLd_co2_co224(g_bu.hex2toint(Arrays.copyOfRange(ftemp,13,15)));
                    gw.setLd_co2_batt(ftemp[15]&0xff);

                    ncount = ncount + 17;                    break;


                // Each soil channel is a one-byte value read unsigned, two bytes with its tag.
                case ITEM_CH1_SOil_H:
                    gw.setLd_soil(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH2_SOil_H:
                    gw.setLd_soil2(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH3_SOil_H:
                    gw.setLd_soil3(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH4_SOil_H:
                    gw.setLd_soil4(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH5_SOil_H:
                    gw.setLd_soil5(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH6_SOil_H:
                    gw.setLd_soil6(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH7_SOil_H:
                    gw.setLd_soil7(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH8_SOil_H:
                    gw.setLd_soil8(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH9_SOil_H:
                    gw.setLd_soil9(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH10_SOil_H:
                    gw.setLd_soil10(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH11_SOil_H:
                    gw.setLd_soil11(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH12_SOil_H:
                    gw.setLd_soil12(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH13_SOil_H:
                    gw.setLd_soil13(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH14_SOil_H:
                    gw.setLd_soil14(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH15_SOil_H:
                    gw.setLd_soil15(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                case ITEM_CH16_SOil_H:
                    gw.setLd_soil16(data[4+ncount + 1]&0xff);
                    ncount = ncount + 2;
                    break;
                // An unknown tag has no known size, so the next tag cannot be located and parsing
                // stops here.
                default:
                    return;
            }

        }
    }

    /**
     * 雨量为给入值0xFFFF时，用-1取代
     */
    private int checkrain(int value){

        // Only exactly 0xFFFF changes: 0xFFFE stays 65534, and 0 stays 0.
        if(value == 0xffff)
            return -1;
        return value;
    }
}
