/*
 * Walks the user through setting up a Bluetooth LE weather device: it scans for nearby devices,
 * connects over GATT, reads the device's stored upload settings, lets the user choose a Wi-Fi
 * access point that the device itself scanned, writes new settings and Wi-Fi credentials, and can
 * push a firmware image over the air. Control passes from initble to startScan, the device picker,
 * connect, openBLEnotify and setMtu, and from there into a request/response chain inside
 * decodePacket. Each step in that chain sends the next read request, and the last step posts
 * message 7 to fill the form. BLE callbacks and worker threads report back through a single
 * main-thread Handler using integer message codes. Settings and device identity are kept in the
 * shared GlobaGW object so that other screens can read them. Polling threads enforce timeouts by
 * watching flag fields that the response handlers set.
 */
package com.drasaria.newnettool.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.NetstrapPacket;
import com.drasaria.newnettool.GW.OtaImage;
import com.drasaria.newnettool.GW.OtaService;
import com.drasaria.newnettool.GW.Saveoldwifi;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.GW.WifiAdmin;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link BluetoothFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link BluetoothFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BluetoothFragment extends Fragment implements  View.OnClickListener {
    /**
     * Used only as the request code when checkPermissions asks the user to turn Bluetooth on;
     * onActivityResult ignores every result, so the code never checks what the user chose.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * All GATT traffic goes through this one service. Writes go to the TX characteristic, and
     * device replies arrive as notifications on the RX characteristic, which openBLEnotify
     * subscribes to.
     */
    private static final String SERVICE_UUID = "0000AAAA-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTIC_TX_UUID = "0000BBB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTIC_RX_UUID = "0000BBB1-0000-1000-8000-00805F9B34FB";
    /**
     * Sets the OTA flow-control window. The value is sent to the device in the upgrade request,
     * and otaSend pauses after this many raw-data chunks until the device acknowledges with a 4354
     * reply, which resets otaIndex to zero.
     */
    private static final int OTA_MAX_RX_OCTETS = 5;
    private String mParam1;
    private String mParam2;
    private TextView bf_scan;
    private EditText bf_ssid,bf_ssidpsw;
    //mk2
    private TextView bf_curssid,bf_curip ,bf_nowver,bf_tipcurssidip;
    private EditText bf_up_id_wu,bf_up_psw_wu,bf_up_id_wcl,bf_up_psw_wcl,bf_up_id_wow,bf_up_psw_wow,bf_up_cus_server,bf_up_cus_id,bf_up_cus_psw,bf_up_cus_port,bf_up_cus_interval,bf_up_cus_path;
    private TextView bf_up_mac,bf_up_regweb_amb ,bf_up_regweb_wu,bf_up_regweb_wcl,bf_up_regweb_wow,bf_up_web_amboreco,bf_up_cus_ty1,bf_up_cus_ty2,bf_up_cus_on,bf_up_cus_off,bf_up_inv_5,bf_up_inv_4,bf_up_inv_3,bf_up_inv_2,bf_up_inv_1,bf_up_inv_on,bf_up_inv_off,bf_up_save,bf_up_savetest,bf_up_savetest1;
    private ImageView bf_up_copy;
    private LinearLayout bf_amb_macll,bf_up_llamb,bf_up_llwu,bf_up_llwcl,bf_up_llwow,bf_up_llcus,bf_up_llcusippsw;
    
    private LinearLayout bf_configll,bf_tip1_ll,bf_amb_regll,bf_wu_regll,bf_wcl_regll,bf_wwow_regll;
    private LinearLayout bf_tip2_ll,m_maim_head_ble;
    private CheckBox bf_tip1_cb;
    private TextView bf_tip1_text,bf_tip2_text;
    private TextView m_maim_bf_back,m_maim_bf_next;
    private TextView bf_otaup;
    private ProgressDialog progressDialog,progressDialog_mk2;
    /**
     * Holds the filtered scan results in the same order as the names in strl, so a position in the
     * device picker selects the matching BleDevice. onScanFinished rebuilds both arrays together.
     */
    private List<BleDevice> Ble_list;
    /**
     * Holds device names for the BLE picker. Handler case 3 also reuses it for a saved Wi-Fi name
     * list.
     */
    private String[] strl = null;
    private BleDevice connectBleDevice;
    /**
     * otaIndex counts the chunks sent in the current window. isOtaStarted routes write-success
     * callbacks into sending the next chunk. isOtaPaused stops that chaining once the window is
     * full.
     */
    private int otaIndex = 0;
    private boolean isOtaStarted = false;
    private boolean isOtaPaused = false;
    /**
     * Counts finished BLE scans since the last reset. showListAlertDialog auto-connects or shows
     * the picker only while this is 0. It is reset to 0 by the Refresh and Close buttons, by going
     * back to the tips page, and whenever the fragment is shown again.
     */
    private int isautoupdate = 0;
    private AlertDialog ssidlistDialog;
    private Context mContext;
    /**
     * Mirrors onHiddenChanged. While this is true, result messages and disconnect navigation are
     * suppressed so that no dialog or back action fires behind another screen.
     */
    private boolean  blefhide = false;
    private Handler handler;
    /**
     * AP_list collects the access points the device reports during a Wi-Fi scan. After
     * showaplist_func sorts it, str_aplist holds their SSIDs in the same order, and the SSID
     * dialog indexes both lists with the same position.
     */
    private NetstrapPacket selected_ssid;
    private List<NetstrapPacket> AP_list;
    private String[] str_aplist = null;
    private OtaService otaService;
    private OtaImage otaImage;
    /**
     * Holds the name of the chosen BLE device. Many branches test it for substrings such as
     * "HP10", "WS19" or "WS1950" to pick the device's protocol path, so it must be set before
     * connect completes.
     */
    private String selectbledevice = "";

    WifiAdmin wifiAdmin;
    Saveoldwifi soldwi;
    private GlobaGW gw = new GlobaGW();
    private ShareFunc sf = new ShareFunc();
    private ShareFuncMKII sf2 = new ShareFuncMKII();//mk2
    private HttpAssist ha = new HttpAssist();

    private String[] strlist = null;
    /**
     * count_timeout and isouttout belong to TH_timeout: the thread increments the counter, and a
     * matching response sets the flag to stop it. The _ota pair plays the same role for
     * TH_timeout_ota during firmware transfer.
     */
    private int count_timeout = 0;
    private boolean isouttout = false;
    private int count_timeout_ota = 0;
    private boolean isouttout_ota = false;
    /**
     * Page index for the two-step flow: 0 is the tips page with the checkbox, and 1 is the
     * configuration form shown after scanning has started.
     */
    private int F_index = 0;
    /**
     * Set to true once TH_DLfile has a firmware image in userbyte, so a retry after a failed
     * update reuses that image without downloading it again. onHiddenChanged clears it when the
     * fragment is shown again.
     */
    private boolean isdownloadfirm = false;
    private String strnotes,strdlver,urluser1;
    private byte[] UpdateFilebuffer = null;
    private byte[] userbyte = null;
    /**
     * Stop flag and half-second tick counter for ServerTimeout_mk2. Update_BLE_Firmware resets
     * both before it offers an update.
     */
    private boolean  isoutTimeout= false;
    private int nTimeout_mk2 = 0;
    private int nFilesize = 0;
    /**
     * Reassembly buffer for OTA replies that arrive in pieces shorter than 4 bytes.
     * ble_cutoffbyte_count is the fill level, and decodePacket resets it to zero on entry.
     */
    private byte[] ble_cutoffbyte = new byte[4];
    private int ble_cutoffbyte_count = 0 ;
    /**
     * Records which request TH_timeout is guarding: 0 for the device's Wi-Fi scan and 1 for the
     * Wi-Fi connect request. Message 9 shows the AP list only when this is 0.
     */
    private int _ntimeout_type = 0;
    /**
     * Allows one re-request per read step: the first reply whose length does not match resends the
     * same request and sets this to 1. A second mismatch applies defaults or stops there. Each
     * good reply resets it to 0.
     */
    private int re_readupoadcount =0;
    /**
     * Battery state from reply 12400: a DC-power flag and an unsigned level. Handler case 7 sets
     * ble_batt to -1 so Update_BLE_Firmware can tell that no reading has been taken yet.
     */
    private int ble_battdc = 0,ble_batt = 0;
    private  boolean isotaraw = false;
    private BluetoothFragment.OnFragmentInteractionListener mListener;
    private static final int FILE_SELECT_CODE = 0x1002;
    private ImageView bf_tip1_img;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BluetoothFragment.
     */
    public static BluetoothFragment newInstance(String param1, String param2) {
        BluetoothFragment fragment = new BluetoothFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * nambinv is the chosen upload interval step, 0 to 5, where 0 means off. bambinv records
     * whether an interval is enabled at all; the buttons for steps 1 to 5 are ignored while it is
     * false.
     */
    private int nambinv = 0;
    private boolean bambinv = true;
    /**
     * cusup_type_val selects the custom upload protocol (0 or 1, which picks which path field is
     * shown). cusup_onoff_val is 1 when custom upload is enabled. Setuploaddata writes both as
     * decimal strings.
     */
    private int cusup_type_val;
    private int cusup_onoff_val;
    /**
     * Security mode of the AP the user picked. Any value other than 0 makes Belcongigure require a
     * password of at least 8 characters.
     */
    private int authMode = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        // Binds every view and registers this fragment as the click listener for each control it
        // handles. onClick dispatches on view id, so a control that is not registered here never
        // reaches its case.
        bf_curssid = (TextView) rootView.findViewById(R.id.bf_curssid);
        bf_curip  = (TextView) rootView.findViewById(R.id.bf_curip);
        bf_up_inv_on = (TextView) rootView.findViewById(R.id.bf_up_inv_on );
        bf_up_inv_off = (TextView) rootView.findViewById(R.id.bf_up_inv_off );
        bf_up_inv_1 = (TextView) rootView.findViewById(R.id.bf_up_inv_1 );
        bf_up_inv_2 = (TextView) rootView.findViewById(R.id.bf_up_inv_2 );
        bf_up_inv_3 = (TextView) rootView.findViewById(R.id.bf_up_inv_3 );
        bf_up_inv_4 = (TextView) rootView.findViewById(R.id.bf_up_inv_4 );
        bf_up_inv_5 = (TextView) rootView.findViewById(R.id.bf_up_inv_5 );
        bf_up_mac = (TextView) rootView.findViewById(R.id.bf_up_mac );
        bf_up_copy = (ImageView) rootView.findViewById(R.id.bf_up_copy );
        bf_up_regweb_amb = (TextView) rootView.findViewById(R.id.bf_up_regweb_amb );
        bf_up_web_amboreco = (TextView) rootView.findViewById(R.id.bf_up_web_amboreco );
        bf_amb_macll = (LinearLayout) rootView.findViewById(R.id.bf_amb_macll );
        bf_up_id_wu = (EditText) rootView.findViewById(R.id.bf_up_id_wu );
        bf_up_psw_wu = (EditText) rootView.findViewById(R.id.bf_up_psw_wu );
        bf_up_regweb_wu = (TextView) rootView.findViewById(R.id.bf_up_regweb_wu );
        bf_up_id_wcl = (EditText) rootView.findViewById(R.id.bf_up_id_wcl );
        bf_up_psw_wcl = (EditText) rootView.findViewById(R.id.bf_up_psw_wcl );
        bf_up_regweb_wcl = (TextView) rootView.findViewById(R.id.bf_up_regweb_wcl );
        bf_up_id_wow = (EditText) rootView.findViewById(R.id.bf_up_id_wow );
        bf_up_psw_wow = (EditText) rootView.findViewById(R.id.bf_up_psw_wow );
        bf_up_regweb_wow = (TextView) rootView.findViewById(R.id.bf_up_regweb_wow );
        bf_up_llcusippsw = (LinearLayout) rootView.findViewById(R.id.bf_up_llcusippsw );

        bf_up_llamb = (LinearLayout) rootView.findViewById(R.id.bf_up_llamb );
        bf_up_llwu = (LinearLayout) rootView.findViewById(R.id.bf_up_llwu );
        bf_up_llwcl = (LinearLayout) rootView.findViewById(R.id.bf_up_llwcl );
        bf_up_llwow = (LinearLayout) rootView.findViewById(R.id.bf_up_llwow );
        bf_up_llcus = (LinearLayout) rootView.findViewById(R.id.bf_up_llcus );


        bf_up_cus_id = (EditText) rootView.findViewById(R.id.bf_up_cus_id );
        bf_up_cus_psw = (EditText) rootView.findViewById(R.id.bf_up_cus_psw );
        bf_up_cus_port = (EditText) rootView.findViewById(R.id.bf_up_cus_port );
        bf_up_cus_interval = (EditText) rootView.findViewById(R.id.bf_up_cus_interval );
        bf_up_cus_server = (EditText) rootView.findViewById(R.id.bf_up_cus_server );
        bf_up_cus_path = (EditText) rootView.findViewById(R.id.bf_up_cus_path );

        bf_up_cus_ty1 = (TextView) rootView.findViewById(R.id.bf_up_cus_ty1 );
        bf_up_cus_ty2 = (TextView) rootView.findViewById(R.id.bf_up_cus_ty2 );

        bf_up_cus_on = (TextView) rootView.findViewById(R.id.bf_up_cus_on );
        bf_up_cus_off = (TextView) rootView.findViewById(R.id.bf_up_cus_off );

        bf_nowver = (TextView) rootView.findViewById(R.id.bf_nowver );
        bf_tipcurssidip = (TextView) rootView.findViewById(R.id.bf_tipcurssidip );

        bf_up_save = (TextView) rootView.findViewById(R.id.bf_up_save );
        bf_up_savetest = (TextView) rootView.findViewById(R.id.bf_up_savetest );
        bf_up_savetest.setOnClickListener(this);

        bf_up_savetest1 = (TextView) rootView.findViewById(R.id.bf_up_savetest1 );
        bf_up_savetest1.setOnClickListener(this);

        bf_up_cus_ty1.setOnClickListener(this);
        bf_up_cus_ty2.setOnClickListener(this);

        bf_up_cus_on.setOnClickListener(this);
        bf_up_cus_off.setOnClickListener(this);

        bf_up_save.setOnClickListener(this);
        bf_up_inv_on.setOnClickListener(this);
        bf_up_inv_off.setOnClickListener(this);
        bf_up_inv_1.setOnClickListener(this);
        bf_up_inv_2.setOnClickListener(this);
        bf_up_inv_3.setOnClickListener(this);
        bf_up_inv_4.setOnClickListener(this);
        bf_up_inv_5.setOnClickListener(this);
        bf_up_copy.setOnClickListener(this);
        bf_up_regweb_amb.setOnClickListener(this);
        bf_up_regweb_wu.setOnClickListener(this);
        bf_up_regweb_wcl.setOnClickListener(this);
        bf_up_regweb_wow.setOnClickListener(this);



        m_maim_bf_back = (TextView) rootView.findViewById(R.id.m_maim_bf_back);
        m_maim_bf_next = (TextView) rootView.findViewById(R.id.m_maim_bf_next);
        m_maim_head_ble = (LinearLayout) rootView.findViewById(R.id.m_maim_head_ble);
        bf_configll = (LinearLayout) rootView.findViewById(R.id.bf_configll);
        bf_ssid  = (EditText) rootView.findViewById(R.id.bf_ssid);
        bf_ssidpsw = (EditText) rootView.findViewById(R.id.bf_ssidpsw);
        bf_scan = (TextView) rootView.findViewById(R.id.bf_scan);
        bf_tip2_ll = (LinearLayout) rootView.findViewById(R.id.bf_tip2_ll);
        bf_tip2_text= (TextView) rootView.findViewById(R.id.bf_tip2_text);
        bf_tip1_ll = (LinearLayout) rootView.findViewById(R.id.bf_tip1_ll);
        bf_tip1_cb = (CheckBox) rootView.findViewById(R.id.bf_tip1_cb);
        bf_tip1_text = (TextView) rootView.findViewById(R.id.bf_tip1_text);
        bf_otaup = (TextView) rootView.findViewById(R.id.bf_otaup);
        bf_tip1_img = (ImageView) rootView.findViewById(R.id.bf_tip1_img);

        // Kept disabled until a BLE device is chosen, because the SSID field is only filled by the
        // device's own scan or, for "HP10" devices, by the phone's current SSID.
        bf_ssid.setEnabled(false);

        bf_scan.setOnClickListener(this);
        m_maim_bf_back.setOnClickListener(this);
        m_maim_bf_next.setOnClickListener(this);
        bf_otaup.setOnClickListener(this);


        mContext = getActivity();
        soldwi = new Saveoldwifi();

        // Runs on the main thread and serializes UI work posted from BLE callbacks and worker
        // threads. Senders use the code in msg.what; codes 5 and 100 also carry a Bundle payload.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1, posted after a device is chosen: closes whichever list dialog is
                    // open and shows the shared progress dialog while the GATT connect runs.
                    case 1:

                        if(ssidlistDialog!=null) {
                            ssidlistDialog.dismiss();
                        }
                        progressDialog.setTitle("");
                        progressDialog.setMessage("Connecting device...");
                        progressDialog.show();
                        break;
                    // Message 2, posted from onConnectSuccess: opens the configuration page, picks
                    // labels and sections by device name, and then subscribes to notifications.
                    // openBLEnotify must run after connectBleDevice is set, because it uses that
                    // field.
                    case 2:
                        bf_configll.setVisibility(View.VISIBLE);
                        bf_tip1_ll.setVisibility(View.GONE);
                        bf_tip2_ll.setVisibility(View.GONE);
                        bf_up_llamb.setVisibility(View.VISIBLE);
                        bf_up_llwu.setVisibility(View.VISIBLE);
                        bf_up_llwcl.setVisibility(View.VISIBLE);
                        bf_up_llwow.setVisibility(View.VISIBLE);
                        bf_up_llcus.setVisibility(View.VISIBLE);
                        bf_up_llcusippsw.setVisibility(View.VISIBLE);
                        bf_up_save.setVisibility(View.VISIBLE);

                        // A name containing "WS1950" selects one label set and hides the WOW
                        // section. Any other name uses the other label set and shows it.
                        if (selectbledevice.contains("WS1950")) {
                            bf_up_web_amboreco.setText("AmbientWeather.net");
                            bf_up_regweb_amb.setText("Register at AmbientWeather.net");

                            bf_up_llcus.setVisibility(View.VISIBLE);
                            bf_up_cus_ty1.setText("Ambient Weather");
                            bf_up_llwow.setVisibility(View.GONE);
                        } else {

                            bf_up_web_amboreco.setText("ecowitt.net");
                            bf_up_regweb_amb.setText("Register at ecowitt");

                            bf_up_llcus.setVisibility(View.VISIBLE);
                            bf_up_cus_ty1.setText("Ecowitt");
                            bf_up_llwow.setVisibility(View.VISIBLE);
                        }

                        // Device type 7 hides every upload section and the save button. Its scan
                        // filter matches "HP10", and Setuploaddata skips all writes for such
                        // names.
                        if(gw.getGw_mb_devtype()== 7){
                            bf_up_llamb.setVisibility(View.GONE);
                            bf_up_llwu.setVisibility(View.GONE);
                            bf_up_llwcl.setVisibility(View.GONE);
                            bf_up_llwow.setVisibility(View.GONE);
                            bf_up_llcus.setVisibility(View.GONE);
                            bf_up_save.setVisibility(View.GONE);
                        }
                        openBLEnotify();


                        break;
                    // Message 3 copies the first getContlist() entries from the saved Wi-Fi list
                    // into strl. The dialog it opens draws its rows from AP_list, not from strl.
                    case 3:///getssid
                        strlist = soldwi.getStrwifilist();
                        int contlist = soldwi.getContlist();
                        if (contlist > 0) {
                            strl = new String[contlist];
                            for (int wi = 0; wi < contlist; wi++) {
                                strl[wi] = strlist[wi];
                            }
                            showListAlertDialog_mk2();
                        } else {
                            Toast toast = Toast.makeText(mContext, "Can not find Wifi.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }


                        break;
                    // Message 4, posted after the device reports a successful Wi-Fi connect. If
                    // the phone is on a different SSID, the target SSID is stored and the host is
                    // asked to open Wi-Fi settings. If it is already on the same SSID, the host
                    // goes to the device list.
                    case 4:
                        String bf_ssid_str = bf_ssid.getText().toString();
                        String phone_ssid = getssid_str();
                        System.out.println("======bf_ssid[  "+bf_ssid_str);
                        System.out.println("======getssid_str[  "+phone_ssid);
                        if(!bf_ssid_str.equals(phone_ssid)) {
                            gw.setGw_mb_strtolinkssid(bf_ssid.getText().toString());
                            onButtonPressed("toWIFIsetting_BLE");

                        }
                        else
                        {
                            onButtonPressed("Enter_Devlist");
                        }

                        break;
                    // Message 5 shows a result text and clears isOtaStarted. It does nothing while
                    // the fragment is hidden. A text containing "Update failed" offers a retry,
                    // which runs TH_DlandUpdate again; the download is skipped if isdownloadfirm
                    // is already set.
                    case 5:
                        String msgstr = msg.getData().getString("msg");
                        isOtaStarted = false;
                        if(blefhide) {
                            return;
                        }
                        if( msgstr.contains("Update failed")){
                            new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Dialog).setTitle("Update Firmware").setMessage(msgstr)

                                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressDialog_mk2.show();
                                            new Thread(new TH_DlandUpdate()).start();
                                        }
                                    }).setNegativeButton("Cancel", null).setCancelable(false).show();

                        }else
                        {
                            showToast(msgstr);
                        }

                        break;
                    case 6:
                        showToast("Write Failure");
                        break;
                    // Message 7 ends the settings read chain. It fills the form from the gw
                    // values, asks for the device's Wi-Fi status, and for non-"HP10" devices runs
                    // the version check with ble_batt at -1. A return of 2 means a battery reading
                    // is needed first, and that reply comes back as message 11.
                    case 7://ota
                        showmbupload();
                        ble_wifistatus();

                        if(selectbledevice.contains("HP10")) {

                        }
                        else
                        {
                            ble_batt = -1;
                            if(Update_BLE_Firmware() == 2)
                            {
                                func_readbattery();
                            }
                        }

                        break;

                    // Message 8 is posted once the MTU change completes. It clicks the scan button
                    // to send the device's Wi-Fi scan request and then starts the settings read
                    // chain with the version request, so both requests go out back to back.
                    case 8:
                        bf_scan.callOnClick();
                        if (selectbledevice.contains("HP10")) {
                        }
                        func_readdata();
                        break;
                    // Message 9 comes from a TH_timeout expiry or from checkPermissions. It shows
                    // whatever APs were collected, but only when the pending request was the Wi-Fi
                    // scan (_ntimeout_type 0).
                    case 9:

                        if(_ntimeout_type == 0)
                            showaplist_func();
                        break;
                    case 10:
                        if( gw.getGw_mb_devtype() == 6 ){

                        }else {
                            if (gw.getGw_mb_devtype() == 7) {
                            }
                        }
                        break;
                    // Message 11 carries the battery reading. Running on battery (flag 0) with a
                    // level of 125 or less blocks the update with a warning. Otherwise the version
                    // check runs again; ble_batt is no longer -1, so it cannot return 2. For
                    // example, flag 0 and level 140 proceed to the check.
                    case 11:
                        ble_battdc = gw.getBle_batt_isdc();
                        ble_batt = gw.getBle_batt_val();

                        System.out.println("---------------------------------------ble_battdc "+ble_battdc);
                        System.out.println("---------------------------------------ble_batt "+ble_batt);
                        if(ble_battdc == 0 && ble_batt <= 125){
                            new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Dialog).setTitle("WS View").setMessage("Current battery power is low, update firmware and parameter Settings may fail, please replace the battery or use DC power supply.").setPositiveButton("OK",null).show();
                        }else {
                            Update_BLE_Firmware();
                        }
                        break;

                    //**********ota******************
                    case 100://progress
                        int dllen =msg.getData().getInt("dllen");
                        int allfilelen = msg.getData().getInt("allfilelen");
                        progressDialog_mk2.setMax(allfilelen);
                        progressDialog_mk2.setProgress(dllen);
                        break;
                    case 101:
                        progressDialog_mk2.dismiss();
                        break;
                    // Message 102 follows a successful OTA and sends the host to the device list.
                    case 102:
                        onButtonPressed("Enter_Devlist");
                        break;
                     // Message 103 means the firmware download finished. It resets the bar's title
                     // and progress and then feeds the buffer to the OTA service.
                     case 103:
                        progressDialog_mk2.setProgress(0);progressDialog_mk2.setTitle("Update...");
                        showFileChooser();
                        break;
                }
            }
        };
        // Gives the HttpAssist helper this handler so it can post messages here. onHiddenChanged
        // sets it again when the fragment is shown.
        ha.sethandler(handler);

        // One shared, non-cancelable dialog serves every step (device search, connect, AP scan,
        // Wi-Fi connect). Each step only resets its message, so whichever step runs last decides
        // the text shown.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // Device types 6 and 7 start on the tips page with every configuration section hidden. The
        // image and instructions depend on the type. Other device types keep the layout as
        // inflated.
        if (gw.getGw_mb_devtype() == 7 || gw.getGw_mb_devtype() == 6) {
		    if(gw.getGw_mb_devtype()== 7) {
                bf_tip1_img.setImageResource(R.drawable.dsc_10_img_tipmk2);
                bf_tip1_text.setText("(1) Plug in the Console.\n(2) Press Camera button .\n");
            }
		    else {
                bf_tip1_img.setImageResource(R.drawable.dsc_1900_img);
                bf_tip1_text.setText("(1) Plug in the Console.\n" +
                        "(2) Press and hold TEMP + RAIN/PRE buttons for 2 seconds.\n" +
                        "(3) Confirm LED is display 'BLE'.");

            }


            bf_tip1_ll.setVisibility(View.VISIBLE);
            bf_configll.setVisibility(View.GONE);
            bf_up_llamb.setVisibility(View.GONE);
            bf_up_llwu.setVisibility(View.GONE);
            bf_up_llwcl.setVisibility(View.GONE);
            bf_up_llwow.setVisibility(View.GONE);
            bf_up_llcus.setVisibility(View.GONE);
            bf_up_llcusippsw.setVisibility(View.GONE);
            m_maim_bf_next.setText("Next");
            m_maim_bf_next.setEnabled(true);
            bf_up_save.setVisibility(View.GONE);
        }
        // Records this screen as page 4 in the shared state. onHiddenChanged repeats this when the
        // fragment is shown again.
        gw.setGw_fragindex(4);

        return rootView;
    }

    /**
     * Passes a navigation command string, wrapped as a Uri, to the host activity. It does nothing
     * while the fragment is detached and mListener is null.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(uri));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above, the Context overload performs the listener lookup, so this overload
        // only does it on older releases.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Throws if the host does not implement the listener interface, so a misconfigured activity
     * fails at attach time rather than on the first navigation call.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof BluetoothFragment.OnFragmentInteractionListener) {
            mListener = (BluetoothFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BluetoothFragment.OnFragmentInteractionListener) {
            mListener = (BluetoothFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void onClick(View v) {
        // Single dispatcher for every control registered in onCreateView, keyed by view id.
        switch(v.getId()) {
            case R.id.bf_up_copy:
                copy();
                break;
            // Sends the device's Wi-Fi scan request and then replaces AP_list with an empty list,
            // so scan responses are appended to a fresh list. The progress dialog is closed by
            // showaplist_func or by the timeout path.
            case R.id.bf_scan:
                scanWifiAp();
                AP_list = new ArrayList<>();
                progressDialog.setTitle("");
                progressDialog.setMessage("Scanning AP List...");
                progressDialog.show();
                break;
            // Asks for confirmation before updating. "Update Now" creates a new progressDialog_mk2
            // before starting the download thread, because the download, the OTA and the timeout
            // code all use that field.
            case R.id.bf_otaup:///show dlg
                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                          .setTitle("Update Details")
                        .setMessage("An update is available for your device. \n"+strnotes)
                        .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                creatnewprogressDialog("Download Firmware...");
                                progressDialog_mk2.show();
                                new Thread(new TH_DlandUpdate()).start();
                            }
                        })

                        .setNegativeButton("Later",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                break;
            // If the device SSID contains "AMBWeather" or "WS1950", a web page opens. Otherwise
            // two stored lookups by MAC decide the action. A column-1 value of "99" or "1" opens
            // the list in mode 3. Otherwise a non-empty column-0 value opens the dashboard, a null
            // value opens the list in mode 2, and an empty value does nothing.
            case R.id.bf_up_regweb_amb:
                if(gw.getGw_mb_devssid().contains("AMBWeather") || gw.getGw_mb_devssid().contains("WS1950")  ){
                    Uri amburi = Uri.parse("https://www.ambientweather.net/");
                    startActivity(new Intent(Intent.ACTION_VIEW,amburi));
                }else {
                    String jmac = gw.getGwdbhelper().selectEcomac(gw.getGw_mac_str(),0);
                    String iseco_badd = gw.getGwdbhelper().selectEcomac(gw.getGw_mac_str(),1);
                    if(iseco_badd!= null && (iseco_badd.equals("99") || iseco_badd.equals("1")) ){
                        gw.setEcolist_display_type(3);
                        gw.setBle_display_type(3);
                        onButtonPressed("toEcolist");
                    }else {
                        if (jmac != null) {
                            if (!jmac.equals("")) {
                                jumpwebdashboard(jmac);
                            }
                        }else {
                            gw.setEcolist_display_type(2);
                            gw.setBle_display_type(2);
                            onButtonPressed("toEcolist");
                        }
                    }


                }


                break;
            case R.id.bf_up_regweb_wu:
                Uri wuuri = Uri.parse("https://www.wunderground.com/signup");
                startActivity( new Intent(Intent.ACTION_VIEW,wuuri));


                break;
            case R.id.bf_up_regweb_wcl:
                Uri wcluri = Uri.parse("https://app.weathercloud.net/");
                startActivity( new Intent(Intent.ACTION_VIEW,wcluri));
                break;
            case R.id.bf_up_regweb_wow:
                Uri wowuri = Uri.parse("https://register.metoffice.gov.uk/WaveRegistrationClient/public/register.do?service=weatherobservations");
                startActivity( new Intent(Intent.ACTION_VIEW,wowuri));
                break;
            // Saving happens in two steps: Setuploaddata validates and writes the upload frames,
            // and only if it returns true does Belcongigure send the Wi-Fi connect request.
            case R.id.bf_up_save:

                if(Setuploaddata())
                    Belcongigure();
                break;
            case R.id.bf_up_savetest:
                Setuploaddata();
                break;
            case R.id.bf_up_savetest1:
                func_readdata();
                break;

            // Turning the interval off sets nambinv to 0, which is the value Setuploaddata writes
            // in the interval frame. It also deselects every step button.
            case R.id.bf_up_inv_off:
                bambinv = false;
                nambinv = 0;
                TVcolorchange_1(bf_up_inv_off);
                TVcolorchange_2(bf_up_inv_on);

                TVcolorchange_2(bf_up_inv_5);
                TVcolorchange_2(bf_up_inv_2);
                TVcolorchange_2(bf_up_inv_3);
                TVcolorchange_2(bf_up_inv_4);
                TVcolorchange_2(bf_up_inv_1);
                break;
            // Turning the interval on defaults it to step 5 and highlights that button.
            case R.id.bf_up_inv_on:
                bambinv = true;
                TVcolorchange_1(bf_up_inv_on);
                TVcolorchange_2(bf_up_inv_off);
                nambinv = 5;
                TVcolorchange_1(bf_up_inv_5);
                TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_1);
                break;
            // The step buttons 1 to 5 change nambinv only while bambinv is true, so they do
            // nothing while the interval is off.
            case R.id.bf_up_inv_1:
                if(bambinv) {
                    nambinv = 1;
                    TVcolorchange_1(bf_up_inv_1);
                    TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_2:
                if(bambinv) {
                    nambinv = 2;
                    TVcolorchange_1(bf_up_inv_2);
                    TVcolorchange_2(bf_up_inv_1);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_3:
                if(bambinv) {
                    nambinv = 3;
                    TVcolorchange_1(bf_up_inv_3);
                    TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_1);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_4:
                if(bambinv) {
                    nambinv = 4;
                    TVcolorchange_1(bf_up_inv_4);
                    TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_1);TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_5:

                if(bambinv) {
                    nambinv = 5;
                    TVcolorchange_1(bf_up_inv_5);
                    TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_1);
                }
                break;

            // Type 0 hides the ID and password block and shows the path stored for type 0. Type 1
            // shows the block and the other stored path. The path field is what Setuploaddata
            // sends.
            case R.id.bf_up_cus_ty1:
                cusup_type_val =0;
                TVcolorchange_1(bf_up_cus_ty1);
                TVcolorchange_2(bf_up_cus_ty2);
                bf_up_llcusippsw.setVisibility(View.GONE);
                bf_up_cus_path.setText(gw.getLu_cus_path_ecow());
                break;
            case R.id.bf_up_cus_ty2:
                cusup_type_val =1;
                TVcolorchange_1(bf_up_cus_ty2);
                TVcolorchange_2(bf_up_cus_ty1);
                bf_up_llcusippsw.setVisibility(View.VISIBLE);
                bf_up_cus_path.setText(gw.getLu_cus_path_wu());
                break;


            // The on and off buttons enable or disable every custom-upload field and both type
            // buttons, and set cusup_onoff_val to the value written to the device.
            case R.id.bf_up_cus_on:
                cusup_onoff_val =1;
                TVcolorchange_1(bf_up_cus_on);
                TVcolorchange_2(bf_up_cus_off);
                bf_up_cus_id.setEnabled(true);
                bf_up_cus_psw.setEnabled(true);
                bf_up_cus_port.setEnabled(true);
                bf_up_cus_interval.setEnabled(true);
                bf_up_cus_server.setEnabled(true);
                bf_up_cus_path.setEnabled(true);
                bf_up_cus_ty1.setEnabled(true);
                bf_up_cus_ty2.setEnabled(true);
                break;
            case R.id.bf_up_cus_off:
                cusup_onoff_val =0;
                TVcolorchange_1(bf_up_cus_off);
                TVcolorchange_2(bf_up_cus_on);

                bf_up_cus_id.setEnabled(false);
                bf_up_cus_psw.setEnabled(false);
                bf_up_cus_port.setEnabled(false);
                bf_up_cus_interval.setEnabled(false);
                bf_up_cus_server.setEnabled(false);
                bf_up_cus_path.setEnabled(false);
                bf_up_cus_ty1.setEnabled(false);
                bf_up_cus_ty2.setEnabled(false);
				

                break;
            // Back on page 0 leaves the screen. On page 1 it returns to the tips page and resets
            // isautoupdate, so the next scan can auto-connect again. Device types other than 6 and
            // 7 ignore Back.
            case R.id.m_maim_bf_back:
				{
                    if (gw.getGw_mb_devtype() == 7 || gw.getGw_mb_devtype() == 6) {
                        if (F_index == 0) {
                            onButtonPressed("onBackPressed");

                            bf_up_llamb.setVisibility(View.GONE);
                            bf_up_llwu.setVisibility(View.GONE);
                            bf_up_llwcl.setVisibility(View.GONE);
                            bf_up_llwow.setVisibility(View.GONE);
                            bf_up_llcus.setVisibility(View.GONE);
                            bf_up_llcusippsw.setVisibility(View.GONE);


                            bf_configll.setVisibility(View.GONE);
                            bf_tip1_ll.setVisibility(View.GONE);
                        } else if (F_index == 1) {

                            bf_up_llamb.setVisibility(View.GONE);
                            bf_up_llwu.setVisibility(View.GONE);
                            bf_up_llwcl.setVisibility(View.GONE);
                            bf_up_llwow.setVisibility(View.GONE);
                            bf_up_llcus.setVisibility(View.GONE);
                            bf_up_llcusippsw.setVisibility(View.GONE);

                            bf_configll.setVisibility(View.GONE);
                            bf_tip1_ll.setVisibility(View.VISIBLE);
                            bf_up_save.setVisibility(View.GONE);
                            F_index = 0;
                            isautoupdate = 0;
                        }
                    }
                }
                break;
            // Next on page 0 requires the checkbox and moves to page 1 only if initble actually
            // started a scan. Next on page 1 behaves like Save.
            case R.id.m_maim_bf_next:
                {
                    if (gw.getGw_mb_devtype() == 7 ||  gw.getGw_mb_devtype() == 6 ) {
                        if (F_index == 0) {
                            if (bf_tip1_cb.isChecked()) {
                                if(initble()) {
                                    F_index = 1;
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Completed operation.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (F_index == 1) {

                            if (Setuploaddata()) {
                                Belcongigure();
                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.blefhide = hidden;
        // When the fragment is hidden, both dialogs are closed. The BLE stack is torn down only
        // when the display type is 0; the registration paths set it to 2 or 3 before opening the
        // list, so the connection survives that trip.
        if (hidden) { // 不在最前端界面显示
            if(progressDialog_mk2!= null)
                progressDialog_mk2.dismiss();
            if(progressDialog!= null)
                progressDialog.dismiss();
            if(gw.getBle_display_type() == 0) {
                BleManager.getInstance().disconnectAllDevice();
                BleManager.getInstance().destroy();
            }

        } else { // 重新显示到最前端
            // When the fragment is shown again after a registration trip (display type not 0),
            // only the flag is cleared and the form keeps its state. Otherwise everything is reset
            // to the tips page, including the OTA and timeout flags and the battery values.
            isdownloadfirm = false;isautoupdate = 0;
            if(gw.getBle_display_type() != 0) {
                gw.setBle_display_type(0);
            }
            else
            {
                ha.sethandler(handler);
                bf_ssid.setText("");
                bf_ssidpsw.setText("");
                    bf_otaup.setVisibility(View.INVISIBLE);
                    bf_ssid.setEnabled(false);
                    isOtaStarted = false;
                    otaIndex = 0;
                    isOtaPaused = false;
                    F_index = 0;
                    count_timeout = 0;
                    isouttout = false;
                    count_timeout_ota = 0;
                    isouttout_ota = false;
                    bf_tipcurssidip.setText("");
                    _ntimeout_type = 0;
                    re_readupoadcount = 0;
                    ble_battdc = 0;
                    ble_batt = 0;
                    if (gw.getGw_mb_devtype() == 7 || gw.getGw_mb_devtype() == 6) {

                        if(gw.getGw_mb_devtype() == 7) {
                            bf_tip1_img.setImageResource(R.drawable.dsc_10_img_tipmk2);
                            bf_tip1_text.setText("(1) Plug in the Console.\n(2) Press Camera button .\n");
                        }
                        else {
                            bf_tip1_img.setImageResource(R.drawable.dsc_1900_img);
                            bf_tip1_text.setText("(1) Plug in the Console.\n" +
                                    "(2) Press and hold TEMP + RAIN/PRE buttons for 2 seconds.\n" +
                                    "(3) Confirm LED is display 'BLE'.");

                        }


                        bf_tip1_ll.setVisibility(View.VISIBLE);
                        bf_configll.setVisibility(View.GONE);
                        bf_up_llamb.setVisibility(View.GONE);
                        bf_up_llwu.setVisibility(View.GONE);
                        bf_up_llwcl.setVisibility(View.GONE);
                        bf_up_llwow.setVisibility(View.GONE);
                        bf_up_llcus.setVisibility(View.GONE);
                        bf_up_llcusippsw.setVisibility(View.GONE);
                        m_maim_bf_next.setText("Next");
                        m_maim_bf_next.setEnabled(true);
                        bf_up_save.setVisibility(View.GONE);
                    }
            }

            gw.setGw_fragindex(4);
        }
    }
    /**
     * Opens the web dashboard with a query built from sf2.urlunit() and the stored key passed as
     * the authorize parameter.
     */
    private void jumpwebdashboard(String jmac) {
        Uri uri = Uri.parse("https://www.ecowitt.net/home/share?"+sf2.urlunit()+"&authorize="+jmac);
        startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }

    /**
     * Copies the displayed MAC (the shifted value produced by showdevmac) to the clipboard and
     * confirms it with a toast.
     */
    public void copy(){
        String text = bf_up_mac.getText().toString();
        ClipboardManager cmb = (ClipboardManager) getActivity()
                .getSystemService(Activity.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clipData);
        Toast.makeText(getActivity(), "Copy MAC " + text, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * The _1 variants mark a control as selected and the _2 variants as unselected. The
     * LinearLayout overloads change only the background color; the TextView overloads also swap
     * the text color and the border drawable.
     */
    public void TVcolorchange_1(LinearLayout TV)
    {
        TV.setBackgroundResource(R.color.theme6);
    }
    public void TVcolorchange_2(LinearLayout TV)
    {
        TV.setBackgroundResource(R.color.theme1);
    }
    public void TVcolorchange_1(TextView TV)
    {
        TV.setTextColor(getResources().getColor(R.color.theme7));
        TV.setBackgroundResource(R.drawable.linesqselect);
    }
    public void TVcolorchange_2(TextView TV)
    {
        TV.setTextColor(getResources().getColor(R.color.tc));
        TV.setBackgroundResource(R.drawable.linesq);
    }
    /**
     * Asks the device for its current Wi-Fi status. The reply arrives as type 4103 and is shown by
     * decodeDeviceWifiStatusRsp.
     */
    public void ble_wifistatus()
    {
        NetstrapPacket packet = NetstrapPacket.createReadDeviceWiFiInfoPacket();
        System.out.println("===============ble_wifistatus");
        writeBle(packet.getBytes());
    }
    /**
     * Checks the inputs before sending: a secured AP needs a password of at least 8 characters (7
     * characters shows a toast), and an empty SSID is rejected. A valid request arms TH_timeout
     * with type 1 for about 10 seconds; reply 4098 stops it.
     */
    public void Belcongigure()
    {
        String password = bf_ssidpsw.getText().toString();
        String sname = bf_ssid.getText().toString();
        if (authMode != 0 && password.length() < 8) {
            Toast.makeText(getActivity(), "Please enter the correct password ", Toast.LENGTH_LONG).show();
            return;
        }

        if (sname.length() > 0)
        {
            gw.setStage_ismb(true);
            _ntimeout_type = 1;
            isouttout = false;
            new Thread(new TH_timeout()).start();

            progressDialog.setTitle("");
            progressDialog.setMessage("Connecting  to '" + sname + "'...");
            progressDialog.show();
            NetstrapPacket packet;
            byte[] bssid = new byte[6];

            // Both branches build the same connect request, with the 6-byte BSSID array left at
            // its default contents and the SSID and password taken from the form.
            if(  selectbledevice.contains("HP10") ) {
                packet = NetstrapPacket.createConnectReqPacket(bssid, password, 0, sname);

            }else {
                packet = NetstrapPacket.createConnectReqPacket(bssid, password, 0, sname);
            }
            System.out.println("===============connectWifiAp");
            writeBle(packet.getBytes());
        } else {
            Toast.makeText(getActivity(), "Input Error ", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Replaces progressDialog_mk2 with a new horizontal bar that shows "done / total" counts.
     * Callers must run this before code that shows or updates the field.
     */
    public void creatnewprogressDialog(String str)
    {
        progressDialog_mk2 = new ProgressDialog(getActivity());
        progressDialog_mk2.setTitle(str);
        progressDialog_mk2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog_mk2.setCancelable(false);
        progressDialog_mk2.setCanceledOnTouchOutside(false);
        progressDialog_mk2.setProgressNumberFormat("%d / %d ");
    }

    /**
     * Caches the two row views of an AP list item so that getView does not look them up on every
     * recycle.
     */
    public final class ViewHolder {

        public TextView ble_item_ssid;
        public ImageView ble_item_ble_ssid_conn;

    }
    /**
     * Shows the AP picker backed by ImageBaseAdapter. A tap reads AP_list and str_aplist at the
     * same index, which works because showaplist_func builds them in the same sorted order. It
     * also saves the AP's security mode for the password check.
     */
    public void showListAlertDialog_mk2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);

        builder.setTitle("Select SSID");

        builder.setAdapter(new BluetoothFragment.ImageBaseAdapter(getActivity()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected_ssid = AP_list.get(which);
                        bf_ssid.setText(str_aplist[which]);
                        authMode = AP_list.get(which).getAuthMode();
                        System.out.println(NetstrapPacket.getMacAddress(AP_list.get(which).getBssid()));

                    }
                });
        builder.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int arg1) {
                        ssidlistDialog.dismiss();
                    }
                });
        // Refresh clears the timeout stop flag and clicks the scan button again, which starts a
        // new scan request and a new timer.
        builder.setPositiveButton("Refresh",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int arg1) {
                        ssidlistDialog.dismiss();
                        isouttout = false;
                        bf_scan.callOnClick();

                    }
                });
        builder.setCancelable(false);
        ssidlistDialog = builder.create();
        ssidlistDialog.show();
    }

    /**
     * Returns the SSID of the phone's current Wi-Fi connection with the surrounding double quotes
     * that Android adds removed.
     */
    public String getssid_str() {
        // 获取手机当前链接的wifi热点ssid
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID().replace("\"", "");
    }
    /**
     * Rebuilds a colon-separated MAC with the fourth octet lowered by 32 and written as two
     * lowercase hex digits. For example, "AA:BB:CC:30:DD:EE" gives "AA:BB:CC:10:DD:EE", while an
     * octet of 10 wraps to f0 through the & 0xFF mask. A string without six parts throws, and the
     * method then returns "".
     */
    public String showdevmac(String mac){
        String str = "";
        try {
            String[] split = mac.split(":");
            String macbyte = split[3];


            int shifted = Integer.valueOf(macbyte, 16) - 32;
            macbyte = String.format("%02x", shifted & 0xFF);
            str = split[0]+":"+split[1]+":"+split[2]+":"+macbyte+":"+split[4]+":"+split[5];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * On the first scan result, a device is chosen automatically if a scanned name contains the
     * stored device string with every "WIFI" removed; for example, "ABCWIFI12" is matched as
     * "ABC12". Otherwise the picker is shown. Later scans return early until isautoupdate is
     * reset.
     */
    public void showListAlertDialog() {

        if((gw.getGw_dev_str() !=null) && Ble_list.size()>0 && isautoupdate < 1) {
            String tempstr = gw.getGw_dev_str().replace("WIFI","");
            int foundindex = -1;
            for (int i = 0; i < Ble_list.size(); i++) {
                System.out.println("===========================Ble_list.get(i).getName() "+Ble_list.get(i).getName());
                System.out.println("===========================tempstr "+tempstr);
                if (Ble_list.get(i).getName().contains(tempstr)) {
                    foundindex = i;
                    break;
                }
            }
            if (foundindex >= 0) {
                // A match that is already connected is not reconnected. The code falls through to
                // the normal picker instead.
                if (!BleManager.getInstance().isConnected(Ble_list.get(foundindex))) {

                    BleManager.getInstance().cancelScan();
                    connect(Ble_list.get(foundindex));

                    selectbledevice = Ble_list.get(foundindex).getName();
                    bf_up_mac.setText(showdevmac( Ble_list.get(foundindex).getMac()));
                    gw.setGw_mac_str(bf_up_mac.getText().toString());
                    gw.setGw_dev_str(selectbledevice);
                    gw.setGw_mb_devssid(selectbledevice);
                    if (selectbledevice.contains("HP10")) {
                        bf_ssid.setText(getssid_str());
                        bf_ssid.setEnabled(true);
                    }

                    bf_ssid.setEnabled(true);
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }
        if(isautoupdate >= 1){
            return;
        }
        //******************************************************************************************
        System.out.println("===========================Ble_listBle_listBle_li "+Ble_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
        builder.setTitle("Select Device");
        // A picked device is connected only if it is not connected already. Either way the SSID
        // field is enabled and message 1 shows the connecting dialog. "HP10" devices also prefill
        // the phone's own SSID.
        builder.setItems(strl, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!BleManager.getInstance().isConnected(Ble_list.get(which))) {

                    BleManager.getInstance().cancelScan();
                    connect(Ble_list.get(which));


                    selectbledevice = Ble_list.get(which).getName();
                    bf_up_mac.setText(showdevmac( Ble_list.get(which).getMac()));
                    gw.setGw_mac_str(bf_up_mac.getText().toString());
                    gw.setGw_dev_str(selectbledevice);
                    gw.setGw_mb_devssid(selectbledevice);
                    if (selectbledevice.contains("HP10")) {
                        bf_ssid.setText(getssid_str());
                        bf_ssid.setEnabled(true);
                    }

                }
                bf_ssid.setEnabled(true);
                handler.sendEmptyMessage(1);
            }
        });
        // Close resets the paging state and leaves the screen. ssidlistDialog refers to this
        // dialog because it is assigned just before show.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                F_index = 0;isautoupdate = 0;
                ssidlistDialog.dismiss();
                onButtonPressed("onBackPressed");
            }
        });
        // Refresh resets isautoupdate before scanning again, so the new result may auto-connect.
        builder.setPositiveButton("Refresh",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int arg1) {
                        ssidlistDialog.dismiss();
                        isautoupdate = 0;
                        initble();
                    }
                });
        builder.setCancelable(false);
        ssidlistDialog = builder.create();
        ssidlistDialog.show();
    }

    /**
     * Returns false, leaving the page unchanged, when Bluetooth is off. Otherwise it configures
     * the BLE manager and starts a 5-second scan: split writes of 244 bytes (the 247-byte MTU
     * requested later, minus the 3-byte ATT header), one reconnect attempt after 5 seconds, a
     * 20-second connect timeout and a 5-second operation timeout.
     */
    private boolean initble() {

        bf_configll.setVisibility(View.GONE);
        bf_tip2_ll.setVisibility(View.GONE);
        if(checkPermissions())
        {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setScanTimeOut(5000)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
            BleManager.getInstance().init(getActivity().getApplication());
            BleManager.getInstance()
                    .enableLog(true)
                    .setSplitWriteNum(244)
                    .setReConnectCount(1, 5000)
                    .setConnectOverTime(20000)
                    .setOperateTimeout(5000);
            startScan();
            return true;
        }
        return false;
    }

    /**
     * Every write goes to the TX characteristic of connectBleDevice, so connect must have
     * succeeded first.
     */
    private void writeBle(byte[] data) {
        System.out.println("===========================Write "+data.length);
        BleManager.getInstance().write(
                connectBleDevice,
                SERVICE_UUID,
                CHARACTERISTIC_TX_UUID,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // This is what clocks the OTA transfer: while a transfer runs and the
                        // window is not full, each success callback starts a thread that sends the
                        // next chunk.
                        if (!isOtaPaused && isOtaStarted) {
                            new Thread(new TH_otasend()).start();
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        progressDialog.dismiss();
                        Message msg = new Message();msg.what = 5;Bundle b = new Bundle();b.putString("msg","Write Failure");msg.setData(b);handler.sendMessage(msg);
                        System.out.println("===========================onWriteFailure");
                    }
                });
    }

    /**
     * Subscribes to device replies. On success it raises the MTU to 247, and the MTU callback
     * posts message 8 to start the scan and the read chain. On failure it shows a toast and backs
     * out.
     */
    private void openBLEnotify() {
        BleManager.getInstance().notify(
                connectBleDevice,
                SERVICE_UUID,
                CHARACTERISTIC_RX_UUID,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        setMtu(connectBleDevice, 247);

                        System.out.println("===========================onNotifySuccess");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        progressDialog.dismiss();
                        showToast("Read device fail");
                        onButtonPressed("onBackPressed");
                        System.out.println("==============================onNotifyFailure"+exception.toString());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        // During OTA, short replies may arrive split; collect them into a 4-byte packet
                        if(isOtaStarted && data.length < 4)
                        {
                            // copylen limits each copy to the space left in the 4-byte buffer. For
                            // example, a 3-byte piece followed by a 2-byte piece copies 3 bytes
                            // and then 1, reaching a count of 4 and decoding; the extra byte is
                            // dropped. A new buffer is allocated after each decode.
                            int copylen = Math.min(data.length, ble_cutoffbyte.length - ble_cutoffbyte_count);
                            System.arraycopy(data,0,ble_cutoffbyte,ble_cutoffbyte_count,copylen);
                            ble_cutoffbyte_count+=copylen;
                            if( ble_cutoffbyte_count >= 4  ) {

                                try {
                                    decodePacket(ble_cutoffbyte);
                                    ble_cutoffbyte = new byte[4];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            try {
                                decodePacket(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * synchronized on the fragment, so two replies are never decoded at the same time. The reply
     * is copied into a 1024-byte little-endian buffer that is read at absolute offsets; a reply
     * longer than that throws, and the notify callback catches and prints the exception.
     */
    public synchronized void decodePacket(byte[] data) {
        ble_cutoffbyte_count = 0;

        ByteBuffer buff = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        buff.put(data);
        NetstrapPacket packet = new NetstrapPacket();
        // packet type is the little-endian short at offset 0
        int type = buff.getShort(0);

        // Read replies share one layout: the type as a 2-byte little-endian value, a payload
        // length byte at offset 2, a zero byte, then the payload. The chain runs 12368, 12318,
        // 12320, 12322, 12324, 12330, 12369, and each handler requests the next type with a 4-byte
        // header.
        switch (type) {
            // Each scan result with a non-empty SSID is appended to AP_list; the list is sorted
            // only when the scan ends.
            case 4096:
                    System.out.println("==============PDU_TYPE_EVT_SCAN_RSP");
                    if(decodeScanRsp(packet, buff)) {
                        AP_list.add(packet);
                    }
                break;
            // End of the device's Wi-Fi scan. showaplist_func sets isouttout, which stops the scan
            // timer, and shows the sorted list.
            case 4097:
                System.out.println("==============PDU_TYPE_EVT_SCAN_END");

                showaplist_func();
                break;
            case 4098:
                System.out.println("==============PDU_TYPE_EVT_CONNECT_RSP");

                // A connect reply stops the connect timer whatever its result. Status byte 0 at
                // offset 4 means success and leads to message 4. Any other value only shows a
                // failure toast.
                isouttout = true;
                packet.connectStatus = buff.get(4);
                progressDialog.dismiss();
                if(packet.connectStatus == 0){
                    showToast("Connect WIFI Success");
                    System.out.println("==============Connect WIFI Success");
                    handler.sendEmptyMessage(4);
                }else {
                    showToast("Connect WIFI Failure");
                    System.out.println("==============CONNECT WIFI Failure");
                }

                break;
            case 4103:
                decodeDeviceWifiStatusRsp(packet, buff);

                System.out.println("==============PDU_TYPE_BLEWIFI_RSP_WIFI_STATUS");
                break;
            case 4353:
                System.out.println("==============PDU_TYPE_EVT_OTA_UPGRADE_RSP");
                packet.status = buff.get(4);
                if (packet.status == 0)
                {
                    // Status 0 accepts the upgrade request. The window state is reset and the
                    // first chunk is sent. Any other status leaves the timer running until it
                    // reports a failure.
                    isOtaStarted = true;
                    isOtaPaused = false;
                    otaIndex = 0;
                    otaSend();
                }

                break;
            case 4354:

                System.out.println("==============PDU_TYPE_EVT_OTA_RAW_DATA_RSP");
                // The device acknowledges a full window, so the counter and pause flag are cleared
                // and sending resumes with the next chunk.
                otaIndex = 0;
                isOtaPaused = false;
                otaSend();

                break;
            case 4355:
                // The end reply restores balanced connection priority. Reason 2 reports failure
                // and reason 0 reports success followed by message 102. For any other reason
                // isouttout_ota stays unset, so TH_timeout_ota later reports a failure.
                BleManager.getInstance().requestConnectionPriority(connectBleDevice, BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                Message msg = new Message();
                Bundle b = new Bundle();
                packet.reason = buff.get(4);
                System.out.println("==============PDU_TYPE_EVT_OTA_END_RSP "+packet.reason);
                if(packet.reason == 2){
                    isOtaStarted =false;
                    isouttout_ota = true;
                    progressDialog_mk2.dismiss();
                    msg.what = 5;
                    b.putString("msg","Update failed, please try again.");
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
                if(packet.reason == 0){
                    isouttout_ota = true;
                        progressDialog_mk2.dismiss();
                        msg.what = 5;
                        b.putString("msg", "Update Success.");
                        msg.setData(b);
                        handler.sendMessage(msg);
                        handler.sendEmptyMessage(102);
                }


                break;
            case 12318:
                // A reply is accepted only if its actual length equals the payload length byte
                // plus the 4 header bytes; for example, data[2] = 2 needs 6 bytes. The interval
                // step is the unsigned byte at offset 4.
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_AMB");
                    int datalen = data[4] & 0xFF;
                gw.setLu_ambinterval(datalen);
                    writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12320).putShort((short)0).array());
                }
                else {
                    // On a length mismatch the request is resent once. In this step a second
                    // mismatch stops the chain without posting message 7.
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12318).putShort((short) 0).array());
                        re_readupoadcount++;
                    }
                }
                break;
            case 12319:
                System.out.println("==============BLEWIFI_REQ_WRITE_AMB");
                break;
            case 12320:
                // The payload holds two length-prefixed strings. Given payload bytes 3 a b c 2 x y
                // starting at offset 4, the ID is "abc" (bytes 5 to 7), the next length sits at
                // offset 8, and the password is "xy". Length bytes are read as signed values.
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_WU");
                    int strlen = 0,index = 0;
                    strlen = data[index+4];
                    String strid = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String strpsw = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    gw.setLu_id1(strid);
                    gw.setLu_psw1(strpsw);
                    writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12322).putShort((short)0).array());
                }
                else {
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12320).putShort((short) 0).array());
                        re_readupoadcount++;
                    }else {
                        // After the retry also fails, the stored ID and password are cleared. No
                        // further request is sent, so the read chain stops here.
                        gw.setLu_id1("");gw.setLu_psw1("");
                    }
                }
                break;
            case 12321:
                System.out.println("==============BLEWIFI_REQ_WRITE_WU");
                break;
            case 12324:
                // Same two-string layout as the 12320 reply, stored in the second ID/password
                // slot. It then requests the custom-upload settings (12330).
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_WCLOUD");
                    int strlen = 0,index = 0;
                    strlen = data[index+4];
                    String strid = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String strpsw = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    gw.setLu_id2(strid);
                    gw.setLu_psw2(strpsw);
                    writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12330).putShort((short)0).array());
                    //更改到 自定义
                }
                else {
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12324).putShort((short) 0).array());
                        re_readupoadcount++;
                    }else {
                        gw.setLu_id2("");gw.setLu_psw2("");
                    }
                }
                break;
            case 12325:
                System.out.println("==============BLEWIFI_REQ_WRITE_WCLOUD");
                break;
            case 12322:
                // The payload holds three length-prefixed strings, each starting right after the
                // previous one. Only the first two are stored, in the third ID/password slot. The
                // chain then continues with 12324.
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_WOW");
                    int strlen = 0,index = 0;
                    strlen = data[index+4];
                    String strid = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String strpsw = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String strstation = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    gw.setLu_id3(strid);
                    gw.setLu_psw3(strpsw);
                    writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12324).putShort((short)0).array());
                }
                else {
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12322).putShort((short) 0).array());
                        re_readupoadcount++;
                    }else {
                        gw.setLu_id3("");gw.setLu_psw3("");
                    }
                }
                break;
            case 12323:
                System.out.println("==============BLEWIFI_REQ_WRITE_WOW");
                break;
            case 12330:
                // After three length-prefixed strings (ID, password, server) come a 2-byte port, a
                // 2-byte interval (both decoded by sf.hex2toint), a type byte and an on/off byte.
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_CUSTOMIZED");
                    int strlen = 0,index = 0;
                    strlen = data[index+4];
                    String strid = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String strpsw = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String strserver = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    int strport = sf.hex2toint(Arrays.copyOfRange(data, index+4, index+6));
                    int strinterval = sf.hex2toint(Arrays.copyOfRange(data, index+6, index+8));
                    int custype = data[index+8];
                    int onoff = data[index+9];


                    gw.setLu_cus_server(strserver);
                    gw.setLu_cus_id(strid);
                    gw.setLu_cus_psw(strpsw);
                    gw.setLu_cus_port(strport);
                    gw.setLu_cus_type(custype);
                    gw.setLu_cus_interval(strinterval);
                    gw.setLu_cus_onoff(onoff);


                    writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12369).putShort((short)0).array());
                }
                else {
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12330).putShort((short) 0).array());
                        re_readupoadcount++;
                    }else {
                        // A second failed read falls back to an empty server and credentials, port
                        // 80, interval 60, type 0, custom upload off and empty paths. These are
                        // the same defaults Setuploaddata writes when no server is entered.
                        gw.setLu_cus_server("");
                        gw.setLu_cus_id("");
                        gw.setLu_cus_psw("");
                        gw.setLu_cus_port(80);
                        gw.setLu_cus_type(0);
                        gw.setLu_cus_interval(60);
                        gw.setLu_cus_onoff(0);

                        gw.setLu_cus_path_ecow("");
                        gw.setLu_cus_path_wu("");
                    }
                }
                break;
            case 12331:
                System.out.println("==============BLEWIFI_REQ_WRITE_CUSTOMIZED");
                break;
            case 12369:
                // The last step of the chain: two length-prefixed paths, one per custom type.
                // Storing them and posting message 7 fills the form.
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_CUSTOMIZED_PATH");
                    int strlen = 0,index = 0;
                    strlen = data[index+4];
                    String ecowpath = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    index=index + strlen+1;
                    strlen = data[index+4];
                    String wupath = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));

                    gw.setLu_cus_path_ecow(ecowpath);
                    gw.setLu_cus_path_wu(wupath);
                    handler.sendEmptyMessage(7);
                }
                else {
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12369).putShort((short) 0).array());
                        re_readupoadcount++;
                    }else {
                        gw.setLu_cus_server("");
                        gw.setLu_cus_id("");
                        gw.setLu_cus_psw("");
                        gw.setLu_cus_port(80);
                        gw.setLu_cus_type(0);
                        gw.setLu_cus_interval(60);
                        gw.setLu_cus_onoff(0);

                        gw.setLu_cus_path_ecow("");
                        gw.setLu_cus_path_wu("");
                    }
                }
                break;
            case 12370:
                System.out.println("==============BLEWIFI_REQ_WRITE_CUSTOMIZED_PATH");
                break;
            case 12368:

                // The version reply starts the chain. "HP10" devices skip the upload reads and go
                // straight to message 7; any other device continues with the interval request
                // 12318.
                if(data.length == (data[2] & 0xFF) +4 ){
                    re_readupoadcount = 0;
                    int strlen = 0,index = 0;
                    strlen = data[index+4];
                    String _ver_device = new String(Arrays.copyOfRange(data, index+5, index+5+strlen));
                    gw.setVer_device(_ver_device);
                    System.out.println("==============BLEWIFI_REQ_READ_VER "+_ver_device);
				    if(selectbledevice.contains("HP10")) {
                        handler.sendEmptyMessage(7);
                    }
                    else
                    {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12318).putShort((short) 0).array());
                    }

                }
                else {
                    if(re_readupoadcount == 0) {
                        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12368).putShort((short) 0).array());
                        re_readupoadcount++;
                    }
                }

                break;
            case 12400:
                // Battery reply: byte 4 is the DC-power flag and byte 5 is the level as an
                // unsigned value, for example -116 becomes 140. Message 11 then re-runs the update
                // decision.
                gw.setBle_batt_isdc(data[4]);
                gw.setBle_batt_val(data[5] & 0xFF);
                handler.sendEmptyMessage(11);
                break;

            default:
                break;

        }
    }
    /**
     * Layout after the header: the name length n at offset 4, the name from offset 5, the 6-byte
     * BSSID at 5+n, then the security mode, RSSI and connected flag at 11+n, 12+n and 13+n. With n
     * = 4 those last three fields sit at offsets 15, 16 and 17. An empty name returns false.
     */
    private static boolean decodeScanRsp(NetstrapPacket packet, ByteBuffer buff) {
        int namelen = buff.get(4);

        byte[] nameBuf = new byte[namelen];
        for (int i = 0; i < namelen; i++) {
            nameBuf[i] = buff.get(5 + i);
        }
        packet.ssid = new String(nameBuf);
        if(packet.ssid.isEmpty()){
            return false;
        }

        byte[] bssid = new byte[6];
        for (int i = 0; i < 6; i++) {
            bssid[i] = buff.get(5 + i + namelen);
        }
        packet.bssid = bssid;

        packet.authMode = buff.get(11 + namelen);
        packet.rssi = buff.get(12 + namelen);
        packet.isconnect = buff.get(13 + namelen);
        return true;
    }
    /**
     * Layout: the SSID length n at offset 5, the SSID from offset 6, the 6-byte BSSID at 6+n, then
     * 12 bytes at 12+n holding the IP, mask and gateway, four bytes each. Negative bytes become
     * unsigned by adding 256, so -64 becomes 192.
     */
    private void decodeDeviceWifiStatusRsp(NetstrapPacket packet, ByteBuffer buff) {
        byte[] nameBuf = new byte[buff.get(5)];

        int namelen = nameBuf.length;
        for (int i = 0; i < nameBuf.length; i++) {
            nameBuf[i] = buff.get(6 + i );
        }
        packet.ssid = new String(nameBuf);
        packet.connnected_ssid = packet.ssid;

        byte[] bssid = new byte[6];
        for (int i = 0; i < 6; i++) {
            bssid[i] = buff.get(6 + i + namelen);
        }
        packet.bssid = bssid;

        byte[] ipBuf = new byte[12];
        int[] ip = new int[12];
        for (int i = 0; i < 12; i++) {
            ipBuf[i] = buff.get(12 + i + namelen);
            if (ipBuf[i] < 0) {
                ip[i] = ipBuf[i] + 256;
            } else {
                ip[i] = ipBuf[i];
            }
        }
        packet.ipaddr = String.format("%d.%d.%d.%d", ip[0], ip[1], ip[2], ip[3]);
        packet.maskaddr = String.format("%d.%d.%d.%d", ip[4], ip[5], ip[6], ip[7]);
        packet.gatewayaddr = String.format("%d.%d.%d.%d", ip[8], ip[9], ip[10], ip[11]);
        bf_curssid.setText(packet.connnected_ssid);
        bf_curip.setText(packet.ipaddr);
        // An empty SSID means the device reports no Wi-Fi connection, so the status line is
        // cleared instead of showing a blank SSID and address.
        if(packet.connnected_ssid.length() > 0)
            bf_tipcurssidip.setText("(3) Current device is connected to SSID: '"+packet.connnected_ssid+"'; Current IP address:"+packet.ipaddr);
        else
            bf_tipcurssidip.setText("");
    }
    /**
     * Joins the phone to the SSID in the form through WifiAdmin: mode 3 with the typed password,
     * or mode 1 with an empty password when none was typed.
     */
    private void linknowssid()
    {

        String phone_ssid = bf_ssid.getText().toString();
        String phone_ssidpsw = bf_ssidpsw.getText().toString();
        if (phone_ssidpsw.length() > 0)
            wifiAdmin.CreateWifiInfo(phone_ssid, phone_ssidpsw, 3);
        else
            wifiAdmin.CreateWifiInfo(phone_ssid, "", 1);

    }
    private void showaplist_func()
    {
        // Stops the scan timer first, since this is reached both from the scan-end reply and from
        // the timeout message.
        isouttout = true;
        if (AP_list != null) {
            // Connected APs come first; ties are ordered by RSSI, strongest first. For example,
            // with RSSI -40 and -70, o2 - o1 gives -30 when o1 is -40, so -40 sorts ahead.
            Collections.sort(AP_list, new Comparator<NetstrapPacket>() {
                @Override
                public int compare(NetstrapPacket o1, NetstrapPacket o2) {
                    int tmp_connect = o2.getisconnect() - o1.getisconnect();
                    if(tmp_connect == 0) {
                        return o2.getRssi() - o1.getRssi();
                    }
                    return tmp_connect;
                }
            });

            // str_aplist is rebuilt in the sorted order so that dialog positions map to the same
            // AP_list entries. An empty list still opens the dialog, with no rows.
            int aplistcount = AP_list.size();
            str_aplist = new String[aplistcount];
            for (int j = 0; j < aplistcount; j++) {
                str_aplist[j] = AP_list.get(j).getSsid();

                System.out.println(AP_list.get(j).getSsid() + ":::::::::" +
                        NetstrapPacket.getMacAddress(AP_list.get(j).getBssid()) +
                        ": " + AP_list.get(j).getRssi() +
                        ": " + AP_list.get(j).getisconnect());
            }
            progressDialog.dismiss();
            showListAlertDialog_mk2();
        } else {
            showToast("Can not find WIFI");
            progressDialog.dismiss();
        }
    }
    /**
     * Arms TH_timeout in scan mode and then asks the device to scan for Wi-Fi. Results come back
     * as 4096 replies and the end as 4097.
     */
    private void scanWifiAp() {
        _ntimeout_type = 0;
        isouttout = false;
        new Thread(new TH_timeout()).start();
        NetstrapPacket packet = NetstrapPacket.createScanReqPacket( true,1) ;

        Log.e("scanWifiAp", packet.toString() );

        writeBle(packet.getBytes());
    }

    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                System.out.println("onScanStarted");
                progressDialog.setTitle("");
                progressDialog.setMessage("Finding device...\nPlease ensure your phone and device are close to each other (within 5M)");
                progressDialog.show();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                System.out.println(result);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                progressDialog.dismiss();
                System.out.println("onScanFinished"+gw.getGw_mb_devtype());
                int resultsize = scanResultList.size();
                String dev_str = "";
                Ble_list = new ArrayList<>();
                if (gw.getGw_mb_devtype() == 6) {
                    dev_str = "WS19";
                } else if (gw.getGw_mb_devtype() == 7) {
                    dev_str = "HP10";
                }
                if (scanResultList != null && (resultsize > 0)) {
                    String[] names = new String[resultsize];
                    int j = 0;
                    for (int k = 0; k < resultsize; k++) {
                        if(scanResultList.get(k).getName() == null  )
                        {
                            continue;
                        }
                        if(scanResultList.get(k).getName().contains(dev_str)){
                            Ble_list.add(scanResultList.get(k));
                            names[j] = scanResultList.get(k).getName();
                            j++;
                        }
                    }
                    if(j > 0) {

                        strl = new String[j];
                        for (int wi = 0; wi < j; wi++) {
                            strl[wi] = names[wi];
                        }
                        // The picker is shown before isautoupdate is incremented, so the first
                        // scan result sees 0 and may auto-connect.
                        showListAlertDialog();
                        isautoupdate++;
                    }
                    else
                    {
                        showToast("Can not find device ");
                        onButtonPressed("onBackPressed");
                    }
                } else {
                    showToast("Can not find device");
                    onButtonPressed("onBackPressed");
                }
            }
        });
    }
    /**
     * Removes entries whose key equals that of the given device, comparing by key rather than by
     * object identity.
     */
    public void removeDevice(List<BleDevice> deviceList, BleDevice bleDevice) {
        for (int i = 0; i < deviceList.size(); i++) {
            BleDevice device = deviceList.get(i);
            if (bleDevice.getKey().equals(device.getKey())) {
                deviceList.remove(i);
            }
        }
    }
    /**
     * Both branches post message 8, so the read chain starts only after a successful MTU change. A
     * failure is only logged.
     */
    private void setMtu(BleDevice bleDevice, int mtu) {
        BleManager.getInstance().setMtu(bleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                System.out.println("-----------onSetMTUFailure");
            }

            @Override
            public void onMtuChanged(int mtu) {
                System.out.println("-----------onMtuChanged");
                if (selectbledevice.contains("HP10")) {
                    handler.sendEmptyMessage(8);
                }
                else {
                    handler.sendEmptyMessage(8);
                }
            }
        });
    }
    private void connect(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                System.out.println("-----------onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                progressDialog.dismiss();

                showToast("Connect Device Fail");
                onButtonPressed("onBackPressed");
                System.out.println("-----------connect_fail");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();
                connectBleDevice = bleDevice;

                System.out.println("-----------onConnectSuccess");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();

                if(blefhide) {
                    return;
                }
                onButtonPressed("onBackPressed");
                System.out.println("-----------disconnected");
            }
        });
    }

    private void showToast(final String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
    }

    /**
     * First sets every control to a default, then applies the values that the read chain stored in
     * gw. An interval of 0 selects off, 1 to 5 highlight the matching button, and any other value
     * turns the interval on with no step highlighted.
     */
    public void showmbupload()
    {

            TVcolorchange_1(bf_up_inv_1);
            TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_5);
            TVcolorchange_2(bf_up_inv_off);TVcolorchange_1(bf_up_inv_on);

            nambinv = 1;bambinv = true;

            TVcolorchange_2(bf_up_cus_ty1);TVcolorchange_2(bf_up_cus_ty2);
            TVcolorchange_2(bf_up_cus_on);TVcolorchange_2(bf_up_cus_off);
            cusup_onoff_val = 0;TVcolorchange_1(bf_up_cus_off);
            bf_up_cus_id.setEnabled(false);
            bf_up_cus_psw.setEnabled(false);
            bf_up_cus_port.setEnabled(false);
            bf_up_cus_interval.setEnabled(false);
            bf_up_cus_server.setEnabled(false);
            bf_up_cus_path.setEnabled(false);
            bf_up_cus_ty1.setEnabled(false);
            bf_up_cus_ty2.setEnabled(false);
            //默认关
            cusup_type_val = 0;TVcolorchange_1(bf_up_cus_ty1);
            bf_up_llcusippsw.setVisibility(View.GONE);

            nambinv = gw.getLu_ambinterval();
            TVcolorchange_2(bf_up_inv_1);
            TVcolorchange_2(bf_up_inv_2);TVcolorchange_2(bf_up_inv_3);TVcolorchange_2(bf_up_inv_4);TVcolorchange_2(bf_up_inv_5);
            TVcolorchange_2(bf_up_inv_off);TVcolorchange_2(bf_up_inv_on);
            if(nambinv == 0) {
                bambinv = false;
                TVcolorchange_1(bf_up_inv_off);
                TVcolorchange_2(bf_up_inv_on);
            }
            else {
                bambinv = true;
                TVcolorchange_1(bf_up_inv_on);
                TVcolorchange_2(bf_up_inv_off);

                if (nambinv == 1) {
                    TVcolorchange_1(bf_up_inv_1);
                }
                else if (nambinv == 2) {
                    TVcolorchange_1(bf_up_inv_2);
                }
                else if (nambinv == 3) {
                    TVcolorchange_1(bf_up_inv_3);
                }
                else if (nambinv == 4) {
                    TVcolorchange_1(bf_up_inv_4);
                }
                else if (nambinv == 5) {
                    TVcolorchange_1(bf_up_inv_5);
                }
            }
            bf_up_id_wu.setText(gw.getLu_id1());
            bf_up_psw_wu.setText(gw.getLu_psw1());
            bf_up_id_wcl.setText(gw.getLu_id2());
            bf_up_psw_wcl.setText(gw.getLu_psw2());
            bf_up_id_wow.setText(gw.getLu_id3());
            bf_up_psw_wow.setText(gw.getLu_psw3());
            TVcolorchange_2(bf_up_cus_ty1);TVcolorchange_2(bf_up_cus_ty2);
            TVcolorchange_2(bf_up_cus_on);TVcolorchange_2(bf_up_cus_off);
            if( gw.getLu_cus_onoff()== 0) {
                TVcolorchange_1(bf_up_cus_off);
                bf_up_cus_id.setEnabled(false);
                bf_up_cus_psw.setEnabled(false);
                bf_up_cus_port.setEnabled(false);
                bf_up_cus_interval.setEnabled(false);
                bf_up_cus_server.setEnabled(false);
                bf_up_cus_path.setEnabled(false);
                bf_up_cus_ty1.setEnabled(false);
                bf_up_cus_ty2.setEnabled(false);
                cusup_onoff_val = 0;
            }
            else {

                TVcolorchange_1(bf_up_cus_on);
                bf_up_cus_id.setEnabled(true);
                bf_up_cus_psw.setEnabled(true);
                bf_up_cus_port.setEnabled(true);
                bf_up_cus_interval.setEnabled(true);
                bf_up_cus_server.setEnabled(true);
                bf_up_cus_path.setEnabled(true);
                bf_up_cus_ty1.setEnabled(true);
                bf_up_cus_ty2.setEnabled(true);

                cusup_onoff_val = 1;
            }
            // The custom type decides which stored path is shown and whether the ID and password
            // block is visible, matching the type button behavior in onClick.
            if( gw.getLu_cus_type()== 0) {
                TVcolorchange_1(bf_up_cus_ty1);
                bf_up_llcusippsw.setVisibility(View.GONE);
                bf_up_cus_path.setText(gw.getLu_cus_path_ecow());
                cusup_type_val = 0;
            }
            else {
                TVcolorchange_1(bf_up_cus_ty2);
                bf_up_llcusippsw.setVisibility(View.VISIBLE);
                bf_up_cus_path.setText(gw.getLu_cus_path_wu());
                cusup_type_val = 1;
            }
            bf_up_cus_server.setText(gw.getLu_cus_server());
            bf_up_cus_id.setText(gw.getLu_cus_id());
            bf_up_cus_psw.setText(gw.getLu_cus_psw());
            bf_up_cus_port.setText(String.valueOf(gw.getLu_cus_port()));
            bf_up_cus_interval.setText(String.valueOf(gw.getLu_cus_interval()));
    }
    /**
     * Requests the battery reading; reply type 12400 feeds handler message 11.
     */
    private  void func_readbattery(){
        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12400).putShort((short) 0).array());
    }
  
    /**
     * Starts the settings read chain with the version request; the 12368 reply continues it.
     */
    private void func_readdata()
    {
        writeBle(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12368).putShort((short) 0).array());
    }
    /**
     * Tears down the BLE manager and blocks the calling thread for 2 seconds before reconnecting
     * to the stored device and repeating the selection bookkeeping done by the picker.
     */
    private void re_connectble()
    {
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean isconnet = BleManager.getInstance().isConnected(connectBleDevice);
        if ( !isconnet) {
            {
                BleManager.getInstance().cancelScan();
                connect(connectBleDevice);
                selectbledevice = connectBleDevice.getName();
                bf_up_mac.setText(showdevmac( connectBleDevice.getMac()));
                gw.setGw_mac_str(bf_up_mac.getText().toString());
                gw.setGw_dev_str(selectbledevice);
                gw.setGw_mb_devssid(selectbledevice);
                if (selectbledevice.contains("HP10")) {
                    bf_ssid.setText(getssid_str());
                    bf_ssid.setEnabled(true);
                }
                handler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * Shows no file chooser: it loads the downloaded buffer into a new OtaService and starts the
     * OTA directly.
     */
    private void showFileChooser() {
        otaService = new OtaService();
        otaService.setOtaContext(getActivity());
        otaService.setOtaImagebyteData(UpdateFilebuffer);
        otaStart();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * Image slot 0 is used for "WS19" names and slot 1 for "HP10" names. For any other name
     * otaImage keeps its previous value. The upgrade request carries the window size and the image
     * header, and its reply is type 4353.
     */
    private void otaStart() {
        if (selectbledevice.contains("WS19")) {
            otaImage = otaService.getOtaImage(0);
            System.out.println("===========================otaStart WS19");
        }
        else if (selectbledevice.contains("HP10")) {
            otaImage = otaService.getOtaImage(1);
            System.out.println("===========================otaStart HP10");
        }
        if (otaImage != null) {
            // High connection priority is requested for the transfer. Both the end reply and the
            // OTA timer switch it back to balanced.
            BleManager.getInstance().requestConnectionPriority(connectBleDevice, BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                count_timeout_ota = 0;  isouttout_ota = false;
                progressDialog_mk2.setMax(otaImage.getSize());
                new Thread(new TH_timeout_ota()).start();
                NetstrapPacket packet = NetstrapPacket.createOtaUpgradeReqPacket(OTA_MAX_RX_OCTETS, otaImage.getHeader());
                Log.i("OPL1000", otaImage.toString());
                packet.getBytes();
                writeBle(packet.getBytes());

                showToast("Start Update Firmware");
            }
        else {
            Log.i("OPL1000", "OTA image is incorrect.");
        }
    }
    private void otaSend() {

        // getRawData returns the next chunk, or null once the image is exhausted; null ends the
        // transfer.
        final byte[] data = otaImage.getRawData();
        if (data != null) {
            NetstrapPacket packet = NetstrapPacket.createOtaRawDataReqPacket(data);
            packet.getBytes();
	        isOtaStarted = true;
            otaIndex++;
            // The pause flag is set on the fifth chunk before that chunk is written. Its success
            // callback therefore starts no further send, and the next window waits for the 4354
            // reply.
            if (otaIndex == OTA_MAX_RX_OCTETS) {
                    isOtaPaused = true;
            }
            // Resetting the OTA counter on every chunk makes TH_timeout_ota measure about 10
            // seconds without progress rather than the total transfer time.
            count_timeout_ota = 0;
            // The pause flag is set before the write, whose success may start the next send.
            writeBle(packet.getBytes());
            // The progress bar tracks the image cursor against the image size set in otaStart.
            progressDialog_mk2.setProgress(otaImage.cursor);
        }
        else {
            isOtaStarted = false;
            otaService.resetOtaImage();
            otaEnd();
        }
    }

    /**
     * Tells the device the image is complete; its verdict arrives as reply 4355.
     */
    private void otaEnd() {

        NetstrapPacket packet = NetstrapPacket.createOtaEndReqPacket(0);
        writeBle(packet.getBytes());
    }
    /**
     * Checks only that a Bluetooth adapter exists and is enabled. If not, it posts message 9 and
     * asks the user to enable Bluetooth, and the caller stays on the current page.
     */
    private boolean checkPermissions() {
        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bleAdapter == null || !bleAdapter.isEnabled())
        {
            handler.sendEmptyMessage(9);
            Log.e("123","bleAdapter == null");
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
            return false;
        }
        else
        {
            return true;
        }
    }
    /**
     * Returns true at once for "HP10" names. Otherwise it copies the form into gw, using defaults
     * when no custom server is entered, and validates the custom fields: ID and password up to 40,
     * server and path up to 64, port 0 to 65535, interval 16 to 600. Any failure shows an alert
     * and returns false before anything is written.
     */
    public boolean Setuploaddata()
    {
        if (selectbledevice.contains("HP10")) {
            return true;

        }else {
            gw.setMb_wu_id(bf_up_id_wu.getText().toString().trim());
            gw.setMb_wu_psw(bf_up_psw_wu.getText().toString().trim());
            gw.setMb_wcl_id(bf_up_id_wcl.getText().toString().trim());
            gw.setMb_wcl_psw(bf_up_psw_wcl.getText().toString().trim());
            gw.setMb_amb_intval(String.valueOf(nambinv));
            gw.setMb_device_name(gw.getGw_mb_devssid());
            gw.setMb_wow_id(bf_up_id_wow.getText().toString().trim());
            gw.setMb_wow_psw(bf_up_psw_wow.getText().toString().trim());
            gw.setMb_cus_server(bf_up_cus_server.getText().toString().trim());//ip

            if (bf_up_cus_server.getText().toString().length() == 0) {
                gw.setMb_cus_id("");
                gw.setMb_cus_psw("");
                gw.setMb_cus_server("");
                gw.setMb_cus_path("");
                gw.setMb_cus_port("80");
                gw.setMb_cus_type("0");
                gw.setMb_cus_interval("60");
                gw.setMb_cus_onoff("0");

            } else {
                int port = 0, interv = 0;
                String strid, strpws, strserver, strpath;
                strid = bf_up_cus_id.getText().toString().trim();
                strpws = bf_up_cus_psw.getText().toString().trim();
                strserver = bf_up_cus_server.getText().toString().trim();
                strpath = bf_up_cus_path.getText().toString().trim();

                try {
                    port = Integer.parseInt(bf_up_cus_port.getText().toString());
                    interv = Integer.parseInt(bf_up_cus_interval.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Input Error.")
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }


                int idlen = strid.length();
                int pswlen = strpws.length();
                int serverlen = strserver.length();
                int pathlen = strpath.length();
                if(idlen > 40 || pswlen > 40) {
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Station ID & Key length : 40 \n")
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
                if(serverlen > 64) {
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Server length : 64 \n")
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
                if(pathlen > 64) {
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Path length : 64 \n")
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
                if(port>65535||port< 0) {
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Port Range : 0-65535 \n")
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
                if(interv>600||interv<16) {
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Interval Range : 16-600 \n")
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
                gw.setMb_cus_id(bf_up_cus_id.getText().toString().trim());
                gw.setMb_cus_psw(bf_up_cus_psw.getText().toString().trim());
                gw.setMb_cus_server(bf_up_cus_server.getText().toString().trim());
                gw.setMb_cus_path(bf_up_cus_path.getText().toString().trim());
                gw.setMb_cus_port(bf_up_cus_port.getText().toString().trim());
                gw.setMb_cus_type(String.valueOf(cusup_type_val));
                gw.setMb_cus_interval(bf_up_cus_interval.getText().toString().trim());
                gw.setMb_cus_onoff(String.valueOf(cusup_onoff_val));
            }

        }
        //***********开始写入**********************
        int intervaltme = 0,id_len = 0,psw_len = 0,server_len = 0,path_len = 0;
        byte[] send_byte;
        // The interval step goes back through gw as a string and is parsed here for the interval
        // frame.
        intervaltme = Integer.parseInt(gw.getMb_amb_intval());

//***********WU id*****************
        id_len = gw.getMb_wu_id().length();
        psw_len = gw.getMb_wu_psw().length();
        // Frame layout: the 2-byte type, the payload length (total minus 4), 0, the ID length and
        // ID, the password length and password, a flag byte, then a checksum over the first len-1
        // bytes. With a 3-character ID and a 5-character password, len = 3+5+2+6 = 16, byte 2 is
        // 12, and the flag is at 14.
        if(id_len != 0 && psw_len != 0) {
            int len = id_len + psw_len + 2 + 6;
            send_byte = new byte[len];
            System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12321).array(), 0, send_byte, 0, 2);
            //*******************************

            send_byte[2] = (byte) (len - 4);
            send_byte[3] = 0;

            send_byte[4] = (byte) id_len;
            System.arraycopy(gw.getMb_wu_id().getBytes(), 0, send_byte, 5, id_len);

            send_byte[5 + id_len] = (byte) psw_len;
            System.arraycopy(gw.getMb_wu_psw().getBytes(), 0, send_byte, 6 + id_len, psw_len);
            send_byte[len - 2] = (byte) (id_len != 0 && psw_len != 0 ? 1 : 0);

            send_byte[len - 1] = sf.checksum(send_byte, len - 1, 0);
            // Each frame is followed by a 20 ms sleep on the calling thread, which spaces the
            // writes out.
            writeBle(send_byte);
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
//***********WCL id*****************
        id_len = gw.getMb_wcl_id().length();
        psw_len = gw.getMb_wcl_psw().length();
        // Same layout as the WU frame, with type 12325; it is skipped unless both ID and password
        // are non-empty.
        if(id_len != 0 && psw_len != 0) {
            int len = id_len + psw_len + 2 + 6;
            send_byte = new byte[len];
            System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12325).array(), 0, send_byte, 0, 2);
            //*******************************

            send_byte[2] = (byte) (len - 4);
            send_byte[3] = 0;

            send_byte[4] = (byte) id_len;
            System.arraycopy(gw.getMb_wcl_id().getBytes(), 0, send_byte, 5, id_len);

            send_byte[5 + id_len] = (byte) psw_len;
            System.arraycopy(gw.getMb_wcl_psw().getBytes(), 0, send_byte, 6 + id_len, psw_len);
            send_byte[len - 2] = (byte) (id_len != 0 && psw_len != 0 ? 1 : 0);

            send_byte[len - 1] = sf.checksum(send_byte, len - 1, 0);
            writeBle(send_byte);
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
//***********WO id*****************
        id_len = gw.getMb_wow_id().length();
        psw_len = gw.getMb_wow_psw().length();
        if(id_len != 0 && psw_len != 0) {
            // One more byte than the WU frame: a 0 at 6+n+m and a 1 at 7+n+m. With n = 3 and m =
            // 5, len = 17, giving bytes 14 and 15 and the checksum at 16.
            int len = id_len + psw_len + 3 + 6;
            send_byte = new byte[len];
            System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12323).array(), 0, send_byte, 0, 2);
            //*******************************
            send_byte[2] = (byte) (len - 4);
            send_byte[3] = 0;
            send_byte[4] = (byte) id_len;
            System.arraycopy(gw.getMb_wow_id().getBytes(), 0, send_byte, 5, id_len);

            send_byte[5 + id_len] = (byte) psw_len;

            System.arraycopy(gw.getMb_wow_psw().getBytes(), 0, send_byte, 6 + id_len, psw_len);

            send_byte[6 + id_len+psw_len] = 0;
            send_byte[7 + id_len+psw_len+0] = (byte) 1;

            send_byte[len - 1] = sf.checksum(send_byte, len - 1, 0);
            writeBle(send_byte);
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
//***********updateinterval
        send_byte = new byte[2+2+1+1];
        // A fixed 6-byte frame: the type, payload length 2, 0, the interval step, then a checksum
        // over bytes 0 to 4. It is sent even when the step is 0 (off).
        System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12319).array(),0,send_byte,0,2);
        send_byte[2] = 2;send_byte[3] = 0;
        send_byte[4] = (byte)intervaltme;
        send_byte[5] = sf.checksum(send_byte,5,0);
        //****
        writeBle(send_byte);
        try {
            Thread.sleep(20);
        } catch (Exception e) {
            e.printStackTrace();
        }
//***********customized
        server_len =gw.getMb_cus_server().length();
        // Custom frame: len = id + psw + server + 3 length bytes + 11 (4 header bytes, 2 port, 2
        // interval, type, on/off, checksum). With lengths 2, 2 and 10, len = 28: the port is at
        // 21, the interval at 23, the type at 25, the on/off flag at 26 and the checksum at 27.
        if(server_len != 0) {

            path_len = gw.getMb_cus_path().length();
            int port = Integer.parseInt(gw.getMb_cus_port());
            int interv = Integer.parseInt(gw.getMb_cus_interval());

            id_len =gw.getMb_cus_id().length();
            psw_len = gw.getMb_cus_psw().length();
            int len = id_len + psw_len + server_len + 3 + 11;
            send_byte = new byte[len];
            System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12331).array(), 0, send_byte, 0, 2);
            //*******************************
            send_byte[2] = (byte) (len - 4);
            send_byte[3] = 0;
            send_byte[4] = (byte) id_len;
            System.arraycopy(gw.getMb_cus_id().getBytes(), 0, send_byte, 5, id_len);
            send_byte[5 + id_len] = (byte) psw_len;
            System.arraycopy(gw.getMb_cus_psw().getBytes(), 0, send_byte, 6 + id_len, psw_len);
            send_byte[6 + id_len+psw_len] = (byte) server_len;
            System.arraycopy(gw.getMb_cus_server().getBytes(), 0, send_byte, 7 + id_len+psw_len, server_len);
            System.arraycopy(sf.DatatoByte(port, 2), 0, send_byte, 7 + id_len+psw_len+server_len, 2);
            System.arraycopy(sf.DatatoByte(interv, 2), 0, send_byte, 7 + id_len+psw_len+server_len+2, 2);

            send_byte[7 + id_len+psw_len+server_len+4] = (byte) Integer.parseInt(gw.getMb_cus_type());
            send_byte[7 + id_len+psw_len+server_len+5] = (byte) Integer.parseInt(gw.getMb_cus_onoff());

            send_byte[len - 1] = sf.checksum(send_byte, len - 1, 0);
            writeBle(send_byte);
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ecow,wu;

            // Only the path of the selected type is sent; the other one goes out empty. Path
            // frame: len = both lengths + 2 length bytes + 5; for example, a 5-character path
            // gives len 12.
            if( Integer.parseInt(gw.getMb_cus_type())== 0) {
                ecow = gw.getMb_cus_path();
                wu = "";
            }
            else {
                ecow = "";
                wu = gw.getMb_cus_path();
            }
            id_len = ecow.length();
            psw_len = wu.length();
            len = id_len + psw_len + 2 + 5;
            send_byte = new byte[len];
            System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 12370).array(), 0, send_byte, 0, 2);
            //*******************************
            send_byte[2] = (byte) (len - 4);
            send_byte[3] = 0;
            send_byte[4] = (byte) id_len;
            System.arraycopy(ecow.getBytes(), 0, send_byte, 5, id_len);
            send_byte[5 + id_len] = (byte) psw_len;
            System.arraycopy(wu.getBytes(), 0, send_byte, 6 + id_len, psw_len);
            send_byte[len - 1] = sf.checksum(send_byte, len - 1, 0);
            writeBle(send_byte);
        }
    return true;
    }
    /**
     * Returns 0 when no update applies, 1 when an update is offered, and 2 when a battery reading
     * is needed first. For "HP10" it loads the download fields and returns 0. A missing version,
     * or "--" on either side, also returns 0.
     */
    private int Update_BLE_Firmware()
    {

        String ver = gw.getVer_device();
        strdlver = "";strnotes = "";
        bf_nowver.setText( ver);

                if (selectbledevice.contains("WS19")) {


                    strdlver = gw.getNewver_ws1900();
                    urluser1 = gw.getUrl_ws1900_user1();
                    strnotes = gw.getUrl_ws1900_notes();
                }else if(selectbledevice.contains("HP10")){

                    strdlver = gw.getNewver_hp10();
                    urluser1 = gw.getUrl_hp10_user1();
                    strnotes = gw.getUrl_hp10_notes();
                    return 0;
                }if( ver == null){ ver ="--"; }
                if( ver.contentEquals("--")|| strdlver.contentEquals("--") )
                    return 0;
                if (!ver.contentEquals(strdlver)) {
                    String tempversion = ver;
                    // The device version is normalized to the text after the first "V", without
                    // dots, cut to 4 digits. If there is no "V", indexOf gives -1 and the whole
                    // string is used. For example, "V1.0.8" against "1.1.0" compares 108 with 110.
                    tempversion = tempversion.substring(tempversion.indexOf("V")+1,tempversion.length());
                    tempversion = tempversion.replaceAll("\\.","").trim();
                    String dlversion = strdlver.replaceAll("\\.","").trim();

                    if( tempversion.length()>4)
                        tempversion = tempversion.substring(0,4);
                    // Versions above 106 ask for a battery reading while ble_batt is still -1. The
                    // message-11 call then compares 108 with 110, shows the update button and
                    // clicks it, which opens the confirmation dialog.
                    if(Integer.parseInt(tempversion)>106 && ble_batt == -1){
                        return 2;
                    } else {
                        if (Integer.parseInt(tempversion) < Integer.parseInt(dlversion)) {
                            bf_otaup.setText("Update Firmware to " + strdlver);
                            bf_otaup.setVisibility(View.VISIBLE);
                            isoutTimeout = false; nTimeout_mk2 = 0;
                            bf_otaup.callOnClick();
                            return 1;
                        } else {
                            bf_otaup.setVisibility(View.INVISIBLE);
                            return 0;
                        }
                    }
                } else {
                    return 0;
                }

    }

    /**
     * Polls every 100 ms. A response sets isouttout, which ends the loop and clears the flag for
     * the next use. After more than 100 ticks (about 10 seconds) it posts "Time out" and message
     * 9. Timers running at the same time share the counter and the flag.
     */
    class TH_timeout implements Runnable {
        @Override
        public void run() {
            count_timeout = 0;
            while (true) {
                try {
                    count_timeout=count_timeout+1;Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isouttout) {
                    System.out.println("==============TH_timeout out");
                    isouttout = false;
                    break;
                }
                if (count_timeout > 100) {
                    System.out.println("==============TH_timeout Timeout");
                    progressDialog.dismiss();
                    Message msg = new Message();msg.what = 5;Bundle b = new Bundle();b.putString("msg","Time out");msg.setData(b);handler.sendMessage(msg);
                    handler.sendEmptyMessage(9);
                    break;
                }
            }

        }
    }
    /**
     * Same polling, but otaSend resets the counter. The loop ends when the end reply sets
     * isouttout_ota or after about 10 seconds without a chunk, and either way it restores balanced
     * connection priority.
     */
    class TH_timeout_ota implements Runnable {
        @Override
        public void run() {
            count_timeout_ota = 0;
            while (true) {
                try {
                    count_timeout_ota=count_timeout_ota+1;Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isouttout_ota) {
                    BleManager.getInstance().requestConnectionPriority(connectBleDevice, BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    System.out.println("==============TH_timeout out1");
                    progressDialog_mk2.dismiss();
                    break;
                }
                if (count_timeout_ota > 100) {
                    BleManager.getInstance().requestConnectionPriority(connectBleDevice, BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    System.out.println("==============TH_timeout Timeout2");
                    progressDialog_mk2.dismiss();
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    msg.what = 5;
                    b.putString("msg","Update failed, please try again.");
                    msg.setData(b);
                    handler.sendMessage(msg);
                    break;
                }
            }

        }
    }
    /**
     * Runs otaSend on a new thread so the next chunk is not sent from inside the BLE write
     * callback.
     */
    class TH_otasend implements Runnable {
        @Override
        public void run() {
            otaSend();
        }
    }
    class  TH_startbel implements Runnable{
        @Override
        public void run() {
            initble();
        }
    }
    /**
     * Joins the phone to the chosen SSID, marks the device setup as successful, and after 2
     * seconds flags the current SSID as linked in the shared state.
     */
    class  TH_Restore_phonessid implements Runnable{
        @Override
        public void run() {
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
     * Polls every 500 ms until isoutTimeout is set. After more than 240 ticks (about 2 minutes) it
     * posts message 104 and closes the OTA progress dialog.
     */
    public class ServerTimeout_mk2 implements Runnable {
        @Override
        public void run() {
            nTimeout_mk2 = 0;
            while (true) {
                if (isoutTimeout) {
                    break;
                }
                if (nTimeout_mk2 > 240) {
                    handler.sendEmptyMessage(104);
                    progressDialog_mk2.dismiss();
                    break;
                }
                nTimeout_mk2++;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("isoutTimeout end...");

        }
    }
    /**
     * Adds one more thread hop before the download, so both the dialog button and the retry path
     * can start it the same way.
     */
    class TH_DlandUpdate implements Runnable {
        @Override
        public void run() {
            new Thread(new BluetoothFragment.TH_DLfile()).start();
        }
    }
    class TH_DLfile implements Runnable
    { @Override
    public void run() {
        // Downloads the image only once. A null result or one shorter than 10000 bytes ends the
        // thread without posting anything. A kept image sets the bar's maximum and posts message
        // 103, which starts the OTA.
        if(!isdownloadfirm) {
            userbyte = ha.HttpUrlConnectionGet(urluser1,2);
            if( userbyte == null || userbyte.length < 10000) {
                return;
            }
        }
        isdownloadfirm = true;
        nFilesize = userbyte.length;
        UpdateFilebuffer = userbyte;
        progressDialog_mk2.setMax(nFilesize);
        handler.sendEmptyMessage(103);
    }
    }
    /**
     * The host activity must implement this interface. Every navigation request passes through
     * onFragmentInteraction as a Uri built from a command string.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    //***********listview*************
    public class ImageBaseAdapter extends BaseAdapter {
        //初始化
        private LayoutInflater mInflater;
        /**
         * Rows are read straight from AP_list, so the list must not be replaced while the dialog
         * is open. getItem and getItemId return placeholders because the click handler indexes
         * AP_list directly.
         */
        public ImageBaseAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return AP_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view tag, avoiding another inflate
            // and lookup.
            if (convertView == null) { //没有缓存读取
                //加载布局
                convertView = mInflater.inflate(R.layout.item_ble_ssidlist, null);
                //holder的实例化
                holder = new ViewHolder();
                //获取布局内容
                holder.ble_item_ssid = (TextView) convertView.findViewById(R.id.item_ble_ssid);
                holder.ble_item_ble_ssid_conn = (ImageView) convertView.findViewById(R.id.item_ble_ssid_conn);
                //setTag将holder存入缓存
                convertView.setTag(holder);
            } else //有缓存，读缓存
                holder = (ViewHolder) convertView.getTag();
            //显示数据

            holder.ble_item_ssid.setText(AP_list.get(position).getSsid());
            // The connected-flag value 1 shows the link icon; any other value hides it, which also
            // clears the icon left over from a recycled row.
            if(AP_list.get(position).getisconnect() == 1){
                 holder.ble_item_ble_ssid_conn.setVisibility(View.VISIBLE);
            }else
            {
                holder.ble_item_ble_ssid_conn.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

}
