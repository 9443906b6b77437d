/*
 * Shows a gateway's time, time-zone, DST, radio-frequency and sensor settings, lets the user
 * change them, and sends reboot, factory-reset and firmware-update commands. A worker thread asks
 * GetRecvData_GW for the settings. When the UI-thread handler gets message 1, it fills the views
 * from the values held in GlobaGW and starts a one-second clock thread. Saving packs the choices
 * into a 13-byte frame that starts FF FF and ends in a checksum byte; the other commands use the
 * same framing. Firmware update takes one of two paths: device names containing "WS19" get the
 * image pushed in 1024-byte OTA frames, one per handler message 257; for the others the phone
 * opens a TCP server, tells the gateway its IP and port, and serves the image block by block on
 * the gateway's text requests, with streams, buffer and sizes shared between those threads.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.OtaService;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SystemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SystemFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout set_autotz_ll,sys_ll;
    private TextView set_autotz_on,set_autotz_off,sys_reboot,sys_reset,sys_update, set_st24, set_st65, set_fre433, set_fre868, set_fre915, set_date, set_time, set_repsenser,set_save;
    private Spinner set_tz;
    private CheckBox set_st24_cb,set_dst;
    /**
     * set_autotz is 0 when the "on" button is selected and 1 for "off". set_fre is 0, 1 or 2 for
     * the 433, 868 and 915 buttons. set_sen is 0 for the 24h option and 1 for the other.
     * set_setting sends all three.
     */
    private int set_autotz,set_fre,set_sen;
    /**
     * Same array as the spinner items; showSingleAlertDialog lists it.
     */
    private String[] tzarr;
    /**
     * Created in onCreateView on the UI thread and handed to HttpAssist and GlobaGW, so worker
     * threads and those helpers reach the views only through its message codes.
     */
    private Handler handler;
    private ProgressBar sysgw_progressBar;
    /**
     * Epoch seconds shown by the running clock, seeded from the device's UTC value and advanced by
     * one each second.
     */
    private long long_time=0;
    /**
     * Set when the fragment is hidden so the clock loop ends, and cleared again when it is shown.
     */
    private volatile boolean isstopruntime = false;
    // Each clock thread runs only while its number is the newest.
    private volatile int runtime_gen = 0;
    private ArrayAdapter<String> adapter;
    private AlertDialog singleDialog;

    /**
     * Latest clock texts, built on the clock thread and copied to the views by handler message 10.
     */
    String strdate_run="",strtime_run="";


    public static final String DLURL = "http://download.vendor.example/down/filewave?n=";
    /**
     * Download URLs for the two user images, chosen per device family in isshowupdata.
     */
    private String urluser1,urluser2;



    /**
     * Server side of the non-OTA update: the listening socket plus the client and streams of the
     * most recent connection, replaced on each accept and used by the receive, download and close
     * code.
     */
    private ServerSocket mServerSocket;
    private Socket client;
    private DataInputStream in = null;
    private DataOutputStream out = null;
    /**
     * Device-type prefix cut from the version string in isshowupdata.
     */
    private String whdevtype;

    /**
     * gw holds the device values and new-version data this fragment reads and writes; frames built
     * here go to ggw's write methods.
     */
    private GlobaGW gw = new GlobaGW();
    private ShareFuncMKII ds = new ShareFuncMKII();
    private Alldefine ald = new Alldefine();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private HttpAssist ha = new HttpAssist();

    /**
     * isoutTimeout ends the ServerTimeout_mk2 loop once a transfer completes; nTimeout_mk2 counts
     * its half-second ticks and is zeroed whenever the socket delivers data.
     */
    private boolean isoutTimeout = false;
    private int nTimeout_mk2 = 0;
    /**
     * ipAddress is the phone's WiFi address from WifiManager; userfile_type picks image 1 or 2;
     * nFilesize is the byte count being served, or for OTA the payload size after DATA_OFFSET.
     */
    private int ipAddress = 0,userfile_type=0, nFilesize=0;
    /**
     * UpdateFilebuffer points at whichever downloaded image is being sent.
     */
    private byte[] UpdateFilebuffer = null,user1byte,user2byte;
    /**
     * Payload offset already sent in OTA frames.
     */
    private int file_OTA = 0;

    /**
     * Picker state, seeded by showdata and updated by the picker listeners; month is zero-based
     * like Calendar.MONTH.
     */
    private int year, month, day, hour, minute;
    private TimePickerDialog.OnTimeSetListener Timelistener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int newhour, int newminute) {
                    hour = newhour;
                    minute = newminute;
                    updateTime();
                }

                private void updateTime() {
                    // No zero padding, so hour 9 and minute 5 show as "9:5".
                    set_time.setText(hour + ":" + minute);
                }
            };

    private DatePickerDialog.OnDateSetListener Datelistener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int newyear, int newmonth, int newday) {
                    year = newyear;
                    month = newmonth;
                    day = newday;
                    updateDate();
                }

                private void updateDate() {
                    // The picker's month is zero-based, so index 2 prints as 3.
                    set_date.setText(year + "-" + (month + 1) + "-" + day);
                }
            };

    private ProgressDialog progressDialog;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Puts both strings in the argument bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static SystemFragment newInstance(String param1, String param2) {
        SystemFragment fragment = new SystemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SystemFragment() {
        // Required empty public constructor
    }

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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_system, container, false);
        set_autotz_ll=view.findViewById(R.id.set_autotz_ll);
        set_autotz_on=view.findViewById(R.id.set_autotz_on);
        set_autotz_off=view.findViewById(R.id.set_autotz_off);
        set_autotz_on.setOnClickListener(this);
        set_autotz_off.setOnClickListener(this);
        sys_reboot=view.findViewById(R.id.sys_reboot);
        sys_reset=view.findViewById(R.id.sys_reset);
        sys_update=view.findViewById(R.id.sys_update);
        sys_reboot.setOnClickListener(this);
        sys_reset.setOnClickListener(this);
        sys_update.setOnClickListener(this);


        set_st24_cb=view.findViewById(R.id.set_st24_cb);
        set_dst=view.findViewById(R.id.set_dst);
        set_st24=(TextView) view.findViewById(R.id.set_st24);
        set_st65=(TextView) view.findViewById(R.id.set_st65);
        set_fre433=(TextView) view.findViewById(R.id.set_fre433);
        set_fre868=(TextView) view.findViewById(R.id.set_fre868);
        set_fre915=(TextView) view.findViewById(R.id.set_fre915);
        set_date=(TextView) view.findViewById(R.id.set_date);
        set_time=(TextView) view.findViewById(R.id.set_time);
        set_save=(TextView) view.findViewById(R.id.set_save);
        set_repsenser=(TextView) view.findViewById(R.id.set_repsenser);
        set_tz=(Spinner)view.findViewById(R.id.set_tz);

        set_st24.setOnClickListener(this);
        set_st65.setOnClickListener(this);
        set_save.setOnClickListener(this);
        set_repsenser.setOnClickListener(this);//采集器配对
        sysgw_progressBar=(ProgressBar)view.findViewById(R.id.sysgw_progressBar);
        sys_ll=view.findViewById(R.id.sys_ll);
        // Loading state: the progress bar shows and the settings area stays hidden until handler
        // message 1.
        sysgw_progressBar.setVisibility(View.VISIBLE);
        sys_ll.setVisibility(View.GONE);
        // Bound to the UI thread that runs onCreateView, so every case below may touch views.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Data read finished: show the views, fill them, decide on the update button,
                    // then start the clock. Each clock start takes a new runtime_gen number, so an
                    // older clock thread exits.
                    case 1://读取
                        sysgw_progressBar.setVisibility(View.GONE);
                        sys_ll.setVisibility(View.VISIBLE);
                        showdata();
                        isshowupdata();
                        new Thread(new runtime_TH()).start();
                        break;

                    case 2:

                        break;
                    case 10:
                        // Arrives once a second from runtime() and overwrites whatever the pickers
                        // last wrote into these two views.
                        set_date.setText(strdate_run);
                        set_time.setText(strtime_run);
                        break;
                    case 100://更新下载
                        // Download progress, carried in the message bundle as bytes received so
                        // far and total length.
                        int dllen = msg.getData().getInt("dllen");
                        int allfilelen = msg.getData().getInt("allfilelen");
                        progressDialog.setMax(allfilelen);
                        progressDialog.setProgress(dllen);
                        break;
                    case 101:
                        progressDialog.dismiss();
                        break;
                    case 102:
                        showtoast("Update Success");
                        onButtonPressed("Enter_Devlist");
                        break;
                    case 103://下载升级文件
                        // nFilesize is set by the download thread before this message, so the bar
                        // range matches the bytes to be sent.
                        progressDialog.setMax(nFilesize);
                        progressDialog.setProgress(0);
                        progressDialog.setTitle("Update...");
                        break;



                    case 256:////更新指令
                        // Shows the text carried under "msg" and closes the progress dialog.
                        String msgs = msg.getData().getString("msg");
                        showtoast(msgs);
                        progressDialog.dismiss();
                        break;


                    case 257://OTA升级
                        // Each 257 message sends exactly one OTA frame, so the transfer advances
                        // one chunk per message.
                        new Thread(new TH_Ble_ota_send()).start();
                        break;
                    case 258:
                        // OTA finished: close the progress dialog, report success and ask the host
                        // to show the device list.
                        progressDialog.dismiss();
                        showtoast("Update Success");
                        onButtonPressed("Enter_Devlist");
                        break;


                }
            }
        };

        // Registered again in onHiddenChanged when the fragment reappears.
        ha.sethandler(handler);
        gw.setGw_set_handler(handler);
        // Order matters: set_setting sends the selected position as the time-zone byte, and
        // showdata restores the stored index with setSelection. Inserting or reordering entries
        // changes which zone an index means, and arr_dst is indexed the same way.
        String[] ss={"(UTC-12:00)International Date Line West",
                "(UTC-11:00)Samoa",
                "(UTC-11:00)Coordinated Universal Time-11",
                "(UTC-10:00)Aleutian Islands",
                "(UTC-10:00)Hawaii",
                "(UTC-09:30)Marquesas Islands",
                "(UTC-09:00)Alaska",
                "(UTC-09:00)Coordinated Universal Time-9",
                "(UTC-08:00)Pacific Time (US & Canada)",
                "(UTC-08:00)Baja California",
                "(UTC-08:00)Coordinated Universal Time-8",
                "(UTC-07:00)Chihuahua,La Paz,Mazatlan",
                "(UTC-07:00)Mountain Time (US & Canada)",
                "(UTC-07:00)Arizona",
                "(UTC-06:00)Guadalajara,Mexico City,Monterrey",
                "(UTC-06:00)Saskatchewan",
                "(UTC-06:00)Central Time (US & Canada)",
                "(UTC-06:00)Central America",
                "(UTC-05:00)Bogota,Lima,Quito",
                "(UTC-05:00)Eastern Time (US & Canada)",
                "(UTC-05:00)Havana",
                "(UTC-05:00)Hayti",
                "(UTC-05:00)Chetumal",
                "(UTC-05:00)Indiana (East)",
                "(UTC-04:30)Caracas",
                "(UTC-04:00)Atlantic Time (Canada)",
                "(UTC-04:00)Cuiaba",
                "(UTC-04:00)Georgetown,La Paz,Manaus,San Juan",
                "(UTC-04:00)Santiago",
                "(UTC-04:00)Asuncion",
                "(UTC-03:30)Newfoundland",
                "(UTC-03:00)Brasilia",
                "(UTC-03:00)Buenos Aires",
                "(UTC-03:00)Greenland",
                "(UTC-03:00)Cayenne,Fortaleza",
                "(UTC-03:00)Montevideo",
                "(UTC-02:00)Coordinated Universal Time-02",
                "(UTC-01:00)Cape Verde Is.",
                "(UTC-01:00)Azores",
                "(UTC)Dublin,Edinburgh,Lisbon,London",
                "(UTC)Casablanca",
                "(UTC)Monrovia,Reykjavik",
                "(UTC)Coordinated Universal Time",
                "(UTC+01:00)Amsterdam,Berlin,Bern,Rome,Stockholm,Vienna",
                "(UTC+01:00)Belgrade,Bratislava,Budapest,Ljubljana,Prague",
                "(UTC+01:00)Brussels,Copenhagen,Madrid,Paris",
                "(UTC+01:00)Sarajevo,Skopje,Warsaw,Zagreb",
                "(UTC+01:00)Windhoek",
                "(UTC+01:00)West Central Africa",
                "(UTC+02:00)Amman",
                "(UTC+02:00)Beirut",
                "(UTC+02:00)Damascus",
                "(UTC+02:00)Harare,Pretoria",
                "(UTC+02:00)Helsinki,Kyiv,Riga,Sofia,Talinn,Vilnius",
                "(UTC+02:00)Cairo",
                "(UTC+02:00)Athens,Bucharest,Istanbul",
                "(UTC+02:00)Jerusalem",
                "(UTC+03:00)Baghdad",
                "(UTC+03:00)Kuwait,Riyadh",
                "(UTC+03:00)Minsk",
                "(UTC+03:00)Moscow,St.Petersburg,Volgograd",
                "(UTC+03:00)Nairobi",
                "(UTC+03:30)Tehran",
                "(UTC+04:00)Abu Dhabi,Muscat",
                "(UTC+04:00)Yerevan",
                "(UTC+04:00)Baku",
                "(UTC+04:00)Tbilisi",
                "(UTC+04:00)Port Louis",
                "(UTC+04:30)Kabul",
                "(UTC+05:00)Tashkent",
                "(UTC+05:00)Ekaterinburg",
                "(UTC+05:00)Islamabad,Karachi",
                "(UTC+05:30)Chennai,Kolkata,Mumbai,New Delhi",
                "(UTC+05:30)Sri Jayawardenepura",
                "(UTC+05:45)Kathmandu",
                "(UTC+06:00)Astana",
                "(UTC+06:00)Dhaka",
                "(UTC+06:00)Novosibirsk",
                "(UTC+06:30)Yangon (Rangoon)",
                "(UTC+07:00)Kobdo",
                "(UTC+07:00)Krasnoyarsk",
                "(UTC+07:00)Bangkok,Hanoi,Jakarta",
                "(UTC+08:00)Beijing,Chongqing,Hong Kong,Urumqi",
                "(UTC+08:00)Kuala Lumpur,Singapore",
                "(UTC+08:00)Perth",
                "(UTC+08:00)Taipei",
                "(UTC+08:00)Ulaanbaatar",
                "(UTC+08:00)Irkutsk",
                "(UTC+09:00)Pyongyang",
                "(UTC+09:00)Osaka,Sapporo,Tokyo",
                "(UTC+09:00)Seoul",
                "(UTC+09:00)Yakutsk",
                "(UTC+09:30)Adelaide",
                "(UTC+09:30)Darwin",
                "(UTC+10:00)Brisbane",
                "(UTC+10:00)Vladivostok",
                "(UTC+10:00)Guam,Port Moresby",
                "(UTC+10:00)Hobart",
                "(UTC+10:00)Canberra,Melbourne,Sydney",
                "(UTC+10:30)Lord Howe Island",
                "(UTC+11:00)Magadan",
                "(UTC+11:00)Solomon Is.,New Caledonia",
                "(UTC+12:00)Auckland,Wellington",
                "(UTC+12:00)Fiji",
                "(UTC+12:00)Coordinated Universal Time+12",
                "(UTC+12:45)Chatham Islands",
                "(UTC+13:00)Nuku'alofa",
                "(UTC+14:00)Christmas Island"};

        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ss  );

