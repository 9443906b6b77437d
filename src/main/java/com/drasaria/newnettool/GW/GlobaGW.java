/*
 * Keeps the app's shared gateway state in static fields: the TCP and UDP socket objects, a
 * DBHelper, seven UI Handler slots, unit codes, live sensor readings, calibration values, battery
 * arrays, upload and login settings, and firmware details. Callers reach each value through a
 * static getter and setter that only read or replace the field, with no checks, copying or
 * locking, so the last writer wins and any ordering between threads comes from the callers. Five
 * instance methods reset groups of these statics, so a call on any instance resets the values
 * every caller sees. Array fields stay null until an init method or a setter supplies them, and
 * getters hand back the live array.
 */
package com.drasaria.newnettool.GW;

import android.graphics.Bitmap;
import android.os.Handler;

import com.drasaria.newnettool.DBHelper;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

/**
 * Every member of the class is static except inittcp, initsoilad, initsenserid, initcrmul and
 * initch. With no constructor declared, Java supplies a public no-argument one, and an instance is
 * needed only to call those five methods, whose writes land in the shared statics.
 */
public class GlobaGW {
    /**
     * Held as a long while most numeric state here is int; only getSe_utc and setSe_utc touch it,
     * so its content is whatever the last setter call stored.
     */
    private static long se_utc;

    /**
     * The three scan strings start as null, not empty; inittcp turns all three into empty strings,
     * so code that reads them before either inittcp or a setter runs gets null.
     */
    private static String gw_mac_str;          //扫描到的GW的MAC
    private static String gw_ip_str;           //扫描到的GW的IP
    private static String gw_dev_str;          //扫描到的设备名

    /**
     * Each Handler slot is null until a screen stores one through its setter; a getter returns the
     * last value stored, null included, and a stored Handler stays here until a later setter call
     * replaces it.
     */
    private static Handler     gw_cur_handler = null;  //当前数据 handler
    private static Handler     gw_devlist_handler = null; //设备列表 handler
    private static Handler     gw_set_handler = null; //设置界面 handler
    private static Handler     gw_upload_handler = null; //第三方上传 handler
    private static Handler     gw_modeb_handler = null; //moBe handler
    private static Handler     gw_history_handler = null; //历史数据 handler
    private static Handler     gw_wulive_handler = null; //wulive handler

    /*************   码表区域   ***********************/
    private static int m_nTempUnit;  		    //温度的单位 主要是 C  打 F*10存储
    private static int m_nPressureUnit;  	    //hpa × 10  大气压力 kpa × 100
    private static int m_nRainUnit;  		    //雨量的单位 主要是 MM 打 Inch * 100 存储
    /**
     * Unlike the other four unit codes this one starts at 1, so getM_nWindUnit returns 1 before
     * any setter call while the other unit getters return 0.
     */
    private static int m_nWindUnit = 1;             //风速的单位 主要是 Km/h 打 master mph*10 m/s*10 knot*10 存储
    private static int m_nLightUnit;  	        //光照的单位 主要是 Lux 打 fc * 100 存储

    /**
     * One int shared by every command path: setting a new type overwrites the old one, so code
     * that reads it later sees only the most recent command code, not a queue of them.
     */
    private static int gw_tcpcmdtype; //区分 GW device 的CMD 0：扫描数据  1：Device数据    2=参数设置  3=MoBe回调 4=WiFi密码  5=校正  6。=上行广播 7。=48小时曲线 8=数据上传 9=注册 10=密码 11=绑定 12=解绑  13=MB 组合连接 14=WU_Live  15=OTHERS 非LIVE 16=fectory  17=setch 18= 获取station列表  19= 登陆  20=画面重启
    /**
     * Holds the shared TcpsockGw reference, null until setGlotcpsock; this class only stores and
     * returns it and never creates, opens or closes the socket.
     */
    private static TcpsockGw glotcpsock = null;

    /**
     * Same pattern for the UDPSock: null until setGloudpsock, then stored and returned as the same
     * object reference.
     */
    private static UDPSock gloudpsock = null;

    private static int se_timezone; //时区  0:is utc  -1: no sync time  all time zone  /3600

    /**
     * Null until setDb_nowdev runs; no init method here resets it.
     */
    private static String  db_nowdev;
    private static int isws19dev; //0 : NO        1: is 
    /**
     * A boolean despite the 0/1 wording in its comment: 0 corresponds to false, the default, and 1
     * to true.
     */
    private static boolean isEnter_Cur; //考虑设备升级  0:no lived    1:live
    private static int ishp10updev; //0:no update   1: update

    /**
     * The three imgupload settings and the four _wu ones below are independent fields; setting one
     * timer's on/off, interval or ID changes nothing in the other set.
     */
    private static int imgupload_onoff; //上传 定时器
    private static int imgupload_interval; //上传 定时器时间
    private static String imgupload_id; //上传 定时器 ID

    private static int imgupload_onoff_wu; //wu上传 定时器
    private static int imgupload_interval_wu; //wu上传 定时器 时间
    private static String imgupload_id_wu; //wu上传 定时器 ID
    private static String imgupload_psw_wu; //wu上传 定时器 PSW
    /**
     * Holds a Bitmap reference rather than raw bytes, whatever the name says; because the field is
     * static, the image stays reachable until setImgupload_byteimg replaces it or stores null.
     */
    private static Bitmap imgupload_byteimg;
    private static int se_upimg_ost;

    /**
     * Sunrise and sunset are kept as separate hour and minute ints, so a caller that needs one
     * time of day combines the pair, e.g. hour 6 and minute 45 for 6:45, or 6 * 60 + 45 = 405
     * minutes after midnight.
     */
    private static String imgupload_strtz;
    private static int imgupload_sunup_minu;
    private static int imgupload_sundown_minu;
    private static int imgupload_sunup_hour;
    private static int imgupload_sundown_hour;

    /**
     * The lu_cus strings start as empty strings, not null, so a read before any setter returns an
     * empty string; the int fields beside them start at 0.
     */
    private static int lu_cus_onoff; //自定义上传 定时器
    private static int lu_cus_port;
    private static int lu_cus_type;
    private static int lu_cus_interval;
    private static String lu_cus_path_ecow = "";
    private static String lu_cus_path_wu = "";
    private static String lu_cus_server = "";
    private static String lu_cus_id = "";
    private static String lu_cus_psw = "";

    private static String url_amb_notes;
    private static String url_amb_user1;
    private static String url_amb_user2;
    /**
     * Each newver field starts as "--", so a getter called before any version has been stored
     * returns that placeholder text instead of null.
     */
    private static String newver_amb = "--";

    private static String url_ew_notes;
    private static String url_ew_user1;
    private static String url_ew_user2;
    private static String newver_easyweather = "--";
    private static String newver_weaterstion = "--";
    private static String newver_wh2650 = "--"; //2650/2680
    private static String newver_wh2660 = "--";
    private static String newver_wh0260 = "--";
    private static String newver_gw1000 = "--"; //1000/1100/2681
    private static String url_gw1000_notes;
    private static String url_gw1000_user1;
    private static String url_gw1000_user2;
    private static String url_wh2650_notes;
    private static String url_wh2650_user1;
    private static String url_wh2650_user2;

    /**
     * The dlsize strings have no initial value and return null until their setters run, unlike the
     * newver fields, which start at "--".
     */
    private static String dlsize_amb;
    private static String dlsize_ew;
    private static String dlsize_gw1000;
    private static String dlsize_wh2650;
    private static String dlsize_ws1900;
    private static String dlsize_hp10;
    private static String dlsize_wh2680;

    /**
     * Relay min and max start as "--" like the newver fields, while the relay URL strings below
     * start as null.
     */
    private static String relay_min_gw1000 = "--"; //relay
    private static String relay_min_wh2650 = "--"; //relay
    private static String relay_max_gw1000 = "--"; //relay
    private static String relay_max_wh2650 = "--"; //relay
    private static String relay_url_gw1000_notes;
    private static String relay_url_gw1000_user1;
    private static String relay_url_gw1000_user2;
    private static String relay_url_wh2650_notes;
    private static String relay_url_wh2650_user1;
    private static String relay_url_wh2650_user2;

    private static int firqes_update;

    /**
     * Login ID and password start as empty strings, so getReg_id and getReg_pw return null only if
     * a caller has stored null.
     */
    private static String reg_id = "";
    private static String reg_pw = "";

    /**
     * Empty string by default, like reg_id, rather than null.
     */
    private static String live_stationid="";
    /********   mobe 区域   *******************/
    private static int gw_mb_devtype; // 2500 or 2680
    private static String gw_mb_devssid = "";  //设备 ssid
    /**
     * Starts as the text "true", a String and not a boolean, so it compares as text against other
     * SSID strings.
     */
    private static String gw_mb_nowlinkssid = "true";  //现在连接的网络
    /**
     * The three stage flags start false and change only through their setters; nothing in this
     * class ties them together or resets them.
     */
    private static boolean stage_ismb = false; //是否在APP流程中
    private static boolean stage_mb_journey = false;
    private static boolean stage_mb_goto_entercur = false; //是否进入CurFragment
    private static String gw_mb_strtolinkssid = ""; //要连接的设备SSID
    /**
     * Starts at 0 and is changed only by setGw_mb_sendmsg300.
     */
    private static int gw_mb_sendmsg300 = 0; //发送300MSG

    /**
     * Both link flags start false; their getters, islinkdevsuc and issuccessdev, drop the usual
     * get or is prefix but are plain reads.
     */
    private static boolean islinkdevsuc = false;
    private static boolean issuccessdev = false;

    /*******************************************/

    private static DBHelper   gwdbhelper;

    /**
     * Returns the stored Handler or null; since it is a plain static read, a Handler set by one
     * screen is what every later caller gets until someone stores another.
     */
    public static Handler getGw_cur_handler() {
        return gw_cur_handler;
    }

    /**
     * Overwrites any Handler already in the slot without notice; storing null empties it, after
     * which the getter returns null.
     */
    public static void setGw_cur_handler(Handler gw_cur_handler) {
        GlobaGW.gw_cur_handler = gw_cur_handler;
    }

    public static Handler getGw_devlist_handler() {
        return gw_devlist_handler;
    }

    public static void setGw_devlist_handler(Handler gw_devlist_handler) {
        GlobaGW.gw_devlist_handler = gw_devlist_handler;
    }

    public static Handler getGw_set_handler() {
        return gw_set_handler;
    }

    public static void setGw_set_handler(Handler gw_set_handler) {
        GlobaGW.gw_set_handler = gw_set_handler;
    }

    public static Handler getGw_modeb_handler() {
        return gw_modeb_handler;
    }

    public static void setGw_modeb_handler(Handler gw_modeb_handler) {
        GlobaGW.gw_modeb_handler = gw_modeb_handler;
    }


    public static Handler getGw_upload_handler() {
        return gw_upload_handler;
    }

    public static void setGw_upload_handler(Handler gw_upload_handler) {
        GlobaGW.gw_upload_handler = gw_upload_handler;
    }

    public static Handler getGw_history_handler() {
        return gw_history_handler;
    }

    public static void setGw_history_handler(Handler gw_history_handler) {
        GlobaGW.gw_history_handler = gw_history_handler;
    }

    public static Handler getGw_wulive_handler() {
        return gw_wulive_handler;
    }

    public static void setGw_wulive_handler(Handler gw_wulive_handler) {
        GlobaGW.gw_wulive_handler = gw_wulive_handler;
    }
    /*  SOLID区域   */

    private static int FIRMWARE_TYPE;           //0固件区分   0：CN  1：EN

    private static int reg_interface_type; //0：EN  1：CN_hisdomain   2：CN_midomain  3：ww interface  ===>用于wheatherCloud=1的登陆回调区分

    public static int getReg_interface_type() {
        return reg_interface_type;
    }

    public static void setReg_interface_type(int reg_interface_type) {
        GlobaGW.reg_interface_type = reg_interface_type;
    }


    /**
     * FIRMWARE_TYPE is upper-case but not final: setFirmwareType overwrites it freely, and it
     * starts at Java's default 0.
     */
    public static int getFirmwareType() {
        return FIRMWARE_TYPE;
    }

    public static void setFirmwareType(int firmwareType) {
        FIRMWARE_TYPE = firmwareType;
    }
    /**
     * The version string and the three old-protocol history positions start as null and 0 and are
     * kept only through their setters; no init method here resets them.
     */
    private static String   ver_device;        //设备类型 如2561
    private static int   old_start_block;      //旧协议历史 block
    private static int   old_start_page;       //旧协议历史 page
    private static int   old_start_page_dnum;  //旧协议历史 page条数

    public static String getVer_device() {
        return ver_device;
    }

    public static void setVer_device(String ver_device) {
        GlobaGW.ver_device = ver_device;
    }

    public static int getOld_start_block() {
        return old_start_block;
    }

    public static void setOld_start_block(int old_start_block) {
        GlobaGW.old_start_block = old_start_block;
    }

    public static int getOld_start_page() {
        return old_start_page;
    }

    public static void setOld_start_page(int old_start_page) {
        GlobaGW.old_start_page = old_start_page;
    }

    public static int getOld_start_page_dnum() {
        return old_start_page_dnum;
    }

    public static void setOld_start_page_dnum(int old_start_page_dnum) {
        GlobaGW.old_start_page_dnum = old_start_page_dnum;
    }

    /**
     * Returns the live two-row array itself, so a write such as getArr_block_count()[1][0] = 5
     * changes what every later caller reads.
     */
    public static int[][] getArr_block_count() {
        return Arr_block_count;
    }

    /**
     * Replaces the whole array with the caller's one, keeping that reference without checking its
     * size; after this, the 2-by-220 shape from the declaration holds only if the caller's array
     * has it.
     */
    public static void setArr_block_count(int[][] arr_block_count) {
        Arr_block_count = arr_block_count;
    }

