/*
 * Runs a multi-step setup flow that finds a device's own Wi-Fi access point, joins the phone to
 * it, sends the home network name and password plus upload-service settings to it over TCP, and
 * then rejoins the phone's network. F_index records the visible step: 0 device type, 1
 * instructions, 20 searching, 2 network and upload form, 3 connecting. The Back and Next branches
 * of onClick move between these steps. Worker threads for scanning, linking, timing and TCP pass
 * their results to the main-thread handler as integer codes, and that handler is also handed to
 * the shared GlobaGW object. The handler steers timeout_TH by rewriting the shared count_timeout
 * and flag fields, and the flow leaves this screen as route strings given to the host through
 * onButtonPressed.
 */
package com.drasaria.newnettool.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.Saveoldwifi;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.GW.WIFIStateChangedBroadcastReceiver;
import com.drasaria.newnettool.GW.WifiAdmin;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host activity must implement OnFragmentInteractionListener; onAttach throws otherwise. Every
 * navigation away from this screen is a route string passed to that listener.
 */
public class MbmodenetFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private TextView m_maim_mb_back,m_maim_mb_next;
    private LinearLayout m_maim_head_2;
    private Context mContext;
    private ImageView mob_2900, mob_2350, mob_0260, mob_2650, mob_3500, mob_gw1000, mob_ws1900, mob_hp10,mob_2680,mob_tipimg;
    private LinearLayout mob_2900_ll, mob_2350_ll, mob_0260_ll, mob_2650_ll, mob_3500_ll, mob_gw1000_ll, mob_ws1900_ll, mob_hp10_ll,mob_2680_ll, mob_devtype_ll, mobgw_ll, mob_tip1_ll, mob_tip2_ll;
    Saveoldwifi soldwi;
    /**
     * Both are set by getWiFitype according to which marker the device SSID contains; the first
     * marker group that matches decides.
     */
    private int ndevtype,webindex;
    private TextView mob_scan, mob_save;

    private TextView mob_up_inv_on,mob_up_inv_off,
            mob_up_inv_1,mob_up_inv_2,mob_up_inv_3,
            mob_up_inv_4,mob_up_inv_5;
    /**
     * Holds the selected interval button as 1 to 5, or 0 while the off button is active, and is
     * saved as text through setMb_amb_intval. bambinv makes the five interval buttons ignore
     * clicks while off is selected.
     */
    private int nambinv=0;
    private boolean bambinv=true;

    private TextView mob_up_regweb_amb;
    private TextView mob_up_web_amboreco;
    private EditText mob_up_id_wu,mob_up_psw_wu;
    private TextView mob_up_regweb_wu;

    private EditText mob_up_id_wcl,mob_up_psw_wcl;
    private TextView mob_up_regweb_wcl;

    private EditText mob_up_id_wow,mob_up_psw_wow;
    private TextView mob_up_regweb_wow;

    private EditText mob_up_cus_path;
    private EditText mob_up_cus_id;
    private EditText mob_up_cus_psw;
    private EditText mob_up_cus_port;
    private EditText mob_up_cus_interval;
    private EditText mob_up_cus_server;

    private TextView mob_up_cus_ty1,mob_up_cus_ty2;
    /**
     * 0 selects the first custom-upload type and hides the extra id and password row; 1 selects
     * the second type and shows that row.
     */
    private int cusup_type_val;
    private TextView mob_up_cus_on,mob_up_cus_off;
    /**
     * 1 enables the custom-upload inputs and 0 disables them; it is stored as text when
     * mob_up_save passes validation.
     */
    private int cusup_onoff_val;
    private ImageView mob_up_copy;
    private TextView mob_up_mac;
    private TextView mob_up_save;

    private AlertDialog ssidlistDialog;
    private EditText mob_ssid, mob_wifipsw;
    /**
     * Trimmed copies of the form fields taken on Next at step 2, on mob_save or on mob_up_save.
     * setssid_TH sends them to the device and linknowssid reuses them to rejoin, so they must be
     * filled before either of those runs.
     */
    private String strssid, strpsw;
    private Handler handler;
    private CheckBox mob_tip1_cb;
    private TextView mob_tip1_next;
    private UDPSock udps;
    private TextView mob_tip1_text, mob_tip2_text;

    /**
     * Running progress log shown in mob_tip2_text. Handler cases append lines to it, and starting
     * a new search replaces it.
     */
    private String strprotext = "";
    /**
     * Index of the chosen device tile, 0 to 8. 0xffff means no tile is chosen yet, and
     * click_type_next answers that value with a toast.
     */
    private int dev_type = 0xffff;
    /**
     * Holds the two location permissions; the mob_scan branch requests them again while either one
     * is still missing.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Current step of the flow, read by the Back and Next branches of onClick. Values 20 and 3
     * have no branch there, so both buttons do nothing during a search or a connect attempt.
     */
    private int F_index = 0;

    WifiAdmin wifiAdmin;
    /**
     * Tick counter of timeout_TH, about one tick every 100 ms. Handler cases jump it to 400 or
     * 1000 to shorten or end the wait.
     */
    private int count_timeout = 0;
    /**
     * Set by handler case 236 so that timeout_TH leaves its loop once the device link has
     * succeeded.
     */
    private boolean isout_timeout_th = false;
    /**
     * Counts the TCP retries made by handler case 22; once two retries have been made, that case
     * forces the timeout instead.
     */
    private int re_conncount = 0;
    private GlobaGW gw = new GlobaGW();
    private APmodeTCP atcp = new APmodeTCP();
    private LinearLayout mob_amb_macll,mob_amb_regll,mob_wcl_regll,mob_wwow_regll,mob_wu_regll
            ,mob_up_llamb,mob_up_llwu
            ,mob_up_llwcl,mob_up_llwow,mob_up_llcus
            ,mob_up_llcusippsw;

    /**
     * strlist holds the scanned network names read from Saveoldwifi, and strlist_mac[i] holds the
     * hardware address of strlist[i]. strl holds only the first getContlist() names, for the SSID
     * picker.
     */
    private String[] strlist = null;
    private String[] strlist_mac = null;
    private String[] strl = null;
    private ProgressBar mobgw_progressBar;
    /**
     * Registered in linkdevssid for Wi-Fi and connectivity broadcasts and dropped again through
     * unregisterR in handler cases 30, 240, 500 and 501.
     */
    private WIFIStateChangedBroadcastReceiver mb_Broadcast = new WIFIStateChangedBroadcastReceiver();
    private ShareFuncMKII sf = new ShareFuncMKII();

    /**
     * Lets handler case 233 run only once per connect attempt; linkdevssid clears it at the start
     * of each attempt.
     */
    private boolean isrepeatmsg = false;
    /**
     * The phone's current SSID with its quotes removed, captured by getnowssid and compared
     * against the device SSID in linkdevssid.
     */
    private String str_nowssid = "";

    private boolean islinkdevover = false;

    /**
     * While true, timeout_TH waits in 500 ms steps without counting. Handler case 30 sets it and
     * case 29 clears it.
     */
    private boolean stoptimeout_th = false;
    /**
     * Ends the loop of CT_timeout_TH. Handler cases 22 and 211 set it, and so does the thread
     * itself when its own wait runs out.
     */
    private boolean isout_ct_timeout_th = false;
    public MbmodenetFragment() {
    }

    /**
     * Stores both strings in the argument bundle so they survive recreation of the fragment;
     * onCreate reads them back.
     */
    public static MbmodenetFragment newInstance(String param1, String param2) {
        MbmodenetFragment fragment = new MbmodenetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments are read only when the fragment was built with a bundle; otherwise both
     * strings stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds every view, sends all clicks to onClick, builds the message handler and restores
        // the last saved network name and password. The handler must exist before it is given to
        // gw and before any worker thread starts, because those threads reach the UI only through
        // it.
        View v= inflater.inflate(R.layout.fragment_mbmodenet, container, false);

        mob_up_llamb = (LinearLayout) v.findViewById(R.id.mob_up_llamb);
        mob_up_llwu = (LinearLayout) v.findViewById(R.id.mob_up_llwu);
        mob_up_llwcl = (LinearLayout) v.findViewById(R.id.mob_up_llwcl);
        mob_up_llwow = (LinearLayout) v.findViewById(R.id.mob_up_llwow);
        mob_up_llcus = (LinearLayout) v.findViewById(R.id.mob_up_llcus);

        // All five upload panels start visible; showmbupload later hides some of them depending on
        // the device SSID.
        mob_up_llamb.setVisibility(View.VISIBLE);
        mob_up_llwu.setVisibility(View.VISIBLE);
        mob_up_llwcl.setVisibility(View.VISIBLE);
        mob_up_llwow.setVisibility(View.VISIBLE);
        mob_up_llcus.setVisibility(View.VISIBLE);

        mob_up_llcusippsw= (LinearLayout) v.findViewById(R.id.mob_up_llcusippsw);

        mob_up_inv_on= (TextView) v.findViewById(R.id.mob_up_inv_on);
        mob_up_inv_off= (TextView) v.findViewById(R.id.mob_up_inv_off);
        mob_up_inv_1= (TextView) v.findViewById(R.id.mob_up_inv_1);
        mob_up_inv_2= (TextView) v.findViewById(R.id.mob_up_inv_2);
        mob_up_inv_3= (TextView) v.findViewById(R.id.mob_up_inv_3);
        mob_up_inv_4= (TextView) v.findViewById(R.id.mob_up_inv_4);
        mob_up_inv_5= (TextView) v.findViewById(R.id.mob_up_inv_5);

        mob_up_mac = (TextView) v.findViewById(R.id.mob_up_mac);
        mob_up_copy = (ImageView) v.findViewById(R.id.mob_up_copy);
        mob_up_regweb_amb= (TextView) v.findViewById(R.id.mob_up_regweb_amb);
        mob_up_web_amboreco= (TextView) v.findViewById(R.id.mob_up_web_amboreco);

        mob_amb_macll = (LinearLayout) v.findViewById(R.id.mob_amb_macll);

        mob_up_id_wu= (EditText) v.findViewById(R.id.mob_up_id_wu);
        mob_up_psw_wu= (EditText) v.findViewById(R.id.mob_up_psw_wu);
        mob_up_regweb_wu= (TextView) v.findViewById(R.id.mob_up_regweb_wu);

        mob_up_id_wcl= (EditText) v.findViewById(R.id.mob_up_id_wcl);
        mob_up_psw_wcl= (EditText) v.findViewById(R.id.mob_up_psw_wcl);
        mob_up_regweb_wcl= (TextView) v.findViewById(R.id.mob_up_regweb_wcl);

        mob_up_id_wow= (EditText) v.findViewById(R.id.mob_up_id_wow);
        mob_up_psw_wow= (EditText) v.findViewById(R.id.mob_up_psw_wow);
        mob_up_regweb_wow= (TextView) v.findViewById(R.id.mob_up_regweb_wow);

        mob_up_cus_path= (EditText) v.findViewById(R.id.mob_up_cus_path);
        mob_up_cus_id= (EditText) v.findViewById(R.id.mob_up_cus_id);
        mob_up_cus_psw= (EditText) v.findViewById(R.id.mob_up_cus_psw);
        mob_up_cus_port= (EditText) v.findViewById(R.id.mob_up_cus_port);
        mob_up_cus_interval= (EditText) v.findViewById(R.id.mob_up_cus_interval);
        mob_up_cus_server= (EditText) v.findViewById(R.id.mob_up_cus_server);

        mob_up_cus_ty1= (TextView) v.findViewById(R.id.mob_up_cus_ty1);
        mob_up_cus_ty2= (TextView) v.findViewById(R.id.mob_up_cus_ty2);

        mob_up_cus_on= (TextView) v.findViewById(R.id.mob_up_cus_on);
        mob_up_cus_off= (TextView) v.findViewById(R.id.mob_up_cus_off);

        mob_up_save= (TextView) v.findViewById(R.id.mob_up_save);

        mob_up_save.setOnClickListener(this);
        mob_up_inv_on.setOnClickListener(this);
        mob_up_inv_off.setOnClickListener(this);
        mob_up_inv_1.setOnClickListener(this);
        mob_up_inv_2.setOnClickListener(this);
        mob_up_inv_3.setOnClickListener(this);
        mob_up_inv_4.setOnClickListener(this);
        mob_up_inv_5.setOnClickListener(this);

        mob_up_copy.setOnClickListener(this);
        mob_up_regweb_amb.setOnClickListener(this);
        mob_up_regweb_wu.setOnClickListener(this);
        mob_up_regweb_wcl.setOnClickListener(this);
        mob_up_regweb_wow.setOnClickListener(this);

        mob_up_cus_ty1.setOnClickListener(this);
        mob_up_cus_ty2.setOnClickListener(this);
        mob_up_cus_on.setOnClickListener(this);
        mob_up_cus_off.setOnClickListener(this);
        mob_up_save.setOnClickListener(this);

        mobgw_progressBar = (ProgressBar) v.findViewById(R.id.mobgw_progressBar);
        mobgw_ll = (LinearLayout) v.findViewById(R.id.mobgw_ll);
        mob_tipimg = (ImageView) v.findViewById(R.id.mob_tipimg);
        mob_scan = (TextView) v.findViewById(R.id.mob_scan);
        mob_save = (TextView) v.findViewById(R.id.mob_save);
        mob_ssid = (EditText) v.findViewById(R.id.mob_ssid);
        mob_wifipsw = (EditText) v.findViewById(R.id.mob_wifipsw);

        mob_tipimg.setOnClickListener(this);
        mob_scan.setOnClickListener(this);
        mob_save.setOnClickListener(this);

        mob_2900 = (ImageView) v.findViewById(R.id.mob_2900);
        mob_2350 = (ImageView) v.findViewById(R.id.mob_2350);
        mob_0260 = (ImageView) v.findViewById(R.id.mob_0260);
        mob_2650 = (ImageView) v.findViewById(R.id.mob_2650);
        mob_3500 = (ImageView) v.findViewById(R.id.mob_3500);
        mob_gw1000 = (ImageView) v.findViewById(R.id.mob_gw1000);

        mob_devtype_ll = (LinearLayout) v.findViewById(R.id.mob_devtype_ll);
        mob_2900.setOnClickListener(this);
        mob_2350.setOnClickListener(this);
        mob_0260.setOnClickListener(this);
        mob_2650.setOnClickListener(this);
        mob_3500.setOnClickListener(this);
        mob_gw1000.setOnClickListener(this);

        mob_2900_ll = (LinearLayout) v.findViewById(R.id.mob_2900_ll);
        mob_2350_ll = (LinearLayout) v.findViewById(R.id.mob_2350_ll);
        mob_0260_ll = (LinearLayout) v.findViewById(R.id.mob_0260_ll);
        mob_2650_ll = (LinearLayout) v.findViewById(R.id.mob_2650_ll);
        mob_3500_ll = (LinearLayout) v.findViewById(R.id.mob_3500_ll);
        mob_gw1000_ll = (LinearLayout) v.findViewById(R.id.mob_gw1000_ll);
        mob_ws1900_ll = (LinearLayout) v.findViewById(R.id.mob_ws1900_ll);

        mob_ws1900 = (ImageView) v.findViewById(R.id.mob_ws1900);
        mob_ws1900.setOnClickListener(this);

        mob_hp10_ll = (LinearLayout) v.findViewById(R.id.mob_hp10_ll);
        mob_hp10 = (ImageView) v.findViewById(R.id.mob_hp10);
        mob_hp10.setOnClickListener(this);

        mob_2680_ll = (LinearLayout) v.findViewById(R.id.mob_2680_ll);
        mob_2680 = (ImageView) v.findViewById(R.id.mob_2680);
        mob_2680.setOnClickListener(this);

        mob_tip1_ll = (LinearLayout) v.findViewById(R.id.mob_tip1_ll);


        mob_tip1_text = (TextView) v.findViewById(R.id.mob_tip1_text);
        mob_tip1_cb = (CheckBox) v.findViewById(R.id.mob_tip1_cb);
        mob_tip1_next = (TextView) v.findViewById(R.id.mob_tip1_next);
        mob_tip1_next.setOnClickListener(this);
        mob_tip1_cb.setOnClickListener(this);

        mob_tip2_ll = (LinearLayout) v.findViewById(R.id.mob_tip2_ll);
        mob_tip2_text = (TextView) v.findViewById(R.id.mob_tip2_text);

        m_maim_head_2 = (LinearLayout) v.findViewById(R.id.m_maim_head_2);
        m_maim_mb_back = (TextView) v.findViewById(R.id.m_maim_mb_back);
        m_maim_mb_next = (TextView) v.findViewById(R.id.m_maim_mb_next);
        m_maim_mb_back.setOnClickListener(this);
        m_maim_mb_next.setOnClickListener(this);

        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (" ".equals(source)) {
                    return "";// 不支持空格输入
                }
                return null;
            }
        };

        // Rejects any insertion that contains a character outside printable ASCII, the range from
        // space to tilde. Returning an empty string drops the whole inserted chunk and returning
        // null keeps it. So typing a letter passes, but a pasted word with one accented letter is
        // dropped in full, not just that letter.
        InputFilter pwdFilter=new InputFilter(){

            Pattern pwdPattern =Pattern.compile("[^ -~]",Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher pswInputMatcher =pwdPattern.matcher(source);
                if(pswInputMatcher.find()){
                    return "";

                }
                return null;
            }
        };
        // Applied to both the network name and the password, so neither field can hold text
        // outside printable ASCII.
        mob_ssid.setFilters(new InputFilter[]{pwdFilter});
        mob_wifipsw.setFilters(new InputFilter[]{pwdFilter});

        // Created on the main thread inside onCreateView, so the Handler uses the main looper and
        // every case below may touch views. Worker threads, and the objects this handler is given
        // to, post the integer codes handled here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted by timeout_TH on its first expiry without a device link. It pauses
                    // the timeout count, drops the broadcast receiver and sends the host to its
                    // Wi-Fi settings route.
                    case 30:{
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(30)  ");
                        stoptimeout_th = true;
                        unregisterR();
                        onButtonPressed("toWIFIsettingmk2");
                    }break;

                    // Resumes the paused timeout with count_timeout at 400, so against the
                    // 600-tick limit about 200 ticks, roughly 20 s, remain. Then initmk3 checks
                    // which network the phone has joined.
                    case 29: {
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(29)  ");
                        stoptimeout_th = false;
                        count_timeout = 400;
                        initmk3();
                    }
                    break;
                    case 21:
                        // Starts setssid_TH, which sends strssid and strpsw to the device over the
                        // TCP link.
                        set_ssidpsw();
                        break;
                    case 22: {
                        // Stops CT_timeout_TH first, then retries the TCP client through initmk4
                        // while re_conncount is 0 or 1. On the third failure report it sets
                        // count_timeout to 1000, which is above every limit, so timeout_TH makes
                        // its expiry decision on its next tick.
                        isout_ct_timeout_th = true;

                        gw.setGw_mb_nowlinkssid("true");
                        if(re_conncount<2)
                        {
                            strprotext += "Connected Fail, try again...\n";
                            mob_tip2_text.setText(strprotext);
                            initmk4();
                            re_conncount++;
                        } else {
                            count_timeout = 1000;
                        }
                    }break;
                    case 233: {
                        // The first report per attempt starts the TCP server through initmk2;
                        // repeated reports are ignored until linkdevssid clears isrepeatmsg for a
                        // new attempt.
                        if(!isrepeatmsg)
                        {
                            System.out.println("-----------------------2333333333333333333333333  ");
                            isrepeatmsg = true;

                            strprotext += "Connected to device\n";
                            mob_tip2_text.setText(strprotext);
                            initmk2();
                        }
                    }break;
                    case 234: //找到设备
                        // Posted by finddevssid after it has set strprotext to the line naming the
                        // found device.
                        mob_tip2_text.setText(strprotext);
                        break;
                    case 240: { // 连接wifi成功,下一步
                        // Reached about 2 s after case 236, through Linkok_TH. The receiver is
                        // dropped and the journey flag cleared before the route is chosen.
                        gw.setIssuccessdev(false);
                            unregisterR();
                            gw.setStage_mb_journey(false);
                            // A device SSID that contains none of the four markers goes to the
                            // upload route. Otherwise the current-data route is taken, with its
                            // own variant when the SSID contains the marker that is also tested in
                            // showmbupload.
                            if(!gw.getGw_mb_devssid().contains("WH")&&
                                !gw.getGw_mb_devssid().contains("HP")&&
                                !gw.getGw_mb_devssid().contains("GW")&&
                                !gw.getGw_mb_devssid().contains("WS"))
                            {
                                onButtonPressed("Enter_Upload");
                            } else{
                                gw.setStage_mb_goto_entercur(true);
                                if(gw.getGw_mb_devssid().contains("HP10"))
                                {
                                    onButtonPressed("Enter_Curhp10");
                                } else {
                                    onButtonPressed("Enter_Cur");
                                }
                            }
                    }
                    break;
                    case 235: //请输入ssid
                        Toast.makeText(mContext, "Please enter SSID.", Toast.LENGTH_LONG).show();
                        break;
                    case 237: {
                        // The search succeeded, so the network and upload form is shown. Next is
                        // blanked and disabled, so the form is submitted through mob_up_save, and
                        // stored upload settings for this device are preloaded.
                        F_index = 2;
                        mob_tip1_ll.setVisibility(View.GONE);
                        mob_tip2_ll.setVisibility(View.GONE);
                        mob_devtype_ll.setVisibility(View.GONE);
                        mobgw_ll.setVisibility(View.VISIBLE);

                        m_maim_mb_next.setText("");
                        m_maim_mb_next.setEnabled(false);
                        gw.setGw_dev_str(gw.getGw_mb_devssid());
                        showmbupload(gw.getGw_mb_devssid());
                    }
                    break;
                    case 238: { //扫描超时，没有搜索到设备
                        // Posted after ten scan rounds find no matching SSID; the flow returns to
                        // step 1 so the user can retry from the instructions.
                        mob_tip2_ll.setVisibility(View.GONE);
                        mob_tip1_ll.setVisibility(View.VISIBLE);
                        mob_devtype_ll.setVisibility(View.GONE);
                        mobgw_ll.setVisibility(View.GONE);
                        F_index = 1;
                        Toast.makeText(mContext, "Can not find Device.", Toast.LENGTH_LONG).show();
                    }
                    break;
                    case 300: //连接设备
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(300)  ");
                        // Needs wifiAdmin to exist already, which init, finddevssid or linkdevssid
                        // provide.
                        wifiAdmin.connectConfiguration_mk2();
                        break;
                    case 3: {// 扫描
                        // Copies the first getContlist() names into strl and opens the picker;
                        // when there are no results a centred toast is shown instead.
                        strlist = soldwi.getStrwifilist();
                        int wificount = soldwi.getContlist();
                        if (wificount > 0) {
                            strl = new String[wificount];
                            for (int i = 0; i < wificount; i++) {
                                strl[i] = strlist[i];
                            }
                            showListAlertDialog();
                        } else {
                            Toast toast = Toast.makeText(mContext, "Can not find Wifi.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    break;

                    case 211:{

                        // The device accepted the settings, so success is recorded and both
                        // CT_timeout_TH and the TCP server are stopped. From API level Q on,
                        // count_timeout jumps to 1000 so timeout_TH sees islinkdevsuc at once and
                        // posts 501. Earlier versions start TH_Restore_phonessid to rejoin the
                        // user's network.
                        gw.setIslinkdevsuc(true);// 连接设备成功了
                        isout_ct_timeout_th = true;
                        atcp.closeserver();
                        strprotext += "Setup is complete, ready to verify\n";
                        mob_tip2_text.setText(strprotext);
                        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                            count_timeout = 1000;
                        } else {
                            new Thread(new TH_Restore_phonessid()).start();
                        }
                    }
                    break;
                    case 500: {
                        // Final timeout: clears the link flags, drops the receiver and goes back
                        // to the instruction step, with Next enabled so the user can start over.
                        unregisterR();
                        gw.setGw_mb_nowlinkssid("true");
                        gw.setStage_mb_journey(false);
                        gw.setIslinkdevsuc(false);
                        mob_tip2_ll.setVisibility(View.GONE);
                        mob_tip1_ll.setVisibility(View.VISIBLE);
                        mob_devtype_ll.setVisibility(View.GONE);
                        mobgw_ll.setVisibility(View.GONE);
                        F_index = 1;
                        Toast.makeText(mContext, "Time out.", Toast.LENGTH_LONG).show();
                        m_maim_mb_next.setText("Next");
                        m_maim_mb_next.setEnabled(true);
                    }break;
                    case 501:
                        // Success path reached from timeout_TH when islinkdevsuc is true at
                        // expiry; it clears the same flags as case 500 but leaves for the Wi-Fi
                        // settings route.
                        unregisterR();
                        gw.setGw_mb_nowlinkssid("true");
                        gw.setStage_mb_journey(false);
                        gw.setIslinkdevsuc(false);
                        onButtonPressed("toWIFIsetting");
                    break;
                    case 236:{ //连接设备OK
                        // Ends timeout_TH before the 2 s delay in Linkok_TH, so no timeout message
                        // can arrive while case 240 is still pending.
                        isout_timeout_th = true;
                        strprotext += "connection succeeded\n";
                        mob_tip2_text.setText(strprotext);
                        new Thread(new Linkok_TH()).start();
                    }break;
                }
            }
        };
        // Publishes the handler in the shared gw object, so objects outside this class can post
        // the same codes.
        gw.setGw_modeb_handler(handler);
        mContext = this.getActivity();

        // soldwi is the source of the scan lists read by finddevssid and by case 3. atcp is
        // replaced with a fresh instance every time the view is created.
        soldwi = new Saveoldwifi();
        atcp = new APmodeTCP();
        udps = gw.getGloudpsock();

        mobgw_ll.setVisibility(View.GONE);
        // Location permission is asked for at once if fine location is missing, because the scan
        // and SSID calls in this class run under it.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            loca_Permissions();
        }
        m_maim_mb_next.setText("Next");
        m_maim_mb_next.setEnabled(true);

        mob_devtype_ll.setVisibility(View.VISIBLE);
        mob_tip1_ll.setVisibility(View.GONE);

        mob_tip1_cb.setChecked(false);
        // Resets the shared flags so that a new visit starts at step 0 with no journey in
        // progress.
        gw.setIshp10updev(0);
        gw.setStage_mb_journey(false);
        gw.setGw_fragindex(10);
        try {
            String savedwifi = gw.getGwdbhelper().readnowdev();
            if(savedwifi!=null)
            {
                if(savedwifi.length()!=0)
                {
                    // The saved value has the form name,password, and only the first comma splits
                    // it. For example "Home,pa,ss" gives the name "Home" and the password "pa,ss".
                    // A value without a comma clears both fields.
                    if (savedwifi.contains(",")) {
                        String[] ssidpsw = savedwifi.split(",", 2);
                        mob_ssid.setText(ssidpsw[0]);
                        mob_wifipsw.setText(ssidpsw[1]);
                    } else {
                        mob_ssid.setText("");
                        mob_wifipsw.setText("");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // Below API 23 the system calls only this overload. From 23 on the Context overload does
        // the work, and this version check keeps the listener from being assigned twice.
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }
    /**
     * Throws if the host does not implement the listener interface, so a wrong host fails at
     * attach time rather than on the first navigation.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        // Same check as onAttachToContext, for API 23 and later.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onButtonPressed do nothing after detachment, so late handler
        // messages cannot reach a host that is gone.
        mListener = null;
    }
    public void onButtonPressed(String uri) {
        // Routes are plain strings parsed as a Uri; for example "Enter_Cur" becomes a Uri with no
        // scheme, and the host decides what each route does.
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(uri));
        }
    }
    @Override
    public void onClick(View arg0) {
        // Single dispatcher for every clickable view; the Back and Next cases implement the step
        // machine kept in F_index.
        switch (arg0.getId()) {
            case R.id.m_maim_mb_back: {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Back hides the keyboard, then goes one step back: from 0 to the host, from 1 to
                // device selection, and from 2 to the instructions. Steps 20 and 3 have no branch
                // here.
                if(F_index == 0)
                {
                    onButtonPressed("onBackPressed"); // 主菜单
                } else if(F_index==1)
                {
                    mob_tip1_cb.setChecked(false);
                    F_index = 0;
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.VISIBLE);
                    mob_tip1_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.GONE);
                    m_maim_mb_next.setText("Next");
                    m_maim_mb_next.setEnabled(true);
                } else if(F_index==2)
                {
                    F_index = 1;
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip1_ll.setVisibility(View.VISIBLE);
                    mob_tip2_ll.setVisibility(View.GONE);
                    m_maim_mb_next.setText("Next");
                    m_maim_mb_next.setEnabled(true);
                }
            }
            break;
            case R.id.m_maim_mb_next:
            {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if(F_index==0)
                {
                    // Pre-checks the confirmation box, so step 1 passes its check below unless the
                    // user unticks the box.
                    mob_tip1_cb.setChecked(true);
                    // Step 0 is left only when the location permissions, location services and a
                    // valid device type all pass. Each failing check shows its own dialog or toast
                    // and keeps F_index at 0. Types 6 and 7 also keep 0, because they hand over to
                    // the Bluetooth flow instead.
                    if(jumpappsetting())
                    {
                        if(checkgps()) {
                            if(click_type_next())
                            {
                                F_index = 1;
                            } else {
                                F_index = 0;
                            }
                        } else {
                            F_index = 0;
                        }
                    } else {
                        F_index = 0;
                    }
                } else if(F_index==1)
                {
                    if(!mob_tip1_cb.isChecked())
                    {
                        Toast.makeText(mContext, "Please Completed operation.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Step 20 has no Back or Next branch, so both buttons stay inert until handler
                    // case 237 or 238 moves the flow on.
                    F_index=20;
                    init();
                    gw.setStage_ismb(true);
                    // Clears the previous UDP results before the new search starts.
                    gw.getGloudpsock().itemclean();
                    strprotext = "";
                    getnowssid();
                    new Thread(new TH_finddevssid()).start();

                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip1_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.VISIBLE);
                    strprotext = "Find device......";
                    mob_tip2_text.setText(strprotext);

                } else if(F_index==2)
                {
                    strssid = mob_ssid.getText().toString().trim();
                    strpsw = mob_wifipsw.getText().toString().trim();
                    if (strssid.length() == 0) {
                        handler.sendEmptyMessage(235); //请输入ssid
                        return;
                    }
                    F_index = 3;
                    // Saves the pair as "name,password" for the restore in onCreateView and
                    // onHiddenChanged. A comma inside the name would shift the split on reading.
                    gw.getGwdbhelper().updatenowdev(strssid+","+strpsw);
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.VISIBLE);
                    strprotext += "Ready to connect to the device.........\n";
                    mob_tip2_text.setText(strprotext);
                    gw.setGw_mb_strtolinkssid(strssid);
                    gw.setGw_mb_nowlinkssid("false");
                    // Resets every connect-state value before the two threads start; timeout_TH
                    // reads count_timeout and these flags from its first tick onward.
                    count_timeout=0;
                    re_conncount=0;
                    stoptimeout_th = false;
                    gw.setStage_mb_journey(true);
                    gw.setIssuccessdev(false);
                    gw.setIslinkdevsuc(false);
                    isout_ct_timeout_th=false;
                    new Thread(new timeout_TH()).start();

                    new Thread(new linkdevssid_TH()).start();
                }
            }
            break;
            // Each tile click records its index in dev_type and highlights its own row while
            // resetting the other eight rows, so one tile at a time looks selected.
            case R.id.mob_2900:{
                dev_type = 0;
                TVcolorchange_1(mob_2900_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_2350:{
                dev_type = 1;
                TVcolorchange_1(mob_2350_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_0260:{
                dev_type = 2;
                TVcolorchange_1(mob_0260_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_2650:{
                dev_type = 3;
                TVcolorchange_1(mob_2650_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_3500:{
                dev_type = 4;
                TVcolorchange_1(mob_3500_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_gw1000:{
                dev_type = 5;
                TVcolorchange_1(mob_gw1000_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_ws1900:{
                dev_type = 6;
                TVcolorchange_1(mob_ws1900_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_hp10_ll);
                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_hp10:{
                dev_type = 7;
                TVcolorchange_1(mob_hp10_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_3500_ll);

                TVcolorchange_2(mob_2680_ll);
            }
            break;
            case R.id.mob_2680:{
                dev_type = 8;
                TVcolorchange_1(mob_2680_ll);
                TVcolorchange_2(mob_ws1900_ll);
                TVcolorchange_2(mob_gw1000_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2650_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_hp10_ll);
            }
            break;
            case R.id.mob_scan: {
                // Android6.0 定位权限获取
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // The first block asks for four permissions when fine location is missing. The
                    // second returns while either location permission is missing, so the scan
                    // itself starts only on a later click, after both have been granted.
                    ActivityCompat.requestPermissions(this.getActivity(), new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE}, 1);
                }
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 1);
                    return;
                }
                // Uses the existing wifiAdmin, which init or a search has created; its scan
                // results reach handler case 3.
                wifiAdmin.openWifi();
                wifiAdmin.startScan();
                wifiAdmin.lookUpScan();
            }
            break;
            case R.id.mob_save: {
                // Unlike Next at step 2 and mob_up_save, this path starts linking without
                // timeout_TH and without resetting the connect flags.
                strssid = mob_ssid.getText().toString().trim();
                strpsw = mob_wifipsw.getText().toString().trim();
                if (strssid.length() == 0) {
                    handler.sendEmptyMessage(235); //请输入ssid
                    return;
                }
                mobgw_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip2_ll.setVisibility(View.VISIBLE);
                mob_tip2_text.setText(strprotext);
                new Thread(new linkdevssid_TH()).start();
            }
            break;
            case R.id.mob_tip1_cb:{
                mob_tip1_cb.isChecked();
            } break;
            case R.id.mob_tip1_next:{
                // Starts a search directly, without changing F_index or the visible panels.
                init();

                gw.setStage_ismb(true);
                strprotext="";
                getnowssid();
                new Thread(new TH_finddevssid()).start();
            }break;
            case R.id.mob_up_inv_1:{
                // The interval buttons 1 to 5 react only while bambinv is true, that is, while the
                // on button is selected.
                if(bambinv)
                {
                    nambinv=1;
                    TVcolorchange_1(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_5);
                }
            }break;
            case R.id.mob_up_inv_2:{
                if(bambinv) {
                    nambinv=2;
                    TVcolorchange_1(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_5);
                }
            }break;
            case R.id.mob_up_inv_3:{
                if(bambinv) {
                    nambinv=3;
                    TVcolorchange_1(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_5);
                }
            }break;
            case R.id.mob_up_inv_4:{
                if(bambinv)
                {
                    nambinv=4;
                    TVcolorchange_1(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_5);
                }
            }break;
            case R.id.mob_up_inv_5:{
                if(bambinv)
                {
                    nambinv=5;
                    TVcolorchange_1(mob_up_inv_5);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_1);
                }
            }break;
            case R.id.mob_up_inv_on:{
                // Turning the interval on always selects button 5.
                bambinv=true;
                TVcolorchange_1(mob_up_inv_on);
                TVcolorchange_2(mob_up_inv_off);

                nambinv=5;
                TVcolorchange_1(mob_up_inv_5);
                TVcolorchange_2(mob_up_inv_2);
                TVcolorchange_2(mob_up_inv_3);
                TVcolorchange_2(mob_up_inv_4);
                TVcolorchange_2(mob_up_inv_1);
            }break;
            case R.id.mob_up_inv_off:{
                // Turning the interval off stores 0 and unhighlights all five interval buttons.
                bambinv=false;
                nambinv=0;
                TVcolorchange_1(mob_up_inv_off);
                TVcolorchange_2(mob_up_inv_on);
                TVcolorchange_2(mob_up_inv_5);
                TVcolorchange_2(mob_up_inv_2);
                TVcolorchange_2(mob_up_inv_3);
                TVcolorchange_2(mob_up_inv_4);
                TVcolorchange_2(mob_up_inv_1);
            }break;

            case R.id.mob_up_copy:{
                copy();
            }break;

            case R.id.mob_up_regweb_amb:{
                // A device SSID containing the marker opens a registration page in the browser.
                // Otherwise the stored authorization for the device MAC decides: flag "99" or "1"
                // opens the list view in mode 3; a missing value opens it in mode 2; a non-empty
                // value opens the dashboard; an empty string does nothing.
                if(gw.getGw_mb_devssid().contains("AMBWeather")) {
                    Uri uri = Uri.parse("https://www.ambientweather.net/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    String authorize = gw.getGwdbhelper().selectEcomac(gw.getGw_mac_str(), 0);
                    String authorize_f = gw.getGwdbhelper().selectEcomac(gw.getGw_mac_str(), 1);
                    if(authorize_f!=null&&(authorize_f.equals("99")||authorize_f.equals("1"))) {
                        gw.setEcolist_display_type(3);
                        onButtonPressed("toEcolist");
                    } else if(authorize==null){
                        gw.setEcolist_display_type(2);
                        onButtonPressed("toEcolist");
                    } else if(!authorize.equals("")){
                        jumpwebdashboard(authorize);
                    }
                }
            }break;

            case R.id.mob_up_regweb_wu:{
                // Each of these three buttons opens a fixed registration page through a VIEW
                // intent handled by the browser.
                Uri uri = Uri.parse("https://www.wunderground.com/signup");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }break;
            case R.id.mob_up_regweb_wcl:{
                Uri uri = Uri.parse("https://app.weathercloud.net/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }break;
            case R.id.mob_up_regweb_wow:{
                Uri uri = Uri.parse("https://register.metoffice.gov.uk/WaveRegistrationClient/public/register.do?service=weatherobservations");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }break;

            case R.id.mob_up_cus_ty1:
            {
                // Choosing the first type hides the extra id and password row; the second type
                // shows it.
                cusup_type_val=0;
                TVcolorchange_1(mob_up_cus_ty1);
                TVcolorchange_2(mob_up_cus_ty2);

                mob_up_llcusippsw.setVisibility(View.GONE);
            }break;
            case R.id.mob_up_cus_ty2:
            {
                cusup_type_val=1;
                TVcolorchange_1(mob_up_cus_ty2);
                TVcolorchange_2(mob_up_cus_ty1);

                mob_up_llcusippsw.setVisibility(View.VISIBLE);
            }break;
            case R.id.mob_up_cus_on:
            {
                // The on and off buttons enable or disable all eight custom-upload controls
                // together, the type buttons included.
                cusup_onoff_val=1;
                TVcolorchange_1(mob_up_cus_on);
                TVcolorchange_2(mob_up_cus_off);
                mob_up_cus_id.setEnabled(true);
                mob_up_cus_psw.setEnabled(true);
                mob_up_cus_port.setEnabled(true);
                mob_up_cus_interval.setEnabled(true);
                mob_up_cus_server.setEnabled(true);
                mob_up_cus_path.setEnabled(true);
                mob_up_cus_ty1.setEnabled(true);
                mob_up_cus_ty2.setEnabled(true);

            }break;
            case R.id.mob_up_cus_off:
            {
                cusup_onoff_val=0;
                TVcolorchange_1(mob_up_cus_off);
                TVcolorchange_2(mob_up_cus_on);

                mob_up_cus_id.setEnabled(false);
                mob_up_cus_psw.setEnabled(false);
                mob_up_cus_port.setEnabled(false);
                mob_up_cus_interval.setEnabled(false);
                mob_up_cus_server.setEnabled(false);
                mob_up_cus_path.setEnabled(false);
                mob_up_cus_ty1.setEnabled(false);
                mob_up_cus_ty2.setEnabled(false);
            }break;
            case R.id.mob_up_save:
            {
                {
                    // The network name is required first; the upload fields are then copied into
                    // gw before the connect step starts.
                    strssid = mob_ssid.getText().toString().trim();
                    strpsw = mob_wifipsw.getText().toString().trim();
                    if (strssid.length() == 0) {
                        handler.sendEmptyMessage(235); //请输入ssid
                        return;
                    }

                    gw.setMb_wu_id(mob_up_id_wu.getText().toString().trim());
                    gw.setMb_wu_psw(mob_up_psw_wu.getText().toString().trim());

                    gw.setMb_wcl_id(mob_up_id_wcl.getText().toString().trim());
                    gw.setMb_wcl_psw(mob_up_psw_wcl.getText().toString().trim());

                    gw.setMb_amb_intval(String.valueOf(nambinv));
                    gw.setMb_device_name(gw.getGw_mb_devssid());

                    gw.setMb_wow_id(mob_up_id_wow.getText().toString().trim());
                    gw.setMb_wow_psw(mob_up_psw_wow.getText().toString().trim());

                    // This value is overwritten in both branches below, with "" or with the same
                    // trimmed text.
                    gw.setMb_cus_server(mob_up_cus_server.getText().toString().trim());

                    // The length is checked on the untrimmed text, so a server field holding only
                    // spaces takes the validating branch below.
                    if(mob_up_cus_server.getText().toString().length()==0)
                    {
                        // With no server given, custom upload is stored as off, with port 80,
                        // interval 60 and type 0.
                        gw.setMb_cus_id("");
                        gw.setMb_cus_psw("");
                        gw.setMb_cus_server("");
                        gw.setMb_cus_path("");
                        gw.setMb_cus_port("80");
                        gw.setMb_cus_type("0");
                        gw.setMb_cus_interval("60");
                        gw.setMb_cus_onoff("0");
                    } else {
                        String string_cus_id, string_cus_psw, string_server, string_path;
                        string_cus_id = mob_up_cus_id.getText().toString().trim();
                        string_cus_psw = mob_up_cus_psw.getText().toString().trim();
                        string_server = mob_up_cus_server.getText().toString().trim();
                        string_path = mob_up_cus_path.getText().toString().trim();
                        int port = 0;
                        int interval = 0;
                        try {
                            // Non-numeric or empty port or interval text throws here; an error
                            // dialog is shown and the form stays open.
                            port = Integer.parseInt(mob_up_cus_port.getText().toString());
                            interval = Integer.parseInt(mob_up_cus_interval.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("Error").setMessage("Input Error.").setPositiveButton("OK", null).show();
                            return;
                        }
                        int nlen1 = string_cus_id.length();
                        int nlen2 = string_cus_psw.length();
                        int nlen3 = string_server.length();
                        int nlen4 = string_path.length();
                        // Id and key up to 40 characters, server and path up to 64, port from 0 to
                        // 65535, and interval from 16 to 600. For example an interval of 10 is
                        // rejected while 16 passes, and port 70000 is rejected.
                        if (nlen1 > 40 || nlen2 > 40 || nlen3 > 64 || nlen4 > 64 || port > 65535 || port < 0 || interval > 600 || interval < 16) {
                            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("Error").setMessage("Station ID & Key length : 40 \nServer length : 64 \nPath length : 64 \nPort Range : 0-65535 \nInterval Range : 16-600 \n").setPositiveButton("OK", null).show();
                            return;
                        }
                        gw.setMb_cus_id(mob_up_cus_id.getText().toString().trim());
                        gw.setMb_cus_psw(mob_up_cus_psw.getText().toString().trim());
                        gw.setMb_cus_server(mob_up_cus_server.getText().toString().trim());
                        gw.setMb_cus_path(mob_up_cus_path.getText().toString().trim());
                        gw.setMb_cus_port(mob_up_cus_port.getText().toString().trim());
                        gw.setMb_cus_type(String.valueOf(cusup_type_val));
                        gw.setMb_cus_interval(mob_up_cus_interval.getText().toString().trim());
                        gw.setMb_cus_onoff(String.valueOf(cusup_onoff_val));
                    }
                    // Moves to step 3 and starts the same two threads as Next at step 2. Unlike
                    // that path, this one does not store the network name and password through
                    // updatenowdev.
                    F_index = 3;
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.VISIBLE);
                    strprotext += "Ready to connect to the device.........\n";
                    mob_tip2_text.setText(strprotext);
                    gw.setGw_mb_strtolinkssid(strssid);
                    gw.setGw_mb_nowlinkssid("false");
                    count_timeout = 0;
                    re_conncount = 0;
                    stoptimeout_th = false;
                    gw.setStage_mb_journey(true);
                    gw.setIssuccessdev(false);
                    gw.setIslinkdevsuc(false);
                    isout_ct_timeout_th = false;
                    new Thread(new timeout_TH()).start();
                    new Thread(new linkdevssid_TH()).start();
                }
            }break;
        }
    }

    public void showmbupload(String devname) {
        // Clears every upload field and shows all five panels first, so nothing from a previous
        // device remains on screen.
        mob_up_cus_path.setText("");
        mob_up_cus_server.setText("");
        mob_up_cus_id.setText("");
        mob_up_cus_psw.setText("");
        mob_up_cus_port.setText("");
        mob_up_cus_interval.setText("");
        mob_up_id_wu.setText("");
        mob_up_psw_wu.setText("");
        mob_up_id_wcl.setText("");
        mob_up_psw_wcl.setText("");
        mob_up_id_wow.setText("");
        mob_up_psw_wow.setText("");

        mob_up_llamb.setVisibility(View.VISIBLE);
        mob_up_llwu.setVisibility(View.VISIBLE);
        mob_up_llwcl.setVisibility(View.VISIBLE);
        mob_up_llwow.setVisibility(View.VISIBLE);
        mob_up_llcus.setVisibility(View.VISIBLE);

        // The device SSID selects the panel set and labels. With the marker tested second, every
        // panel is hidden and the method returns before any stored record is read.
        if(gw.getGw_mb_devssid().contains("AMBWeather"))
        {
            mob_up_web_amboreco.setText("AmbientWeather.net");
            mob_up_regweb_amb.setText("Register at AmbientWeather.net");
            mob_up_llcus.setVisibility(View.VISIBLE);
            mob_up_cus_ty1.setText("Ambient Weather");
            mob_up_llwow.setVisibility(View.GONE);
        } else if(gw.getGw_mb_devssid().contains("HP10"))
        {
            mob_up_llamb.setVisibility(View.GONE);
            mob_up_llwu.setVisibility(View.GONE);
            mob_up_llwcl.setVisibility(View.GONE);
            mob_up_llwow.setVisibility(View.GONE);
            mob_up_llcus.setVisibility(View.GONE);
            return;
        } else {
            mob_up_web_amboreco.setText("ecowitt.net");
            mob_up_regweb_amb.setText("Register at ecowitt");
            mob_up_llcus.setVisibility(View.VISIBLE);
            mob_up_cus_ty1.setText("Ecowitt");
            mob_up_llwow.setVisibility(View.VISIBLE);
        }

        // The record for this device is read by index: 17 interval, 3 to 8 three id and password
        // pairs, 9 custom on or off, 10 type, 11 server, 12 path, 13 port, 14 id, 15 password and
        // 16 custom interval. At least 18 entries are needed.
        String[] struplist = gw.getGwdbhelper().readMBdevice(devname);

        // Defaults when no record exists: interval on with button 1, custom upload off and
        // disabled, type 0 with the extra row hidden.
        TVcolorchange_1(mob_up_inv_1);
        TVcolorchange_2(mob_up_inv_2);
        TVcolorchange_2(mob_up_inv_3);
        TVcolorchange_2(mob_up_inv_4);
        TVcolorchange_2(mob_up_inv_5);
        TVcolorchange_2(mob_up_inv_off);
        TVcolorchange_1(mob_up_inv_on);
        nambinv=1;
        bambinv=true;
        TVcolorchange_2(mob_up_cus_ty1);
        TVcolorchange_2(mob_up_cus_ty2);
        TVcolorchange_2(mob_up_cus_on);
        TVcolorchange_2(mob_up_cus_off);
        cusup_onoff_val=0;
        TVcolorchange_1(mob_up_cus_off);

        mob_up_cus_id.setEnabled(false);
        mob_up_cus_psw.setEnabled(false);
        mob_up_cus_port.setEnabled(false);
        mob_up_cus_interval.setEnabled(false);
        mob_up_cus_server.setEnabled(false);
        mob_up_cus_path.setEnabled(false);
        mob_up_cus_ty1.setEnabled(false);
        mob_up_cus_ty2.setEnabled(false);
        cusup_type_val=0;
        TVcolorchange_1(mob_up_cus_ty1);
        mob_up_llcusippsw.setVisibility(View.GONE);
        // An empty entry 1 means no stored record, so the defaults above stay in place.
        if(struplist[1].length()<=0)
        {
            return;
        }
        // Entries 17, 9 and 10 must hold integer text, because Integer.parseInt throws on anything
        // else.
        int nval = Integer.parseInt(struplist[17]); //amb_int

        nambinv= nval;
        TVcolorchange_2(mob_up_inv_1);
        TVcolorchange_2(mob_up_inv_2);
        TVcolorchange_2(mob_up_inv_3);
        TVcolorchange_2(mob_up_inv_4);
        TVcolorchange_2(mob_up_inv_5);
        TVcolorchange_2(mob_up_inv_off);
        TVcolorchange_2(mob_up_inv_on);
        // 0 selects off. 1 to 5 select on plus the matching button. Any other value keeps nambinv
        // as read and highlights only on.
        if(nval==0) {
            bambinv=false;
            TVcolorchange_1(mob_up_inv_off);
            TVcolorchange_2(mob_up_inv_on);
        } else  {
            bambinv=true;
            TVcolorchange_1(mob_up_inv_on);
            TVcolorchange_2(mob_up_inv_off);
            if(nval==1)
            {
                TVcolorchange_1(mob_up_inv_1);
            } else if(nval==2) {
                TVcolorchange_1(mob_up_inv_2);
            } else if(nval==3) {
                TVcolorchange_1(mob_up_inv_3);
            } else if(nval==4) {
                TVcolorchange_1(mob_up_inv_4);
            } else if(nval==5) {
                TVcolorchange_1(mob_up_inv_5);
            }
        }

        struplist[2].length();
        mob_up_id_wu.setText(struplist[3]);
        mob_up_psw_wu.setText(struplist[4]);

        mob_up_id_wcl.setText(struplist[5]);
        mob_up_psw_wcl.setText(struplist[6]);

        mob_up_id_wow.setText(struplist[7]);
        mob_up_psw_wow.setText(struplist[8]);

        TVcolorchange_2(mob_up_cus_ty1);
        TVcolorchange_2(mob_up_cus_ty2);
        TVcolorchange_2(mob_up_cus_on);
        TVcolorchange_2(mob_up_cus_off);
        // Entry 9 set to 0 disables the custom inputs; any other number enables them.
        if(Integer.parseInt(struplist[9])==0)
        {

            TVcolorchange_1(mob_up_cus_off);

            mob_up_cus_id.setEnabled(false);
            mob_up_cus_psw.setEnabled(false);
            mob_up_cus_port.setEnabled(false);
            mob_up_cus_interval.setEnabled(false);
            mob_up_cus_server.setEnabled(false);
            mob_up_cus_path.setEnabled(false);
            mob_up_cus_ty1.setEnabled(false);
            mob_up_cus_ty2.setEnabled(false);
            cusup_onoff_val=0;
        } else {
            TVcolorchange_1(mob_up_cus_on);

            mob_up_cus_id.setEnabled(true);
            mob_up_cus_psw.setEnabled(true);
            mob_up_cus_port.setEnabled(true);
            mob_up_cus_interval.setEnabled(true);
            mob_up_cus_server.setEnabled(true);
            mob_up_cus_path.setEnabled(true);
            mob_up_cus_ty1.setEnabled(true);
            mob_up_cus_ty2.setEnabled(true);
            cusup_onoff_val=1;
        }
        // Entry 10 set to 0 hides the extra id and password row; any other number shows it. The
        // path from entry 12 is filled in either case.
        if(Integer.parseInt(struplist[10])==0)
        {
            TVcolorchange_1(mob_up_cus_ty1);
            mob_up_llcusippsw.setVisibility(View.GONE);
            mob_up_cus_path.setText(struplist[12]);
            cusup_type_val=0;
        } else{
            TVcolorchange_1(mob_up_cus_ty2);
            mob_up_llcusippsw.setVisibility(View.VISIBLE);
            mob_up_cus_path.setText(struplist[12]);
            cusup_type_val=1;
        }
        mob_up_cus_server.setText(struplist[11]);
        mob_up_cus_id.setText(struplist[14]);
        mob_up_cus_psw.setText(struplist[15]);
        mob_up_cus_port.setText(struplist[13]);
        mob_up_cus_interval.setText(struplist[16]);
    }

    private void jumpwebdashboard(String authorize) {
        // Builds the dashboard query from sf.urlunit() followed by the authorize parameter, and
        // opens the result in the browser through a VIEW intent.
        String closesignkey =  "authorize="+authorize;
        String closesignkey_url = "https://www.ecowitt.net/home/share?"+sf.urlunit()+"&"+ closesignkey;
        Uri uri = Uri.parse(closesignkey_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void copy(){
        // Copies the MAC label text to the clipboard and echoes it in a toast.
        String str = mob_up_mac.getText().toString();
        ClipboardManager cmb = (ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", str));
        Toast.makeText(getActivity(),"Copy MAC "+str,Toast.LENGTH_LONG).show();
    }

    /**
     * Selected look for a text button: theme7 text on the linesqselect background. The matching
     * overload below restores tc text on linesq, and callers pair the two so one button per group
     * looks selected.
     */
    public void TVcolorchange_1(TextView tv)
    {
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);
    }
    public void TVcolorchange_2(TextView tv)
    {
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }
    /**
     * Lowers the first byte of the scanned address by 2 and upper-cases the result. For example
     * "a2:11:22:33:44:55" gives 0xa2 = 162, minus 2 = 160 = 0xa0, so "A0:11:22:33:44:55". The
     * value is stored in gw and shown on the main thread. Input with fewer than six
     * colon-separated parts throws, and the exception is caught and printed. The method returns ""
     * every time.
     */
    public String showdevmac(String info) {
        try {
            String[] strmac = info.split(":");
            int firstByte = Integer.valueOf(strmac[0], 16) - 2;
            strmac[0] = String.format("%02x", firstByte);
            String mac = strmac[0] + ":" + strmac[1] + ":" + strmac[2] + ":" + strmac[3] + ":" + strmac[4] + ":" + strmac[5];
            final String shown = mac.toUpperCase();
            gw.setGw_mac_str(shown);
            // Scans run on a worker thread; the view is set on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mob_up_mac.setText(shown);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Records the chosen type in gw and shows the instruction step for that device, returning true
     * so that Next moves to step 1. Types 6 and 7 return false after handing over to the Bluetooth
     * flow, and so does any unknown type.
     */
    private boolean click_type_next() {
        switch (dev_type) {
            case 0: {
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2900_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Press and hold WIND + PRESSURE buttons for 5 seconds.\n" +
                        "(3) Make sure the Wi-Fi icon and M-B is flashing.");
                return true;
            }
            case 1: {
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2350_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Press and hold Down + ALARM buttons for 5 seconds.\n" +
                        "(3) Make sure the Wi-Fi icon and M-B is flashing.");
                return true;
            }
            case 2: {
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_0268_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Press and hold LIGHT/SNOOZE + ALARM buttons for 5 seconds.\n" +
                        "(3) Make sure the Wi-Fi icon and M-B is flashing.");
                return true;
            }
            case 3: {
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2650_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Short press the Reset button on the back of the device.\n" +
                        "(3) Make sure the WiFi LED is fast flashing.");
                return true;
            }
            case 4: {
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_3500_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Press the MENU button to switch to the Factory interface, Select Wi-Fi Configuration  and confirm.\n" +
                        "(3) Make sure the Wi-Fi icon and Mode-B are flashing in the main interface.");
                return true;
            }
            case 5: {
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_1000_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug into powered USB port.\n" +
                        "(2) Press and hold 'Reset' button for 5 seconds.\n" +
                        "(3) Confirm LED is rapidly flashing.");
                return true;
            }
            case 6: { //跳转到BLE配置

                // Bluetooth must be on before the Bluetooth flow starts; if it is not,
                // checkPermissions_ble shows a dialog and the user presses Next again.
                if(!checkPermissions_ble())
                {
                    return false;
                }
                gw.setGw_mb_devtype(dev_type);
                gw.setBle_display_type(0);
                onButtonPressed("Enter_BLEF");

                return false;
            }
            case 7: { //hp10

                if(!checkPermissions_ble())
                {
                    return false;
                }
                gw.setGw_mb_devtype(dev_type);
                gw.setBle_display_type(0);
                onButtonPressed("Enter_BLEF");
                return false;
            }
            case 8:{
                // Type 8 reuses the picture and instructions of type 3.
                gw.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2650_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Short press the Reset button on the back of the device.\n" +
                        "(3) Make sure the WiFi LED is fast flashing.");
                return true;
            }
        }
        Toast.makeText(mContext, "Please select device type.", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Row variant of the selection look: a solid theme6 background when selected and theme1 when
     * not.
     */
    public void TVcolorchange_1(LinearLayout ll)
    {
        ll.setBackgroundResource(R.color.theme6);
    }
    public void TVcolorchange_2(LinearLayout ll)
    {
        ll.setBackgroundResource(R.color.theme1);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the Wi-Fi stage flags are cleared, so nothing in gw still reports this
        // screen as active.
        if (hidden) {// 不在最前端显示
            gw.setGw_mb_nowlinkssid("true");
            gw.setStage_ismb(false);

            System.out.println("modeb hide");
        } else {// 重新显示到最前端中
            try {
                // When shown again, the saved network is restored as in onCreateView and the
                // screen returns to device selection.
                String savedwifi = gw.getGwdbhelper().readnowdev();
                 if(savedwifi!=null)
                 {
                     if(savedwifi.length()!=0)
                     {
                        if (savedwifi.contains(",")) {
                            String[] ssidpsw = savedwifi.split(",", 2);
                            mob_ssid.setText(ssidpsw[0]);
                            mob_wifipsw.setText(ssidpsw[1]);
                        } else {
                            mob_ssid.setText("");
                            mob_wifipsw.setText("");
                        }
                     }
                 }
            } catch (Exception e) {
                e.printStackTrace();
            }
            gw.setIshp10updev(0);
            mob_tip1_cb.setChecked(false);
            TVcolorchange_2(mob_2900_ll);
            TVcolorchange_2(mob_2350_ll);
            TVcolorchange_2(mob_0260_ll);
            TVcolorchange_2(mob_2650_ll);
            TVcolorchange_2(mob_3500_ll);
            TVcolorchange_2(mob_gw1000_ll);
            TVcolorchange_2(mob_ws1900_ll);
            TVcolorchange_2(mob_2680_ll);
            TVcolorchange_2(mob_hp10_ll);
            mob_tip1_ll.setVisibility(View.GONE);
            mob_tip2_ll.setVisibility(View.GONE);
            mobgw_ll.setVisibility(View.GONE);
            mob_devtype_ll.setVisibility(View.VISIBLE);
            // gw.getGw_mbtiponoff() decides where to resume: 1 reopens the form at step 2 with the
            // search flag set. Other values reset to step 0, and only 0 also clears dev_type.
            if(gw.getGw_mbtiponoff()==0) {
                m_maim_mb_next.setText("Next");
                m_maim_mb_next.setEnabled(true);
                gw.setStage_mb_journey(false);
                dev_type = 0xffff;
                F_index = 0;
                count_timeout = 0;
                isout_timeout_th = false;
                strprotext = "";
                gw.setGw_mb_strtolinkssid("");
                gw.setGw_mb_nowlinkssid("true");
                gw.setGw_mb_devssid("");
            } else if(gw.getGw_mbtiponoff()==1){
                gw.setStage_ismb(true);
                F_index = 2;
                mob_tip1_ll.setVisibility(View.GONE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mobgw_ll.setVisibility(View.VISIBLE);
            } else {
                m_maim_mb_next.setText("Next");
                m_maim_mb_next.setEnabled(true);
                gw.setStage_mb_journey(false);
                F_index = 0;
                count_timeout = 0;
                isout_timeout_th = false;
                strprotext = "";
                gw.setGw_mb_strtolinkssid("");
                gw.setGw_mb_nowlinkssid("true");
                gw.setGw_mb_devssid("");
            }
            // Called for its side effect: it sets the firmware type in gw from the device SSID.
            getWiFitype();
            gw.setGw_fragindex(10);
            System.out.println("modeb show");
        }
    }

    private boolean checkgps() {
        LocationManager lm = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Either the network provider or GPS being on counts as enabled. Otherwise a dialog that
        // cannot be cancelled offers the location settings and false is returned.
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            AlertDialog.Builder dilog = new AlertDialog.Builder(this.getActivity(), android.R.style.Theme_Holo_Dialog);
            dilog.setTitle("Configure Device").
                    setMessage(" Please turn on Location Services.")
                    .setPositiveButton("To Setting", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            aldialog_checkgps();
                        }
                    });
            dilog.setCancelable(false);
            dilog.show();
            return false;
        }
        return true;
    }

    private void aldialog_checkgps() {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    private boolean jumpappsetting() {
        // Both location permissions must be granted. Otherwise a dialog that cannot be cancelled
        // leads to this app's settings page and false is returned.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
        }
        AlertDialog.Builder dilog = new AlertDialog.Builder(this.getActivity(), android.R.style.Theme_Holo_Dialog);
        dilog.setTitle("Configure Device").setMessage(" Please turn on the Location permissions for this app.")
                .setPositiveButton("To Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        aldialog_jumpappsetting();
                    }
                });
        dilog.setCancelable(false);
        dilog.show();
        return false;
    }

    private void aldialog_jumpappsetting()
    {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK makes the settings screen start as its own task. API 9 and later
        // use the app details action with a package URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", this.getActivity().getPackageName());
        }
        startActivity(intent);
    }
    /**
     * The host implements this interface to receive every route string sent by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void set_ssidpsw(){
        // Runs the TCP send off the main thread, since setssidpsw works on the network.
        new Thread(new setssid_TH()).start();
    }

    /**
     * linkdevssid scans and changes Wi-Fi settings, so it runs on its own thread.
     */
    class linkdevssid_TH implements Runnable {

        @Override
        public void run() {
            linkdevssid();
        }
    }


    /**
     * Started by timeout_TH at tick 200 when the device link has not yet succeeded, to repeat the
     * join request.
     */
    class linkdevssid_mk2_TH implements Runnable {

        @Override
        public void run() {
            linkdevssid_mk2();
        }
    }

    class TH_readssid implements Runnable {

        @Override
        public void run() {
            while (true) {
                System.out.println("--------------------------------------SSID :"+getssid_str());
            }
        }
    }
    private boolean checkPermissions_ble() {
        // A missing adapter, meaning no Bluetooth hardware, is treated like a switched-off one.
        // Open starts the enable request with request code 1, and both outcomes return false, so
        // Next has to be pressed again afterwards.
        BluetoothAdapter bleadapter = BluetoothAdapter.getDefaultAdapter();
        if (bleadapter == null || !bleadapter.isEnabled()) {
            new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("WS View").setMessage("The Bluetooth of the current mobile phone is turned off, whether to open the Bluetooth search device?")
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 1);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return false;
        }
        return true;
    }

    private void linkdevssid()
    {
        // Clears the single-run guard of case 233 and the message-300 counter in gw before this
        // attempt. It then registers mb_Broadcast, which unregisterR removes again when the
        // attempt ends.
        isrepeatmsg = false;
        gw.setGw_mb_sendmsg300(0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.getActivity().registerReceiver(mb_Broadcast, filter);

        getnowssid();
        System.out.println("-----------------1:"+str_nowssid+"==2="+gw.getGw_mb_devssid());
        // The phone joins the device's open network, with an empty password and type 1, only when
        // it is not already on it. A new WifiAdmin is created here, replacing any earlier one.
        if (!str_nowssid.contentEquals(gw.getGw_mb_devssid())) {
            wifiAdmin = new WifiAdmin(getActivity());
            wifiAdmin.openWifi();
            wifiAdmin.startScan();
            wifiAdmin.CreateWifiInfo(gw.getGw_mb_devssid(), "", 1);
        }
    }

    private void linkdevssid_mk2()
    {
        // Repeats the join with the existing wifiAdmin, so linkdevssid or init must have created
        // it first.
        wifiAdmin.CreateWifiInfo(gw.getGw_mb_devssid(), "", 1);
    }

    private void linknowssid(){ //断开设备的热点，连接之前的wifi
        // Rejoins the user's network: type 3 with the password when one was entered, type 1 with
        // an empty password otherwise.
        if (strpsw.length() > 0) {
            wifiAdmin.CreateWifiInfo(strssid, strpsw, 3);
        } else {
            wifiAdmin.CreateWifiInfo(strssid, "", 1);
        }
    }
    private void unregisterR(){
        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // catch lets several handler cases call this in any order.
        try {
            this.getActivity().unregisterReceiver(mb_Broadcast);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showtoast(String str) {
        // Toast needs a looper thread, so this is called only from the main thread.
        Toast.makeText(this.getActivity(), str, Toast.LENGTH_LONG).show();
    }

    private boolean finddevssid() {
        // Scans once through a new WifiAdmin, then reads the shared lists from Saveoldwifi. The
        // first name that isfinddevice accepts wins: it becomes the device SSID, its MAC is shown
        // and code 234 is posted. Returns false on an empty list or when nothing matches.
        wifiAdmin = new WifiAdmin(getActivity());
        wifiAdmin.SetHandle(handler);

        wifiAdmin.openWifi();
        wifiAdmin.startScan();
        wifiAdmin.lookUpScanMK2();
        strlist = soldwi.getStrwifilist();
        strlist_mac = soldwi.getStrwifilist_mac();
        int wificount = soldwi.getContlist();
        if (wificount > 0) {
            for (int i = 0; i < wificount; i++) {
                if(isfinddevice(strlist[i],dev_type))
                {
                    System.out.println("------------------------Find Wifi : "+strlist[i]);
                    gw.setGw_mb_devssid(strlist[i]);
                    strprotext = "Find Device "+strlist[i]+"\n";
                    showdevmac(strlist_mac[i]);

                    handler.sendEmptyMessage(234);

                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    private boolean isfinddevice(String ssid,int type){
        // Each device type accepts SSIDs that contain any of its own markers. Types 1, 6, 7 and 8
        // have one marker each, types 0, 2, 3 and 4 have two, and type 5 has three. Any other
        // type, the unset 0xffff included, matches nothing.
        if(type==1) {
            if (ssid.contains("EasyWeather-WIFI")) {
                return true;
            }
        } else if((type==0)||(type==2)) {
            if (ssid.contains("EasyWeather-WIFI")||ssid.contains("AMBWeather-WIFI")) {
                return true;
            }
        } else if(type==3) {
            if (ssid.contains("WH2650")||ssid.contains("HP10")) {
                return true;
            }
        } else if(type==4) {
            if (ssid.contains("EasyWeather-WIFI")||ssid.contains("HP3600")) {
                return true;
            }
        } else if(type==5) {
            if (ssid.contains("GW1000")||ssid.contains("WS19")||ssid.contains("HP10")) {
                return true;
            }
        }else if(type==6) {
            if (ssid.contains("WS19")) {
                return true;
            }
        }else if(type==7) {
            if (ssid.contains("HP10")) {
                return true;
            }
        }else if(type==8) {
            if (ssid.contains("WH268")) {
                return true;
            }
        }
        return false;
    }
    /**
     * strl must already hold the list. ssidlistDialog is kept so the item click can close the
     * dialog.
     */
    public void showListAlertDialog() {// SSID列表
            // Each click on an item writes that name into the SSID field and closes the dialog
            // kept in ssidlistDialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Dialog);
            dialog.setTitle("Select SSID");
            dialog.setItems(strl, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mob_ssid.setText(strl[which]);
                    ssidlistDialog.dismiss();
                }
            });
            ssidlistDialog = dialog.create();
            ssidlistDialog.show();
    }


    /**
     * Runs pingip off the main thread, since it waits for the external ping process.
     */
    public class pingip_TH implements Runnable {

        @Override
        public void run() {
            pingip();
        }
    }

    public class StartTCP_THAP implements Runnable {

        /**
         * Exceptions from the TCP start are printed and end the thread; no message is posted for
         * them here.
         */
        @Override
        public void run() {
            try {
                atcp.StartTCP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Up to ten scan rounds with a 1 s pause after each miss, so about 10 s plus scan time. A hit
     * waits 2 s and then posts 237; ten misses post 238. Its counter i belongs to each instance,
     * so every new search starts again from 0.
     */
    class TH_finddevssid implements Runnable {

        int i=0;
        @Override
        public void run() {
                while (i<10) {
                    if (finddevssid()) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(237);

                        return;
                    }
                    i++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(238);
        }
    }

    public class setssid_TH implements Runnable {

        @Override
        public void run() {
            // Reads strssid and strpsw at run time, so it sends whatever the last save or Next
            // stored in them.
            atcp.setssidpsw(strssid, strpsw);
        }
    }

    public class Linkok_TH implements Runnable {

        @Override
        public void run() {
            try {
                // The 2 s pause before case 240 lets the device finish after reporting success;
                // case 236 stops timeout_TH before this thread starts.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            handler.sendEmptyMessage(240);
        }
    }






    private void initmk2() {
        // The handler is given to atcp first so that the server can report back. The server then
        // starts with the phone's current address as built by getWiFitype. CT_timeout_TH is the
        // fallback that starts the TCP client if nothing else ends its wait.
        atcp.SetTCPparam(handler);
        atcp.RunCreateServer_AP(getWiFitype(),strssid,strpsw);
         new Thread(new CT_timeout_TH()).start();
    }

    class TH_Restore_phonessid_mk2 implements Runnable {

        @Override
        public void run() {
             Restore_phonessid();
        }
    }

    private void Restore_phonessid(){

    }

    class TH_Restore_phonessid implements Runnable {

        @Override
        public void run() {
            // Used below API level Q. It rejoins the user's network, marks the device step as
            // successful and, 2 s later, marks the phone as back on its own network.
            linknowssid();

            gw.setIssuccessdev(true);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            gw.setGw_mb_nowlinkssid("true");
        }
    }

    /**
     * Checks the stop flag every 10 ms for about 5 s, that is 501 counts of 10 ms. If no other
     * code sets isout_ct_timeout_th in that time, it starts the TCP client itself through
     * StartTCP_THAP.
     */
    class CT_timeout_TH implements Runnable {
        private int icount=0;
        @Override
        public void run() {
            while(!isout_ct_timeout_th) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // icount goes past 500 only once per thread, so this branch starts at most one
                // server thread.
                if(icount>500) {
                    isout_ct_timeout_th = true;
                    new Thread(new StartTCP_THAP()).start();
                    System.out.println("------------------------------out CT_timeout_TH=" );
                    break;
                }
                icount++;
            }
            System.out.println("------------------------------out CT_timeout_TH=" );
        }
    }

    // 判断是否连上了设备的热点
    private void initmk3() {
        // From API level Q on, the server starts only if the phone is really on the device SSID;
        // otherwise case 500 ends the attempt. Earlier versions start the TCP client directly.
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            String nowssid = getssid_str();
            if (nowssid.contentEquals(gw.getGw_mb_devssid())) {
                initmk2();
            } else {
                handler.sendEmptyMessage(500);
            }
        } else {
            new Thread(new StartTCP_THAP()).start();
        }
    }

    private void initmk4() {
        // Retry path of handler case 22; it starts a fresh TCP client thread on each call.
        new Thread(new StartTCP_THAP()).start();
    }

    private void init() {
        // Creates a new WifiAdmin and gives both it and atcp this handler. It must run before
        // linkdevssid_mk2, case 300 or mob_scan use wifiAdmin.
        wifiAdmin = new WifiAdmin(getActivity());
        wifiAdmin.SetHandle(handler);
        atcp.SetTCPparam(handler);
    }

    public String getssid_str() {
        String ssid;
        WifiManager wifiManager = (WifiManager) this.getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
        // getSSID wraps names in double quotes, so stripping them lets the result be compared with
        // scanned names.
        ssid = mWifiInfo.getSSID().replace("\"", "");
        return ssid;
    }

    public void getnowssid() {

        WifiManager wifiManager = (WifiManager) this.getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
        // Same read as getssid_str, but stored in str_nowssid for linkdevssid instead of being
        // returned.
        str_nowssid = mWifiInfo.getSSID().replace("\"", "");
    }

    class timeout_TH implements Runnable {
        private int nolink=0;
        @Override
        public void run() {
            // The limit counts 100 ms ticks: 6 ticks from API level Q on, about 0.6 s, and 600
            // ticks before that, about 60 s. On the first expiry without a link it posts 30, sets
            // count_timeout to 0 on Q or 500 before it, and raises the limit to 600. A later
            // expiry posts 500, and any expiry after a successful link posts 501. For example,
            // before Q the first expiry comes at tick 601. Case 29 then resumes at 400, so 201
            // more ticks lead to 500.
            int timeoutlimit=600;
            if(VERSION.SDK_INT >= VERSION_CODES.Q)
            {
                timeoutlimit = 6;
            } else {
                timeoutlimit = 600;
            }
            while (!isout_timeout_th) {
                if(stoptimeout_th) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // Only the exact value 200 triggers the repeated join. Jumps set by the handler,
                // to 400, 500 or 1000, skip past it.
                if(count_timeout==200) {
                    if (!gw.islinkdevsuc()) {
                        System.out.println("------------------------timeout_TH : linkdevssid_mk2_TH");
                        new Thread(new linkdevssid_mk2_TH()).start();
                    }
                }
                if(count_timeout>timeoutlimit) {
                    if(gw.islinkdevsuc())
                    {
                        handler.sendEmptyMessage(501);
                        return;
                    } else {
                        if(nolink!=0) {
                            handler.sendEmptyMessage(500); //超时处理
                            return;
                        } else {
                            nolink++;
                            handler.sendEmptyMessage(30);
                            if(VERSION.SDK_INT >= VERSION_CODES.Q) {
                                count_timeout = 0;
                            } else {
                                count_timeout = 500;
                            }
                            timeoutlimit=600;
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count_timeout++;
            }
        }
    }

    public static void connectByConfig(WifiManager wifiManager, String ssid) {
        // Builds an open network configuration for the quoted SSID, flagged as hidden, then adds
        // and saves it. The hidden save and connect methods are reached through reflection; if
        // either is missing, the exception is printed and nothing else happens.
        if (wifiManager == null) {
            return;
        }
        final WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";
        config.hiddenSSID = true;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // 添加网络
        wifiManager.addNetwork(config);

        // 保存网络配置
        saveNetworkByConfig(wifiManager, config);

        try {
            Method connect = wifiManager.getClass().getDeclaredMethod
                    ("connect", WifiConfiguration.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));

            if (connect != null) {
                connect.setAccessible(true);
                connect.invoke(wifiManager, config, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void saveNetworkByConfig(WifiManager wifiManager, WifiConfiguration config) {
        // Looks up the save method that takes a configuration and a listener, and calls it with a
        // null listener; any failure is only printed.
        if (wifiManager == null) {
            return;
        }

        try {
            Method save = wifiManager.getClass().getDeclaredMethod("save", WifiConfiguration.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
            if (save != null) {
                save.setAccessible(true);
                save.invoke(wifiManager, config, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getWiFitype() {   //查询WIFI类型
        String ssid;
        WifiManager mWifiManager = (WifiManager) this.getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        ssid = mWifiInfo.getSSID().replace("\"", "");
        String nowssid = gw.getGw_mb_devssid();
        int ipAddress = mWifiInfo.getIpAddress();
        System.out.println("======================================"+ ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "." + (ipAddress >> 24 & 0xff)));
        // The marker groups are tested in order and the first group that matches sets the firmware
        // type, ndevtype and webindex. An SSID that matches no group leaves all three unchanged.
        if(nowssid.contains("WH")||nowssid.contains("HP")||nowssid.contains("GW")||nowssid.contains("WS")) {
            gw.setFirmwareType(4);
            ndevtype = 0;
            webindex = 0;
        }else if(nowssid.contains("AMB")) {
            gw.setFirmwareType(1);
            ndevtype = 1;
            webindex = 0;
        }
        else if(nowssid.contains("WeatherStation")) {
            gw.setFirmwareType(2);
            ndevtype = 2;
            webindex = 1;
        }else if(nowssid.contains("EasyWeather")) {
            gw.setFirmwareType(0);
            ndevtype = 3;
            webindex=1;
        }


        return ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "." + (ipAddress >> 24 & 0xff));
    }

    public void pingip() {
        try {
                // Sends four echo requests with a 1 s deadline and prints each output line. The
                // joined output is then checked for the loss text to choose the log message, and
                // nothing is returned to callers.
                Process process = Runtime.getRuntime().exec("ping -c 4 -w 1 " + "192.168.4.1");
                InputStreamReader r = new InputStreamReader(process.getInputStream());
                LineNumberReader returnData = new LineNumberReader(r);
                String returnMsg = "";
                String line = "";
                while ((line = returnData.readLine()) != null) {
                    System.out.println(line);
                    returnMsg += line;
                }
                if (returnMsg.indexOf("100% loss") != -1) {
                    System.out.println("与 " + "192.168.4.1" + " 连接不畅通.");
                } else {
                    System.out.println("与 " + "192.168.4.1" + " 连接畅通.");
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loca_Permissions() {
        // Requests the same four Wi-Fi and location permissions with request code 1 on every
        // version; the result arrives in the host's permission callback.
        int permission = Build.VERSION.SDK_INT;
        if (permission >= 29) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE}, 1);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE}, 1);
        }
    }
}