// 设置样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// 加载适配器
        set_tz.setAdapter(adapter);

        // Selecting an item only toggles the DST checkbox; the position itself is read at save
        // time.
        set_tz.setOnItemSelectedListener(this);
        tzarr=ss;
        // One entry per spinner position. onItemSelected and showdata only test whether the entry
        // is zero, which decides whether the DST checkbox appears.
        arr_dst= new int[]{0,
                0,
                0,
                8,
                0,
                0,
                8,
                0,
                8,
                8,
                0,
                1,
                8,
                0,
                1,
                0,
                8,
                0,
                0,
                8,
                8,
                8,
                0,
                8,
                0,
                8,
                15,
                0,
                8,
                1,
                8,
                15,
                0,
                22,
                0,
                0,
                0,
                0,
                25,
                25,
                25,
                0,
                0,
                25,
                25,
                25,
                25,
                1,
                0,
                25,
                25,
                25,
                0,
                25,
                0,
                25,
                22,
                0,
                0,
                0,
                0,
                0,
                80,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                1,
                0,
                0,
                0,
                0,
                1,
                1,
                1,
                0,
                0,
                24,
                1,
                0,
                24,
                0,
                0};
        //dst用时数组，不用时为0，

        new Thread(new TH_readdata()).start();
        // The same index is set again in onHiddenChanged.
        gw.setGw_fragindex(2);
        return view;
    }

    /**
     * Forwards a command string to the host as a Uri; the host decides what "Enter_Devlist",
     * "Enter_Senser" or "onBackPressed" do. Does nothing once the fragment is detached.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(uri));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls onAttach(Context), which already sets the listener, so
        // this branch covers only older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @SuppressWarnings("deprecation")
    protected void onAttachToContext(Context context) {
        // The host must implement the interface, or attaching fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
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
        // Cleared so onButtonPressed does nothing after detach.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sys_reboot:{
                // Reboot, reset and update each ask for confirmation first; Cancel does nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Reboot Device")
                        .setMessage("Are you sure to Reboot Device ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                send_reboot();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
            }
            case R.id.sys_reset:{
                new AlertDialog.Builder(getActivity())
                        .setTitle("Reset Factory")
                        .setMessage("Are you sure to Reset Factory ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                send_reset();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
            }
            case R.id.sys_update:{
                new AlertDialog.Builder(getActivity())
                        .setTitle("Update Firmware")
                        .setMessage("Are you sure to Download and Update Firmware ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog must exist before the worker threads start, because
                                // they set its progress and dismiss it.
                                creatnewprogressDialog("Download Firmware...");
                                progressDialog.show();
                                // Device names containing "WS19" use the OTA frame path through
                                // ggw; all others use the local TCP server path.
                                if(gw.getGw_dev_str().contains("WS19")) {
                                    new Thread(new TH_DlandUpdate_OTA()).start();
                                }else {
                                    new Thread(new TH_DlandUpdateMK2()).start();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
            }
            case R.id.set_repsenser ://重新配对
                onButtonPressed("Enter_Senser");

                break;
            case R.id.set_date ://点击日期
                // Pickers open at the values showdata parsed or at the last picker choice.
                new DatePickerDialog(getActivity(), Datelistener, year, month, day).show();
                break;
            case R.id.set_time ://点击时间
                new TimePickerDialog(getActivity(), Timelistener, hour, minute, true).show();
                break;
            case R.id.set_autotz_on ://是否自动时区开
                // 0 means automatic, so the time zone and DST are not editable.
                set_autotz=0;
                TVcolorchange_1(set_autotz_on);
                TVcolorchange_2(set_autotz_off);
                set_dst.setEnabled(false);
                set_tz.setEnabled(false);

                break;
            case R.id.set_autotz_off ://是否自动时区关
                // 1 means manual; set_setting turns this into bit 0x02 of the flags byte.
                set_autotz=1;
                TVcolorchange_1(set_autotz_off);
                TVcolorchange_2(set_autotz_on);
                set_tz.setEnabled(true);
                set_dst.setEnabled(true);

                break;
            case R.id.set_fre433://433
                set_fre=0;
                TVcolorchange_1(set_fre433);
                TVcolorchange_2(set_fre868);
                TVcolorchange_2(set_fre915);
                break;
            case R.id.set_fre868://868
                set_fre=1;
                TVcolorchange_1(set_fre868);
                TVcolorchange_2(set_fre433);
                TVcolorchange_2(set_fre915);
                break;
            case R.id.set_fre915://915
                set_fre=2;
                TVcolorchange_1(set_fre915);
                TVcolorchange_2(set_fre868);
                TVcolorchange_2(set_fre433);
                break;
            case R.id.set_st24://24h
                // set_setting later replaces this value with the state of set_st24_cb.
                set_sen=0;
                TVcolorchange_1(set_st24);
                TVcolorchange_2(set_st65);

                break;
            case R.id.set_st65://-6~5
                set_sen=1;
                TVcolorchange_1(set_st65);
                TVcolorchange_2(set_st24);
                break;
            case R.id.set_save://保存
                // The toast and back navigation follow directly, because set_setting returns no
                // result.
                set_setting();
                Toast.makeText(getActivity(),"Success",Toast.LENGTH_LONG).show();
                onButtonPressed("onBackPressed");//返回
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arr_dst in step with the spinner items.
        if(arr_dst[position]==0){
            set_dst.setVisibility(View.GONE);
        }else {
            set_dst.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shifts the instant by the default zone's raw offset, with DST left out, before formatting;
     * in a UTC+8 zone that adds 28,800,000 ms.
     */
    public static String formatGMTUnixTime(long timestamp, String dateFormat) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        return sdf.format(new Date(timestamp + TimeZone.getDefault().getRawOffset()));

    }
    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty or the literal "null" gives an empty string.
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // This ID resolves to GMT, so the seconds are shown as they are, with no phone offset.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        // Appending "000" turns seconds into milliseconds: "90" becomes 90000 ms, shown as
        // 00:01:30 with HH:mm:ss.
        return sdf.format(new Date(Long.valueOf(seconds+"000")));
    }

    // Ignores its arguments and returns the current time in seconds
    public static String date2TimeStamp(String date_str,String format){
        try {
            return String.valueOf(System.currentTimeMillis()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Current epoch seconds as a decimal string.
     */
    public static String timeStamp(){
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {// 不在最前端显示 相当于调用了onPause();
            isstopruntime=true;
        } else {// 重新显示到最前端
            // Back to the loading state, re-register the handler and start a fresh read; the clock
            // starts again when message 1 arrives.
            sysgw_progressBar.setVisibility(View.VISIBLE);
            sys_ll.setVisibility(View.GONE);
            gw.setGw_set_handler(handler);

            long_time=0;
            // May be cleared before the previous clock thread wakes; runtime_gen makes that thread
            // exit anyway.
            isstopruntime = false;
            ha.sethandler(handler);

            gw.setGw_fragindex(2);
            new Thread(new TH_readdata()).start();
        }
    }
    class TH_readdata implements Runnable{

        @Override
        public void run() {
            System.out.println("---------------------------------------Update_Cal start") ;
            // Runs the settings request off the UI thread; the views wait for handler message 1.
            ggw.RunTcpgwCMD_func(2);
        }
    }
    public void TVcolorchange_1(TextView tv){//辅助过渡
        // Selected style.
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);

    }
    public void TVcolorchange_2(TextView tv){//辅助过渡
        // Unselected style.
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }
    public void TVcolorchange_3(TextView tv){//辅助过渡
        // Alternate text colour on the unselected background.
        tv.setTextColor(getResources().getColor(R.color.tsel));
        tv.setBackgroundResource(R.drawable.linesq);
    }
     public void set_setting(){
         // The checkbox, not the last button tapped, decides the sensor byte.
         if(set_st24_cb.isChecked()){
             set_sen=0;
         }else {
             set_sen=1;
         }
        // Frame layout: FF FF, command 0x31, length 11 (13 minus the two header bytes), frequency,
        // sensor option, four UTC bytes at 6 to 9, time-zone index, flag byte, checksum.
        byte setbyte_01[] = new byte[13];
        setbyte_01[0] = (byte) 0xFF;
        setbyte_01[1] = (byte) 0xFF;
        setbyte_01[2] = (byte) 0x31;
        setbyte_01[3] = (byte) 11;
        setbyte_01[4] = (byte) set_fre;
        setbyte_01[5] = (byte) set_sen;
        // date2TimeStamp does not read this text, so the value is the phone's current epoch
        // seconds, not the picked date and time.
        String dstr_set=date2TimeStamp(set_date.getText()+ " "+set_time.getText(), "MM/dd/yyyy HH:mm");
        // The same seconds value is both sent and cached in gw below.
        int setutc= Integer.valueOf(dstr_set);
        System.out.println(dstr_set);
        System.arraycopy(ds.DatatoByte(setutc, 4), 0, setbyte_01, 6, 4);
         System.out.println(dstr_set);
        // The spinner position goes out as the time-zone byte.
        setbyte_01[10] = (byte) set_tz.getSelectedItemPosition();
         // Flags: 0x01 when DST is checked, 0x02 when the zone is manual (set_autotz 1); both
         // together give 0x03.
         byte autodst=0;
         if(set_dst.isChecked()){
             autodst= (byte) 0x01;//dst bit1
         }
         if(set_autotz==1)
         autodst|= (byte) 0x02;//autotz bit2
        setbyte_01[11] = autodst;
        // ds.checksum covers the first 12 bytes, and its result fills the last byte.
        setbyte_01[12] = (byte) ds.checksum(setbyte_01,12);

        // After writing, the cached values in gw are updated so the next showdata shows what was
        // sent.
        ggw.RunWritebyte_func(setbyte_01, 13);
        gw.setSe_ist(setbyte_01[5]);
        gw.setSe_wrf(setbyte_01[4]);
        gw.setSe_utc(setutc);
        gw.setSe_timezone(setbyte_01[10]);
         // Debug dump of each byte as two hex digits and as decimal: 0xFF prints FF and 255, 0x05
         // prints 05 and 5.
         for (int i=0;i<13;i++){
               String IsReturnX = Integer.toHexString(0xFF
                       & setbyte_01[i]);
               if (IsReturnX.length() == 1)
                      IsReturnX = '0' + IsReturnX;
               System.out.println("testbyte["+i+"]: "+IsReturnX.toUpperCase()+"           int: "+Integer.valueOf(IsReturnX,16));
         }
    }

    public class runtime_TH implements Runnable{

        @Override
        public void run() {
            runtime();
        }
    }
    /**
     * Counts on from the device's UTC value, adding one after each one-second sleep.
     */
    private void runtime() {
        long_time=gw.getSe_utc();
        // Taking a new number makes any older clock thread leave its loop, even if isstopruntime
        // was cleared before that thread woke.
        int gen = ++runtime_gen;
        while(!isstopruntime && gen == runtime_gen){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long_time++;

            // Both parts format in GMT, and the time is then appended to the date, so set_date
            // shows "MM/dd/yyyy HH:mm:ss".
            strdate_run=timeStamp2Date(String.valueOf(long_time),"MM/dd/yyyy");
            strtime_run=timeStamp2Date(String.valueOf(long_time),"HH:mm:ss");
            strdate_run+=" "+strtime_run;
            // The views are changed only on the UI thread, through message 10.
            handler.sendEmptyMessage(10);
        }
        return;
    }
    private int[] arr_dst;//dst用时数组，不用时为0
    public void showdata() {
        // set_date gets date and time and set_time the time alone, both in GMT from the device's
        // UTC seconds.
        set_date.setText(timeStamp2Date(String.valueOf(gw.getSe_utc()), "MM/dd/yyyy")+" "+timeStamp2Date(String.valueOf(gw.getSe_utc()), "HH:mm:ss"));
        set_time.setText(timeStamp2Date(String.valueOf(gw.getSe_utc()), "HH:mm:ss"));

        // The "HH:mm" pattern reads the same string; DateFormat.parse(String) stops after the
        // minutes, so the seconds are dropped. Parsing and Calendar both use the phone's default
        // zone, so the fields match the GMT text shown.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        try {
            Date date = format.parse(timeStamp2Date(String.valueOf(gw.getSe_utc()), "MM/dd/yyyy")+" "+timeStamp2Date(String.valueOf(gw.getSe_utc()), "HH:mm:ss"));
            System.out.println(date);//date就是转换过来的时间值
            Calendar calendar = Calendar.getInstance();//这里要得到一个Calendar的实例
            calendar.setTime(date);//设置calendar的时间为date
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);//得到月份，这里需要注意的是，月份的值实际比想要的少1，所以获得月份时需要加1
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour=calendar.get(Calendar.HOUR_OF_DAY);
            minute=calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The stored value is a spinner index, the same one set_setting sends.
        set_tz.setSelection(gw.getSe_timezone());

        if(gw.getSe_dst()==1) {
            set_dst.setChecked(true);
        }else {
            set_dst.setChecked(false);
        }
        // An index past the end of arr_dst throws and is logged, and the visibility then stays as
        // it was.
        try {
            if (arr_dst[gw.getSe_timezone()] == 0) {
                set_dst.setVisibility(View.GONE);
            } else {
                set_dst.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reset both buttons first, then mark the one that matches the stored value; 0 means
        // automatic.
        TVcolorchange_2(set_autotz_on);
        TVcolorchange_2(set_autotz_off);
         if(gw.getSe_autotz()==0){
             set_autotz=0;
             TVcolorchange_1(set_autotz_on);
             TVcolorchange_2(set_autotz_off);
             set_dst.setEnabled(false);
             set_tz.setEnabled(false);

         }else{
             set_autotz=1;
             TVcolorchange_1(set_autotz_off);
             TVcolorchange_2(set_autotz_on);
             set_dst.setEnabled(true);
             set_tz.setEnabled(true);
         }

         TVcolorchange_2(set_fre433);
         TVcolorchange_2(set_fre868);
         TVcolorchange_2(set_fre915);
         TVcolorchange_2(set_st24);
         TVcolorchange_2(set_st65);
         // A stored value of 0 matches the 24h option.
         if(gw.getSe_ist()==0){
             set_sen=0;
             TVcolorchange_1(set_st24);
             TVcolorchange_2(set_st65);
             set_st24_cb.setChecked(true);
         }else{
             set_sen=1;
             TVcolorchange_1(set_st65);
             TVcolorchange_2(set_st24);
             set_st24_cb.setChecked(false);
         }
         // Only the stored frequency button stays visible: 0 gives 433, 1 gives 868, anything else
         // 915.
         if(gw.getSe_wrf()==0){
             set_fre=0;
             TVcolorchange_1(set_fre433);
             set_fre433.setVisibility(View.VISIBLE);
             set_fre868.setVisibility(View.GONE);
             set_fre915.setVisibility(View.GONE);
         }else if(gw.getSe_wrf()==1){
             set_fre=1;
             TVcolorchange_1(set_fre868);
             set_fre868.setVisibility(View.VISIBLE);
             set_fre433.setVisibility(View.GONE);
             set_fre915.setVisibility(View.GONE);
         }else{
             set_fre=2;
             TVcolorchange_1(set_fre915);
             set_fre915.setVisibility(View.VISIBLE);
             set_fre868.setVisibility(View.GONE);
             set_fre433.setVisibility(View.GONE);
         }
    }

    public void send_reset(){
        // Five bytes: header, command 0x41, length 3 (5 minus 2), then a checksum from ds over the
        // first four bytes.
        byte setbyte_01[] = new byte[5];
        setbyte_01[0] = (byte) 0xFF;
        setbyte_01[1] = (byte) 0xFF;
        setbyte_01[2] = (byte) 0x41;
        setbyte_01[3] = (byte) 3;
        setbyte_01[4] = (byte) ds.checksum(setbyte_01,4);
        ggw.RunWritebyte_func(setbyte_01, 5);
    }public void send_reboot(){
        // Same five-byte layout as send_reset, with command 0x40.
        byte setbyte_01[] = new byte[5];
        setbyte_01[0] = (byte) 0xFF;
        setbyte_01[1] = (byte) 0xFF;
        setbyte_01[2] = (byte) 0x40;
        setbyte_01[3] = (byte) 3;
        setbyte_01[4] = (byte) ds.checksum(setbyte_01,4);
        ggw.RunWritebyte_func(setbyte_01, 5);
    }
    public void send_update(){
        // Same 0x43 layout as writeCMD, but bytes 8 and 9 are fixed here instead of holding the
        // live server port.
        byte setbyte_01[] = new byte[11];
        setbyte_01[0] = (byte) 0xFF;
        setbyte_01[1] = (byte) 0xFF;
        setbyte_01[2] = (byte) 0x43;
        setbyte_01[3] = (byte) 9;

        // WifiManager gives the address with its first octet in the low byte, so bytes 4 to 7
        // follow dotted order.
        setbyte_01[4] = (byte)(ipAddress & 0xFF);
        setbyte_01[5] = (byte)(ipAddress >> 8 & 0xFF);
        setbyte_01[6] = (byte)(ipAddress >> 16 & 0xFF);
        setbyte_01[7] = (byte)(ipAddress >> 24 & 0xFF);
        setbyte_01[8] = (byte)(27);//地址
        setbyte_01[9] = (byte)(88);

        setbyte_01[10] = (byte) ds.checksum(setbyte_01,10);

        ggw.RunWritebyte_func(setbyte_01, 11);
    }
    /**
     * Non-cancelable horizontal dialog shared by both update paths; progress shows as "done /
     * total".
     */
    public void creatnewprogressDialog(String title) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        //设置是否可以通过点击Back键取消
        progressDialog.setCanceledOnTouchOutside(false);
        //设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setProgressNumberFormat("%d / %d ");
    }

    /**
     * Picks the newest version and two download URLs by device-name family, where the first match
     * wins. It compares that version with the device's and shows the update button only when the
     * device is behind.
     */
    private void isshowupdata() {
        String old_ver = gw.getVer_device();
        // "--" (no catalogue version) for names outside the four families, so no update is offered.
        String new_ver = "--";
        if (gw.getGw_dev_str().contains("WH2650")) {
            old_ver = gw.getVer_device();
            new_ver = gw.getNewver_wh2650();
            urluser1= gw.getUrl_wh2650_user1();
            urluser2= gw.getUrl_wh2650_user2();
        }else if (gw.getGw_dev_str().contains("GW1000")) {
            old_ver = gw.getVer_device();
            new_ver = gw.getNewver_gw1000();
            urluser1= gw.getUrl_gw1000_user1();
            urluser2= gw.getUrl_gw1000_user2();
        }else if (gw.getGw_dev_str().contains("WS19")) {
            old_ver = gw.getVer_device();
            new_ver = gw.getNewver_ws1900();
            urluser1= gw.getUrl_ws1900_user1();
            urluser2= gw.getUrl_ws1900_user2();
        }else if (gw.getGw_dev_str().contains("WH268")) {
            old_ver = gw.getVer_device();
            new_ver = gw.getNewver_wh2680();
            urluser1= gw.getUrl_wh2680_user1();
            urluser2= gw.getUrl_wh2680_user2();
        }
        // Update is considered only when both versions are known and differ.
        if(old_ver!=null&&!old_ver.contentEquals("--")&&!new_ver.contentEquals("--")) {
            if (!old_ver.contentEquals(new_ver)) {
                // Compare versions part by part
                String nowver = old_ver.substring(old_ver.indexOf("V")+1, old_ver.length());
                // A negative result marks the device as older than the catalogue version.
                if (ShareFunc.Vercompare(nowver, new_ver) < 0) {
                    sys_update.setText("Update Firmware to "+new_ver);
                    sys_update.setVisibility(View.VISIBLE);
                    // The part before the first "V" becomes whdevtype, shortened to the family
                    // name for WH2650 and GW1000.
                    whdevtype = old_ver.substring(0, old_ver.indexOf("V"));
                    System.out.println(whdevtype);
                    if (whdevtype.contains("WH2650")) {
                        whdevtype = "WH2650";
                    }
                    if (whdevtype.contains("GW1000")) {
                        whdevtype = "GW1000";
                    }


                    System.out.println(urluser1);
                    System.out.println(urluser2);

                    isoutTimeout = false;
                    nTimeout_mk2 = 0;
                    // The phone's WiFi address is captured now, because writeCMD later sends it to
                    // the gateway.
                    WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                    ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                    // callOnClick runs onClick, so this opens the same confirmation dialog as a
                    // tap.
                    if(gw.getFirqes_update()==1){
                        sys_update.callOnClick();
                    }
                } else {
                    sys_update.setVisibility(View.INVISIBLE);
                }
            }
        }else {
            sys_update.setVisibility(View.INVISIBLE);
        }
    }

/////////////////////////文件下载和更新///////////////////////////////
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Serves one accepted connection, driven by the gateway's text requests. A "user1" or "user2"
     * request starts the download and size header, "start" sends the first 1024 bytes, each
     * "continue" sends the next block, and "end" finishes.
     */
    public class Server_recv_mk2 implements Runnable {
        /**
         * Each read takes up to 1024 bytes.
         */
        private byte[] content = new byte[1024];
        private int clientlen = 0;
        private String UpdateFilename;


        @Override
        public void run() {
            byte[] bs_send;
            String dataStr;
            int sendpos = 0, sendend = 0;
            try {
                // Cleared so no earlier image is served before TH_DLfile sets the new one.
                UpdateFilebuffer = null;
                nFilesize = 0;
                while (true) {
                    try {
                        clientlen = in.read(content);
                        System.out.println("Server_recv...");
                    } catch (Exception e) {
                        clientlen = 0;
                        System.out.println("Server_recv error...");
                        e.printStackTrace();
                        return;
                    }
                    // Any received data resets the watchdog count.
                    nTimeout_mk2 = 0;
                    // Closed before "end": the transfer failed, and the timeout tells it.
                    if (clientlen == -1) {
                        CloseConn();
                        return;
                    }
                    // Decoded with the platform charset. Several keywords arriving in one read are
                    // all handled, in the order below.
                    dataStr = new String(Arrays.copyOf(content, clientlen));
                    System.out.println(dataStr);
                    // A request containing "user" but not "user1" selects image 2.
                    if (dataStr.contains("user")) {
                        if (dataStr.contains("user1")) {
                            UpdateFilename = "user1.bin";
                            userfile_type=1;
                        } else {
                            UpdateFilename = "user2.bin";
                            userfile_type=2;
                        }
                        new Thread(new TH_DLfile()).start();
                    }
                    if (dataStr.contains("start")) {
                        // Always exactly 1024 bytes; copyOfRange pads with zeros if the image is
                        // shorter.
                        bs_send = Arrays.copyOfRange(UpdateFilebuffer, sendpos, sendend = sendpos + 1024);
                        out.write(bs_send, 0, 1024);
                        sendpos = sendend;
                        progressDialog.setProgress(sendpos);
                    }
                    if (dataStr.contains("continue")) {
                        // Trace for 2500 bytes: start sends 0 to 1023; continue sees 1476 left and
                        // sends 1024 to 2047; the next continue sees 452 left and sends the rest,
                        // leaving sendpos at 2500.
                        if (nFilesize - sendpos > 1024) {
                            bs_send = Arrays.copyOfRange(UpdateFilebuffer, sendpos, sendend = sendpos + 1024);
                            out.write(bs_send, 0, 1024);
                            sendpos = sendend;
                        } else {//如果小于1024的文件则用指令所需传输长度
                            System.out.println("send all.");
                            // sendend works out to nFilesize.
                            bs_send = Arrays.copyOfRange(UpdateFilebuffer, sendpos, sendend = (nFilesize - sendpos) + sendpos);
                            Server_send(bs_send, nFilesize - sendpos);
                            sendpos = sendend;
                        }
                        progressDialog.setProgress(sendpos);
                    }
                    // Waits 1.5 s before leaving the loop and tearing down.
                    if (dataStr.contains("end")) {
                        handler.sendEmptyMessage(20);
                        Thread.sleep(1500);
                        break;
                    }
                }
                // Success path: stop the watchdog, close the sockets, which also ends
                // CreateServer's accept loop, and report through message 102.
                progressDialog.dismiss();
                isoutTimeout = true;
                CloseConn();
                handler.sendEmptyMessage(102);
                System.out.println("Server_recv_mk2 end...");
            } catch (Exception e) {
                System.out.println("Server_recv_mk2 end...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the server and its watchdog in parallel; this thread returns at once.
     */
    class TH_DlandUpdateMK2 implements Runnable {

        @Override
        public void run() {
            new Thread(new CreateServer()).start();
            new Thread(new ServerTimeout_mk2()).start();
        }
    }

    public class CreateServer implements Runnable {
        @Override
        public void run() {
            try {
                // Port 0 lets the system pick a free port, which writeCMD reads back for the
                // gateway.
                mServerSocket = new ServerSocket(0);
                System.out.println("CreateServer start...");
                // writeCMD runs on its own thread so the accept loop starts without waiting. It
                // needs mServerSocket, so it is started only after the socket exists.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeCMD();//防止卡线程
                    }
                }).start();
                // Each accepted connection replaces the shared streams and gets its own receive
                // thread. The loop ends when accept throws, for instance after CloseConn closes
                // the server socket.
                while (true) {
                    client = null;
                    client = mServerSocket.accept();
                    out = new DataOutputStream(client.getOutputStream());
                    in = new DataInputStream(client.getInputStream());
                    System.out.println("mServerSocket.accept()...");
                    new Thread(new Server_recv_mk2()).start();
                }
            } catch (Exception e) {
                System.out.println("CreateServer end...");
                e.printStackTrace();
            }

        }
    }

    /**
     * OTA path: downloads image 1 only and sends a 31-byte info frame; the data itself goes out
     * one chunk per handler message 257.
     */
    class TH_DlandUpdate_OTA implements Runnable {

        @Override
        public void run() {
            try {
                user1byte=ha.HttpUrlConnectionGet(urluser1,1);
                // A null download returns before message 103 is sent.
                if(user1byte==null){
                    return;
                }
                nFilesize = user1byte.length;
                UpdateFilebuffer = user1byte;
                // The OTA offset restarts at zero.
                file_OTA=0;

                // Info frame: FF FF, command 0x44, length 0x1D (29, which is 31 minus 2), 0x01 and
                // 0 at bytes 4 and 5, header bytes from 6, checksum at 30. Bytes 6 to 29 hold at
                // most 24 header bytes, and arraycopy throws if HEADER_SIZE is larger.
                byte [] bs= new byte[31];
                bs[0]=(byte)0xFF;
                bs[1]=(byte)0xFF;
                bs[2]=(byte)0x44;
                bs[3]=(byte)0x1d;
                bs[4]=(byte)0x01;//开始
                bs[5]=(byte)0;
                System.arraycopy(UpdateFilebuffer, OtaService.HEADER_OFFSET, bs, 6, OtaService.HEADER_SIZE);
                bs[30]=(byte) checksum(bs,30);
                ggw.RunWritebyte_func_OTA(bs,31);//文件信息
                // From here nFilesize counts only the payload after DATA_OFFSET, which is where
                // TH_Ble_ota_send reads.
                nFilesize-=OtaService.DATA_OFFSET;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Also sent after an exception above; it sets the dialog range to nFilesize.
            handler.sendEmptyMessage(103);
        }
    }

    /**
     * Runs for each user request: downloads the chosen image and sends its size to the gateway as
     * 4 big-endian bytes, so 300000 becomes 00 04 93 E0.
     */
    class TH_DLfile implements Runnable {
        @Override
        public void run() {
            try {
                // A userfile_type other than 1 or 2 keeps the previous buffer and size.
                if (userfile_type == 1) {
                    user1byte=ha.HttpUrlConnectionGet(urluser1,1);
                    if(user1byte==null){
                        return;
                    }
                    nFilesize = user1byte.length;
                    UpdateFilebuffer = user1byte;
                }else if (userfile_type == 2) {
                    user2byte=ha.HttpUrlConnectionGet(urluser2,2);
                    if(user2byte==null){
                        return;
                    }
                    nFilesize = user2byte.length;
                    UpdateFilebuffer = user2byte;
                }
                byte[] bs_send = new byte[1024];
                bs_send[0] = (byte) (nFilesize >> 24);
                bs_send[1] = (byte) (nFilesize >> 16);
                bs_send[2] = (byte) (nFilesize >> 8);
                bs_send[3] = (byte) (nFilesize);
                // Only the first 4 bytes of the 1024-byte buffer are written.
                out.write(bs_send, 0, 4);//文件信息
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Also runs after an exception, using whatever nFilesize holds.
            progressDialog.setMax(nFilesize);
            handler.sendEmptyMessage(103);
        }
    }

    /**
     * Ticks every 500 ms and gives up once the count passes 240, about 120 s without data.
     * Server_recv_mk2 zeroes the count on every read and sets isoutTimeout on success.
     */
    public class ServerTimeout_mk2 implements Runnable {//超时检测

        @Override
        public void run() {

            nTimeout_mk2 = 0;//开始超时线程情况下清0
            while (!isoutTimeout) {
                if (nTimeout_mk2 <= 240) {
                    nTimeout_mk2 += 1;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The toast is posted to the UI thread; then the sockets close and the dialog
                    // is dismissed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showtoast("Time Out");
                        }
                    });
                    CloseConn();
                    progressDialog.dismiss();
                    System.out.println("isoutTimeout end...");//
                    return;
                }
            }
            System.out.println("isoutTimeout end...");//
        }

    }

    /**
     * Closes output, input, client and server in that order; the first exception stops the
     * sequence and is logged.
     */
    private void CloseConn() {
        try {
            out.close();
            in.close();
            client.close();
            mServerSocket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the gateway the phone's IP and this server's port so it can connect. Bytes 4 to 7 hold
     * the address as in send_update, and bytes 8 and 9 the port high byte first, so 50123 gives C3
     * CB.
     */
    public void writeCMD() {
        //控制命令发送;
        byte setbyte_01[] = new byte[11];
        setbyte_01[0] = (byte) 0xFF;
        setbyte_01[1] = (byte) 0xFF;
        setbyte_01[2] = (byte) 0x43;
        setbyte_01[3] = (byte) 9;
        setbyte_01[4] = (byte) (ipAddress & 0xFF);//ip地址
        setbyte_01[5] = (byte) (ipAddress >> 8 & 0xFF);
        setbyte_01[6] = (byte) (ipAddress >> 16 & 0xFF);
        setbyte_01[7] = (byte) (ipAddress >> 24 & 0xFF);
        int num = mServerSocket.getLocalPort();
        setbyte_01[8] = (byte) (num >> 8);//网口地址
        setbyte_01[9] = (byte) (num);
        setbyte_01[10] = (byte) checksum(setbyte_01, 10);
        // Sent with the no-receive write variant of ggw.
        ggw.RunWritebyte_funcnorecv(setbyte_01, 11);
    }

    /**
     * Writes the first Sendlen bytes; failures are logged, not raised.
     */
    public void Server_send(byte[] content, int Sendlen) {
        try {
            out.write(content, 0, Sendlen);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sums the bytes from index 2 up to len−1, skipping the two FF header bytes and wrapping mod
     * 256 in a byte. A frame starting FF FF 45 04 04 sums 0x45+0x04+0x04 = 0x4D. The return can be
     * negative, but callers cast it back to byte, which restores the same bits.
     */
    int checksum(byte[] bs, int len) {
        byte ret = 0;
        for (int i = 2; i < len; i++)
            ret += (bs[i] & 0xFF);
        return ret;
    }
//////////////////////////////////////////////////////弹框

    public void showtoast(String msg) {
        // Exceptions while building or showing the toast are logged instead of thrown.
        try {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Single-choice dialog over the time-zone labels; both buttons only dismiss it, and the choice
     * is not kept.
     */
    public void showSingleAlertDialog() {
        final String []items= tzarr;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("这是单选框");
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                singleDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                singleDialog.dismiss();
            }
        });
        singleDialog = builder.create();
        singleDialog.show();
    }


//////////////////////////////////////////////////////OTA升级

    class TH_Ble_ota_send implements Runnable {

        /**
         * Sends one frame per call: the next data chunk while payload remains, otherwise the
         * closing 0x46 frame. Progress counts payload bytes, matching the range set by message
         * 103.
         */
        @Override
        public void run() {
            System.out.println("TH_Ble_ota_send....");
            if (file_OTA < nFilesize) {
                int cp_len=1024;//发送包
                // The last chunk takes the remainder: for 2500 bytes the chunks are 1024, 1024,
                // then 452, because 2048+1024 ≥ 2500.
                if ((file_OTA + 0x400) >= nFilesize)
                    cp_len = nFilesize - file_OTA;
                // Layout: FF FF, 0x45, two-byte big-endian length (frame size minus 2), data from
                // byte 5, checksum last. A 1024-byte chunk gives a 1030-byte frame with length
                // 1028, written as 04 04.
                byte[] ota_Cmd_Txbuff= new byte[cp_len+6];
                ota_Cmd_Txbuff[0] = (byte) 0xff;
                ota_Cmd_Txbuff[1] = (byte) 0xff;
                ota_Cmd_Txbuff[2] = 0x45;//指令
                ota_Cmd_Txbuff[3] = (byte) (ota_Cmd_Txbuff.length-2>> 8);
                ota_Cmd_Txbuff[4] = (byte) (ota_Cmd_Txbuff.length-2);
                // The source offset skips the DATA_OFFSET bytes ahead of the payload.
                System.arraycopy(UpdateFilebuffer, file_OTA+OtaService.DATA_OFFSET, ota_Cmd_Txbuff, 5, cp_len);
                ota_Cmd_Txbuff[ota_Cmd_Txbuff.length-1]=(byte)checksum(ota_Cmd_Txbuff,ota_Cmd_Txbuff.length-1);
                ggw.RunWritebyte_func_OTA(ota_Cmd_Txbuff,ota_Cmd_Txbuff.length);
                file_OTA += cp_len;
                progressDialog.setProgress(file_OTA);
                System.out.println("TH_Ble_ota_send....");
            }else {
                // Closing frame: FF FF 46, length 4 (6 minus 2), 0, then checksum 0x46+0x04+0 =
                // 0x4A.
                byte[] ota_Cmd_Txbuff= new byte[6];
                ota_Cmd_Txbuff[0] = (byte) 0xff;
                ota_Cmd_Txbuff[1] = (byte) 0xff;
                ota_Cmd_Txbuff[2] = 0x46;//指令
                ota_Cmd_Txbuff[3] = (byte) 4;
                ota_Cmd_Txbuff[4] = 0;
                ota_Cmd_Txbuff[5] = (byte)checksum(ota_Cmd_Txbuff,ota_Cmd_Txbuff.length-1);
                ggw.RunWritebyte_func_OTA(ota_Cmd_Txbuff,ota_Cmd_Txbuff.length);
                System.out.println("TH_Ble_ota_send end....");
            }

        }
    }

}