    /**
     * Same live-array behaviour as getArr_block_count, for the long timestamps.
     */
    public static long[][] getArr_block_utc() {
        return Arr_block_utc;
    }

    public static void setArr_block_utc(long[][] arr_block_utc) {
        Arr_block_utc = arr_block_utc;
    }

    /**
     * Allocated once when the class loads, as 2 rows of 220 zeros; none of the init methods touch
     * it, so it is replaced only through setArr_block_count.
     */
    private static int[][]   Arr_block_count = new int[2][220]; //[0]:count  [1]:page  ==>count : page:=220   保留二维纬度
    /**
     * Same shape as Arr_block_count but of longs, so its entries can hold values past the int
     * range; also untouched by the init methods.
     */
    private static long[][]   Arr_block_utc = new long[2][220]; //[0]:count  [1]:page  ==>count : page:=220   保留二维纬度

    public static int getGw_fragindex() {
        return gw_fragindex;
    }

    public static void setGw_fragindex(int gw_fragindex) {
        GlobaGW.gw_fragindex = gw_fragindex;
    }

    public static boolean isGw_allthstop() {
        return gw_allthstop;
    }

    public static void setGw_allthstop(boolean gw_allthstop) {
        GlobaGW.gw_allthstop = gw_allthstop;
    }

    /**
     * Both moBe fields start at their defaults, 0 and false, and change only through their
     * setters.
     */
    private static int gw_fragindex; //moBe start
    private static boolean gw_allthstop; //moBe stop

    public static int getGw_nowfrag() {
        return gw_nowfrag;
    }

    public static void setGw_nowfrag(int gw_nowfrag) {
        GlobaGW.gw_nowfrag = gw_nowfrag;
    }

    /**
     * Starts at 0 and holds only what setGw_nowfrag last stored.
     */
    private static int gw_nowfrag; //现在页面


    //2:升级完成  1：正在升级
    public static int getGw_mbtiponoff() {
        // Returns whatever setGw_mbtiponoff stored last, or 0 before any call, a value outside the
        // 1 and 2 states listed above.
        return gw_mbtiponoff;
    }

    public static void setGw_mbtiponoff(int gw_mbtiponoff) {
        GlobaGW.gw_mbtiponoff = gw_mbtiponoff;
    }

    private static int gw_mbtiponoff; //moBe 升级等待

    /**
     * Returns the stored type as an int; its field comment names two values, but any int passed to
     * the setter is kept.
     */
    public static int getGw_mb_devtype() {
        return gw_mb_devtype;
    }

    public static void setGw_mb_devtype(int gw_mb_devtype) {
        GlobaGW.gw_mb_devtype = gw_mb_devtype;
    }

    public static String getGw_mb_devssid() {
        return gw_mb_devssid;
    }

    public static void setGw_mb_devssid(String gw_mb_devssid) {
        GlobaGW.gw_mb_devssid = gw_mb_devssid;
    }

    public static boolean isStage_ismb() {
        return stage_ismb;
    }

    public static void setStage_ismb(boolean stage_ismb) {
        GlobaGW.stage_ismb = stage_ismb;
    }

    public static boolean isStage_mb_journey() {
        return stage_mb_journey;
    }

    public static void setStage_mb_journey(boolean stage_mb_journey) {
        GlobaGW.stage_mb_journey = stage_mb_journey;
    }

    //mb  CurFragment  else CalFragment
    public static boolean isStage_mb_goto_entercur() {
        return stage_mb_goto_entercur;
    }

    public static void setStage_mb_goto_entercur(boolean stage_mb_goto_entercur) {
        GlobaGW.stage_mb_goto_entercur = stage_mb_goto_entercur;
    }

    public static String getGw_mb_strtolinkssid() {
        return gw_mb_strtolinkssid;
    }

    public static void setGw_mb_strtolinkssid(String gw_mb_strtolinkssid) {
        GlobaGW.gw_mb_strtolinkssid = gw_mb_strtolinkssid;
    }

    public static String getGw_mb_nowlinkssid() {
        return gw_mb_nowlinkssid;
    }

    public static void setGw_mb_nowlinkssid(String gw_mb_nowlinkssid) {
        GlobaGW.gw_mb_nowlinkssid = gw_mb_nowlinkssid;
    }

    /**
     * Returns the UDPSock stored by setGloudpsock, or null before then.
     */
    public static UDPSock getGloudpsock() {
        return gloudpsock;
    }

    public static void setGloudpsock(UDPSock gloudpsock) {
        GlobaGW.gloudpsock = gloudpsock;
    }

    public static int getGw_mb_sendmsg300() {
        return gw_mb_sendmsg300;
    }

    public static void setGw_mb_sendmsg300(int gw_mb_sendmsg300) {
        GlobaGW.gw_mb_sendmsg300 = gw_mb_sendmsg300;
    }

    /**
     * Plain read of the issuccessdev flag; it is false until setIssuccessdev(true) runs.
     */
    public static boolean issuccessdev() {
        return issuccessdev;
    }

    public static void setIssuccessdev(boolean issuccessdev) {
        GlobaGW.issuccessdev = issuccessdev;
    }


    public static boolean islinkdevsuc() {
        return islinkdevsuc;
    }

    public static void setIslinkdevsuc(boolean islinkdevsuc) {
        GlobaGW.islinkdevsuc = islinkdevsuc;
    }

    public static String getGw_port_str() {
        return gw_port_str;
    }

    public static void setGw_port_str(String gw_port_str) {
        GlobaGW.gw_port_str = gw_port_str;
    }

    /**
     * Port kept as a String, null until setGw_port_str; inittcp does not clear it, unlike the MAC,
     * IP and device strings.
     */
    private static String gw_port_str;
    private static int   ver_num;
    /**
     * Instance method that writes statics: it sets the MAC, IP and device strings to empty
     * strings, so any instance's call clears them for all readers, and it leaves the port string
     * and the socket references as they were.
     */
    public void inittcp(){ //初始化
        gw_mac_str  = "";
        gw_ip_str   = "";
        gw_dev_str  = "";

    }

    public static String getGw_ip_str() {
        return gw_ip_str;
    }

    public static void setGw_ip_str(String gw_ip_str) {
        GlobaGW.gw_ip_str = gw_ip_str;
    }

    public static String getGw_mac_str() {
        return gw_mac_str;
    }

    public static void setGw_mac_str(String gw_mac_str) {
        GlobaGW.gw_mac_str = gw_mac_str;
    }

    public static String getGw_dev_str() {
        return gw_dev_str;
    }

    public static void setGw_dev_str(String gw_dev_str) {
        GlobaGW.gw_dev_str = gw_dev_str;
    }


    /**
     * Returns the last command code stored; with no queue, two paths setting it one after another
     * leave only the second value.
     */
    public static int getGw_tcpcmdtype() {
        return gw_tcpcmdtype;
    }

    public static void setGw_tcpcmdtype(int gw_tcpcmdtype) {
        GlobaGW.gw_tcpcmdtype = gw_tcpcmdtype;
    }


    /**
     * Returns the shared TcpsockGw or null; callers share one object, so replacing it through the
     * setter changes what every later caller gets.
     */
    public static TcpsockGw getGlotcpsock() {
        return glotcpsock;
    }

    public static void setGlotcpsock(TcpsockGw glotcpsock) {
        GlobaGW.glotcpsock = glotcpsock;
    }

    /**
     * Returns the DBHelper given to setGwdbhelper, or null before that; this class never builds
     * one.
     */
    public static DBHelper getGwdbhelper() {
        return gwdbhelper;
    }

    public static void setGwdbhelper(DBHelper gwdbhelper) {
        GlobaGW.gwdbhelper = gwdbhelper;
    }

    /**
     * Returns the zone value described at its field; the setter stores any int without checking it
     * against those codes.
     */
    public static int getSe_timezone() {
        return se_timezone;
    }

    /**
     * The uptz latitude and longitude are floats, the index, DST and auto flags ints; all start at
     * 0 and are set only through their setters.
     */
    public static float getUptz_lat() {
        return uptz_lat;
    }

    public static void setUptz_lat(float uptz_lat) {
        GlobaGW.uptz_lat = uptz_lat;
    }

    public static float getUptz_long() {
        return uptz_long;
    }

    public static void setUptz_long(float uptz_long) {
        GlobaGW.uptz_long = uptz_long;
    }

    public static int getUptz_index() {
        return uptz_index;
    }

    public static void setUptz_index(int uptz_index) {
        GlobaGW.uptz_index = uptz_index;
    }

    public static int getUptz_dst() {
        return uptz_dst;
    }

    public static void setUptz_dst(int uptz_dst) {
        GlobaGW.uptz_dst = uptz_dst;
    }

    public static int getUptz_auto() {
        return uptz_auto;
    }

    public static void setUptz_auto(int uptz_auto) {
        GlobaGW.uptz_auto = uptz_auto;
    }

    public static void setSe_timezone(int se_timezone) {
        GlobaGW.se_timezone = se_timezone;
    }

    public static String getDb_nowdev() {
        return db_nowdev;
    }

    public static void setDb_nowdev(String db_nowdev) {
        GlobaGW.db_nowdev = db_nowdev;
    }


    /**
     * Long getter for se_utc; no conversion happens here.
     */
    public static long getSe_utc() {
        return se_utc;
    }

    public static void setSe_utc(long se_utc) {
        GlobaGW.se_utc = se_utc;
    }



    //温度  1:℃  2:℉
    public static void setM_nTempUnit(int m_nTempUnit) {
        // Stores whatever code it is given with no range check, so a value other than 1 or 2 is
        // kept and returned as is.
        GlobaGW.m_nTempUnit = m_nTempUnit;
    }
    public static int getM_nTempUnit() {
        return m_nTempUnit;
    }

    //气压  1:hpa   2:mmHg(Torr)  3:inHg   4:kPa
    public static void setM_nPressureUnit(int m_nPressureUnit) {
        // Like the other unit setters, it keeps any int; only the four codes listed above are
        // described.
        GlobaGW.m_nPressureUnit = m_nPressureUnit;
    }
    public static int getM_nPressureUnit() {
        return m_nPressureUnit;
    }

    //雨量  1:mm   2：in
    public static void setM_nRainUnit(int m_nRainUnit) {
        // No check against the 1 and 2 codes listed above; any int is stored.
        GlobaGW.m_nRainUnit = m_nRainUnit;
    }
    public static int getM_nRainUnit() {
        return m_nRainUnit;
    }

    /**
     * Replaces the initial 1 with the caller's code; no list of wind codes is given here, and any
     * int is stored.
     */
    public static void setM_nWindUnit(int m_nWindUnit) {
        GlobaGW.m_nWindUnit = m_nWindUnit;
    }
    public static int getM_nWindUnit() {
        return m_nWindUnit;
    }


    //光照  1:klux  2:fc
    public static void setM_nLightUnit(int m_nLightUnit) {
        // Stores any int; the listed codes are 1 and 2.
        GlobaGW.m_nLightUnit = m_nLightUnit;
    }
    public static int getM_nLightUnit() {
        return m_nLightUnit;
    }

    /////////////////////////////////////////////////////////

    private static int   isreadtcpok;

    //实时数据
    private static int  ld_isid;
    /**
     * The sensor ID fields ld_isid, ld_osid1 and ld_osid2 are not reset by initch, so they keep
     * their last values when the readings are cleared.
     */
    private static int  ld_osid1;
    private static int  ld_osid2;
    /**
     * Raw reading as stored by its setter; initch resets it to 0xFFFF, so a value not written
     * since the last reset reads back as 65535.
     */
    private static int  ld_intemp;
    private static int  ld_inhumi;
    private static int  ld_outtemp;
    private static int  ld_outhumi;
    private static int  ld_abs;
    private static int  ld_rel;
    private static int  ld_wdir;
    private static int  ld_ws;
    private static int  ld_wg;
    private static int  ld_sr;
    private static int  ld_uv;
    private static int  ld_uvi;
    private static int  ld_hrr;
    /**
     * The ld_bs fields and the ld_is fields below are outside initch's reset list, so they keep
     * their previous values when the readings are cleared.
     */
    private static int  ld_bs;
    private static int  ld_bs1;
    private static int  ld_bs2;
    private static int  ld_is40;
    private static int  ld_is41;
    private static int  ld_is51;

    /**
     * Ten temperature and ten humidity channels are separate fields, each with its own getter and
     * setter, while the batt_ch array that initch allocates has 16 slots.
     */
    private static int  ld_ch1temp;
    private static int  ld_ch2temp;
    private static int  ld_ch3temp;
    private static int  ld_ch4temp;
    private static int  ld_ch5temp;
    private static int  ld_ch6temp;
    private static int  ld_ch7temp;
    private static int  ld_ch8temp;
    private static int  ld_ch9temp;
    private static int  ld_ch10temp;

    private static int  ld_ch1humi;
    private static int  ld_ch2humi;
    private static int  ld_ch3humi;
    private static int  ld_ch4humi;
    private static int  ld_ch5humi;
    private static int  ld_ch6humi;
    private static int  ld_ch7humi;
    private static int  ld_ch8humi;
    private static int  ld_ch9humi;
    private static int  ld_ch10humi;

    //校正值
    private static int  cr_outhumi_val;
    /**
     * The calibration fields, including the co2 ones declared further down, start at 0 and are not
     * touched by any init method, so they keep their values across initch.
     */
    private static int  cr_inhumi_val;
    private static int  cr_outtemp_val;
    private static int  cr_intemp_val;
    private static int  cr_abs_val;
    private static int  cr_rel_val;
    private static int  cr_windir_val;
    private static int  cr_1wm2_val;
    private static int  cr_solar_gain;
    private static int  cr_uv_gain;
    private static int  cr_wind_gain;
    private static int  cr_rain_gain;
    private static int  cr_soil_val;
    private static int  cr_pm25_val;
    /**
     * Both flags start false and are changed only by their setters.
     */
    private static boolean cr_showsoilbn;
    private static boolean cr_showpm25bn; // Multi CH, PM2.5 and CO2 offsets read

