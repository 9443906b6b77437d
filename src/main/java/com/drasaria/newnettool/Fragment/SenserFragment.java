/*
 * Shows the ID, radio signal, battery state and presence of 48 sensor slots held by a gateway
 * object, and lets the user set, disable or re-learn the ID of any slot. While the view is up, a
 * loopread thread asks ggw to run read command 7 at intervals of at least 161 ticks of 100 ms.
 * Data reaches the screen only when message 329 arrives at the main-thread handler given to gw;
 * showsenserID then reads gw's four slot arrays into the views. Each slot has one fixed index,
 * shared by the arrays, by onClick and by the ten-byte ID packets sent through ggw. After each
 * packet, i_count is raised so the next read comes sooner.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SenserFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SenserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SenserFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two strings survive the
     * fragment being recreated by the framework.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttachToContext and cleared in onDetach; onButtonPressed skips the
     * call while it is null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Gateway state object: supplies the sen_* arrays and the device string read in showsenserID,
     * and is given this fragment's handler and the index 2 in onCreateView and onHiddenChanged.
     */
    private GlobaGW gw=new GlobaGW();

    /**
     * Created in onCreateView on the main thread, so handleMessage runs there and may touch views
     * directly.
     */
    private Handler handler;
    /**
     * Packet helper: DatatoByte turns a slot ID into 4 bytes and checksum produces the last byte
     * of each ID packet.
     */
    private ShareFuncMKII ds=new ShareFuncMKII();
    private Alldefine ald=new Alldefine();
    /**
     * Gateway I/O: RunTcpgwCMD_func(7) is the periodic read issued by loopread, RunWritebyte_func
     * sends the ID packets.
     */
    private GetRecvData_GW ggw=new GetRecvData_GW();
    /**
     * Stop flag for loopread, written on the main thread and read on the loop thread; volatile
     * makes each write visible to the loop on its next tick.
     */
    private volatile boolean isoutloop=false;
    // Each read loop runs only while its number is the newest.
    private volatile int loop_gen=0;
    /**
     * Tick counter shared by loopread and the write methods. A read is issued on the tick where it
     * is above 160, then reset to 0. Starting at 170 makes the first tick read at once; the write
     * methods set 140 or 150 to pull the next read closer.
     */
    private int i_count=170;

    /**
     * Progress bar is shown and the content layout hidden until the first message 329 arrives.
     */
    private ProgressBar sengw_progressBar;
    private LinearLayout sengw_ll;

    /**
     * Per-slot data copied from gw, 48 entries each. Index map used throughout: 0 WH65, 1 WH68, 2
     * WH80, 3 WH40, 4 WH25, 5 WH26, 6-13 WH31 ch1-8, 14-21 WH51 ch1-8, 22-25 WH41 ch1-4, 26 WH57,
     * 27-30 WH55 ch1-4, 31-38 WH34 ch1-8, 39 WH45, 40-47 WH35 ch1-8.
     */
    private int[] sen_senid=new int[48];
    private int[] sen_batt=new int[48];
    private int[] sen_singal=new int[48];
    private int[] sen_sentype=new int[48];


    /**
     * ID text of each slot, filled by func_edittext from sen_senid.
     */
    private TextView sens_WH25_id, sens_WH26_id, sens_WH31ch1_id, sens_WH31ch2_id, sens_WH31ch3_id, sens_WH31ch4_id, sens_WH31ch5_id, sens_WH31ch6_id, sens_WH31ch7_id, sens_WH31ch8_id,
            sens_WH40_id, sens_WH41ch1_id, sens_WH41ch2_id, sens_WH41ch3_id, sens_WH41ch4_id, sens_WH45_id, sens_WH51ch1_id, sens_WH51ch2_id, sens_WH51ch3_id, sens_WH51ch4_id, sens_WH51ch5_id,
            sens_WH51ch6_id, sens_WH51ch7_id, sens_WH51ch8_id, sens_WH55ch1_id, sens_WH55ch2_id, sens_WH55ch3_id, sens_WH55ch4_id, sens_WH57_id, sens_WH65_id, sens_WH68_id, sens_WH80_id,
            sens_WH34ch1_id, sens_WH34ch2_id, sens_WH34ch3_id, sens_WH34ch4_id, sens_WH34ch5_id, sens_WH34ch6_id, sens_WH34ch7_id, sens_WH34ch8_id, sens_WH35ch1_id, sens_WH35ch2_id, sens_WH35ch3_id, sens_WH35ch4_id, sens_WH35ch5_id, sens_WH35ch6_id, sens_WH35ch7_id, sens_WH35ch8_id;

    /**
     * Icons that open the set-ID dialog (show_sen_alert) for their slot.
     */
    private ImageView sens_WH25_wr, sens_WH26_wr, sens_WH31ch1_wr, sens_WH31ch2_wr, sens_WH31ch3_wr, sens_WH31ch4_wr, sens_WH31ch5_wr, sens_WH31ch6_wr, sens_WH31ch7_wr, sens_WH31ch8_wr,
            sens_WH40_wr, sens_WH41ch1_wr, sens_WH41ch2_wr, sens_WH41ch3_wr, sens_WH41ch4_wr, sens_WH45_wr, sens_WH51ch1_wr, sens_WH51ch2_wr, sens_WH51ch3_wr, sens_WH51ch4_wr, sens_WH51ch5_wr,
            sens_WH51ch6_wr, sens_WH51ch7_wr, sens_WH51ch8_wr, sens_WH55ch1_wr, sens_WH55ch2_wr, sens_WH55ch3_wr, sens_WH55ch4_wr, sens_WH57_wr, sens_WH65_wr, sens_WH68_wr,  sens_WH80_wr,
            sens_WH34ch1_wr, sens_WH34ch2_wr, sens_WH34ch3_wr, sens_WH34ch4_wr, sens_WH34ch5_wr, sens_WH34ch6_wr, sens_WH34ch7_wr, sens_WH34ch8_wr, sens_WH35ch1_wr, sens_WH35ch2_wr, sens_WH35ch3_wr, sens_WH35ch4_wr, sens_WH35ch5_wr, sens_WH35ch6_wr, sens_WH35ch7_wr, sens_WH35ch8_wr;

    /**
     * Texts that open the re-register confirmation (fun_regsensid) for their slot.
     */
    private TextView sens_WH25_reg, sens_WH26_reg, sens_WH31ch1_reg, sens_WH31ch2_reg, sens_WH31ch3_reg, sens_WH31ch4_reg, sens_WH31ch5_reg, sens_WH31ch6_reg, sens_WH31ch7_reg, sens_WH31ch8_reg,
            sens_WH40_reg, sens_WH41ch1_reg, sens_WH41ch2_reg, sens_WH41ch3_reg, sens_WH41ch4_reg, sens_WH45_reg, sens_WH51ch1_reg, sens_WH51ch2_reg, sens_WH51ch3_reg, sens_WH51ch4_reg, sens_WH51ch5_reg,
            sens_WH51ch6_reg, sens_WH51ch7_reg, sens_WH51ch8_reg, sens_WH55ch1_reg, sens_WH55ch2_reg, sens_WH55ch3_reg, sens_WH55ch4_reg, sens_WH57_reg, sens_WH65_reg, sens_WH68_reg, sens_WH80_reg,
            sens_WH34ch1_reg,sens_WH34ch2_reg,sens_WH34ch3_reg,sens_WH34ch4_reg,sens_WH34ch5_reg,sens_WH34ch6_reg,sens_WH34ch7_reg,sens_WH34ch8_reg,sens_WH35ch1_reg,sens_WH35ch2_reg,sens_WH35ch3_reg,sens_WH35ch4_reg,sens_WH35ch5_reg,sens_WH35ch6_reg,sens_WH35ch7_reg,sens_WH35ch8_reg;

    /**
     * Signal icons, set by func_signlimg from sen_singal.
     */
    private ImageView sens_WH25_sign, sens_WH26_sign, sens_WH31ch1_sign, sens_WH31ch2_sign, sens_WH31ch3_sign, sens_WH31ch4_sign, sens_WH31ch5_sign, sens_WH31ch6_sign, sens_WH31ch7_sign, sens_WH31ch8_sign,
            sens_WH40_sign, sens_WH41ch1_sign, sens_WH41ch2_sign, sens_WH41ch3_sign, sens_WH41ch4_sign, sens_WH45_sign, sens_WH51ch1_sign, sens_WH51ch2_sign, sens_WH51ch3_sign, sens_WH51ch4_sign, sens_WH51ch5_sign,
            sens_WH51ch6_sign, sens_WH51ch7_sign, sens_WH51ch8_sign, sens_WH55ch1_sign, sens_WH55ch2_sign, sens_WH55ch3_sign, sens_WH55ch4_sign, sens_WH57_sign, sens_WH65_sign, sens_WH68_sign, sens_WH80_sign,
            sens_WH34ch1_sign,sens_WH34ch2_sign,sens_WH34ch3_sign,sens_WH34ch4_sign,sens_WH34ch5_sign,sens_WH34ch6_sign,sens_WH34ch7_sign,sens_WH34ch8_sign,sens_WH35ch1_sign,sens_WH35ch2_sign,sens_WH35ch3_sign,sens_WH35ch4_sign,sens_WH35ch5_sign,sens_WH35ch6_sign,sens_WH35ch7_sign,sens_WH35ch8_sign;

    /**
     * Battery icons, set by func_battimg from sen_batt, the sensor type code and the slot ID.
     */
    private ImageView sens_WH25_batt, sens_WH26_batt, sens_WH31ch1_batt, sens_WH31ch2_batt, sens_WH31ch3_batt, sens_WH31ch4_batt, sens_WH31ch5_batt, sens_WH31ch6_batt, sens_WH31ch7_batt, sens_WH31ch8_batt,
            sens_WH40_batt, sens_WH41ch1_batt, sens_WH41ch2_batt, sens_WH41ch3_batt, sens_WH41ch4_batt, sens_WH45_batt, sens_WH51ch1_batt, sens_WH51ch2_batt, sens_WH51ch3_batt, sens_WH51ch4_batt, sens_WH51ch5_batt,
            sens_WH51ch6_batt, sens_WH51ch7_batt, sens_WH51ch8_batt, sens_WH55ch1_batt, sens_WH55ch2_batt, sens_WH55ch3_batt, sens_WH55ch4_batt, sens_WH57_batt, sens_WH65_batt, sens_WH68_batt, sens_WH80_batt,
            sens_WH34ch1_batt,sens_WH34ch2_batt,sens_WH34ch3_batt,sens_WH34ch4_batt,sens_WH34ch5_batt,sens_WH34ch6_batt,sens_WH34ch7_batt,sens_WH34ch8_batt,sens_WH35ch1_batt,sens_WH35ch2_batt,sens_WH35ch3_batt,sens_WH35ch4_batt,sens_WH35ch5_batt,sens_WH35ch6_batt,sens_WH35ch7_batt,sens_WH35ch8_batt;

    /**
     * Titles of the first two WH41 rows; showsenserID relabels them depending on the device
     * string.
     */
    private TextView sens_WH41ch1_tit,sens_WH41ch2_tit;

    /**
     * Row or group layouts. Groups with several channels have one layout for the whole group,
     * shown or hidden by the type of its first slot; the WH41 channels also have per-row layouts.
     */
    private LinearLayout sens_WH25_ll, sens_WH26_ll, sens_WH31_ll,
            sens_WH40_ll, sens_WH41_ll, sens_WH41ch1_ll, sens_WH41ch2_ll, sens_WH41ch3_ll, sens_WH41ch4_ll, sens_WH45_ll, sens_WH51_ll, sens_WH55_ll, sens_WH57_ll, sens_WH65_ll, sens_WH68_ll, sens_WH80_ll,sens_WH34_ll,sens_WH35_ll;



    public SenserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SenserFragment.
     */
    public static SenserFragment newInstance(String param1, String param2) {
        SenserFragment fragment = new SenserFragment();
        Bundle args = new Bundle();
        // Stores both strings in the arguments bundle rather than in fields, so they are still
        // there when the framework recreates the fragment with the empty constructor.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the constructor alone instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_senser, container, false);

        // Binds every slot's views from the inflated layout. findViewById returns null for an id
        // missing from the layout, so any view that later gets a listener or a visibility call
        // must exist there.
        sens_WH57_id=(TextView)view.findViewById(R.id.sens_WH57_id);
        sens_WH55ch1_id=(TextView)view.findViewById(R.id.sens_WH55ch1_id);
        sens_WH55ch2_id=(TextView)view.findViewById(R.id.sens_WH55ch2_id);
        sens_WH55ch3_id=(TextView)view.findViewById(R.id.sens_WH55ch3_id);
        sens_WH55ch4_id=(TextView)view.findViewById(R.id.sens_WH55ch4_id);

        sens_WH57_wr=(ImageView)view.findViewById(R.id.sens_WH57_wr);
        sens_WH55ch1_wr=(ImageView)view.findViewById(R.id.sens_WH55ch1_wr);
        sens_WH55ch2_wr=(ImageView)view.findViewById(R.id.sens_WH55ch2_wr);
        sens_WH55ch3_wr=(ImageView)view.findViewById(R.id.sens_WH55ch3_wr);
        sens_WH55ch4_wr=(ImageView)view.findViewById(R.id.sens_WH55ch4_wr);

        sens_WH57_reg=(TextView)view.findViewById(R.id.sens_WH57_reg);
        sens_WH55ch1_reg=(TextView)view.findViewById(R.id.sens_WH55ch1_reg);
        sens_WH55ch2_reg=(TextView)view.findViewById(R.id.sens_WH55ch2_reg);
        sens_WH55ch3_reg=(TextView)view.findViewById(R.id.sens_WH55ch3_reg);
        sens_WH55ch4_reg=(TextView)view.findViewById(R.id.sens_WH55ch4_reg);

        sens_WH57_sign=(ImageView)view.findViewById(R.id.sens_WH57_sign);
        sens_WH55ch1_sign=(ImageView)view.findViewById(R.id.sens_WH55ch1_sign);
        sens_WH55ch2_sign=(ImageView)view.findViewById(R.id.sens_WH55ch2_sign);
        sens_WH55ch3_sign=(ImageView)view.findViewById(R.id.sens_WH55ch3_sign);
        sens_WH55ch4_sign=(ImageView)view.findViewById(R.id.sens_WH55ch4_sign);


        sens_WH57_batt=(ImageView)view.findViewById(R.id.sens_WH57_batt);
        sens_WH55ch1_batt=(ImageView)view.findViewById(R.id.sens_WH55ch1_batt);
        sens_WH55ch2_batt=(ImageView)view.findViewById(R.id.sens_WH55ch2_batt);
        sens_WH55ch3_batt=(ImageView)view.findViewById(R.id.sens_WH55ch3_batt);
        sens_WH55ch4_batt=(ImageView)view.findViewById(R.id.sens_WH55ch4_batt);

        // Group layouts for the WH55 channels and for WH57; they are only shown or hidden, never
        // clicked.
        sens_WH55_ll=(LinearLayout)view.findViewById(R.id.sens_WH55_ll);
        sens_WH57_ll=(LinearLayout)view.findViewById(R.id.sens_WH57_ll);


        // Per-channel WH41 rows; rows 3 and 4 are hidden for some device strings in showsenserID.
        sens_WH41ch1_ll=(LinearLayout)view.findViewById(R.id.sens_WH41ch1_ll);
        sens_WH41ch2_ll=(LinearLayout)view.findViewById(R.id.sens_WH41ch2_ll);
        sens_WH41ch3_ll=(LinearLayout)view.findViewById(R.id.sens_WH41ch3_ll);
        sens_WH41ch4_ll=(LinearLayout)view.findViewById(R.id.sens_WH41ch4_ll);

        sens_WH41ch1_tit=(TextView)view.findViewById(R.id.sens_WH41ch1_tit);
        sens_WH41ch2_tit=(TextView)view.findViewById(R.id.sens_WH41ch2_tit);



        // Remaining slots, bound in the same id, wr, reg, sign, batt order as the blocks above.
        sens_WH65_id=(TextView)view.findViewById(R.id.sens_WH65_id);
        sens_WH68_id=(TextView)view.findViewById(R.id.sens_WH68_id);
        sens_WH40_id=(TextView)view.findViewById(R.id.sens_WH40_id);
        sens_WH25_id=(TextView)view.findViewById(R.id.sens_WH25_id);
        sens_WH26_id=(TextView)view.findViewById(R.id.sens_WH26_id);
        sens_WH31ch1_id=(TextView)view.findViewById(R.id.sens_WH31ch1_id);
        sens_WH31ch2_id=(TextView)view.findViewById(R.id.sens_WH31ch2_id);
        sens_WH31ch3_id=(TextView)view.findViewById(R.id.sens_WH31ch3_id);
        sens_WH31ch4_id=(TextView)view.findViewById(R.id.sens_WH31ch4_id);
        sens_WH31ch5_id=(TextView)view.findViewById(R.id.sens_WH31ch5_id);
        sens_WH31ch6_id=(TextView)view.findViewById(R.id.sens_WH31ch6_id);
        sens_WH31ch7_id=(TextView)view.findViewById(R.id.sens_WH31ch7_id);
        sens_WH31ch8_id=(TextView)view.findViewById(R.id.sens_WH31ch8_id);
        sens_WH51ch1_id=(TextView)view.findViewById(R.id.sens_WH51ch1_id);
        sens_WH51ch2_id=(TextView)view.findViewById(R.id.sens_WH51ch2_id);
        sens_WH51ch3_id=(TextView)view.findViewById(R.id.sens_WH51ch3_id);
        sens_WH51ch4_id=(TextView)view.findViewById(R.id.sens_WH51ch4_id);
        sens_WH51ch5_id=(TextView)view.findViewById(R.id.sens_WH51ch5_id);
        sens_WH51ch6_id=(TextView)view.findViewById(R.id.sens_WH51ch6_id);
        sens_WH51ch7_id=(TextView)view.findViewById(R.id.sens_WH51ch7_id);
        sens_WH51ch8_id=(TextView)view.findViewById(R.id.sens_WH51ch8_id);
        sens_WH41ch1_id=(TextView)view.findViewById(R.id.sens_WH41ch1_id);
        sens_WH41ch2_id=(TextView)view.findViewById(R.id.sens_WH41ch2_id);
        sens_WH41ch3_id=(TextView)view.findViewById(R.id.sens_WH41ch3_id);
        sens_WH41ch4_id=(TextView)view.findViewById(R.id.sens_WH41ch4_id);

        sens_WH65_wr=(ImageView)view.findViewById(R.id.sens_WH65_wr);
        sens_WH68_wr=(ImageView)view.findViewById(R.id.sens_WH68_wr);
        sens_WH40_wr=(ImageView)view.findViewById(R.id.sens_WH40_wr);
        sens_WH25_wr=(ImageView)view.findViewById(R.id.sens_WH25_wr);
        sens_WH26_wr=(ImageView)view.findViewById(R.id.sens_WH26_wr);
        sens_WH31ch1_wr=(ImageView)view.findViewById(R.id.sens_WH31ch1_wr);
        sens_WH31ch2_wr=(ImageView)view.findViewById(R.id.sens_WH31ch2_wr);
        sens_WH31ch3_wr=(ImageView)view.findViewById(R.id.sens_WH31ch3_wr);
        sens_WH31ch4_wr=(ImageView)view.findViewById(R.id.sens_WH31ch4_wr);
        sens_WH31ch5_wr=(ImageView)view.findViewById(R.id.sens_WH31ch5_wr);
        sens_WH31ch6_wr=(ImageView)view.findViewById(R.id.sens_WH31ch6_wr);
        sens_WH31ch7_wr=(ImageView)view.findViewById(R.id.sens_WH31ch7_wr);
        sens_WH31ch8_wr=(ImageView)view.findViewById(R.id.sens_WH31ch8_wr);
        sens_WH51ch1_wr=(ImageView)view.findViewById(R.id.sens_WH51ch1_wr);
        sens_WH51ch2_wr=(ImageView)view.findViewById(R.id.sens_WH51ch2_wr);
        sens_WH51ch3_wr=(ImageView)view.findViewById(R.id.sens_WH51ch3_wr);
        sens_WH51ch4_wr=(ImageView)view.findViewById(R.id.sens_WH51ch4_wr);
        sens_WH51ch5_wr=(ImageView)view.findViewById(R.id.sens_WH51ch5_wr);
        sens_WH51ch6_wr=(ImageView)view.findViewById(R.id.sens_WH51ch6_wr);
        sens_WH51ch7_wr=(ImageView)view.findViewById(R.id.sens_WH51ch7_wr);
        sens_WH51ch8_wr=(ImageView)view.findViewById(R.id.sens_WH51ch8_wr);
        sens_WH41ch1_wr=(ImageView)view.findViewById(R.id.sens_WH41ch1_wr);
        sens_WH41ch2_wr=(ImageView)view.findViewById(R.id.sens_WH41ch2_wr);
        sens_WH41ch3_wr=(ImageView)view.findViewById(R.id.sens_WH41ch3_wr);
        sens_WH41ch4_wr=(ImageView)view.findViewById(R.id.sens_WH41ch4_wr);

        sens_WH65_reg=(TextView)view.findViewById(R.id.sens_WH65_reg);
        sens_WH68_reg=(TextView)view.findViewById(R.id.sens_WH68_reg);
        sens_WH40_reg=(TextView)view.findViewById(R.id.sens_WH40_reg);
        sens_WH25_reg=(TextView)view.findViewById(R.id.sens_WH25_reg);
        sens_WH26_reg=(TextView)view.findViewById(R.id.sens_WH26_reg);
        sens_WH31ch1_reg=(TextView)view.findViewById(R.id.sens_WH31ch1_reg);
        sens_WH31ch2_reg=(TextView)view.findViewById(R.id.sens_WH31ch2_reg);
        sens_WH31ch3_reg=(TextView)view.findViewById(R.id.sens_WH31ch3_reg);
        sens_WH31ch4_reg=(TextView)view.findViewById(R.id.sens_WH31ch4_reg);
        sens_WH31ch5_reg=(TextView)view.findViewById(R.id.sens_WH31ch5_reg);
        sens_WH31ch6_reg=(TextView)view.findViewById(R.id.sens_WH31ch6_reg);
        sens_WH31ch7_reg=(TextView)view.findViewById(R.id.sens_WH31ch7_reg);
        sens_WH31ch8_reg=(TextView)view.findViewById(R.id.sens_WH31ch8_reg);
        sens_WH51ch1_reg=(TextView)view.findViewById(R.id.sens_WH51ch1_reg);
        sens_WH51ch2_reg=(TextView)view.findViewById(R.id.sens_WH51ch2_reg);
        sens_WH51ch3_reg=(TextView)view.findViewById(R.id.sens_WH51ch3_reg);
        sens_WH51ch4_reg=(TextView)view.findViewById(R.id.sens_WH51ch4_reg);
        sens_WH51ch5_reg=(TextView)view.findViewById(R.id.sens_WH51ch5_reg);
        sens_WH51ch6_reg=(TextView)view.findViewById(R.id.sens_WH51ch6_reg);
        sens_WH51ch7_reg=(TextView)view.findViewById(R.id.sens_WH51ch7_reg);
        sens_WH51ch8_reg=(TextView)view.findViewById(R.id.sens_WH51ch8_reg);
        sens_WH41ch1_reg=(TextView)view.findViewById(R.id.sens_WH41ch1_reg);
        sens_WH41ch2_reg=(TextView)view.findViewById(R.id.sens_WH41ch2_reg);
        sens_WH41ch3_reg=(TextView)view.findViewById(R.id.sens_WH41ch3_reg);
        sens_WH41ch4_reg=(TextView)view.findViewById(R.id.sens_WH41ch4_reg);

        sens_WH65_sign=(ImageView)view.findViewById(R.id.sens_WH65_sign);
        sens_WH68_sign=(ImageView)view.findViewById(R.id.sens_WH68_sign);
        sens_WH40_sign=(ImageView)view.findViewById(R.id.sens_WH40_sign);
        sens_WH25_sign=(ImageView)view.findViewById(R.id.sens_WH25_sign);
        sens_WH26_sign=(ImageView)view.findViewById(R.id.sens_WH26_sign);
        sens_WH31ch1_sign=(ImageView)view.findViewById(R.id.sens_WH31ch1_sign);
        sens_WH31ch2_sign=(ImageView)view.findViewById(R.id.sens_WH31ch2_sign);
        sens_WH31ch3_sign=(ImageView)view.findViewById(R.id.sens_WH31ch3_sign);
        sens_WH31ch4_sign=(ImageView)view.findViewById(R.id.sens_WH31ch4_sign);
        sens_WH31ch5_sign=(ImageView)view.findViewById(R.id.sens_WH31ch5_sign);
        sens_WH31ch6_sign=(ImageView)view.findViewById(R.id.sens_WH31ch6_sign);
        sens_WH31ch7_sign=(ImageView)view.findViewById(R.id.sens_WH31ch7_sign);
        sens_WH31ch8_sign=(ImageView)view.findViewById(R.id.sens_WH31ch8_sign);
        sens_WH51ch1_sign=(ImageView)view.findViewById(R.id.sens_WH51ch1_sign);
        sens_WH51ch2_sign=(ImageView)view.findViewById(R.id.sens_WH51ch2_sign);
        sens_WH51ch3_sign=(ImageView)view.findViewById(R.id.sens_WH51ch3_sign);
        sens_WH51ch4_sign=(ImageView)view.findViewById(R.id.sens_WH51ch4_sign);
        sens_WH51ch5_sign=(ImageView)view.findViewById(R.id.sens_WH51ch5_sign);
        sens_WH51ch6_sign=(ImageView)view.findViewById(R.id.sens_WH51ch6_sign);
        sens_WH51ch7_sign=(ImageView)view.findViewById(R.id.sens_WH51ch7_sign);
        sens_WH51ch8_sign=(ImageView)view.findViewById(R.id.sens_WH51ch8_sign);
        sens_WH41ch1_sign=(ImageView)view.findViewById(R.id.sens_WH41ch1_sign);
        sens_WH41ch2_sign=(ImageView)view.findViewById(R.id.sens_WH41ch2_sign);
        sens_WH41ch3_sign=(ImageView)view.findViewById(R.id.sens_WH41ch3_sign);
        sens_WH41ch4_sign=(ImageView)view.findViewById(R.id.sens_WH41ch4_sign);

        sens_WH65_batt=(ImageView)view.findViewById(R.id.sens_WH65_batt);
        sens_WH68_batt=(ImageView)view.findViewById(R.id.sens_WH68_batt);
        sens_WH40_batt=(ImageView)view.findViewById(R.id.sens_WH40_batt);
        sens_WH25_batt=(ImageView)view.findViewById(R.id.sens_WH25_batt);
        sens_WH26_batt=(ImageView)view.findViewById(R.id.sens_WH26_batt);
        sens_WH31ch1_batt=(ImageView)view.findViewById(R.id.sens_WH31ch1_batt);
        sens_WH31ch2_batt=(ImageView)view.findViewById(R.id.sens_WH31ch2_batt);
        sens_WH31ch3_batt=(ImageView)view.findViewById(R.id.sens_WH31ch3_batt);
        sens_WH31ch4_batt=(ImageView)view.findViewById(R.id.sens_WH31ch4_batt);
        sens_WH31ch5_batt=(ImageView)view.findViewById(R.id.sens_WH31ch5_batt);
        sens_WH31ch6_batt=(ImageView)view.findViewById(R.id.sens_WH31ch6_batt);
        sens_WH31ch7_batt=(ImageView)view.findViewById(R.id.sens_WH31ch7_batt);
        sens_WH31ch8_batt=(ImageView)view.findViewById(R.id.sens_WH31ch8_batt);
        sens_WH51ch1_batt=(ImageView)view.findViewById(R.id.sens_WH51ch1_batt);
        sens_WH51ch2_batt=(ImageView)view.findViewById(R.id.sens_WH51ch2_batt);
        sens_WH51ch3_batt=(ImageView)view.findViewById(R.id.sens_WH51ch3_batt);
        sens_WH51ch4_batt=(ImageView)view.findViewById(R.id.sens_WH51ch4_batt);
        sens_WH51ch5_batt=(ImageView)view.findViewById(R.id.sens_WH51ch5_batt);
        sens_WH51ch6_batt=(ImageView)view.findViewById(R.id.sens_WH51ch6_batt);
        sens_WH51ch7_batt=(ImageView)view.findViewById(R.id.sens_WH51ch7_batt);
        sens_WH51ch8_batt=(ImageView)view.findViewById(R.id.sens_WH51ch8_batt);
        sens_WH41ch1_batt=(ImageView)view.findViewById(R.id.sens_WH41ch1_batt);
        sens_WH41ch2_batt=(ImageView)view.findViewById(R.id.sens_WH41ch2_batt);
        sens_WH41ch3_batt=(ImageView)view.findViewById(R.id.sens_WH41ch3_batt);
        sens_WH41ch4_batt=(ImageView)view.findViewById(R.id.sens_WH41ch4_batt);

        // One layout per group; the WH31 and WH51 channels have no per-row layouts, so a whole
        // group is shown or hidden at once.
        sens_WH65_ll = (LinearLayout) view.findViewById(R.id.sens_WH65_ll);
        sens_WH68_ll = (LinearLayout) view.findViewById(R.id.sens_WH68_ll);
        sens_WH40_ll = (LinearLayout) view.findViewById(R.id.sens_WH40_ll);
        sens_WH25_ll = (LinearLayout) view.findViewById(R.id.sens_WH25_ll);
        sens_WH26_ll = (LinearLayout) view.findViewById(R.id.sens_WH26_ll);
        sens_WH31_ll = (LinearLayout) view.findViewById(R.id.sens_WH31_ll);

        sens_WH41_ll = (LinearLayout) view.findViewById(R.id.sens_WH41_ll);
        sens_WH51_ll = (LinearLayout) view.findViewById(R.id.sens_WH51_ll);




        // Every wr icon and reg text routes to this fragment's onClick, which maps the view id to
        // a slot index.
        sens_WH57_wr.setOnClickListener(this);
        sens_WH55ch1_wr.setOnClickListener(this);
        sens_WH55ch2_wr.setOnClickListener(this);
        sens_WH55ch3_wr.setOnClickListener(this);
        sens_WH55ch4_wr.setOnClickListener(this);

        sens_WH57_reg.setOnClickListener(this);
        sens_WH55ch1_reg.setOnClickListener(this);
        sens_WH55ch2_reg.setOnClickListener(this);
        sens_WH55ch3_reg.setOnClickListener(this);
        sens_WH55ch4_reg.setOnClickListener(this);

        // Re-register texts for slots 0-25 (WH80's is wired further down).
        sens_WH65_reg.setOnClickListener(this);
        sens_WH68_reg.setOnClickListener(this);
        sens_WH40_reg.setOnClickListener(this);
        sens_WH25_reg.setOnClickListener(this);
        sens_WH26_reg.setOnClickListener(this);
        sens_WH31ch1_reg.setOnClickListener(this);
        sens_WH31ch2_reg.setOnClickListener(this);
        sens_WH31ch3_reg.setOnClickListener(this);
        sens_WH31ch4_reg.setOnClickListener(this);
        sens_WH31ch5_reg.setOnClickListener(this);
        sens_WH31ch6_reg.setOnClickListener(this);
        sens_WH31ch7_reg.setOnClickListener(this);
        sens_WH31ch8_reg.setOnClickListener(this);
        sens_WH51ch1_reg.setOnClickListener(this);
        sens_WH51ch2_reg.setOnClickListener(this);
        sens_WH51ch3_reg.setOnClickListener(this);
        sens_WH51ch4_reg.setOnClickListener(this);
        sens_WH51ch5_reg.setOnClickListener(this);
        sens_WH51ch6_reg.setOnClickListener(this);
        sens_WH51ch7_reg.setOnClickListener(this);
        sens_WH51ch8_reg.setOnClickListener(this);
        sens_WH41ch1_reg.setOnClickListener(this);
        sens_WH41ch2_reg.setOnClickListener(this);
        sens_WH41ch3_reg.setOnClickListener(this);
        sens_WH41ch4_reg.setOnClickListener(this);


        // Set-ID icons for the same slots as the reg texts just above.
        sens_WH65_wr.setOnClickListener(this);
        sens_WH68_wr.setOnClickListener(this);
        sens_WH40_wr.setOnClickListener(this);
        sens_WH25_wr.setOnClickListener(this);
        sens_WH26_wr.setOnClickListener(this);
        sens_WH31ch1_wr.setOnClickListener(this);
        sens_WH31ch2_wr.setOnClickListener(this);
        sens_WH31ch3_wr.setOnClickListener(this);
        sens_WH31ch4_wr.setOnClickListener(this);
        sens_WH31ch5_wr.setOnClickListener(this);
        sens_WH31ch6_wr.setOnClickListener(this);
        sens_WH31ch7_wr.setOnClickListener(this);
        sens_WH31ch8_wr.setOnClickListener(this);
        sens_WH51ch1_wr.setOnClickListener(this);
        sens_WH51ch2_wr.setOnClickListener(this);
        sens_WH51ch3_wr.setOnClickListener(this);
        sens_WH51ch4_wr.setOnClickListener(this);
        sens_WH51ch5_wr.setOnClickListener(this);
        sens_WH51ch6_wr.setOnClickListener(this);
        sens_WH51ch7_wr.setOnClickListener(this);
        sens_WH51ch8_wr.setOnClickListener(this);
        sens_WH41ch1_wr.setOnClickListener(this);
        sens_WH41ch2_wr.setOnClickListener(this);
        sens_WH41ch3_wr.setOnClickListener(this);
        sens_WH41ch4_wr.setOnClickListener(this);

        // WH80 is slot 2 in the arrays, but its views are bound and wired here, apart from its
        // neighbours.
        sens_WH80_id=(TextView)view.findViewById(R.id.sens_WH80_id);
        sens_WH80_wr=(ImageView)view.findViewById(R.id.sens_WH80_wr);
        sens_WH80_reg=(TextView)view.findViewById(R.id.sens_WH80_reg);
        sens_WH80_sign=(ImageView)view.findViewById(R.id.sens_WH80_sign);
        sens_WH80_batt=(ImageView)view.findViewById(R.id.sens_WH80_batt);
        sens_WH80_ll=(LinearLayout) view.findViewById(R.id.sens_WH80_ll);

        sens_WH80_wr.setOnClickListener(this);
        sens_WH80_reg.setOnClickListener(this);



        // WH34 channels, slots 31-38 in the arrays.
        sens_WH34_ll=(LinearLayout)view.findViewById(R.id.sens_WH34_ll);
        sens_WH34ch1_id=(TextView)view.findViewById(R.id.sens_WH34ch1_id);
        sens_WH34ch2_id=(TextView)view.findViewById(R.id.sens_WH34ch2_id);
        sens_WH34ch3_id=(TextView)view.findViewById(R.id.sens_WH34ch3_id);
        sens_WH34ch4_id=(TextView)view.findViewById(R.id.sens_WH34ch4_id);
        sens_WH34ch5_id=(TextView)view.findViewById(R.id.sens_WH34ch5_id);
        sens_WH34ch6_id=(TextView)view.findViewById(R.id.sens_WH34ch6_id);
        sens_WH34ch7_id=(TextView)view.findViewById(R.id.sens_WH34ch7_id);
        sens_WH34ch8_id=(TextView)view.findViewById(R.id.sens_WH34ch8_id);

        sens_WH34ch1_wr=(ImageView)view.findViewById(R.id.sens_WH34ch1_wr);
        sens_WH34ch2_wr=(ImageView)view.findViewById(R.id.sens_WH34ch2_wr);
        sens_WH34ch3_wr=(ImageView)view.findViewById(R.id.sens_WH34ch3_wr);
        sens_WH34ch4_wr=(ImageView)view.findViewById(R.id.sens_WH34ch4_wr);
        sens_WH34ch5_wr=(ImageView)view.findViewById(R.id.sens_WH34ch5_wr);
        sens_WH34ch6_wr=(ImageView)view.findViewById(R.id.sens_WH34ch6_wr);
        sens_WH34ch7_wr=(ImageView)view.findViewById(R.id.sens_WH34ch7_wr);
        sens_WH34ch8_wr=(ImageView)view.findViewById(R.id.sens_WH34ch8_wr);

        sens_WH34ch1_reg=(TextView)view.findViewById(R.id.sens_WH34ch1_reg);
        sens_WH34ch2_reg=(TextView)view.findViewById(R.id.sens_WH34ch2_reg);
        sens_WH34ch3_reg=(TextView)view.findViewById(R.id.sens_WH34ch3_reg);
        sens_WH34ch4_reg=(TextView)view.findViewById(R.id.sens_WH34ch4_reg);
        sens_WH34ch5_reg=(TextView)view.findViewById(R.id.sens_WH34ch5_reg);
        sens_WH34ch6_reg=(TextView)view.findViewById(R.id.sens_WH34ch6_reg);
        sens_WH34ch7_reg=(TextView)view.findViewById(R.id.sens_WH34ch7_reg);
        sens_WH34ch8_reg=(TextView)view.findViewById(R.id.sens_WH34ch8_reg);

        sens_WH34ch1_sign=(ImageView)view.findViewById(R.id.sens_WH34ch1_sign);
        sens_WH34ch2_sign=(ImageView)view.findViewById(R.id.sens_WH34ch2_sign);
        sens_WH34ch3_sign=(ImageView)view.findViewById(R.id.sens_WH34ch3_sign);
        sens_WH34ch4_sign=(ImageView)view.findViewById(R.id.sens_WH34ch4_sign);
        sens_WH34ch5_sign=(ImageView)view.findViewById(R.id.sens_WH34ch5_sign);
        sens_WH34ch6_sign=(ImageView)view.findViewById(R.id.sens_WH34ch6_sign);
        sens_WH34ch7_sign=(ImageView)view.findViewById(R.id.sens_WH34ch7_sign);
        sens_WH34ch8_sign=(ImageView)view.findViewById(R.id.sens_WH34ch8_sign);

        sens_WH34ch1_batt=(ImageView)view.findViewById(R.id.sens_WH34ch1_batt);
        sens_WH34ch2_batt=(ImageView)view.findViewById(R.id.sens_WH34ch2_batt);
        sens_WH34ch3_batt=(ImageView)view.findViewById(R.id.sens_WH34ch3_batt);
        sens_WH34ch4_batt=(ImageView)view.findViewById(R.id.sens_WH34ch4_batt);
        sens_WH34ch5_batt=(ImageView)view.findViewById(R.id.sens_WH34ch5_batt);
        sens_WH34ch6_batt=(ImageView)view.findViewById(R.id.sens_WH34ch6_batt);
        sens_WH34ch7_batt=(ImageView)view.findViewById(R.id.sens_WH34ch7_batt);
        sens_WH34ch8_batt=(ImageView)view.findViewById(R.id.sens_WH34ch8_batt);


        // Both click targets of each WH34 channel are wired; onClick maps them to slots 31-38.
        sens_WH34ch1_reg.setOnClickListener(this);
        sens_WH34ch2_reg.setOnClickListener(this);
        sens_WH34ch3_reg.setOnClickListener(this);
        sens_WH34ch4_reg.setOnClickListener(this);
        sens_WH34ch5_reg.setOnClickListener(this);
        sens_WH34ch6_reg.setOnClickListener(this);
        sens_WH34ch7_reg.setOnClickListener(this);
        sens_WH34ch8_reg.setOnClickListener(this);

        sens_WH34ch1_wr.setOnClickListener(this);
        sens_WH34ch2_wr.setOnClickListener(this);
        sens_WH34ch3_wr.setOnClickListener(this);
        sens_WH34ch4_wr.setOnClickListener(this);
        sens_WH34ch5_wr.setOnClickListener(this);
        sens_WH34ch6_wr.setOnClickListener(this);
        sens_WH34ch7_wr.setOnClickListener(this);
        sens_WH34ch8_wr.setOnClickListener(this);


        // WH35 channels, slots 40-47 in the arrays.
        sens_WH35_ll=(LinearLayout)view.findViewById(R.id.sens_WH35_ll);
        sens_WH35ch1_id=(TextView)view.findViewById(R.id.sens_WH35ch1_id);
        sens_WH35ch2_id=(TextView)view.findViewById(R.id.sens_WH35ch2_id);
        sens_WH35ch3_id=(TextView)view.findViewById(R.id.sens_WH35ch3_id);
        sens_WH35ch4_id=(TextView)view.findViewById(R.id.sens_WH35ch4_id);
        sens_WH35ch5_id=(TextView)view.findViewById(R.id.sens_WH35ch5_id);
        sens_WH35ch6_id=(TextView)view.findViewById(R.id.sens_WH35ch6_id);
        sens_WH35ch7_id=(TextView)view.findViewById(R.id.sens_WH35ch7_id);
        sens_WH35ch8_id=(TextView)view.findViewById(R.id.sens_WH35ch8_id);

        sens_WH35ch1_wr=(ImageView)view.findViewById(R.id.sens_WH35ch1_wr);
        sens_WH35ch2_wr=(ImageView)view.findViewById(R.id.sens_WH35ch2_wr);
        sens_WH35ch3_wr=(ImageView)view.findViewById(R.id.sens_WH35ch3_wr);
        sens_WH35ch4_wr=(ImageView)view.findViewById(R.id.sens_WH35ch4_wr);
        sens_WH35ch5_wr=(ImageView)view.findViewById(R.id.sens_WH35ch5_wr);
        sens_WH35ch6_wr=(ImageView)view.findViewById(R.id.sens_WH35ch6_wr);
        sens_WH35ch7_wr=(ImageView)view.findViewById(R.id.sens_WH35ch7_wr);
        sens_WH35ch8_wr=(ImageView)view.findViewById(R.id.sens_WH35ch8_wr);

        sens_WH35ch1_reg=(TextView)view.findViewById(R.id.sens_WH35ch1_reg);
        sens_WH35ch2_reg=(TextView)view.findViewById(R.id.sens_WH35ch2_reg);
        sens_WH35ch3_reg=(TextView)view.findViewById(R.id.sens_WH35ch3_reg);
        sens_WH35ch4_reg=(TextView)view.findViewById(R.id.sens_WH35ch4_reg);
        sens_WH35ch5_reg=(TextView)view.findViewById(R.id.sens_WH35ch5_reg);
        sens_WH35ch6_reg=(TextView)view.findViewById(R.id.sens_WH35ch6_reg);
        sens_WH35ch7_reg=(TextView)view.findViewById(R.id.sens_WH35ch7_reg);
        sens_WH35ch8_reg=(TextView)view.findViewById(R.id.sens_WH35ch8_reg);

        sens_WH35ch1_sign=(ImageView)view.findViewById(R.id.sens_WH35ch1_sign);
        sens_WH35ch2_sign=(ImageView)view.findViewById(R.id.sens_WH35ch2_sign);
        sens_WH35ch3_sign=(ImageView)view.findViewById(R.id.sens_WH35ch3_sign);
        sens_WH35ch4_sign=(ImageView)view.findViewById(R.id.sens_WH35ch4_sign);
        sens_WH35ch5_sign=(ImageView)view.findViewById(R.id.sens_WH35ch5_sign);
        sens_WH35ch6_sign=(ImageView)view.findViewById(R.id.sens_WH35ch6_sign);
        sens_WH35ch7_sign=(ImageView)view.findViewById(R.id.sens_WH35ch7_sign);
        sens_WH35ch8_sign=(ImageView)view.findViewById(R.id.sens_WH35ch8_sign);

        sens_WH35ch1_batt=(ImageView)view.findViewById(R.id.sens_WH35ch1_batt);
        sens_WH35ch2_batt=(ImageView)view.findViewById(R.id.sens_WH35ch2_batt);
        sens_WH35ch3_batt=(ImageView)view.findViewById(R.id.sens_WH35ch3_batt);
        sens_WH35ch4_batt=(ImageView)view.findViewById(R.id.sens_WH35ch4_batt);
        sens_WH35ch5_batt=(ImageView)view.findViewById(R.id.sens_WH35ch5_batt);
        sens_WH35ch6_batt=(ImageView)view.findViewById(R.id.sens_WH35ch6_batt);
        sens_WH35ch7_batt=(ImageView)view.findViewById(R.id.sens_WH35ch7_batt);
        sens_WH35ch8_batt=(ImageView)view.findViewById(R.id.sens_WH35ch8_batt);

        // Both click targets of each WH35 channel are wired; onClick maps them to slots 40-47.
        sens_WH35ch1_reg.setOnClickListener(this);
        sens_WH35ch2_reg.setOnClickListener(this);
        sens_WH35ch3_reg.setOnClickListener(this);
        sens_WH35ch4_reg.setOnClickListener(this);
        sens_WH35ch5_reg.setOnClickListener(this);
        sens_WH35ch6_reg.setOnClickListener(this);
        sens_WH35ch7_reg.setOnClickListener(this);
        sens_WH35ch8_reg.setOnClickListener(this);

        sens_WH35ch1_wr.setOnClickListener(this);
        sens_WH35ch2_wr.setOnClickListener(this);
        sens_WH35ch3_wr.setOnClickListener(this);
        sens_WH35ch4_wr.setOnClickListener(this);
        sens_WH35ch5_wr.setOnClickListener(this);
        sens_WH35ch6_wr.setOnClickListener(this);
        sens_WH35ch7_wr.setOnClickListener(this);
        sens_WH35ch8_wr.setOnClickListener(this);



        // WH45 is slot 39, between the WH34 and WH35 ranges.
        sens_WH45_id=(TextView)view.findViewById(R.id.sens_WH45_id);
        sens_WH45_wr=(ImageView)view.findViewById(R.id.sens_WH45_wr);
        sens_WH45_reg=(TextView)view.findViewById(R.id.sens_WH45_reg);
        sens_WH45_sign=(ImageView)view.findViewById(R.id.sens_WH45_sign);
        sens_WH45_batt=(ImageView)view.findViewById(R.id.sens_WH45_batt);
        sens_WH45_ll = (LinearLayout) view.findViewById(R.id.sens_WH45_ll);

        sens_WH45_wr.setOnClickListener(this);
        sens_WH45_reg.setOnClickListener(this);


        // Loading state: the slot list stays hidden until message 329 triggers the first
        // showsenserID.
        sengw_progressBar=(ProgressBar)view.findViewById(R.id.sengw_progressBar);
        sengw_ll=(LinearLayout)view.findViewById(R.id.sengw_ll);
        sengw_progressBar.setVisibility(View.VISIBLE);
        sengw_ll.setVisibility(View.GONE);


        // Main-thread receiver for messages posted to the handler that gw is given below.
        handler =new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Message 2 hands the string "Enter_Devlist" to the host as a Uri; nothing
                    // changes in this fragment's views.
                    case 2:
                        onButtonPressed("Enter_Devlist");
                        System.out.println("---------------------------------------Update_cur fail");
                        break;
                    // Message 329 swaps the progress bar for the content and redraws every slot
                    // from gw's arrays.
                    case 329:
                        sengw_progressBar.setVisibility(View.GONE);
                        sengw_ll.setVisibility(View.VISIBLE);
                        showsenserID();


                        break;
                }
            }
        };
        // The handler and index 2 are given to gw before the loop starts, so anything posted in
        // reply to the first read already reaches this fragment.
        gw.setGw_cur_handler(handler);
        // Cleared because onDestroyView may have set it when an earlier view was torn down.
        isoutloop=false;
        gw.setGw_fragindex(2);
        // The new loop takes a fresh loop_gen number, so any loop still running from an earlier
        // view exits on its next tick.
        new Thread(new loopread()).start();


        return view;
    }

    /**
     * Passes the string to the host wrapped in a Uri; with no host attached the call is dropped.
     */
    public void onButtonPressed(String senserid) {

        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(senserid));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls onAttach(Context), which handles the listener; on older
        // platforms only this Activity overload is called, so the check makes the listener set
        // exactly once on either.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        // The host must implement the listener interface, otherwise attaching fails at once with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        // On API 23+ the super call can reach onAttach(Activity) above, whose version check keeps
        // it from setting the listener a second time.
        super.onAttach(context);

        onAttachToContext(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops onButtonPressed from calling an activity this fragment has
        // left.
        mListener = null;
    }


    @Override
    public void onClick(View v) {
        // Maps each clicked view to its slot index: a wr view opens the set-ID dialog, a reg view
        // asks to re-register. The index must match the one used for that slot in showsenserID and
        // in the arrays.
        switch (v.getId()){

            // WH57 is slot 26, and the WH55 channels that follow are slots 27-30.
            case R.id.sens_WH57_wr://setting sensu id
                show_sen_alert(26);
                break;
            case R.id.sens_WH57_reg://re register id
                fun_regsensid(26);
                break;
            case R.id.sens_WH55ch1_wr://setting sensu id
                show_sen_alert(27);
                break;
            case R.id.sens_WH55ch1_reg://re register id
                fun_regsensid(27);
                break;

            case R.id.sens_WH55ch2_wr://setting sensu id
                show_sen_alert(28);
                break;
            case R.id.sens_WH55ch2_reg://re register id
                fun_regsensid(28);
                break;

            case R.id.sens_WH55ch3_wr://setting sensu id
                show_sen_alert(29);
                break;
            case R.id.sens_WH55ch3_reg://re register id
                fun_regsensid(29);
                break;

            case R.id.sens_WH55ch4_wr://setting sensu id
                show_sen_alert(30);
                break;
            case R.id.sens_WH55ch4_reg://re register id
                fun_regsensid(30);
                break;



            // WH65, WH68 and WH80 are slots 0, 1 and 2; WH40, WH25 and WH26 follow as 3, 4 and 5.
            case R.id.sens_WH65_wr://setting sensu id
                show_sen_alert(0);
                break;
            case R.id.sens_WH65_reg://re register id
                fun_regsensid(0);
                break;
            case R.id.sens_WH68_wr://setting sensu id
                show_sen_alert(1);
                break;
            case R.id.sens_WH68_reg://re register id
                fun_regsensid(1);
                break;
            case R.id.sens_WH80_wr://setting sensu id
                show_sen_alert(2);
                break;
            case R.id.sens_WH80_reg://re register id
                fun_regsensid(2);
                break;
            case R.id.sens_WH40_wr://setting sensu id
                show_sen_alert(3);
                break;
            case R.id.sens_WH40_reg://re register id
                fun_regsensid(3);
                break;
            case R.id.sens_WH25_wr://setting sensu id
                show_sen_alert(4);
                break;
            case R.id.sens_WH25_reg://re register id
                fun_regsensid(4);
                break;
            case R.id.sens_WH26_wr://setting sensu id
                show_sen_alert(5);
                break;
            case R.id.sens_WH26_reg://re register id
                fun_regsensid(5);
                break;
            // WH31 channels 1-8 are slots 6-13.
            case R.id.sens_WH31ch1_wr://setting sensu id
                show_sen_alert(6);
                break;
            case R.id.sens_WH31ch1_reg://re register id
                fun_regsensid(6);
                break;
            case R.id.sens_WH31ch2_wr://setting sensu id
                show_sen_alert(7);
                break;
            case R.id.sens_WH31ch2_reg://re register id
                fun_regsensid(7);
                break;
            case R.id.sens_WH31ch3_wr://setting sensu id
                show_sen_alert(8);
                break;
            case R.id.sens_WH31ch3_reg://re register id
                fun_regsensid(8);
                break;
            case R.id.sens_WH31ch4_wr://setting sensu id
                show_sen_alert(9);
                break;
            case R.id.sens_WH31ch4_reg://re register id
                fun_regsensid(9);
                break;
            case R.id.sens_WH31ch5_wr://setting sensu id
                show_sen_alert(10);
                break;
            case R.id.sens_WH31ch5_reg://re register id
                fun_regsensid(10);
                break;
            case R.id.sens_WH31ch6_wr://setting sensu id
                show_sen_alert(11);
                break;
            case R.id.sens_WH31ch6_reg://re register id
                fun_regsensid(11);
                break;
            case R.id.sens_WH31ch7_wr://setting sensu id
                show_sen_alert(12);
                break;
            case R.id.sens_WH31ch7_reg://re register id
                fun_regsensid(12);
                break;
            case R.id.sens_WH31ch8_wr://setting sensu id
                show_sen_alert(13);
                break;
            case R.id.sens_WH31ch8_reg://re register id
                fun_regsensid(13);
                break;
            // WH51 channels 1-8 are slots 14-21.
            case R.id.sens_WH51ch1_wr://setting sensu id
                show_sen_alert(14);
                break;
            case R.id.sens_WH51ch1_reg://re register id
                fun_regsensid(14);
                break;
            case R.id.sens_WH51ch2_wr://setting sensu id
                show_sen_alert(15);
                break;
            case R.id.sens_WH51ch2_reg://re register id
                fun_regsensid(15);
                break;
            case R.id.sens_WH51ch3_wr://setting sensu id
                show_sen_alert(16);
                break;
            case R.id.sens_WH51ch3_reg://re register id
                fun_regsensid(16);
                break;
            case R.id.sens_WH51ch4_wr://setting sensu id
                show_sen_alert(17);
                break;
            case R.id.sens_WH51ch4_reg://re register id
                fun_regsensid(17);
                break;
            case R.id.sens_WH51ch5_wr://setting sensu id
                show_sen_alert(18);
                break;
            case R.id.sens_WH51ch5_reg://re register id
                fun_regsensid(18);
                break;
            case R.id.sens_WH51ch6_wr://setting sensu id
                show_sen_alert(19);
                break;
            case R.id.sens_WH51ch6_reg://re register id
                fun_regsensid(19);
                break;
            case R.id.sens_WH51ch7_wr://setting sensu id
                show_sen_alert(20);
                break;
            case R.id.sens_WH51ch7_reg://re register id
                fun_regsensid(20);
                break;
            case R.id.sens_WH51ch8_wr://setting sensu id
                show_sen_alert(21);
                break;
            case R.id.sens_WH51ch8_reg://re register id
                fun_regsensid(21);
                break;
            // WH41 channels 1-4 are slots 22-25.
            case R.id.sens_WH41ch1_wr://setting sensu id
                show_sen_alert(22);
                break;
            case R.id.sens_WH41ch1_reg://re register id
                fun_regsensid(22);
                break;
            case R.id.sens_WH41ch2_wr://setting sensu id
                show_sen_alert(23);
                break;
            case R.id.sens_WH41ch2_reg://re register id
                fun_regsensid(23);
                break;
            case R.id.sens_WH41ch3_wr://setting sensu id
                show_sen_alert(24);
                break;
            case R.id.sens_WH41ch3_reg://re register id
                fun_regsensid(24);
                break;
            case R.id.sens_WH41ch4_wr://setting sensu id
                show_sen_alert(25);
                break;
            case R.id.sens_WH41ch4_reg://re register id
                fun_regsensid(25);
                break;

            // WH45 is slot 39, after the WH34 range.
            case R.id.sens_WH45_wr://setting sensu id
                show_sen_alert(39);
                break;
            case R.id.sens_WH45_reg://re register id
                fun_regsensid(39);
                break;


            // WH34 channels 1-8 are slots 31-38.
            case R.id.sens_WH34ch1_wr://setting sensu id
                show_sen_alert(31);
                break;
            case R.id.sens_WH34ch1_reg://re register id
                fun_regsensid(31);
                break;
            case R.id.sens_WH34ch2_wr://setting sensu id
                show_sen_alert(32);
                break;
            case R.id.sens_WH34ch2_reg://re register id
                fun_regsensid(32);
                break;
            case R.id.sens_WH34ch3_wr://setting sensu id
                show_sen_alert(33);
                break;
            case R.id.sens_WH34ch3_reg://re register id
                fun_regsensid(33);
                break;
            case R.id.sens_WH34ch4_wr://setting sensu id
                show_sen_alert(34);
                break;
            case R.id.sens_WH34ch4_reg://re register id
                fun_regsensid(34);
                break;
            case R.id.sens_WH34ch5_wr://setting sensu id
                show_sen_alert(35);
                break;
            case R.id.sens_WH34ch5_reg://re register id
                fun_regsensid(35);
                break;
            case R.id.sens_WH34ch6_wr://setting sensu id
                show_sen_alert(36);
                break;
            case R.id.sens_WH34ch6_reg://re register id
                fun_regsensid(36);
                break;
            case R.id.sens_WH34ch7_wr://setting sensu id
                show_sen_alert(37);
                break;
            case R.id.sens_WH34ch7_reg://re register id
                fun_regsensid(37);
                break;
            case R.id.sens_WH34ch8_wr://setting sensu id
                show_sen_alert(38);
                break;
            case R.id.sens_WH34ch8_reg://re register id
                fun_regsensid(38);
                break;
            // WH35 channels 1-8 are slots 40-47.
            case R.id.sens_WH35ch1_wr://setting sensu id
                show_sen_alert(40);
                break;
            case R.id.sens_WH35ch1_reg://re register id
                fun_regsensid(40);
                break;
            case R.id.sens_WH35ch2_wr://setting sensu id
                show_sen_alert(41);
                break;
            case R.id.sens_WH35ch2_reg://re register id
                fun_regsensid(41);
                break;
            case R.id.sens_WH35ch3_wr://setting sensu id
                show_sen_alert(42);
                break;
            case R.id.sens_WH35ch3_reg://re register id
                fun_regsensid(42);
                break;
            case R.id.sens_WH35ch4_wr://setting sensu id
                show_sen_alert(43);
                break;
            case R.id.sens_WH35ch4_reg://re register id
                fun_regsensid(43);
                break;
            case R.id.sens_WH35ch5_wr://setting sensu id
                show_sen_alert(44);
                break;
            case R.id.sens_WH35ch5_reg://re register id
                fun_regsensid(44);
                break;
            case R.id.sens_WH35ch6_wr://setting sensu id
                show_sen_alert(45);
                break;
            case R.id.sens_WH35ch6_reg://re register id
                fun_regsensid(45);
                break;
            case R.id.sens_WH35ch7_wr://setting sensu id
                show_sen_alert(46);
                break;
            case R.id.sens_WH35ch7_reg://re register id
                fun_regsensid(46);
                break;
            case R.id.sens_WH35ch8_wr://setting sensu id
                show_sen_alert(47);
                break;
            case R.id.sens_WH35ch8_reg://re register id
                fun_regsensid(47);
                break;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the read loop; onCreateView starts a new one.
        isoutloop=true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only raises the stop flag; the loop thread notices it on its next 100 ms tick.
        if (hidden) {

            isoutloop=true;

        } else {

            //return data to deafult
            sengw_progressBar.setVisibility(View.VISIBLE);
            sengw_ll.setVisibility(View.GONE);
            isoutloop=false;
            // 170 is above 160, so the fresh loop reads on its very first tick instead of waiting
            // about 16 s.
            i_count=170;
            // The view was not recreated, so onCreateView will not run again; the handler and
            // index 2 are given to gw here instead.
            gw.setGw_cur_handler(handler);
            gw.setGw_fragindex(2);
            // A new thread is started each time the fragment is shown again. The previous one
            // exits once the new one runs, or once it sees isoutloop set to true.
            new Thread(new loopread()).start();


        }
    }


    /**
     * Background poller started from onCreateView and onHiddenChanged; it touches no views and
     * only issues reads through ggw.
     */
    public class loopread implements Runnable {

        @Override
        public void run() {
            // This loop runs on its own thread until isoutloop becomes true or a newer loop
            // starts. Both are checked once per 100 ms tick, so a stop request takes effect only
            // after the current sleep ends. A read command already issued in this tick is not cut
            // short.
            int gen = ++loop_gen;
            while (!isoutloop && gen == loop_gen) {
                try {
                    // An interrupt only prints a trace; the loop keeps going and ends only through
                    // isoutloop or a newer loop_gen.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Timing from i_count: after a read it is reset to 0 and counts up by 1 per tick,
                // so the next read comes when the check sees 161, about 16.1 s later. Set to 150
                // by a write, it reads on the 12th tick, about 1.2 s; set to 140, on the 22nd
                // tick, about 2.2 s.
                if(i_count>160) {
                    System.out.println("---------------------------------------loop_readsenserid");
                    ggw.RunTcpgwCMD_func(7);//read sensor id
                    i_count=0;
                }
                i_count++;
            }
            System.out.println("---------------------------------------out loop_readsenserid");
        }


    }

    /**
     * Runs on the main thread from message 329. It reads gw's arrays and redraws every slot in a
     * fixed order: IDs, signals, group visibility, batteries, then the device-specific overrides.
     */
    private void showsenserID(){
        System.out.println("---------------------------------------showsenserID");
        try {

            // IDs are stored first because the battery step below also uses sen_senid to blank
            // slots that are learning or disabled.
            sen_senid=gw.getSen_senid();
            func_edittext(sens_WH65_id,sen_senid[0]);
            func_edittext(sens_WH68_id,sen_senid[1]);
            func_edittext(sens_WH80_id,sen_senid[2]);
            func_edittext(sens_WH40_id,sen_senid[3]);
            func_edittext(sens_WH25_id,sen_senid[4]);
            func_edittext(sens_WH26_id,sen_senid[5]);
            func_edittext(sens_WH31ch1_id,sen_senid[6]);
            func_edittext(sens_WH31ch2_id,sen_senid[7]);
            func_edittext(sens_WH31ch3_id,sen_senid[8]);
            func_edittext(sens_WH31ch4_id,sen_senid[9]);
            func_edittext(sens_WH31ch5_id,sen_senid[10]);
            func_edittext(sens_WH31ch6_id,sen_senid[11]);
            func_edittext(sens_WH31ch7_id,sen_senid[12]);
            func_edittext(sens_WH31ch8_id,sen_senid[13]);
            func_edittext(sens_WH51ch1_id,sen_senid[14]);
            func_edittext(sens_WH51ch2_id,sen_senid[15]);
            func_edittext(sens_WH51ch3_id,sen_senid[16]);
            func_edittext(sens_WH51ch4_id,sen_senid[17]);
            func_edittext(sens_WH51ch5_id,sen_senid[18]);
            func_edittext(sens_WH51ch6_id,sen_senid[19]);
            func_edittext(sens_WH51ch7_id,sen_senid[20]);
            func_edittext(sens_WH51ch8_id,sen_senid[21]);
            func_edittext(sens_WH41ch1_id,sen_senid[22]);
            func_edittext(sens_WH41ch2_id,sen_senid[23]);
            func_edittext(sens_WH41ch3_id,sen_senid[24]);
            func_edittext(sens_WH41ch4_id,sen_senid[25]);
            func_edittext(sens_WH57_id,sen_senid[26]);
            func_edittext(sens_WH55ch1_id,sen_senid[27]);
            func_edittext(sens_WH55ch2_id,sen_senid[28]);
            func_edittext(sens_WH55ch3_id,sen_senid[29]);
            func_edittext(sens_WH55ch4_id,sen_senid[30]);
            func_edittext(sens_WH34ch1_id,sen_senid[31]);
            func_edittext(sens_WH34ch2_id,sen_senid[32]);
            func_edittext(sens_WH34ch3_id,sen_senid[33]);
            func_edittext(sens_WH34ch4_id,sen_senid[34]);
            func_edittext(sens_WH34ch5_id,sen_senid[35]);
            func_edittext(sens_WH34ch6_id,sen_senid[36]);
            func_edittext(sens_WH34ch7_id,sen_senid[37]);
            func_edittext(sens_WH34ch8_id,sen_senid[38]);
            func_edittext(sens_WH45_id,sen_senid[39]);
            func_edittext(sens_WH35ch1_id,sen_senid[40]);
            func_edittext(sens_WH35ch2_id,sen_senid[41]);
            func_edittext(sens_WH35ch3_id,sen_senid[42]);
            func_edittext(sens_WH35ch4_id,sen_senid[43]);
            func_edittext(sens_WH35ch5_id,sen_senid[44]);
            func_edittext(sens_WH35ch6_id,sen_senid[45]);
            func_edittext(sens_WH35ch7_id,sen_senid[46]);
            func_edittext(sens_WH35ch8_id,sen_senid[47]);



            // Signal levels per slot, using the same index map as the IDs above.
            sen_singal=gw.getSen_singal();
            func_signlimg(sens_WH65_sign,sen_singal[0]);
            func_signlimg(sens_WH68_sign,sen_singal[1]);
            func_signlimg(sens_WH80_sign,sen_singal[2]);
            func_signlimg(sens_WH40_sign,sen_singal[3]);
            func_signlimg(sens_WH25_sign,sen_singal[4]);
            func_signlimg(sens_WH26_sign,sen_singal[5]);
            func_signlimg(sens_WH31ch1_sign,sen_singal[6]);
            func_signlimg(sens_WH31ch2_sign,sen_singal[7]);
            func_signlimg(sens_WH31ch3_sign,sen_singal[8]);
            func_signlimg(sens_WH31ch4_sign,sen_singal[9]);
            func_signlimg(sens_WH31ch5_sign,sen_singal[10]);
            func_signlimg(sens_WH31ch6_sign,sen_singal[11]);
            func_signlimg(sens_WH31ch7_sign,sen_singal[12]);
            func_signlimg(sens_WH31ch8_sign,sen_singal[13]);
            func_signlimg(sens_WH51ch1_sign,sen_singal[14]);
            func_signlimg(sens_WH51ch2_sign,sen_singal[15]);
            func_signlimg(sens_WH51ch3_sign,sen_singal[16]);
            func_signlimg(sens_WH51ch4_sign,sen_singal[17]);
            func_signlimg(sens_WH51ch5_sign,sen_singal[18]);
            func_signlimg(sens_WH51ch6_sign,sen_singal[19]);
            func_signlimg(sens_WH51ch7_sign,sen_singal[20]);
            func_signlimg(sens_WH51ch8_sign,sen_singal[21]);
            func_signlimg(sens_WH41ch1_sign,sen_singal[22]);
            func_signlimg(sens_WH41ch2_sign,sen_singal[23]);
            func_signlimg(sens_WH41ch3_sign,sen_singal[24]);
            func_signlimg(sens_WH41ch4_sign,sen_singal[25]);
            func_signlimg(sens_WH57_sign,sen_singal[26]);
            func_signlimg(sens_WH55ch1_sign,sen_singal[27]);
            func_signlimg(sens_WH55ch2_sign,sen_singal[28]);
            func_signlimg(sens_WH55ch3_sign,sen_singal[29]);
            func_signlimg(sens_WH55ch4_sign,sen_singal[30]);
            func_signlimg(sens_WH34ch1_sign,sen_singal[31]);
            func_signlimg(sens_WH34ch2_sign,sen_singal[32]);
            func_signlimg(sens_WH34ch3_sign,sen_singal[33]);
            func_signlimg(sens_WH34ch4_sign,sen_singal[34]);
            func_signlimg(sens_WH34ch5_sign,sen_singal[35]);
            func_signlimg(sens_WH34ch6_sign,sen_singal[36]);
            func_signlimg(sens_WH34ch7_sign,sen_singal[37]);
            func_signlimg(sens_WH34ch8_sign,sen_singal[38]);
            func_signlimg(sens_WH45_sign,sen_singal[39]);
            func_signlimg(sens_WH35ch1_sign,sen_singal[40]);
            func_signlimg(sens_WH35ch2_sign,sen_singal[41]);
            func_signlimg(sens_WH35ch3_sign,sen_singal[42]);
            func_signlimg(sens_WH35ch4_sign,sen_singal[43]);
            func_signlimg(sens_WH35ch5_sign,sen_singal[44]);
            func_signlimg(sens_WH35ch6_sign,sen_singal[45]);
            func_signlimg(sens_WH35ch7_sign,sen_singal[46]);
            func_signlimg(sens_WH35ch8_sign,sen_singal[47]);


            // Each group is shown or hidden by its first slot's type alone: index 6 decides all of
            // WH31, 14 WH51, 22 WH41, 27 WH55, 31 WH34 and 40 WH35.
            sen_sentype=gw.getSen_sentype();
            func_showll(sens_WH65_ll,sen_sentype[0]);
            func_showll(sens_WH68_ll,sen_sentype[1]);
            func_showll(sens_WH80_ll,sen_sentype[2]);
            func_showll(sens_WH40_ll,sen_sentype[3]);
            func_showll(sens_WH25_ll,sen_sentype[4]);
            func_showll(sens_WH26_ll,sen_sentype[5]);
            func_showll(sens_WH31_ll,sen_sentype[6]);
            func_showll(sens_WH51_ll,sen_sentype[14]);
            func_showll(sens_WH41_ll,sen_sentype[22]);
            func_showll(sens_WH57_ll,sen_sentype[26]);
            func_showll(sens_WH55_ll,sen_sentype[27]);
            func_showll(sens_WH34_ll,sen_sentype[31]);
            func_showll(sens_WH45_ll,sen_sentype[39]);
            func_showll(sens_WH35_ll,sen_sentype[40]);

            // The third argument is the sensor type code that picks the battery rule in
            // func_battimg; every channel of a group uses the same code, for example 31 for slots
            // 6-13.
            sen_batt=gw.getSen_batt();
            func_battimg(sens_WH65_batt,sen_batt[0],65,sen_senid[0]);
            func_battimg(sens_WH68_batt,sen_batt[1],68,sen_senid[1]);
            func_battimg(sens_WH80_batt,sen_batt[2],80,sen_senid[2]);
            func_battimg(sens_WH40_batt,sen_batt[3],40,sen_senid[3]);
            func_battimg(sens_WH25_batt,sen_batt[4],25,sen_senid[4]);
            func_battimg(sens_WH26_batt,sen_batt[5],26,sen_senid[5]);
            func_battimg(sens_WH31ch1_batt,sen_batt[6],31,sen_senid[6]);
            func_battimg(sens_WH31ch2_batt,sen_batt[7],31,sen_senid[7]);
            func_battimg(sens_WH31ch3_batt,sen_batt[8],31,sen_senid[8]);
            func_battimg(sens_WH31ch4_batt,sen_batt[9],31,sen_senid[9]);
            func_battimg(sens_WH31ch5_batt,sen_batt[10],31,sen_senid[10]);
            func_battimg(sens_WH31ch6_batt,sen_batt[11],31,sen_senid[11]);
            func_battimg(sens_WH31ch7_batt,sen_batt[12],31,sen_senid[12]);
            func_battimg(sens_WH31ch8_batt,sen_batt[13],31,sen_senid[13]);
            func_battimg(sens_WH51ch1_batt,sen_batt[14],51,sen_senid[14]);
            func_battimg(sens_WH51ch2_batt,sen_batt[15],51,sen_senid[15]);
            func_battimg(sens_WH51ch3_batt,sen_batt[16],51,sen_senid[16]);
            func_battimg(sens_WH51ch4_batt,sen_batt[17],51,sen_senid[17]);
            func_battimg(sens_WH51ch5_batt,sen_batt[18],51,sen_senid[18]);
            func_battimg(sens_WH51ch6_batt,sen_batt[19],51,sen_senid[19]);
            func_battimg(sens_WH51ch7_batt,sen_batt[20],51,sen_senid[20]);
            func_battimg(sens_WH51ch8_batt,sen_batt[21],51,sen_senid[21]);
            func_battimg(sens_WH41ch1_batt,sen_batt[22],41,sen_senid[22]);
            func_battimg(sens_WH41ch2_batt,sen_batt[23],41,sen_senid[23]);
            func_battimg(sens_WH41ch3_batt,sen_batt[24],41,sen_senid[24]);
            func_battimg(sens_WH41ch4_batt,sen_batt[25],41,sen_senid[25]);
            func_battimg(sens_WH57_batt,sen_batt[26],57,sen_senid[26]);
            func_battimg(sens_WH55ch1_batt,sen_batt[27],55,sen_senid[27]);
            func_battimg(sens_WH55ch2_batt,sen_batt[28],55,sen_senid[28]);
            func_battimg(sens_WH55ch3_batt,sen_batt[29],55,sen_senid[29]);
            func_battimg(sens_WH55ch4_batt,sen_batt[30],55,sen_senid[30]);
            func_battimg(sens_WH34ch1_batt,sen_batt[31],34,sen_senid[31]);
            func_battimg(sens_WH34ch2_batt,sen_batt[32],34,sen_senid[32]);
            func_battimg(sens_WH34ch3_batt,sen_batt[33],34,sen_senid[33]);
            func_battimg(sens_WH34ch4_batt,sen_batt[34],34,sen_senid[34]);
            func_battimg(sens_WH34ch5_batt,sen_batt[35],34,sen_senid[35]);
            func_battimg(sens_WH34ch6_batt,sen_batt[36],34,sen_senid[36]);
            func_battimg(sens_WH34ch7_batt,sen_batt[37],34,sen_senid[37]);
            func_battimg(sens_WH34ch8_batt,sen_batt[38],34,sen_senid[38]);
            func_battimg(sens_WH45_batt,sen_batt[39],45,sen_senid[39]);
            func_battimg(sens_WH35ch1_batt,sen_batt[40],35,sen_senid[40]);
            func_battimg(sens_WH35ch2_batt,sen_batt[41],35,sen_senid[41]);
            func_battimg(sens_WH35ch3_batt,sen_batt[42],35,sen_senid[42]);
            func_battimg(sens_WH35ch4_batt,sen_batt[43],35,sen_senid[43]);
            func_battimg(sens_WH35ch5_batt,sen_batt[44],35,sen_senid[44]);
            func_battimg(sens_WH35ch6_batt,sen_batt[45],35,sen_senid[45]);
            func_battimg(sens_WH35ch7_batt,sen_batt[46],35,sen_senid[46]);
            func_battimg(sens_WH35ch8_batt,sen_batt[47],35,sen_senid[47]);

            // Titles and WH41 rows 3-4 are reset on every call, so the checks below always start
            // from the default layout.
            sens_WH41ch1_tit.setText("CH1 ID:");
            sens_WH41ch2_tit.setText("CH2 ID:");

            sens_WH41ch3_ll. setVisibility(View.VISIBLE);
            sens_WH41ch4_ll.setVisibility(View.VISIBLE);
            // These overrides run after func_showll, so for a matching device string the hidden
            // groups stay hidden whatever their type says.
            if(gw.getGw_dev_str().contains("WS1950") || gw.getGw_dev_str().contains("WH2682")){
                sens_WH41ch1_tit.setText("IN ID:");
                sens_WH41ch2_tit.setText("OUT ID:");
                sens_WH68_ll.setVisibility(View.GONE);
                sens_WH41ch3_ll.setVisibility(View.GONE);
                sens_WH41ch4_ll.setVisibility(View.GONE);
                sens_WH25_ll.setVisibility(View.GONE);
                sens_WH26_ll.setVisibility(View.GONE);
            }
            // A string containing WS1900 hides only the WH25 and WH26 groups; the WH41 rows keep
            // their default titles.
            if(gw.getGw_dev_str().contains("WS1900")){
                sens_WH25_ll.setVisibility(View.GONE);
                sens_WH26_ll.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // An exception anywhere, such as a short array from gw, stops the remaining updates;
            // the views already set keep their new values.
            e.printStackTrace();
        }
    }



    /**
     * Type 0 hides the layout with GONE, so it takes no space; any other value shows it.
     */
    private void func_showll(LinearLayout ll, int type){

        if(type==0){
            ll.setVisibility(View.GONE);
        }else{
            ll.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Type 0 ticks the box and any other value clears it, the reverse sense of func_showll where 0
     * hides.
     */
    private void func_checkbox(CheckBox cb, int type){
        if(type==0){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
    }
    /**
     * Slot IDs -1 and -2 are markers shown as words; any other value is shown as hex.
     */
    private void func_edittext(TextView editText, int id){

        if(id==-1){
            editText.setText("Learning...");
        }else{
            if(id==-2){
                editText.setText("Disable");
            }else{
                // The mask expression equals id itself, so this prints id as lowercase hex without
                // leading zeros: 0x00A1B2 shows as "a1b2".
                editText.setText(Integer.toHexString(id & 0xFF000000 | id));

            }
        }

    }
    /**
     * 255 hides the icon but keeps its space; 0 to 4 pick rf1 to rf5.
     */
    private void func_signlimg(ImageView view, int singal){
        if(singal==255){
            view.setVisibility(View.INVISIBLE);
        }else{
            view.setVisibility(View.VISIBLE);
            // A value outside 0-4 and not 255 leaves the icon visible with whatever image it
            // showed before.
            switch (singal){
                case 0:
                    view.setImageResource(R.drawable.rf1);
                    break;
                case 1:
                    view.setImageResource(R.drawable.rf2);
                    break;
                case 2:
                    view.setImageResource(R.drawable.rf3);
                    break;
                case 3:
                    view.setImageResource(R.drawable.rf4);
                    break;
                case 4:
                    view.setImageResource(R.drawable.rf5);
                    break;

            }
        }

    }
    /**
     * Picks a battery icon for one slot. Values can come raw or as a voltage in steps of 0.02 V,
     * depending on the sensor type code.
     */
    private void func_battimg(ImageView view, int batt,int sentype, int sensenid){
        // 255, a learning ID (-1) or a disabled ID (-2) hide the icon before any type rule is
        // tried.
        if(batt==255||sensenid==-1||sensenid==-2) {
            view.setVisibility(View.INVISIBLE);
        }else{
            // Made visible first; the type rules below may hide it again with INVISIBLE or GONE.
            view.setVisibility(View.VISIBLE);
            switch (sentype){
                // WH65: 0 hides the icon, any other value shows the lowest-level image.
                case 65:
                    if(batt==0){
                        view.setVisibility(View.INVISIBLE);
                    }else {
                        view.setImageResource(R.drawable.battmk2_0);
                    }
                    break;
                case 68:
                    // Value times 0.02 is volts; bands are below 1.21, to 1.3, to 1.38, to 1.46
                    // and above, giving battmk2_0 to battmk2_4. Example: 66 gives 1.32 V, which
                    // lands in battmk2_2.
                    float batt_volt_WH68_float=(float) (batt*0.02);
                    if(batt_volt_WH68_float<1.21){
                        view.setImageResource(R.drawable.battmk2_0);

                    }else{
                        if(batt_volt_WH68_float>=1.21&& batt_volt_WH68_float<=1.3){
                            view.setImageResource(R.drawable.battmk2_1);
                        }else{
                            if(batt_volt_WH68_float>1.3&& batt_volt_WH68_float<=1.38){
                                view.setImageResource(R.drawable.battmk2_2);
                            }else{
                                if(batt_volt_WH68_float>1.38&& batt_volt_WH68_float<=1.46){
                                    view.setImageResource(R.drawable.battmk2_3);
                                }else{
                                    if(batt_volt_WH68_float>1.46){
                                        view.setImageResource(R.drawable.battmk2_4);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 80:
                    // Same 0.02 V step with higher bands: below 2.4, to 2.6, to 2.76, to 2.9 and
                    // above. Example: 135 gives 2.7 V, which lands in battmk2_2.
                    float batt_volt_WH80_float=(float) (batt*0.02);
                    if(batt_volt_WH80_float<2.4){
                        view.setImageResource(R.drawable.battmk2_0);

                    }else{
                        if(batt_volt_WH80_float>=2.4&& batt_volt_WH80_float<=2.6){
                            view.setImageResource(R.drawable.battmk2_1);
                        }else{
                            if(batt_volt_WH80_float>2.6&& batt_volt_WH80_float<=2.76){
                                view.setImageResource(R.drawable.battmk2_2);
                            }else{
                                if(batt_volt_WH80_float>2.76&& batt_volt_WH80_float<=2.9){
                                    view.setImageResource(R.drawable.battmk2_3);
                                }else{
                                    if(batt_volt_WH80_float>2.9){
                                        view.setImageResource(R.drawable.battmk2_4);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Bit 7 set with low 7 bits at most 12 shows battlowh; bit 7 set with a larger low
                // part removes the icon with GONE; bit 7 clear hides it. Example: 0x85 has low
                // part 5, so it shows battlowh; 0x8E has 14, so it is GONE.
                case 40:
                    if(batt==0){
                        view.setVisibility(View.INVISIBLE);
                    }else {
                        if((batt&0x80)>0) {
                            if((batt&0x7f)>12) {
                                view.setVisibility(View.GONE);
                            }else {
                                view.setImageResource(R.drawable.battlowh);
                            }
                        }else {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                // WH25, WH26 and WH31 follow the WH65 rule: 0 hides the icon, any other value
                // shows battmk2_0.
                case 25:
                    if(batt==0){
                        view.setVisibility(View.INVISIBLE);
                    }else {
                        view.setImageResource(R.drawable.battmk2_0);
                    }
                    break;
                case 26:
                    if(batt==0){
                        view.setVisibility(View.INVISIBLE);
                    }else {
                        view.setImageResource(R.drawable.battmk2_0);
                    }
                    break;
                case 31:
                    if(batt==0){
                        view.setVisibility(View.INVISIBLE);
                    }else {
                        view.setImageResource(R.drawable.battmk2_0);
                    }
                    break;
                // 0 hides the icon; 1 and 2 to 12 show battmk2_0; values above 12 hide it.
                // Example: 7 shows the icon, 13 hides it.
                case 51:
                    if(batt==0){
                        view.setVisibility(View.INVISIBLE);
                    }else {
                        if(batt>=2){
                            if(batt<=12){
                                view.setImageResource(R.drawable.battmk2_0);
                            }else{
                                view.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            view.setImageResource(R.drawable.battmk2_0);
                        }
                    }
                    break;
                // Level table, also used for 55, 57 and 45: 0 and 1 give battmk2_0, 2 to 5 give
                // battmk2_1 to battmk2_4, 6 gives battlowdc, anything else hides the icon.
                case 41:
                    switch (batt) {
                        case 0:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            view.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            view.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            view.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            view.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            view.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            view.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case 55:
                    switch (batt) {
                        case 0:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            view.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            view.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            view.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            view.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            view.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            view.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case 57:
                    switch (batt) {
                        case 0:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            view.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            view.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            view.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            view.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            view.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            view.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                // WH34 and WH35 use the same 0.02 V bands as WH68.
                case 34:
                    float batt_volt_WH34_float=(float) (batt*0.02);
                    if(batt_volt_WH34_float<1.21){
                        view.setImageResource(R.drawable.battmk2_0);

                    }else{
                        if(batt_volt_WH34_float>=1.21&& batt_volt_WH34_float<=1.3){
                            view.setImageResource(R.drawable.battmk2_1);
                        }else{
                            if(batt_volt_WH34_float>1.3&& batt_volt_WH34_float<=1.38){
                                view.setImageResource(R.drawable.battmk2_2);
                            }else{
                                if(batt_volt_WH34_float>1.38&& batt_volt_WH34_float<=1.46){
                                    view.setImageResource(R.drawable.battmk2_3);
                                }else{
                                    if(batt_volt_WH34_float>1.46){
                                        view.setImageResource(R.drawable.battmk2_4);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 35:
                    float batt_volt_WH35_float=(float) (batt*0.02);
                    if(batt_volt_WH35_float<1.21){
                        view.setImageResource(R.drawable.battmk2_0);

                    }else{
                        if(batt_volt_WH35_float>=1.21&& batt_volt_WH35_float<=1.3){
                            view.setImageResource(R.drawable.battmk2_1);
                        }else{
                            if(batt_volt_WH35_float>1.3&& batt_volt_WH35_float<=1.38){
                                view.setImageResource(R.drawable.battmk2_2);
                            }else{
                                if(batt_volt_WH35_float>1.38&& batt_volt_WH35_float<=1.46){
                                    view.setImageResource(R.drawable.battmk2_3);
                                }else{
                                    if(batt_volt_WH35_float>1.46){
                                        view.setImageResource(R.drawable.battmk2_4);
                                    }
                                }
                            }
                        }
                    }
                    break;
                // WH45 uses the same level table as WH41.
                case 45:
                    switch (batt) {
                        case 0:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            view.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            view.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            view.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            view.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            view.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            view.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            view.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Builds the set-ID dialog for slot ch. Its on/off state lives in cb[0]: 1 sends the typed hex
     * ID, 0 sends -2. Nothing is sent until the confirm button is tapped.
     */
    private void show_sen_alert(final int ch) {
        // A one-element array so the anonymous click listeners below can change the choice.
        final int[] cb = {0};
        final AlertDialog.Builder payDialog = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.test111, null);
        payDialog.setView(view);
        payDialog.setCancelable(true);
        final TextView alert_title = (TextView) view.findViewById(R.id.alert_title);

        final EditText input_edt = (EditText) view.findViewById(R.id.alert_dialog_edit);
        final TextView alert_on = (TextView) view.findViewById(R.id.alert_on);
        final TextView alert_off = (TextView) view.findViewById(R.id.alert_off);

        final TextView alert_cancel = (TextView) view.findViewById(R.id.alert_btn_cancel);
        final TextView alert_comfirm = (TextView) view.findViewById(R.id.alert_btn_comfirm);
        final AlertDialog dialog = payDialog.create();
        dialog.show();

        input_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cursor position is read before editing, because the fix-up removes the character
                // just before it.
                int editStart = input_edt.getSelectionStart();
                // If the text is not all hex, the character before the cursor is removed. Editing
                // s re-enters this watcher, so a pasted "a1zz" with the cursor at the end loses
                // one z per pass until "a1" is left. An emptied field fails the pattern, but with
                // the cursor at 0 nothing more is deleted.
                if(!input_edt.getText().toString().matches("^[A-Fa-f0-9]+$")){
                    if(editStart>0)s.delete(editStart - 1, editStart);
                }
                // keep at most 6 hex digits
                if (!TextUtils.isEmpty(s)&&s.length()>6) {
                    // Example: "1234567" becomes "123456". Six hex digits top out at 0xFFFFFF, so
                    // the later parse always fits an int.
                    s.replace(6, s.length(), "");
                }
            }
        });
        // The dialog opens in the slot's current state: learning and a normal ID start with "on"
        // selected and the field editable; disabled starts with "off" selected and the field
        // locked.
        if(sen_senid[ch]==-1){
            input_edt.setHint("Learning...");
            input_edt.setEnabled(true);
            TVcolorchange_1(alert_on);
            TVcolorchange_2(alert_off);
            cb[0]=1;
        }else{
            if(sen_senid[ch]==-2){
                input_edt.setEnabled(false);
                input_edt.setHint("Disable");
                TVcolorchange_2(alert_on);
                TVcolorchange_1(alert_off);
                cb[0]=0;
            }else{
                // The current ID appears only as a hint, so confirming with an empty field fails
                // the hex check in fun_setsenserid.
                input_edt.setHint(Integer.toHexString(sen_senid[ch] & 0xFF000000 | sen_senid[ch]));
                input_edt.setEnabled(true);
                TVcolorchange_1(alert_on);
                TVcolorchange_2(alert_off);
                cb[0]=1;
            }
        }

        // Selecting "on" re-enables the field, and confirm will then send the typed ID.
        alert_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_edt.setEnabled(true);
                TVcolorchange_1(alert_on);
                TVcolorchange_2(alert_off);
                cb[0]=1;
            }
        });
        // Selecting "off" locks the field, and confirm will then send -2 whatever text is in it.
        alert_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_edt.setEnabled(false);
                TVcolorchange_1(alert_off);
                TVcolorchange_2(alert_on);
                cb[0]=0;
            }
        });

        alert_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog closes after the call even when fun_setsenserid returned early on bad input;
        // only its toast shows that nothing was sent.
        alert_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun_setsenserid(input_edt,cb[0],ch);
                dialog.dismiss();
            }
        });
    }

    /**
     * Style for the selected option of the on/off pair; TVcolorchange_2 is the unselected style,
     * and each tap applies one to each side.
     */
    public void TVcolorchange_1(TextView btn){
        btn.setTextColor(getResources().getColor(R.color.theme7));
        btn.setBackgroundResource(R.drawable.linesqselect);
    }
    public void TVcolorchange_2(TextView btn){
        btn.setTextColor(getResources().getColor(R.color.tc));
        btn.setBackgroundResource(R.drawable.linesq);
    }

    /**
     * Sends the learning marker -1 for slot ch in the same ten-byte layout as fun_setsenserid,
     * then pulls the next read closer.
     */
    private void fun_regsensid_sub(int ch){
        int len=0;
        int len1=0;
        int tx_addr=0;
        byte[] tmp_sendpc=new byte[256];
        int sen_id_all=-1;//learning

        // Layout: bytes 0-1 are 0xFF, byte 2 is 59 (0x3B), byte 3 is len, byte 4 the slot, bytes
        // 5-8 the ID, byte 9 the checksum. len is 8 because it counts bytes 2 to 9.
        tx_addr=59;//id setting is 0x3b
        len=8;
        tmp_sendpc[len1]=(byte)0xff;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)0xff;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)tx_addr;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)len;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)ch;
        len1=len1+1;

        // Four ID bytes from ds; for -1 every byte is 0xFF whatever the byte order.
        System.arraycopy(ds.DatatoByte(sen_id_all,4),0,tmp_sendpc,len1,4);
        len1=len1+4;
        // checksum gets the buffer and 9, the count of bytes before it, and its result becomes
        // byte 9.
        tmp_sendpc[len1]=(byte)ds.checksum(tmp_sendpc,len1);
        // len+2 is 10: the 8 counted bytes plus the two 0xFF header bytes.
        ggw.RunWritebyte_func(tmp_sendpc,len+2);//Real data length += 2

        // The toast is shown as soon as the write call returns and does not depend on any reply.
        Toast.makeText(getActivity(), "Success",Toast.LENGTH_LONG).show();
        // 140 makes loopread read again on its 22nd tick, about 2.2 s later.
        i_count=140;
    }
    /**
     * Asks before re-registering; only OK sends the learning packet for slot ch.
     */
    private void fun_regsensid(final int ch){
        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        builder.setTitle("WS View").setMessage("Do you want to re-register ID ?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fun_regsensid_sub(ch);
            }
        }).setNegativeButton("Cancel",null);
        // Not cancelable, so the dialog ends only through OK or Cancel, not a back press or
        // outside tap.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Turns the dialog choice into a slot ID and sends it in the ten-byte packet: -2 when cb is 0,
     * otherwise the parsed hex text.
     */
    private void fun_setsenserid(EditText editText, int cb,int ch){

        int len=0;
        int len1=0;
        int tx_addr=0;
        String sen_id="";
        byte[] tmp_sendpc=new byte[256];
        sen_id=editText.getText().toString();
        int sen_id_all=-1;
        if(cb==0){
            sen_id_all=-2;
        }else{
            // The pattern needs at least one hex digit, so empty text also gets the toast and
            // nothing is sent.
            if(!sen_id.matches("^[A-Fa-f0-9]+$")){
                Toast.makeText(getActivity(), "Please enter the correct hexadecimal ID.",Toast.LENGTH_SHORT).show();
                return;
            }else {
                // Parsed as base 16: "a1b2" gives 41394. At most six digits reach here, so the
                // value never overflows.
                sen_id_all = Integer.valueOf(sen_id, 16);
            }
        }
        tx_addr=59;//id setting is 0x3b
        len=8;
        tmp_sendpc[len1]=(byte)0xff;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)0xff;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)tx_addr;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)len;
        len1=len1+1;
        tmp_sendpc[len1]=(byte)ch;
        len1=len1+1;

        // Same layout as fun_regsensid_sub; only the four ID bytes differ.
        System.arraycopy(ds.DatatoByte(sen_id_all,4),0,tmp_sendpc,len1,4);
        len1=len1+4;
        tmp_sendpc[len1]=(byte)ds.checksum(tmp_sendpc,len1);
        ggw.RunWritebyte_func(tmp_sendpc,len+2);//Real data length += 2
        Toast.makeText(getActivity(), "Success",Toast.LENGTH_LONG).show();
        // 150 makes loopread read again on its 12th tick, about 1.2 s later, so the new ID shows
        // sooner than after a re-register.
        i_count=150;
    }

    private void showbatt(){}



    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the strings from onButtonPressed as a Uri; message 2 sends "Enter_Devlist".
         */
        void onFragmentInteraction(Uri uri);
    }
}