    /**
     * Four leak channels, each reset by initch to 0xFFFF.
     */
    private static int  ld_leakch1;
    private static int  ld_leakch2;
    private static int  ld_leakch3;
    private static int  ld_leakch4;

    private static int  ld_lightning;
    /**
     * A long, unlike the other lightning fields; initch resets it with the long literal 0xFFFFL,
     * which is 65535.
     */
    private static long ld_lightning_time;
    private static int  ld_lightning_power;

    private static int  ld_daywindmax;


    /**
     * The rain values differ from the other readings on reset: initch sets them to -1, not 0xFFFF,
     * so an unset rain value reads back as -1.
     */
    private static int  ra_rate;                	//降水率
    private static int  ra_daily;                	//Daily总雨量
    private static int  ra_weekly;                	//Weekly总雨量
    private static int  ra_month;                	//Monthly总雨量
    private static int  ra_year;                	//Yearly总雨量
    private static int  ra_event;                	//事件总雨量

    //PM2.5传感器 新增
    private static int  ld_pm25;                	//PM2.5 有效范围[0-999] ug/m3
    private static int  ld_pm10;                      	//PM10  有效范围[0-999] ug/m3

    private static int ld_pm25ch2;                      //PM2.5 有效范围[0-999] ug/m3
    private static int ld_pm25ch3;                      //PM2.5 有效范围[0-999] ug/m3
    private static int ld_pm25ch4;                      //PM2.5 有效范围[0-999] ug/m3

    /**
     * The average fields for the four channels are reset by initch to 0xFFFF alongside the current
     * PM2.5 values.
     */
    private static int ld_pm25avg;
    private static int ld_pm25avgch2;
    private static int ld_pm25avgch3;
    private static int ld_pm25avgch4;

    /**
     * Reset to 0xFFFF by initch like the PM fields.
     */
    private static int  ld_AQI;

    //土壤湿度传感器 新增
    private static int  ld_soil;

    /**
     * With ld_soil as channel 1, these fields give 16 soil channels, matching the 16 slots of the
     * ad_soil arrays and of batt_soilch.
     */
    private static int ld_soil2;
    private static int ld_soil3;
    private static int ld_soil4;
    private static int ld_soil5;
    private static int ld_soil6;
    private static int ld_soil7;
    private static int ld_soil8;
    private static int ld_soil9;
    private static int ld_soil10;
    private static int ld_soil11;
    private static int ld_soil12;
    private static int ld_soil13;
    private static int ld_soil14;
    private static int ld_soil15;
    private static int ld_soil16;

    /**
     * The five soil arrays are null until initsoilad allocates them or a setter stores one;
     * indexing one before that throws NullPointerException.
     */
    private static int[]  ad_soil_ad0_ch;
    private static int[]  ad_soil_ad100_ch;
    private static int[]  ad_soil_adnow_ch;
    private static int[]  ad_soil_cus_ch;
    private static int[]  ad_soil_humi_ch;

    /**
     * Returns the live array, so an element written through the result changes the shared value.
     */
    public static int[] getAd_soil_ad0_ch() {
        return ad_soil_ad0_ch;
    }

    /**
     * Keeps the caller's array itself, so later writes by the caller to that array show up in the
     * shared state.
     */
    public static void setAd_soil_ad0_ch(int[] ad_soil_ad0_ch) {
        GlobaGW.ad_soil_ad0_ch = ad_soil_ad0_ch;
    }

    public static int[] getAd_soil_ad100_ch() {
        return ad_soil_ad100_ch;
    }

    public static void setAd_soil_ad100_ch(int[] ad_soil_ad100_ch) {
        GlobaGW.ad_soil_ad100_ch = ad_soil_ad100_ch;
    }

    public static int[] getAd_soil_adnow_ch() {
        return ad_soil_adnow_ch;
    }

    public static void setAd_soil_adnow_ch(int[] ad_soil_adnow_ch) {
        GlobaGW.ad_soil_adnow_ch = ad_soil_adnow_ch;
    }

    public static int[] getAd_soil_cus_ch() {
        return ad_soil_cus_ch;
    }

    public static void setAd_soil_cus_ch(int[] ad_soil_cus_ch) {
        GlobaGW.ad_soil_cus_ch = ad_soil_cus_ch;
    }

    public static int[] getAd_soil_humi_ch() {
        return ad_soil_humi_ch;
    }

    public static void setAd_soil_humi_ch(int[] ad_soil_humi_ch) {
        GlobaGW.ad_soil_humi_ch = ad_soil_humi_ch;
    }

    /////////////////////////////////////////////////
    private static int    se_ist;          //是否同步时间
    /**
     * Both start at 0; setSe_dst and setSe_ist store any int, not just 0 and 1.
     */
    private static int    se_dst;          //是否使能 0:unable 1:enable
    private static int    se_wrf;          //于后台同步天气预报信息 0:不同步 1:同步

    /**
     * Eight leaf channels, each reset to 0xFFFF by initch.
     */
    private static int    ld_leafch1;
    private static int    ld_leafch2;
    private static int    ld_leafch3;
    private static int    ld_leafch4;
    private static int    ld_leafch5;
    private static int    ld_leafch6;
    private static int    ld_leafch7;
    private static int    ld_leafch8;

    /**
     * The three IDs and passwords start as empty strings; each pair is separate from the lu_cus
     * and mb credentials.
     */
    private static String lu_id1 = "";
    private static String lu_id2 = "";
    private static String lu_id3 = "";
    private static String lu_psw1 = "";
    private static String lu_psw2 = "";
    private static String lu_psw3 = "";
    /**
     * Starts at 0 until setLu_ambinterval runs.
     */
    private static int    lu_ambinterval;

    /**
     * Starts at 0; only setUdp_rectime changes it.
     */
    private static int udp_rectime;
    private static int uptz_index;
    private static float uptz_lat;
    private static float uptz_long;
    private static int uptz_dst;
    private static int uptz_auto;
    /**
     * Starts at 0 and changes only through setSe_autotz.
     */
    private static int se_autotz;

    private static int ecolist_display_type; //0:macid 1：uuid 2:user
    /**
     * The nw strings and nw_uuid start as null, unlike the lu strings, which start empty.
     */
    private static String nw_ecomac;
    private static String nw_ecomail;
    private static String nw_ecopsw;
    private static String nw_uuid;


    /**
     * The hp10 URLs are null until set, while newver_hp10 starts at "--".
     */
    private static String url_hp10_notes;
    private static String url_hp10_user1;
    private static String url_hp10_user2;
    private static String newver_hp10 = "--";

    /**
     * Eight temperature-only channels as fields, while the batt_onlytempch array built by initch
     * has 16 slots, all set to 255.
     */
    private static int  ld_onlytempch1;
    private static int  ld_onlytempch2;
    private static int  ld_onlytempch3;
    private static int  ld_onlytempch4;
    private static int  ld_onlytempch5;
    private static int  ld_onlytempch6;
    private static int  ld_onlytempch7;
    private static int  ld_onlytempch8;

    /**
     * Returns null until initch or setBatt_onlytempch stores an array; after that, the live array.
     */
    public static int[] getBatt_onlytempch() {
        return batt_onlytempch;
    }

    public static void setBatt_onlytempch(int[] batt_onlytempch) {
        GlobaGW.batt_onlytempch = batt_onlytempch;
    }

    /**
     * Not reset by initch, so it keeps its last value while the other battery fields are reset.
     */
    private static int batt_hp10;
    private static int[] batt_onlytempch;

    public static int getBatt_hp10() {
        return batt_hp10;
    }

    public static void setBatt_hp10(int batt_hp10) {
        GlobaGW.batt_hp10 = batt_hp10;
    }

    /**
     * The mb credential strings start as null and are separate from the lu fields.
     */
    private static String mb_wu_id;
    private static String mb_wu_psw;
    private static String mb_wcl_id;
    private static String mb_wcl_psw;
    private static String mb_wow_id;
    private static String mb_wow_psw;

    /**
     * Port, type, interval and on/off are Strings here while the matching lu_cus fields are ints,
     * so moving a value between the two sets needs a conversion outside this class.
     */
    private static String mb_cus_server;
    private static String mb_cus_port;
    private static String mb_cus_type;
    private static String mb_cus_interval;
    private static String mb_cus_onoff;
    private static String mb_cus_id;
    private static String mb_cus_psw;

    private static String mb_amb_intval;

    private static String mb_device_name;

    private static String mb_cus_path;

    public static String getMb_wu_id() {
        return mb_wu_id;
    }

    public static void setMb_wu_id(String mb_wu_id) {
        GlobaGW.mb_wu_id = mb_wu_id;
    }

    public static String getMb_wu_psw() {
        return mb_wu_psw;
    }

    public static void setMb_wu_psw(String mb_wu_psw) {
        GlobaGW.mb_wu_psw = mb_wu_psw;
    }

    public static String getMb_wcl_id() {
        return mb_wcl_id;
    }

    public static void setMb_wcl_id(String mb_wcl_id) {
        GlobaGW.mb_wcl_id = mb_wcl_id;
    }

    public static String getMb_wcl_psw() {
        return mb_wcl_psw;
    }

    public static void setMb_wcl_psw(String mb_wcl_psw) {
        GlobaGW.mb_wcl_psw = mb_wcl_psw;
    }

    public static String getMb_wow_psw() {
        return mb_wow_psw;
    }

    public static void setMb_wow_psw(String mb_wow_psw) {
        GlobaGW.mb_wow_psw = mb_wow_psw;
    }

    public static String getMb_wow_id() {
        return mb_wow_id;
    }

    public static void setMb_wow_id(String mb_wow_id) {
        GlobaGW.mb_wow_id = mb_wow_id;
    }

    public static String getMb_cus_id() {
        return mb_cus_id;
    }

    public static void setMb_cus_id(String mb_cus_id) {
        GlobaGW.mb_cus_id = mb_cus_id;
    }

    public static String getMb_cus_psw() {
        return mb_cus_psw;
    }

    public static void setMb_cus_psw(String mb_cus_psw) {
        GlobaGW.mb_cus_psw = mb_cus_psw;
    }

    public static String getMb_cus_server() {
        return mb_cus_server;
    }

    public static void setMb_cus_server(String mb_cus_server) {
        GlobaGW.mb_cus_server = mb_cus_server;
    }

    public static String getMb_cus_port() {
        return mb_cus_port;
    }

    public static void setMb_cus_port(String mb_cus_port) {
        GlobaGW.mb_cus_port = mb_cus_port;
    }

    public static String getMb_cus_type() {
        return mb_cus_type;
    }

    public static void setMb_cus_type(String mb_cus_type) {
        GlobaGW.mb_cus_type = mb_cus_type;
    }

    public static String getMb_cus_interval() {
        return mb_cus_interval;
    }

    public static void setMb_cus_interval(String mb_cus_interval) {
        GlobaGW.mb_cus_interval = mb_cus_interval;
    }

    public static String getMb_cus_onoff() {
        return mb_cus_onoff;
    }

    public static void setMb_cus_onoff(String mb_cus_onoff) {
        GlobaGW.mb_cus_onoff = mb_cus_onoff;
    }

    public static String getMb_amb_intval() {
        return mb_amb_intval;
    }

    public static void setMb_amb_intval(String mb_amb_intval) {
        GlobaGW.mb_amb_intval = mb_amb_intval;
    }

    public static String getMb_device_name() {
        return mb_device_name;
    }

    public static void setMb_device_name(String mb_device_name) {
        GlobaGW.mb_device_name = mb_device_name;
    }

    public static String getMb_cus_path() {
        return mb_cus_path;
    }

    public static void setMb_cus_path(String mb_cus_path) {
        GlobaGW.mb_cus_path = mb_cus_path;
    }


    /**
     * Starts at 0 and is changed only by setGloba_ndevVer.
     */
    private static int globa_ndevVer; //1新版本 0：老版本


    /**
     * The co2 getters and setters sit above the field declarations further down; Java allows a
     * static method to use a static field declared later in the class.
     */
    public static int getLd_co2_tf() {
        return ld_co2_tf;
    }

    public static void setLd_co2_tf(int ld_co2_tf) {
        GlobaGW.ld_co2_tf = ld_co2_tf;
    }

    public static int getLd_co2_humi() {
        return ld_co2_humi;
    }

    public static void setLd_co2_humi(int ld_co2_humi) {
        GlobaGW.ld_co2_humi = ld_co2_humi;
    }

    public static int getLd_co2_pm10() {
        return ld_co2_pm10;
    }

    public static void setLd_co2_pm10(int ld_co2_pm10) {
        GlobaGW.ld_co2_pm10 = ld_co2_pm10;
    }

    public static int getLd_co2_pm1024() {
        return ld_co2_pm1024;
    }

    public static void setLd_co2_pm1024(int ld_co2_pm1024) {
        GlobaGW.ld_co2_pm1024 = ld_co2_pm1024;
    }

    public static int getLd_co2_pm25() {
        return ld_co2_pm25;
    }

    public static void setLd_co2_pm25(int ld_co2_pm25) {
        GlobaGW.ld_co2_pm25 = ld_co2_pm25;
    }

    public static int getLd_co2_pm2524() {
        return ld_co2_pm2524;
    }

    public static void setLd_co2_pm2524(int ld_co2_pm2524) {
        GlobaGW.ld_co2_pm2524 = ld_co2_pm2524;
    }

    public static int getLd_co2_co2() {
        return ld_co2_co2;
    }

    public static void setLd_co2_co2(int ld_co2_co2) {
        GlobaGW.ld_co2_co2 = ld_co2_co2;
    }

    public static int getLd_co2_co224() {
        return ld_co2_co224;
    }

    public static void setLd_co2_co224(int ld_co2_co224) {
        GlobaGW.ld_co2_co224 = ld_co2_co224;
    }

    public static int getLd_co2_batt() {
        return ld_co2_batt;
    }

    public static void setLd_co2_batt(int ld_co2_batt) {
        GlobaGW.ld_co2_batt = ld_co2_batt;
    }

    /**
     * Calibration value that, like the other cr fields, no init method resets.
     */
    public static int getCr_co2_pm25_val() {
        return cr_co2_pm25_val;
    }

    public static void setCr_co2_pm25_val(int cr_co2_pm25_val) {
        GlobaGW.cr_co2_pm25_val = cr_co2_pm25_val;
    }

    public static int getCr_co2_pm10_val() {
        return cr_co2_pm10_val;
    }

    public static void setCr_co2_pm10_val(int cr_co2_pm10_val) {
        GlobaGW.cr_co2_pm10_val = cr_co2_pm10_val;
    }

    public static int getCr_co2_co2_val() {
        return cr_co2_co2_val;
    }

    public static void setCr_co2_co2_val(int cr_co2_co2_val) {
        GlobaGW.cr_co2_co2_val = cr_co2_co2_val;
    }

    public static int getLd_pm25avg() {
        return ld_pm25avg;
    }

    public static void setLd_pm25avg(int ld_pm25avg) {
        GlobaGW.ld_pm25avg = ld_pm25avg;
    }

    public static boolean isCr_showsoilbn() {
        return cr_showsoilbn;
    }

    public static void setCr_showsoilbn(boolean cr_showsoilbn) {
        GlobaGW.cr_showsoilbn = cr_showsoilbn;
    }

    public static boolean isCr_showpm25bn() {
        return cr_showpm25bn;
    }

    public static void setCr_showpm25bn(boolean cr_showpm25bn) {
        GlobaGW.cr_showpm25bn = cr_showpm25bn;
    }

    public static int getSe_dst() {
        return se_dst;
    }

    public static void setSe_dst(int se_dst) {
        GlobaGW.se_dst = se_dst;
    }


    /**
     * All nine co2 readings, battery included, are reset to 0xFFFF by initch.
     */
    private static int  ld_co2_tf;
    private static int  ld_co2_humi;
    private static int  ld_co2_pm10;
    private static int  ld_co2_pm1024;
    private static int  ld_co2_pm25;
    private static int  ld_co2_pm2524;
    private static int  ld_co2_co2;
    private static int  ld_co2_co224;
    private static int  ld_co2_batt;

    /**
     * Start at 0 and are left alone by initch.
     */
    private static int cr_co2_pm25_val;
    private static int cr_co2_pm10_val;
    private static int cr_co2_co2_val;

    /**
     * Starts at 0 and is changed only by setBle_display_type; any int is stored.
     */
    private static int               ble_display_type; //0 传感器数据 1：校正值数据

    public static int getBle_display_type() {
        return ble_display_type;
    }

    public static void setBle_display_type(int ble_display_type) {
        GlobaGW.ble_display_type = ble_display_type;
    }


    /**
     * Named isIsEnter_Cur after the isEnter_Cur field; it returns the boolean directly.
     */
    public static boolean isIsEnter_Cur() {
        return isEnter_Cur;
    }

    public static void setIsEnter_Cur(boolean isEnter_Cur) {
        GlobaGW.isEnter_Cur = isEnter_Cur;
    }

    public static int getIsws19dev() {
        return isws19dev;
    }

    public static void setIsws19dev(int isws19dev) {
        GlobaGW.isws19dev = isws19dev;
    }

    /**
     * Returns null until setDlsize_amb runs, like every other dlsize getter.
     */
    public static String getDlsize_amb() {
        return dlsize_amb;
    }

    public static void setDlsize_amb(String dlsize_amb) {
        GlobaGW.dlsize_amb = dlsize_amb;
    }

    public static String getDlsize_ew() {
        return dlsize_ew;
    }

    public static void setDlsize_ew(String dlsize_ew) {
        GlobaGW.dlsize_ew = dlsize_ew;
    }

    public static String getDlsize_gw1000() {
        return dlsize_gw1000;
    }

    public static void setDlsize_gw1000(String dlsize_gw1000) {
        GlobaGW.dlsize_gw1000 = dlsize_gw1000;
    }

    public static String getDlsize_wh2650() {
        return dlsize_wh2650;
    }

    public static void setDlsize_wh2650(String dlsize_wh2650) {
        GlobaGW.dlsize_wh2650 = dlsize_wh2650;
    }

    public static String getDlsize_ws1900() {
        return dlsize_ws1900;
    }

    public static void setDlsize_ws1900(String dlsize_ws1900) {
        GlobaGW.dlsize_ws1900 = dlsize_ws1900;
    }

    public static String getDlsize_hp10() {
        return dlsize_hp10;
    }

    public static void setDlsize_hp10(String dlsize_hp10) {
        GlobaGW.dlsize_hp10 = dlsize_hp10;
    }

    public static String getDlsize_wh2680() {
        return dlsize_wh2680;
    }

    public static void setDlsize_wh2680(String dlsize_wh2680) {
        GlobaGW.dlsize_wh2680 = dlsize_wh2680;
    }

    /**
     * Both start at 0 and are outside initch's reset list.
     */
    private static int               ble_batt_isdc;  //0:未充电  1：充电
    private static int               ble_batt_val;   //   0~5


    public static int getBle_batt_isdc() {
        return ble_batt_isdc;
    }

    public static void setBle_batt_isdc(int ble_batt_isdc) {
        GlobaGW.ble_batt_isdc = ble_batt_isdc;
    }

    public static int getBle_batt_val() {
        return ble_batt_val;
    }

    public static void setBle_batt_val(int ble_batt_val) {
        GlobaGW.ble_batt_val = ble_batt_val;
    }

    /**
     * Returns the isreadtcpok int, 0 until setIsreadtcpok runs.
     */
    public static int getIsreadtcpok() {
        return isreadtcpok;
    }

    public static void setIsreadtcpok(int isreadtcpok) {
        GlobaGW.isreadtcpok = isreadtcpok;
    }

    public static int getIshp10updev() {
        return ishp10updev;
    }

    public static void setIshp10updev(int ishp10updev) {
        GlobaGW.ishp10updev = ishp10updev;
    }

    /**
     * Returns the stored Bitmap reference or null, not a copy.
     */
    public static Bitmap getImgupload_byteimg() {
        return imgupload_byteimg;
    }

    public static void setImgupload_byteimg(Bitmap imgupload_byteimg) {
        GlobaGW.imgupload_byteimg = imgupload_byteimg;
    }

    public static int getLd_daywindmax() {
        return ld_daywindmax;
    }

    public static void setLd_daywindmax(int ld_daywindmax) {
        GlobaGW.ld_daywindmax = ld_daywindmax;
    }



    /**
     * initch sets this battery value to 255.
     */
    public static int getBatt_pm25_wh41() {
        return batt_pm25_wh41;
    }

    public static void setBatt_pm25_wh41(int batt_pm25_wh41) {
        GlobaGW.batt_pm25_wh41 = batt_pm25_wh41;
    }

    public static int getBatt_wh57() {
        return batt_wh57;
    }

    public static void setBatt_wh57(int batt_wh57) {
        GlobaGW.batt_wh57 = batt_wh57;
    }

    /**
     * initch creates a fresh 4-slot array with every slot at 255, so a reference taken before the
     * reset keeps the old array and misses later writes to the new one.
     */
    public static int[] getBatt_wh55ch() {
        return batt_wh55ch;
    }

    /**
     * Stores the caller's array without checking its length; afterwards the 4-slot layout from
     * initch holds only if the caller supplied four slots.
     */
    public static void setBatt_wh55ch(int[] batt_wh55ch) {
        GlobaGW.batt_wh55ch = batt_wh55ch;
    }

    public static int getLd_lightning_power() {
        return ld_lightning_power;
    }

    public static void setLd_lightning_power(int ld_lightning_power) {
        GlobaGW.ld_lightning_power = ld_lightning_power;
    }

    public static int getLd_lightning() {
        return ld_lightning;
    }

    public static void setLd_lightning(int ld_lightning) {
        GlobaGW.ld_lightning = ld_lightning;
    }

    /**
     * Returns the long lightning time, 0xFFFFL after initch until a setter stores another.
     */
    public static long getLd_lightning_time() {
        return ld_lightning_time;
    }

    public static void setLd_lightning_time(long ld_lightning_time) {
        GlobaGW.ld_lightning_time = ld_lightning_time;
    }

    /**
     * The four leak setters store any int; initch writes 0xFFFF to all four.
     */
    public static void setLd_leakch4(int ld_leakch4) {
        GlobaGW.ld_leakch4 = ld_leakch4;
    }

    public static int getLd_leakch4() {
        return ld_leakch4;
    }

    public static int getLd_leakch3() {
        return ld_leakch3;
    }

    public static void setLd_leakch3(int ld_leakch3) {
        GlobaGW.ld_leakch3 = ld_leakch3;
    }

    public static int getLd_leakch2() {
        return ld_leakch2;
    }

    public static void setLd_leakch2(int ld_leakch2) {
        GlobaGW.ld_leakch2 = ld_leakch2;
    }

    public static int getLd_leakch1() {
        return ld_leakch1;
    }

    public static void setLd_leakch1(int ld_leakch1) {
        GlobaGW.ld_leakch1 = ld_leakch1;
    }

    /**
     * Replaces the 8-slot array from initcrmul with the caller's array, keeping its reference and
     * its length, whatever that is.
     */
    public static void setCrmul_temp(int[] crmul) {
        GlobaGW.crmul_temp = crmul;
    }

    /**
     * Returns the live array, or null if neither initcrmul nor a setter has run.
     */
    public static int[] getCrmul_temp() {
        return crmul_temp;
    }

    public static int getBatt_intemp_wh25() {
        return batt_intemp_wh25;
    }

    public static void setBatt_intemp_wh25(int batt_intemp_wh25) {
        GlobaGW.batt_intemp_wh25 = batt_intemp_wh25;
    }


    public static void setCrmul_humi(int[] crmul) {
        GlobaGW.crmul_humi = crmul;
    }

    public static int[] getCrmul_humi() {
        return crmul_humi;
    }


    public static void setCrmul_pm25(int[] crmul) {
        GlobaGW.crmul_pm25 = crmul;
    }

    public static int[] getCrmul_pm25() {
        return crmul_pm25;
    }

    /**
     * The lu_cus ints, interval, type, port and on/off, take any int without a range check.
     */
    public static void setLu_cus_interval(int lu_cus_interval) {
        GlobaGW.lu_cus_interval = lu_cus_interval;
    }

    public static int getLu_cus_interval() {
        return lu_cus_interval;
    }

    public static void setLu_cus_type(int lu_cus_type) {
        GlobaGW.lu_cus_type = lu_cus_type;
    }

    public static int getLu_cus_type() {
        return lu_cus_type;
    }

    public static void setLu_cus_port(int lu_cus_port) {
        GlobaGW.lu_cus_port = lu_cus_port;
    }

    public static int getLu_cus_port() {
        return lu_cus_port;
    }


    /**
     * Stores the server string as given; a null here replaces the initial empty string.
     */
    public static void setLu_cus_server(String lu_cus_server) {
        GlobaGW.lu_cus_server = lu_cus_server;
    }

    public static String getLu_cus_server() {
        return lu_cus_server;
    }

    public static void setLu_cus_psw(String lu_cus_psw) {
        GlobaGW.lu_cus_psw = lu_cus_psw;
    }

    public static String getLu_cus_psw() {
        return lu_cus_psw;
    }

    public static void setLu_cus_id(String lu_cus_id) {
        GlobaGW.lu_cus_id = lu_cus_id;
    }

    public static String getLu_cus_id() {
        return lu_cus_id;
    }


    /**
     * Stores any int, not only 0 or 1.
     */
    public static void setLu_cus_onoff(int lu_cus_onoff) {
        GlobaGW.lu_cus_onoff = lu_cus_onoff;
    }

    public static int getLu_cus_onoff() {
        return lu_cus_onoff;
    }

    public static String getUrl_amb_notes() {
        return url_amb_notes;
    }

    public static void setUrl_amb_notes(String url_amb_notes) {
        GlobaGW.url_amb_notes = url_amb_notes;
    }

    public static String getUrl_ew_notes() {
        return url_ew_notes;
    }

    public static void setUrl_ew_notes(String url_ew_notes) {
        GlobaGW.url_ew_notes = url_ew_notes;
    }

    public static String getUrl_gw1000_notes() {
        return url_gw1000_notes;
    }

    public static void setUrl_gw1000_notes(String url_gw1000_notes) {
        GlobaGW.url_gw1000_notes = url_gw1000_notes;
    }

    public static String getUrl_wh2650_notes() {
        return url_wh2650_notes;
    }

    public static void setUrl_wh2650_notes(String url_wh2650_notes) {
        GlobaGW.url_wh2650_notes = url_wh2650_notes;
    }

    /**
     * Starts at 0; its hp10 counterpart firqes_update_hp10 is a separate field.
     */
    public static int getFirqes_update() {
        return firqes_update;
    }

    public static void setFirqes_update(int firqes_update) {
        GlobaGW.firqes_update = firqes_update;
    }

    public static int getSe_upimg_ost() {
        return se_upimg_ost;
    }

    public static void setSe_upimg_ost(int se_upimg_ost) {
        GlobaGW.se_upimg_ost = se_upimg_ost;
    }

    /**
     * Returns null until initsenserid or the setter has run; after initsenserid it is the 48-slot
     * array with every slot at -1.
     */
    public static int[] getSen_senid() {
        return sen_senid;
    }

    public static void setSen_senid(int[] sen_senid) {
        GlobaGW.sen_senid = sen_senid;
    }

    /**
     * After initsenserid, each of the 48 slots holds 0xFFFF until written.
     */
    public static int[] getSen_batt() {
        return sen_batt;
    }

    public static void setSen_batt(int[] sen_batt) {
        GlobaGW.sen_batt = sen_batt;
    }

    public static int[] getSen_singal() {
        return sen_singal;
    }

    public static void setSen_singal(int[] sen_singal) {
        GlobaGW.sen_singal = sen_singal;
    }

    private static int[]  sen_senid; //传感器ID 数据范围为 1~48
    private static int[]  sen_batt;  //传感器电量
    private static int[]  sen_singal; //传感器信号
    private static int[]  sen_sentype; //传感器新旧协议类型 0：老协议  1：蓝牙

    /**
     * Returns "--" until setRelay_min_gw1000 runs.
     */
    public static String getRelay_min_gw1000() {
        return relay_min_gw1000;
    }

    public static void setRelay_min_gw1000(String relay_min_gw1000) {
        GlobaGW.relay_min_gw1000 = relay_min_gw1000;
    }

    public static String getRelay_min_wh2650() {
        return relay_min_wh2650;
    }

    public static void setRelay_min_wh2650(String relay_min_wh2650) {
        GlobaGW.relay_min_wh2650 = relay_min_wh2650;
    }

    public static String getRelay_max_gw1000() {
        return relay_max_gw1000;
    }

    public static void setRelay_max_gw1000(String relay_max_gw1000) {
        GlobaGW.relay_max_gw1000 = relay_max_gw1000;
    }

    public static String getRelay_max_wh2650() {
        return relay_max_wh2650;
    }

    public static void setRelay_max_wh2650(String relay_max_wh2650) {
        GlobaGW.relay_max_wh2650 = relay_max_wh2650;
    }

    public static String getRelay_url_gw1000_user1() {
        return relay_url_gw1000_user1;
    }

    public static void setRelay_url_gw1000_user1(String relay_url_gw1000_user1) {
        GlobaGW.relay_url_gw1000_user1 = relay_url_gw1000_user1;
    }

    public static String getRelay_url_gw1000_user2() {
        return relay_url_gw1000_user2;
    }

    public static void setRelay_url_gw1000_user2(String relay_url_gw1000_user2) {
        GlobaGW.relay_url_gw1000_user2 = relay_url_gw1000_user2;
    }

    public static String getRelay_url_wh2650_user1() {
        return relay_url_wh2650_user1;
    }

    public static void setRelay_url_wh2650_user1(String relay_url_wh2650_user1) {
        GlobaGW.relay_url_wh2650_user1 = relay_url_wh2650_user1;
    }

    public static String getRelay_url_wh2650_user2() {
        return relay_url_wh2650_user2;
    }

    public static void setRelay_url_wh2650_user2(String relay_url_wh2650_user2) {
        GlobaGW.relay_url_wh2650_user2 = relay_url_wh2650_user2;
    }

    public static String getRelay_url_gw1000_notes() {
        return relay_url_gw1000_notes;
    }

    public static void setRelay_url_gw1000_notes(String relay_url_gw1000_notes) {
        GlobaGW.relay_url_gw1000_notes = relay_url_gw1000_notes;
    }

    public static String getRelay_url_wh2650_notes() {
        return relay_url_wh2650_notes;
    }

    public static void setRelay_url_wh2650_notes(String relay_url_wh2650_notes) {
        GlobaGW.relay_url_wh2650_notes = relay_url_wh2650_notes;
    }

    /**
     * After initsenserid all 48 slots are 0.
     */
    public static int[] getSen_sentype() {
        return sen_sentype;
    }

    public static void setSen_sentype(int[] sen_sentype) {
        GlobaGW.sen_sentype = sen_sentype;
    }

    public static int getLd_pm25ch2() {
        return ld_pm25ch2;
    }

    public static void setLd_pm25ch2(int ld_pm25ch2) {
        GlobaGW.ld_pm25ch2 = ld_pm25ch2;
    }

    public static int getLd_pm25ch3() {
        return ld_pm25ch3;
    }

    public static void setLd_pm25ch3(int ld_pm25ch3) {
        GlobaGW.ld_pm25ch3 = ld_pm25ch3;
    }

    public static int getLd_pm25ch4() {
        return ld_pm25ch4;
    }

    public static void setLd_pm25ch4(int ld_pm25ch4) {
        GlobaGW.ld_pm25ch4 = ld_pm25ch4;
    }

    public static int getLd_pm25avgch2() {
        return ld_pm25avgch2;
    }

    public static void setLd_pm25avgch2(int ld_pm25avgch2) {
        GlobaGW.ld_pm25avgch2 = ld_pm25avgch2;
    }

    public static int getLd_pm25avgch3() {
        return ld_pm25avgch3;
    }

    public static void setLd_pm25avgch3(int ld_pm25avgch3) {
        GlobaGW.ld_pm25avgch3 = ld_pm25avgch3;
    }

    public static int getLd_pm25avgch4() {
        return ld_pm25avgch4;
    }

    public static void setLd_pm25avgch4(int ld_pm25avgch4) {
        GlobaGW.ld_pm25avgch4 = ld_pm25avgch4;
    }

    /**
     * initch sets each of the three extra PM2.5 battery values to 255.
     */
    public static int getBatt_pm25_wh41ch2() {
        return batt_pm25_wh41ch2;
    }

    public static void setBatt_pm25_wh41ch2(int batt_pm25_wh41ch2) {
        GlobaGW.batt_pm25_wh41ch2 = batt_pm25_wh41ch2;
    }

    public static int getBatt_pm25_wh41ch3() {
        return batt_pm25_wh41ch3;
    }

    public static void setBatt_pm25_wh41ch3(int batt_pm25_wh41ch3) {
        GlobaGW.batt_pm25_wh41ch3 = batt_pm25_wh41ch3;
    }

    public static int getBatt_pm25_wh41ch4() {
        return batt_pm25_wh41ch4;
    }

    public static void setBatt_pm25_wh41ch4(int batt_pm25_wh41ch4) {
        GlobaGW.batt_pm25_wh41ch4 = batt_pm25_wh41ch4;
    }

    /**
     * Null until setImgupload_strtz; the sunrise and sunset ints beside it start at 0.
     */
    public static String getImgupload_strtz() {
        return imgupload_strtz;
    }

    public static void setImgupload_strtz(String imgupload_strtz) {
        GlobaGW.imgupload_strtz = imgupload_strtz;
    }

    public static int getImgupload_sunup_minu() {
        return imgupload_sunup_minu;
    }

    public static void setImgupload_sunup_minu(int imgupload_sunup_minu) {
        GlobaGW.imgupload_sunup_minu = imgupload_sunup_minu;
    }

    public static int getImgupload_sundown_minu() {
        return imgupload_sundown_minu;
    }

    public static void setImgupload_sundown_minu(int imgupload_sundown_minu) {
        GlobaGW.imgupload_sundown_minu = imgupload_sundown_minu;
    }

    public static int getImgupload_sunup_hour() {
        return imgupload_sunup_hour;
    }

    public static void setImgupload_sunup_hour(int imgupload_sunup_hour) {
        GlobaGW.imgupload_sunup_hour = imgupload_sunup_hour;
    }

    public static int getImgupload_sundown_hour() {
        return imgupload_sundown_hour;
    }

    public static void setImgupload_sundown_hour(int imgupload_sundown_hour) {
        GlobaGW.imgupload_sundown_hour = imgupload_sundown_hour;
    }

    public static String getLu_cus_path_ecow() {
        return lu_cus_path_ecow;
    }

    public static void setLu_cus_path_ecow(String lu_cus_path_ecow) {
        GlobaGW.lu_cus_path_ecow = lu_cus_path_ecow;
    }

    public static String getLu_cus_path_wu() {
        return lu_cus_path_wu;
    }

    public static void setLu_cus_path_wu(String lu_cus_path_wu) {
        GlobaGW.lu_cus_path_wu = lu_cus_path_wu;
    }

    /**
     * Returns 0 until setGloba_ndevVer stores another value.
     */
    public static int getGloba_ndevVer() {
        return globa_ndevVer;
    }

    public static void setGloba_ndevVer(int globa_ndevVer) {
        GlobaGW.globa_ndevVer = globa_ndevVer;
    }

    /**
     * After initch, a 16-slot array with every slot at 255; null before.
     */
    public static int[] getBatt_wh35ch() {
        return batt_wh35ch;
    }

    public static void setBatt_wh35ch(int[] batt_wh35ch) {
        GlobaGW.batt_wh35ch = batt_wh35ch;
    }

    /**
     * The leaf getters return 0xFFFF after initch until their setter stores a reading.
     */
    public static int getLd_leafch1() {
        return ld_leafch1;
    }

    public static void setLd_leafch1(int ld_leafch1) {
        GlobaGW.ld_leafch1 = ld_leafch1;
    }

    public static int getLd_leafch2() {
        return ld_leafch2;
    }

    public static void setLd_leafch2(int ld_leafch2) {
        GlobaGW.ld_leafch2 = ld_leafch2;
    }

    public static int getLd_leafch3() {
        return ld_leafch3;
    }

    public static void setLd_leafch3(int ld_leafch3) {
        GlobaGW.ld_leafch3 = ld_leafch3;
    }

    public static int getLd_leafch4() {
        return ld_leafch4;
    }

    public static void setLd_leafch4(int ld_leafch4) {
        GlobaGW.ld_leafch4 = ld_leafch4;
    }

    public static int getLd_leafch5() {
        return ld_leafch5;
    }

    public static void setLd_leafch5(int ld_leafch5) {
        GlobaGW.ld_leafch5 = ld_leafch5;
    }

    public static int getLd_leafch6() {
        return ld_leafch6;
    }

    public static void setLd_leafch6(int ld_leafch6) {
        GlobaGW.ld_leafch6 = ld_leafch6;
    }

    public static int getLd_leafch7() {
        return ld_leafch7;
    }

    public static void setLd_leafch7(int ld_leafch7) {
        GlobaGW.ld_leafch7 = ld_leafch7;
    }

    public static int getLd_leafch8() {
        return ld_leafch8;
    }

    public static void setLd_leafch8(int ld_leafch8) {
        GlobaGW.ld_leafch8 = ld_leafch8;
    }

    /**
     * The wh2680 URL strings are null until set, while newver_wh2680 starts at "--".
     */
    public static String getUrl_wh2680_user1() {
        return url_wh2680_user1;
    }

    public static void setUrl_wh2680_user1(String url_wh2680_user1) {
        GlobaGW.url_wh2680_user1 = url_wh2680_user1;
    }

    public static String getUrl_wh2680_user2() {
        return url_wh2680_user2;
    }

    public static void setUrl_wh2680_user2(String url_wh2680_user2) {
        GlobaGW.url_wh2680_user2 = url_wh2680_user2;
    }

    public static String getUrl_wh2680_notes() {
        return url_wh2680_notes;
    }

    public static void setUrl_wh2680_notes(String url_wh2680_notes) {
        GlobaGW.url_wh2680_notes = url_wh2680_notes;
    }

    public static String getNewver_wh2680() {
        return newver_wh2680;
    }

    public static void setNewver_wh2680(String newver_wh2680) {
        GlobaGW.newver_wh2680 = newver_wh2680;
    }

    /**
     * Returns 0 until setUdp_rectime runs.
     */
    public static int getUdp_rectime() {
        return udp_rectime;
    }

    public static void setUdp_rectime(int udp_rectime) {
        GlobaGW.udp_rectime = udp_rectime;
    }

    /**
     * initch resets both derived values, feel-like and dew point, to 0xFFFF.
     */
    public static int getLd_feellike() {
        return ld_feellike;
    }

    public static void setLd_feellike(int ld_feellike) {
        GlobaGW.ld_feellike = ld_feellike;
    }

    public static int getLd_dewpoint() {
        return ld_dewpoint;
    }

    public static void setLd_dewpoint(int ld_dewpoint) {
        GlobaGW.ld_dewpoint = ld_dewpoint;
    }

    public static int getSe_autotz() {
        return se_autotz;
    }

    public static void setSe_autotz(int se_autotz) {
        GlobaGW.se_autotz = se_autotz;
    }

    private static int ld_feellike; //体感温度
    private static int ld_dewpoint; //露点

    private static String   newver_wh2680 = "--"; //wh2680
    private static String   url_wh2680_notes;
    private static String   url_wh2680_user1;
    private static String   url_wh2680_user2;

    private static int[]  batt_wh35ch; //新增加的傳感器 電池
    /**
     * initch allocates 16 slots of 0 here, the same as batt_soilch, while batt_wh35ch and
     * batt_onlytempch get 255 in each slot.
     */
    private static int[]  batt_ch;
    private static int[]  batt_soilch; //土壤電池
    private static int[]  batt_wh55ch;
    private static int[]  crmul_temp; //矫正多通道温度
    private static int[]  crmul_humi; //矫正多通道湿度
    private static int[]  crmul_pm25; //矫正 pm25多通道

    /**
     * Stores the caller's array itself; a later initch swaps in a fresh 16-slot array and drops
     * this one.
     */
    public static void setBatt_ch(int[] batt_ch) {
        GlobaGW.batt_ch = batt_ch;
    }

    public static int[] getBatt_ch() {
        return batt_ch;
    }
    /**
     * The parameter is just named batt; it becomes the soil battery array.
     */
    public static void setBatt_soilch(int[] batt) {
        GlobaGW.batt_soilch = batt;
    }

    public static int[] getBatt_soilch() {
        return batt_soilch;
    }

    /**
     * All eleven are reset by initch, unlike batt_hp10, which it leaves alone.
     */
    private static int  batt_intemp_wh25;
    private static int  batt_outtemp_wh65;
    private static int  batt_outtemp_wh26;
    private static int  batt_wind_wh80;
    private static int  batt_wind_wh68;
    private static int  batt_rain_wh40;
    private static int  batt_pm25_wh41;
    private static int  batt_pm25_wh41ch2;
    private static int  batt_pm25_wh41ch3;
    private static int  batt_pm25_wh41ch4;
    private static int  batt_wh57;

    public static int getBatt_outtemp_wh65() {
        return batt_outtemp_wh65;
    }

    public static void setBatt_outtemp_wh65(int batt_outtemp_wh65) {
        GlobaGW.batt_outtemp_wh65 = batt_outtemp_wh65;
    }

    public static int getBatt_outtemp_wh26() {
        return batt_outtemp_wh26;
    }

    public static void setBatt_outtemp_wh26(int batt_outtemp_wh26) {
        GlobaGW.batt_outtemp_wh26 = batt_outtemp_wh26;
    }

    public static int getBatt_wind_wh80() {
        return batt_wind_wh80;
    }

    public static void setBatt_wind_wh80(int batt_wind_wh80) {
        GlobaGW.batt_wind_wh80 = batt_wind_wh80;
    }

    public static int getBatt_wind_wh68() {
        return batt_wind_wh68;
    }

    public static void setBatt_wind_wh68(int batt_wind_wh68) {
        GlobaGW.batt_wind_wh68 = batt_wind_wh68;
    }

    public static int getBatt_rain_wh40() {
        return batt_rain_wh40;
    }

    public static void setBatt_rain_wh40(int batt_rain_wh40) {
        GlobaGW.batt_rain_wh40 = batt_rain_wh40;
    }

    /**
     * The parameter name lacks the channel number, but the value goes to channel 1.
     */
    public static void setLd_onlytempch1(int ld_onlytempch) {
        GlobaGW.ld_onlytempch1 = ld_onlytempch;
    }

    public static int getLd_onlytempch1() {
        return ld_onlytempch1;
    }

    public static int getLd_onlytempch2() {
        return ld_onlytempch2;
    }

    public static void setLd_onlytempch2(int ld_onlytempch2) {
        GlobaGW.ld_onlytempch2 = ld_onlytempch2;
    }

    public static int getLd_onlytempch3() {
        return ld_onlytempch3;
    }

    public static void setLd_onlytempch3(int ld_onlytempch3) {
        GlobaGW.ld_onlytempch3 = ld_onlytempch3;
    }

    public static int getLd_onlytempch4() {
        return ld_onlytempch4;
    }

    public static void setLd_onlytempch4(int ld_onlytempch4) {
        GlobaGW.ld_onlytempch4 = ld_onlytempch4;
    }

    public static int getLd_onlytempch5() {
        return ld_onlytempch5;
    }

    public static void setLd_onlytempch5(int ld_onlytempch5) {
        GlobaGW.ld_onlytempch5 = ld_onlytempch5;
    }

    public static int getLd_onlytempch6() {
        return ld_onlytempch6;
    }

    public static void setLd_onlytempch6(int ld_onlytempch6) {
        GlobaGW.ld_onlytempch6 = ld_onlytempch6;
    }

    public static int getLd_onlytempch7() {
        return ld_onlytempch7;
    }

    public static void setLd_onlytempch7(int ld_onlytempch7) {
        GlobaGW.ld_onlytempch7 = ld_onlytempch7;
    }

    public static int getLd_onlytempch8() {
        return ld_onlytempch8;
    }

    public static void setLd_onlytempch8(int ld_onlytempch8) {
        GlobaGW.ld_onlytempch8 = ld_onlytempch8;
    }

    /**
     * Returns "--" until setNewver_ws1900 runs.
     */
    public static String getNewver_ws1900() {
        return newver_ws1900;
    }

    public static void setNewver_ws1900(String newver_ws1900) {
        GlobaGW.newver_ws1900 = newver_ws1900;
    }

    public static String getUrl_ws1900_notes() {
        return url_ws1900_notes;
    }

    public static void setUrl_ws1900_notes(String url_ws1900_notes) {
        GlobaGW.url_ws1900_notes = url_ws1900_notes;
    }

    public static String getUrl_ws1900_user2() {
        return url_ws1900_user2;
    }

    public static void setUrl_ws1900_user2(String url_ws1900_user2) {
        GlobaGW.url_ws1900_user2 = url_ws1900_user2;
    }

    public static String getUrl_ws1900_user1() {
        return url_ws1900_user1;
    }

    public static void setUrl_ws1900_user1(String url_ws1900_user1) {
        GlobaGW.url_ws1900_user1 = url_ws1900_user1;
    }

    private static String   url_ws1900_notes;
    private static String   url_ws1900_user1;
    private static String   url_ws1900_user2;
    private static String   newver_ws1900  = "--"; //ws1900

    /**
     * Stores the new version text; the field starts as "--".
     */
    public static void setNewver_hp10(String newVer) {
        GlobaGW.newver_hp10 = newVer;
    }

    public static String getNewver_hp10() {
        return newver_hp10;
    }

    public static int getFirqes_update_hp10() {
        return firqes_update_hp10;
    }

    public static void setFirqes_update_hp10(int firqes_update_hp10) {
        GlobaGW.firqes_update_hp10 = firqes_update_hp10;
    }

    /**
     * Starts at 0, separate from firqes_update.
     */
    private static int firqes_update_hp10;

    public static void setUrl_hp10_notes(String url_hp10_notes) {
        GlobaGW.url_hp10_notes = url_hp10_notes;
    }

    public static String getUrl_hp10_notes() {
        return url_hp10_notes;
    }

    public static void setUrl_hp10_user2(String url_hp10_user2) {
        GlobaGW.url_hp10_user2 = url_hp10_user2;
    }

    public static String getUrl_hp10_user2() {
        return url_hp10_user2;
    }

    public static void setUrl_hp10_user1(String url_hp10_user1) {
        GlobaGW.url_hp10_user1 = url_hp10_user1;
    }

    public static String getUrl_hp10_user1() {
        return url_hp10_user1;
    }

    /**
     * Stores any int; its field comment names 0, 1 and 2.
     */
    public static void setEcolist_display_type(int ecolist_display_type) {
        GlobaGW.ecolist_display_type = ecolist_display_type;
    }

    public static int getEcolist_display_type() {
        return ecolist_display_type;
    }

    /**
     * The nw setters keep strings as given, null included.
     */
    public static void setNw_uuid(String nw_uuid) {
        GlobaGW.nw_uuid = nw_uuid;
    }

    public static String getNw_uuid() {
        return nw_uuid;
    }

    public static void setNw_ecopsw(String nw_ecopsw) {
        GlobaGW.nw_ecopsw = nw_ecopsw;
    }

    public static String getNw_ecopsw() {
        return nw_ecopsw;
    }

    public static void setNw_ecomail(String nw_ecomail) {
        GlobaGW.nw_ecomail = nw_ecomail;
    }

    public static String getNw_ecomail() {
        return nw_ecomail;
    }

    public static void setNw_ecomac(String nw_ecomac) {
        GlobaGW.nw_ecomac = nw_ecomac;
    }

    public static String getNw_ecomac() {
        return nw_ecomac;
    }

    /**
     * Allocates five fresh 16-slot soil arrays and fills them, replacing any arrays set earlier;
     * references obtained before the call keep the old arrays. An instance method, but it writes
     * only statics.
     */
    public void initsoilad() {
        ad_soil_ad0_ch   = new int[16];
        ad_soil_ad100_ch = new int[16];
        ad_soil_adnow_ch = new int[16];
        ad_soil_cus_ch   = new int[16];
        ad_soil_humi_ch   = new int[16];

        // The loop covers slots 0 to 15, matching the 16 allocated above.
        for(int  i=0;i<16;i++)
        {
            // The four AD and custom arrays get 0xFFFF in every slot, so an untouched slot reads
            // back as 65535 instead of 0.
            ad_soil_ad0_ch[i]    = 0xFFFF;
            ad_soil_ad100_ch[i]  = 0xFFFF;
            ad_soil_adnow_ch[i]  = 0xFFFF;
            ad_soil_cus_ch[i]    = 0xFFFF;
            // The humidity array uses the smaller value 0xFF, which is 255, not 0xFFFF like the
            // other four.
            ad_soil_humi_ch[i]    = 0xFF;
        }
    }

    /**
     * Creates four fresh 48-slot sensor arrays and sets every slot, replacing any arrays stored
     * earlier; it leaves all other state alone.
     */
    public void initsenserid() {
        sen_senid  = new int[48];
        sen_batt   = new int[48];
        sen_singal = new int[48];
        sen_sentype = new int[48];

        for(int  i=0;i<48;i++)
        {
            // IDs start at -1, not 0, so a slot reads -1 until an ID is written.
            sen_senid[i]    = -1;
            // Battery and signal start at 0xFFFF, which is 65535.
            sen_batt[i]     = 0xFFFF;
            sen_singal[i]    = 0xFFFF;
            // Type starts at 0, the same value new int[48] already holds.
            sen_sentype[i]    = 0;
        }
    }

    /**
     * Creates three fresh 8-slot calibration arrays; the loop writes 0, which new int[] already
     * holds, so after the call every slot is 0. References taken earlier keep the old arrays.
     */
    public void initcrmul() {

        crmul_temp = new int[8];
        crmul_humi = new int[8];
        crmul_pm25 = new int[8];
        for(int  i=0;i<8;i++)
        {
            crmul_temp[i]      = 0;
            crmul_humi[i]      = 0;
            crmul_pm25[i]      = 0;
        }
    }

    /**
     * Resets the live readings and the battery values to their start values in one pass; it writes
     * only statics, so a call on any instance resets them for every reader. It leaves sensor IDs,
     * the ld_bs and ld_is fields, all calibration values, batt_hp10, the BLE fields, and the
     * sensor, soil AD and crmul arrays untouched.
     */
    public void initch()
    {

        // Most readings are set to 0xFFFF rather than Java's default 0; e.g. ld_intemp reads 0
        // before any reset or setter, 65535 right after initch, and the stored value after
        // setLd_intemp.
        ld_feellike             =0xFFFF;
        ld_dewpoint             =0xFFFF;
        ld_intemp  	            =0xFFFF;
        ld_inhumi  	            =0xFFFF;
        ld_outtemp 	            =0xFFFF;
        ld_outhumi 	            =0xFFFF;
        ld_abs     	            =0xFFFF;
        ld_rel     	            =0xFFFF;
        ld_wdir    	            =0xFFFF;
        ld_ws      	            =0xFFFF;
        ld_wg      	            =0xFFFF;
        // ld_sr is set to -1 instead of 0xFFFF, like the rain fields below.
        ld_sr      	            =-1;
        ld_uv      	            =0xFFFF;
        ld_uvi     	            =0xFFFF;
        ld_hrr     	            =0xFFFF;
        // The rain rate and the daily, weekly, monthly and yearly totals start at -1.
        ra_rate                  =-1;
        ra_daily                 =-1;
        ra_weekly              =-1;
        ra_month               =-1;
        ra_year                =-1;

        // The event total also starts at -1, matching the other rain fields.
        ra_event               =-1;
        ld_AQI                 =0xFFFF;

        ld_pm25avg             =0xFFFF; //PM2.5有效范围[0-999] ug/m3
        ld_pm25                =0xFFFF; //PM2.5有效范围[0-999] ug/m3
        ld_pm10                =0xFFFF; //PM10 有效范围[0-999] ug/m3
        ld_soil                =0xFFFF; //土壤湿度

        // Soil channels 2 to 16 get the same 0xFFFF as ld_soil.
        ld_soil2               =0xFFFF;
        ld_soil3               =0xFFFF;
        ld_soil4               =0xFFFF;
        ld_soil5               =0xFFFF;
        ld_soil6               =0xFFFF;
        ld_soil7               =0xFFFF;
        ld_soil8               =0xFFFF;
        ld_soil9               =0xFFFF;
        ld_soil10              =0xFFFF;
        ld_soil11              =0xFFFF;
        ld_soil12              =0xFFFF;
        ld_soil13              =0xFFFF;
        ld_soil14              =0xFFFF;
        ld_soil15              =0xFFFF;
        ld_soil16              =0xFFFF;

        // All ten temperature and ten humidity channels get 0xFFFF.
        ld_ch1temp             =  0xFFFF;
        ld_ch2temp             =  0xFFFF;
        ld_ch3temp             =  0xFFFF;
        ld_ch4temp             =  0xFFFF;
        ld_ch5temp             =  0xFFFF;
        ld_ch6temp             =  0xFFFF;
        ld_ch7temp             =  0xFFFF;
        ld_ch8temp             =  0xFFFF;
        ld_ch9temp             =  0xFFFF;
        ld_ch10temp             =  0xFFFF;

        ld_ch1humi             =  0xFFFF;
        ld_ch2humi             =  0xFFFF;
        ld_ch3humi             =  0xFFFF;
        ld_ch4humi             =  0xFFFF;
        ld_ch5humi             =  0xFFFF;
        ld_ch6humi             =  0xFFFF;
        ld_ch7humi             =  0xFFFF;
        ld_ch8humi             =  0xFFFF;
        ld_ch9humi             =  0xFFFF;
        ld_ch10humi             =  0xFFFF;

        ld_leakch1               = 0xFFFF;
        ld_leakch2               = 0xFFFF;
        ld_leakch3               = 0xFFFF;
        ld_leakch4               = 0xFFFF;

        ld_lightning             = 0xFFFF;
        // 0xFFFFL is the long form of 65535, matching the int fields, since this field is a long.
        ld_lightning_time        = 0xFFFFL;
        ld_lightning_power       = 0xFFFF;

        ld_daywindmax            = 0xFFFF;

        ld_onlytempch1           = 0xFFFF;
        ld_onlytempch2           = 0xFFFF;
        ld_onlytempch3           = 0xFFFF;
        ld_onlytempch4           = 0xFFFF;
        ld_onlytempch5           = 0xFFFF;
        ld_onlytempch6           = 0xFFFF;
        ld_onlytempch7           = 0xFFFF;
        ld_onlytempch8           = 0xFFFF;

        ld_co2_tf               = 0xFFFF;
        ld_co2_humi             = 0xFFFF;
        ld_co2_pm10             = 0xFFFF;
        ld_co2_pm1024           = 0xFFFF;
        ld_co2_pm25             = 0xFFFF;
        ld_co2_pm2524           = 0xFFFF;
        ld_co2_co2              = 0xFFFF;
        ld_co2_co224            = 0xFFFF;
        ld_co2_batt             = 0xFFFF;

        ld_leafch1           = 0xFFFF;
        ld_leafch2           = 0xFFFF;
        ld_leafch3           = 0xFFFF;
        ld_leafch4           = 0xFFFF;
        ld_leafch5           = 0xFFFF;
        ld_leafch6           = 0xFFFF;
        ld_leafch7           = 0xFFFF;
        ld_leafch8           = 0xFFFF;

        // Battery defaults split two ways: intemp_wh25, both outtemp ones and rain_wh40 go to 0,
        // while both wind ones, pm25_wh41 and wh57 go to 255.
        batt_intemp_wh25       = 0;
        batt_outtemp_wh65       = 0;
        batt_outtemp_wh26       = 0;
        batt_wind_wh80       = 255;
        batt_wind_wh68       = 255;
        batt_rain_wh40       = 0;
        batt_pm25_wh41       = 255;
        batt_wh57            = 255;

        ld_pm25avgch2             = 0xFFFF;
        ld_pm25avgch3             = 0xFFFF;
        ld_pm25avgch4             = 0xFFFF;

        ld_pm25ch2             = 0xFFFF; //PM2.5 有效范围[0-999] ug/m3
        ld_pm25ch3            = 0xFFFF; //PM2.5 有效范围[0-999] ug/m3
        ld_pm25ch4          = 0xFFFF; //PM2.5 有效范围[0-999] ug/m3


        // The three extra PM2.5 channel batteries go to 255 like batt_pm25_wh41.
        batt_pm25_wh41ch2          = 255;
        batt_pm25_wh41ch3          = 255;
        batt_pm25_wh41ch4          = 255;

        // A new 4-slot array replaces any earlier batt_wh55ch, so a reference taken before initch
        // keeps the old array.
        batt_wh55ch = new int[4];
        batt_wh55ch[0] = 255;
        batt_wh55ch[1] = 255;
        batt_wh55ch[2] = 255;
        batt_wh55ch[3] = 255;

        // Four new 16-slot battery arrays replace any arrays stored earlier; new int[16] starts at
        // 0 in every slot, so the 0 writes below match the defaults and only the 255 writes change
        // values.
        batt_onlytempch = new int[16];
        batt_soilch  = new int[16];
        batt_ch  = new int[16];
        batt_wh35ch  = new int[16];

        for(int  i=0;i<16;i++)
        {
            // Soil and channel batteries stay 0; temperature-only and wh35 batteries become 255.
            batt_soilch[i]      = 0;
            batt_ch[i]          = 0;
            batt_onlytempch[i]      = 255;
            batt_wh35ch[i]          = 255;
        }

    }

    /**
     * Returns the stored ID, or 0 if nothing has set it yet; initch leaves it as is.
     */
    public static int getLd_isid() {
        return ld_isid;
    }

    public static void setLd_isid(int ld_isid) {
        GlobaGW.ld_isid = ld_isid;
    }

    public static int getLd_osid1() {
        return ld_osid1;
    }

    public static void setLd_osid1(int ld_osid1) {
        GlobaGW.ld_osid1 = ld_osid1;
    }

    public static int getLd_osid2() {
        return ld_osid2;
    }

    public static void setLd_osid2(int ld_osid2) {
        GlobaGW.ld_osid2 = ld_osid2;
    }

    public static int getLd_intemp() {
        return ld_intemp;
    }

    public static void setLd_intemp(int ld_intemp) {
        GlobaGW.ld_intemp = ld_intemp;
    }

    public static int getLd_inhumi() {
        return ld_inhumi;
    }

    public static void setLd_inhumi(int ld_inhumi) {
        GlobaGW.ld_inhumi = ld_inhumi;
    }

    public static int getLd_outtemp() {
        return ld_outtemp;
    }

    public static void setLd_outtemp(int ld_outtemp) {
        GlobaGW.ld_outtemp = ld_outtemp;
    }

    public static int getLd_outhumi() {
        return ld_outhumi;
    }

    public static void setLd_outhumi(int ld_outhumi) {
        GlobaGW.ld_outhumi = ld_outhumi;
    }

    public static int getLd_abs() {
        return ld_abs;
    }

    public static void setLd_abs(int ld_abs) {
        GlobaGW.ld_abs = ld_abs;
    }

    public static int getLd_rel() {
        return ld_rel;
    }

    public static void setLd_rel(int ld_rel) {
        GlobaGW.ld_rel = ld_rel;
    }

    /**
     * Returns the raw stored value, or 0xFFFF after initch until a new value is set.
     */
    public static int getLd_wdir() {
        return ld_wdir;
    }

    public static void setLd_wdir(int ld_wdir) {
        GlobaGW.ld_wdir = ld_wdir;
    }

    public static int getLd_ws() {
        return ld_ws;
    }

    public static void setLd_ws(int ld_ws) {
        GlobaGW.ld_ws = ld_ws;
    }

    public static int getLd_wg() {
        return ld_wg;
    }

    public static void setLd_wg(int ld_wg) {
        GlobaGW.ld_wg = ld_wg;
    }

    /**
     * Returns -1 after initch until setLd_sr stores a reading.
     */
    public static int getLd_sr() {
        return ld_sr;
    }

    public static void setLd_sr(int ld_sr) {
        GlobaGW.ld_sr = ld_sr;
    }

    public static int getLd_uv() {
        return ld_uv;
    }

    public static void setLd_uv(int ld_uv) {
        GlobaGW.ld_uv = ld_uv;
    }

    public static int getLd_uvi() {
        return ld_uvi;
    }

    public static void setLd_uvi(int ld_uvi) {
        GlobaGW.ld_uvi = ld_uvi;
    }

    public static int getLd_hrr() {
        return ld_hrr;
    }

    public static void setLd_hrr(int ld_hrr) {
        GlobaGW.ld_hrr = ld_hrr;
    }

    /**
     * Not reset by initch; it returns the last value set, or 0 before any call.
     */
    public static int getLd_bs() {
        return ld_bs;
    }

    public static void setLd_bs(int ld_bs) {
        GlobaGW.ld_bs = ld_bs;
    }

    public static int getLd_bs1() {
        return ld_bs1;
    }

    public static void setLd_bs1(int ld_bs1) {
        GlobaGW.ld_bs1 = ld_bs1;
    }

    public static int getLd_bs2() {
        return ld_bs2;
    }

    public static void setLd_bs2(int ld_bs2) {
        GlobaGW.ld_bs2 = ld_bs2;
    }

    /**
     * The rain getters return -1 after initch until their setters store a reading.
     */
    public static int getRa_rate() {
        return ra_rate;
    }

    public static void setRa_rate(int ra_rate) {
        GlobaGW.ra_rate = ra_rate;
    }

    public static int getRa_daily() {
        return ra_daily;
    }

    public static void setRa_daily(int ra_daily) {
        GlobaGW.ra_daily = ra_daily;
    }

    public static int getRa_weekly() {
        return ra_weekly;
    }

    public static void setRa_weekly(int ra_weekly) {
        GlobaGW.ra_weekly = ra_weekly;
    }

    public static int getRa_month() {
        return ra_month;
    }

    public static void setRa_month(int ra_month) {
        GlobaGW.ra_month = ra_month;
    }

    public static int getRa_year() {
        return ra_year;
    }

    public static void setRa_year(int ra_year) {
        GlobaGW.ra_year = ra_year;
    }

    public static int getRa_event() {
        return ra_event;
    }

    public static void setRa_event(int ra_event) {
        GlobaGW.ra_event = ra_event;
    }

    /**
     * Returns 0xFFFF after initch; the range in the field comment is not checked by the setter.
     */
    public static int getLd_pm25() {
        return ld_pm25;
    }

    public static void setLd_pm25(int ld_pm25) {
        GlobaGW.ld_pm25 = ld_pm25;
    }

    public static int getLd_pm10() {
        return ld_pm10;
    }

    public static void setLd_pm10(int ld_pm10) {
        GlobaGW.ld_pm10 = ld_pm10;
    }

    public static int getLd_soil() {
        return ld_soil;
    }

    public static void setLd_soil(int ld_soil) {
        GlobaGW.ld_soil = ld_soil;
    }


    /**
     * ld_is40, ld_is41 and ld_is51 keep their values across initch; each starts at 0.
     */
    public static int getLd_is40() {
        return ld_is40;
    }

    public static void setLd_is40(int ld_is40) {
        GlobaGW.ld_is40 = ld_is40;
    }

    public static int getLd_is41() {
        return ld_is41;
    }

    public static void setLd_is41(int ld_is41) {
        GlobaGW.ld_is41 = ld_is41;
    }

    public static int getLd_is51() {
        return ld_is51;
    }

    public static void setLd_is51(int ld_is51) {
        GlobaGW.ld_is51 = ld_is51;
    }

    /**
     * Starts at 0 and is not reset by any init method.
     */
    public static int getSe_ist() {
        return se_ist;
    }

    public static void setSe_ist(int se_ist) {
        GlobaGW.se_ist = se_ist;
    }

    public static int getSe_wrf() {
        return se_wrf;
    }

    public static void setSe_wrf(int se_wrf) {
        GlobaGW.se_wrf = se_wrf;
    }

    /**
     * Returns "--" until setNewver_gw1000 runs; the other newver getters behave the same.
     */
    public static String getNewver_gw1000() {
        return newver_gw1000;
    }

    public static void setNewver_gw1000(String newver_gw1000) {
        GlobaGW.newver_gw1000 = newver_gw1000;
    }

    public static String getNewver_amb() {
        return newver_amb;
    }

    public static void setNewver_amb(String newver_amb) {
        GlobaGW.newver_amb = newver_amb;
    }

    public static String getNewver_easyweather() {
        return newver_easyweather;
    }

    public static void setNewver_easyweather(String newver_easyweather) {
        GlobaGW.newver_easyweather = newver_easyweather;
    }

    public static String getNewver_weaterstion() {
        return newver_weaterstion;
    }

    public static void setNewver_weaterstion(String newver_weaterstion) {
        GlobaGW.newver_weaterstion = newver_weaterstion;
    }

    public static String getNewver_wh2650() {
        return newver_wh2650;
    }

    public static void setNewver_wh2650(String newver_wh2650) {
        GlobaGW.newver_wh2650 = newver_wh2650;
    }

    public static String getNewver_wh2660() {
        return newver_wh2660;
    }

    public static void setNewver_wh2660(String newver_wh2660) {
        GlobaGW.newver_wh2660 = newver_wh2660;
    }

    public static String getNewver_wh0260() {
        return newver_wh0260;
    }

    public static void setNewver_wh0260(String newver_wh0260) {
        GlobaGW.newver_wh0260 = newver_wh0260;
    }

    /**
     * The cr getters return 0 until their setters run; no init method resets them.
     */
    public static int getCr_soil_val() {
        return cr_soil_val;
    }

    public static void setCr_soil_val(int cr_soil_val) {
        GlobaGW.cr_soil_val = cr_soil_val;
    }

    public static int getCr_pm25_val() {
        return cr_pm25_val;
    }

    public static void setCr_pm25_val(int cr_pm25_val) {
        GlobaGW.cr_pm25_val = cr_pm25_val;
    }

    public static int getCr_outhumi_val() {
        return cr_outhumi_val;
    }

    public static void setCr_outhumi_val(int cr_outhumi_val) {
        GlobaGW.cr_outhumi_val = cr_outhumi_val;
    }

    public static int getCr_inhumi_val() {
        return cr_inhumi_val;
    }

    public static void setCr_inhumi_val(int cr_inhumi_val) {
        GlobaGW.cr_inhumi_val = cr_inhumi_val;
    }

    public static int getCr_outtemp_val() {
        return cr_outtemp_val;
    }

    public static void setCr_outtemp_val(int cr_outtemp_val) {
        GlobaGW.cr_outtemp_val = cr_outtemp_val;
    }

    public static int getCr_intemp_val() {
        return cr_intemp_val;
    }

    public static void setCr_intemp_val(int cr_intemp_val) {
        GlobaGW.cr_intemp_val = cr_intemp_val;
    }

    public static int getCr_abs_val() {
        return cr_abs_val;
    }

    public static void setCr_abs_val(int cr_abs_val) {
        GlobaGW.cr_abs_val = cr_abs_val;
    }

    public static int getCr_rel_val() {
        return cr_rel_val;
    }

    public static void setCr_rel_val(int cr_rel_val) {
        GlobaGW.cr_rel_val = cr_rel_val;
    }

    public static int getCr_windir_val() {
        return cr_windir_val;
    }

    public static void setCr_windir_val(int cr_windir_val) {
        GlobaGW.cr_windir_val = cr_windir_val;
    }

    public static int getCr_1wm2_val() {
        return cr_1wm2_val;
    }

    public static void setCr_1wm2_val(int cr_1wm2_val) {
        GlobaGW.cr_1wm2_val = cr_1wm2_val;
    }

    /**
     * Gain values share the cr pattern: stored as given, starting at 0.
     */
    public static int getCr_solar_gain() {
        return cr_solar_gain;
    }

    public static void setCr_solar_gain(int cr_solar_gain) {
        GlobaGW.cr_solar_gain = cr_solar_gain;
    }

    public static int getCr_uv_gain() {
        return cr_uv_gain;
    }

    public static void setCr_uv_gain(int cr_uv_gain) {
        GlobaGW.cr_uv_gain = cr_uv_gain;
    }

    public static int getCr_wind_gain() {
        return cr_wind_gain;
    }

    public static void setCr_wind_gain(int cr_wind_gain) {
        GlobaGW.cr_wind_gain = cr_wind_gain;
    }

    public static int getCr_rain_gain() {
        return cr_rain_gain;
    }

    public static void setCr_rain_gain(int cr_rain_gain) {
        GlobaGW.cr_rain_gain = cr_rain_gain;
    }

    /**
     * Returns 0xFFFF after initch until setLd_AQI stores a value.
     */
    public static int getLd_AQI() {
        return ld_AQI;
    }

    public static void setLd_AQI(int ld_AQI) {
        GlobaGW.ld_AQI = ld_AQI;
    }

    public static int getLd_soil2() {
        return ld_soil2;
    }

    public static void setLd_soil2(int ld_soil2) {
        GlobaGW.ld_soil2 = ld_soil2;
    }

    public static int getLd_soil3() {
        return ld_soil3;
    }

    public static void setLd_soil3(int ld_soil3) {
        GlobaGW.ld_soil3 = ld_soil3;
    }

    public static int getLd_soil4() {
        return ld_soil4;
    }

    public static void setLd_soil4(int ld_soil4) {
        GlobaGW.ld_soil4 = ld_soil4;
    }

    public static int getLd_soil5() {
        return ld_soil5;
    }

    public static void setLd_soil5(int ld_soil5) {
        GlobaGW.ld_soil5 = ld_soil5;
    }

    public static int getLd_soil6() {
        return ld_soil6;
    }

    public static void setLd_soil6(int ld_soil6) {
        GlobaGW.ld_soil6 = ld_soil6;
    }

    public static int getLd_soil7() {
        return ld_soil7;
    }

    public static void setLd_soil7(int ld_soil7) {
        GlobaGW.ld_soil7 = ld_soil7;
    }

    public static int getLd_soil8() {
        return ld_soil8;
    }

    public static void setLd_soil8(int ld_soil8) {
        GlobaGW.ld_soil8 = ld_soil8;
    }

    public static int getLd_soil9() {
        return ld_soil9;
    }

    public static void setLd_soil9(int ld_soil9) {
        GlobaGW.ld_soil9 = ld_soil9;
    }

    public static int getLd_soil10() {
        return ld_soil10;
    }

    public static void setLd_soil10(int ld_soil10) {
        GlobaGW.ld_soil10 = ld_soil10;
    }

    public static int getLd_soil11() {
        return ld_soil11;
    }

    public static void setLd_soil11(int ld_soil11) {
        GlobaGW.ld_soil11 = ld_soil11;
    }

    public static int getLd_soil12() {
        return ld_soil12;
    }

    public static void setLd_soil12(int ld_soil12) {
        GlobaGW.ld_soil12 = ld_soil12;
    }

    public static int getLd_soil13() {
        return ld_soil13;
    }

    public static void setLd_soil13(int ld_soil13) {
        GlobaGW.ld_soil13 = ld_soil13;
    }

    public static int getLd_soil14() {
        return ld_soil14;
    }

    public static void setLd_soil14(int ld_soil14) {
        GlobaGW.ld_soil14 = ld_soil14;
    }

    public static int getLd_soil15() {
        return ld_soil15;
    }

    public static void setLd_soil15(int ld_soil15) {
        GlobaGW.ld_soil15 = ld_soil15;
    }

    public static int getLd_soil16() {
        return ld_soil16;
    }

    public static void setLd_soil16(int ld_soil16) {
        GlobaGW.ld_soil16 = ld_soil16;
    }

    /**
     * The imgupload interval, on/off and ID start at 0, 0 and null.
     */
    public static int getImgupload_interval() {
        return imgupload_interval;
    }

    public static void setImgupload_interval(int imgupload_interval) {
        GlobaGW.imgupload_interval = imgupload_interval;
    }

    public static int getImgupload_onoff() {
        return imgupload_onoff;
    }

    public static void setImgupload_onoff(int imgupload_onoff) {
        GlobaGW.imgupload_onoff = imgupload_onoff;
    }

    public static String getImgupload_id() {
        return imgupload_id;
    }

    public static void setImgupload_id(String imgupload_id) {
        GlobaGW.imgupload_id = imgupload_id;
    }

    /**
     * The _wu timer's interval, on/off, ID and password are separate from the first timer's
     * fields.
     */
    public static int getImgupload_interval_wu() {
        return imgupload_interval_wu;
    }

    public static void setImgupload_interval_wu(int imgupload_interval_wu) {
        GlobaGW.imgupload_interval_wu = imgupload_interval_wu;
    }

    public static int getImgupload_onoff_wu() {
        return imgupload_onoff_wu;
    }

    public static void setImgupload_onoff_wu(int imgupload_onoff_wu) {
        GlobaGW.imgupload_onoff_wu = imgupload_onoff_wu;
    }

    public static String getImgupload_id_wu() {
        return imgupload_id_wu;
    }

    public static void setImgupload_id_wu(String imgupload_id_wu) {
        GlobaGW.imgupload_id_wu = imgupload_id_wu;
    }

    public static String getImgupload_psw_wu() {
        return imgupload_psw_wu;
    }

    public static void setImgupload_psw_wu(String imgupload_psw_wu) {
        GlobaGW.imgupload_psw_wu = imgupload_psw_wu;
    }

    /**
     * The amb, ew, gw1000 and wh2650 URL getters return null until their setters run.
     */
    public static String getUrl_amb_user1() {
        return url_amb_user1;
    }

    public static void setUrl_amb_user1(String url_amb_user1) {
        GlobaGW.url_amb_user1 = url_amb_user1;
    }

    public static String getUrl_amb_user2() {
        return url_amb_user2;
    }

    public static void setUrl_amb_user2(String url_amb_user2) {
        GlobaGW.url_amb_user2 = url_amb_user2;
    }

    public static String getUrl_ew_user1() {
        return url_ew_user1;
    }

    public static void setUrl_ew_user1(String url_ew_user1) {
        GlobaGW.url_ew_user1 = url_ew_user1;
    }

    public static String getUrl_ew_user2() {
        return url_ew_user2;
    }

    public static void setUrl_ew_user2(String url_ew_user2) {
        GlobaGW.url_ew_user2 = url_ew_user2;
    }

    public static String getUrl_gw1000_user1() {
        return url_gw1000_user1;
    }

    public static void setUrl_gw1000_user1(String url_gw1000_user1) {
        GlobaGW.url_gw1000_user1 = url_gw1000_user1;
    }

    public static String getUrl_gw1000_user2() {
        return url_gw1000_user2;
    }

    public static void setUrl_gw1000_user2(String url_gw1000_user2) {
        GlobaGW.url_gw1000_user2 = url_gw1000_user2;
    }

    public static String getUrl_wh2650_user1() {
        return url_wh2650_user1;
    }

    public static void setUrl_wh2650_user1(String url_wh2650_user1) {
        GlobaGW.url_wh2650_user1 = url_wh2650_user1;
    }

    public static String getUrl_wh2650_user2() {
        return url_wh2650_user2;
    }

    public static void setUrl_wh2650_user2(String url_wh2650_user2) {
        GlobaGW.url_wh2650_user2 = url_wh2650_user2;
    }

    /**
     * Returns an empty string until setLu_id1 runs, since the field starts empty.
     */
    public static String getLu_id1() {
        return lu_id1;
    }

    public static void setLu_id1(String lu_id1) {
        GlobaGW.lu_id1 = lu_id1;
    }

    public static String getLu_id2() {
        return lu_id2;
    }

    public static void setLu_id2(String lu_id2) {
        GlobaGW.lu_id2 = lu_id2;
    }

    public static String getLu_id3() {
        return lu_id3;
    }

    public static void setLu_id3(String lu_id3) {
        GlobaGW.lu_id3 = lu_id3;
    }

    public static String getLu_psw1() {
        return lu_psw1;
    }

    public static void setLu_psw1(String lu_psw1) {
        GlobaGW.lu_psw1 = lu_psw1;
    }

    public static String getLu_psw2() {
        return lu_psw2;
    }

    public static void setLu_psw2(String lu_psw2) {
        GlobaGW.lu_psw2 = lu_psw2;
    }

    public static String getLu_psw3() {
        return lu_psw3;
    }

    public static void setLu_psw3(String lu_psw3) {
        GlobaGW.lu_psw3 = lu_psw3;
    }

    /**
     * Returns 0 until setLu_ambinterval runs.
     */
    public static int getLu_ambinterval() {
        return lu_ambinterval;
    }

    public static void setLu_ambinterval(int lu_ambinterval) {
        GlobaGW.lu_ambinterval = lu_ambinterval;
    }

    /**
     * Returns an empty string until setReg_id runs; a null passed to the setter is stored as is.
     */
    public static String getReg_id() {
        return reg_id;
    }

    public static void setReg_id(String reg_id) {
        GlobaGW.reg_id = reg_id;
    }

    public static String getReg_pw() {
        return reg_pw;
    }

    public static void setReg_pw(String reg_pw) {
        GlobaGW.reg_pw = reg_pw;
    }

    /**
     * Returns an empty string until set.
     */
    public static String getLive_stationid() {
        return live_stationid;
    }

    public static void setLive_stationid(String live_stationid) {
        GlobaGW.live_stationid = live_stationid;
    }

    /**
     * Returns 0xFFFF after initch, or 0 if neither initch nor the setter has run yet.
     */
    public static int getLd_ch1temp() {
        return ld_ch1temp;
    }

    public static void setLd_ch1temp(int ld_ch1temp) {
        GlobaGW.ld_ch1temp = ld_ch1temp;
    }

    public static int getLd_ch2temp() {
        return ld_ch2temp;
    }

    public static void setLd_ch2temp(int ld_ch2temp) {
        GlobaGW.ld_ch2temp = ld_ch2temp;
    }

    public static int getLd_ch3temp() {
        return ld_ch3temp;
    }

    public static void setLd_ch3temp(int ld_ch3temp) {
        GlobaGW.ld_ch3temp = ld_ch3temp;
    }

    public static int getLd_ch4temp() {
        return ld_ch4temp;
    }

    public static void setLd_ch4temp(int ld_ch4temp) {
        GlobaGW.ld_ch4temp = ld_ch4temp;
    }

    public static int getLd_ch5temp() {
        return ld_ch5temp;
    }

    public static void setLd_ch5temp(int ld_ch5temp) {
        GlobaGW.ld_ch5temp = ld_ch5temp;
    }

    public static int getLd_ch6temp() {
        return ld_ch6temp;
    }

    public static void setLd_ch6temp(int ld_ch6temp) {
        GlobaGW.ld_ch6temp = ld_ch6temp;
    }

    public static int getLd_ch7temp() {
        return ld_ch7temp;
    }

    public static void setLd_ch7temp(int ld_ch7temp) {
        GlobaGW.ld_ch7temp = ld_ch7temp;
    }

    public static int getLd_ch8temp() {
        return ld_ch8temp;
    }

    public static void setLd_ch8temp(int ld_ch8temp) {
        GlobaGW.ld_ch8temp = ld_ch8temp;
    }

    public static int getLd_ch9temp() {
        return ld_ch9temp;
    }

    public static void setLd_ch9temp(int ld_ch9temp) {
        GlobaGW.ld_ch9temp = ld_ch9temp;
    }

    /**
     * Channel 10 is the last temperature field; there is no channel 11.
     */
    public static int getLd_ch10temp() {
        return ld_ch10temp;
    }

    public static void setLd_ch10temp(int ld_ch10temp) {
        GlobaGW.ld_ch10temp = ld_ch10temp;
    }

    public static int getLd_ch1humi() {
        return ld_ch1humi;
    }

    public static void setLd_ch1humi(int ld_ch1humi) {
        GlobaGW.ld_ch1humi = ld_ch1humi;
    }

    public static int getLd_ch2humi() {
        return ld_ch2humi;
    }

    public static void setLd_ch2humi(int ld_ch2humi) {
        GlobaGW.ld_ch2humi = ld_ch2humi;
    }

    public static int getLd_ch3humi() {
        return ld_ch3humi;
    }

    public static void setLd_ch3humi(int ld_ch3humi) {
        GlobaGW.ld_ch3humi = ld_ch3humi;
    }

    public static int getLd_ch4humi() {
        return ld_ch4humi;
    }

    public static void setLd_ch4humi(int ld_ch4humi) {
        GlobaGW.ld_ch4humi = ld_ch4humi;
    }

    public static int getLd_ch5humi() {
        return ld_ch5humi;
    }

    public static void setLd_ch5humi(int ld_ch5humi) {
        GlobaGW.ld_ch5humi = ld_ch5humi;
    }

    public static int getLd_ch6humi() {
        return ld_ch6humi;
    }

    public static void setLd_ch6humi(int ld_ch6humi) {
        GlobaGW.ld_ch6humi = ld_ch6humi;
    }

    public static int getLd_ch7humi() {
        return ld_ch7humi;
    }

    public static void setLd_ch7humi(int ld_ch7humi) {
        GlobaGW.ld_ch7humi = ld_ch7humi;
    }

    public static int getLd_ch8humi() {
        return ld_ch8humi;
    }

    public static void setLd_ch8humi(int ld_ch8humi) {
        GlobaGW.ld_ch8humi = ld_ch8humi;
    }

    public static int getLd_ch9humi() {
        return ld_ch9humi;
    }

    public static void setLd_ch9humi(int ld_ch9humi) {
        GlobaGW.ld_ch9humi = ld_ch9humi;
    }

    /**
     * Channel 10 humidity, the last humidity channel, also reset to 0xFFFF by initch.
     */
    public static int getLd_ch10humi() {
        return ld_ch10humi;
    }

    public static void setLd_ch10humi(int ld_ch10humi) {
        GlobaGW.ld_ch10humi = ld_ch10humi;
    }
}
