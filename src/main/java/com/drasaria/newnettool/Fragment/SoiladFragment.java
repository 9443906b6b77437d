/*
 * Shows and edits soil calibration for up to 16 channels. Each row holds a stored 0% AD and 100%
 * AD pair, the current AD reading, a custom checkbox and a derived percentage text. showsoilandAD
 * fills every row from arrays fetched through GlobaGW when the page is created or unhidden, and
 * hides rows whose soil value is 255. Checkbox clicks, taps on the background layout and edit
 * fields losing focus all call realtimeshow, which recomputes every row from the text as typed.
 * Save runs checkval, which copies valid entries into the set_ arrays channel by channel and stops
 * at the first bad one; only when all pass does set_Soilad pack the 16 channels into one byte
 * frame and hand it to GetRecvData_GW.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * The fragment is its own click and focus listener, so onClick has to switch on the view id and
 * onFocusChange has to check the view type to tell the sources apart. The host must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
public class SoiladFragment extends Fragment implements View.OnClickListener ,View.OnFocusChangeListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    //Global file
    private GlobaGW gw = new GlobaGW();
    private ShareFuncMKII ds = new ShareFuncMKII();
    private Alldefine ald = new Alldefine();
    /**
     * Its RunWritebyte_func receives the finished frame from set_Soilad together with the number
     * of bytes to write.
     */
    private GetRecvData_GW ggw = new GetRecvData_GW();

    //MK II
    //LL(layout)
    private LinearLayout soilad_ll_ch1,soilad_ll_ch2,soilad_ll_ch3,soilad_ll_ch4,soilad_ll_ch5,soilad_ll_ch6,soilad_ll_ch7,soilad_ll_ch8,soilad_ll_ch9;
    /**
     * Row containers for channels 1 to 16. Every showsoilandAD pass first makes all of them
     * visible and then hides each one whose entry in ad_soil_humi_ch is 255, so a row hidden
     * earlier comes back once its value changes.
     */
    private LinearLayout soilad_ll_ch10,soilad_ll_ch11,soilad_ll_ch12,soilad_ll_ch13,soilad_ll_ch14,soilad_ll_ch15,soilad_ll_ch16;
    //LL(clear focus)
    private LinearLayout soilad_ll;
    //0%AD Editext
    private EditText soilad_0ad_ch1,soilad_0ad_ch2,soilad_0ad_ch3,soilad_0ad_ch4,soilad_0ad_ch5,soilad_0ad_ch6,soilad_0ad_ch7,soilad_0ad_ch8,soilad_0ad_ch9;
    /**
     * 0% AD inputs. Each is capped at 4 characters, is enabled only while its channel is custom,
     * and calls realtimeshow when it loses focus.
     */
    private EditText soilad_0ad_ch10,soilad_0ad_ch11,soilad_0ad_ch12,soilad_0ad_ch13,soilad_0ad_ch14,soilad_0ad_ch15,soilad_0ad_ch16;
    //100%AD Editext
    private EditText soilad_100ad_ch1,soilad_100ad_ch2,soilad_100ad_ch3,soilad_100ad_ch4,soilad_100ad_ch5,soilad_100ad_ch6,soilad_100ad_ch7,soilad_100ad_ch8,soilad_100ad_ch9;
    /**
     * 100% AD inputs. They follow the same cap, enable rule and focus behaviour as the 0% inputs;
     * the valid range for each depends on the 0% value typed in the same row.
     */
    private EditText soilad_100ad_ch10,soilad_100ad_ch11,soilad_100ad_ch12,soilad_100ad_ch13,soilad_100ad_ch14,soilad_100ad_ch15,soilad_100ad_ch16;
    //Custom soil
    private CheckBox soilad_cus_ch1,soilad_cus_ch2,soilad_cus_ch3,soilad_cus_ch4,soilad_cus_ch5,soilad_cus_ch6,soilad_cus_ch7,soilad_cus_ch8,soilad_cus_ch9;
    /**
     * Custom checkboxes. Their checked state decides whether a row's percentage comes from the
     * typed AD pair or from the plain soil value, and whether its two inputs are enabled.
     */
    private CheckBox soilad_cus_ch10,soilad_cus_ch11,soilad_cus_ch12,soilad_cus_ch13,soilad_cus_ch14,soilad_cus_ch15,soilad_cus_ch16;
    //(title) channel show
    private TextView soilad_tit_ch1,soilad_tit_ch2,soilad_tit_ch3,soilad_tit_ch4,soilad_tit_ch5,soilad_tit_ch6,soilad_tit_ch7,soilad_tit_ch8;
    //show Now AD
    private TextView soilad_nowad_ch1,soilad_nowad_ch2,soilad_nowad_ch3,soilad_nowad_ch4,soilad_nowad_ch5,soilad_nowad_ch6,soilad_nowad_ch7,soilad_nowad_ch8,soilad_nowad_ch9;
    /**
     * "Now AD n" labels, written only in showsoilandAD from ad_soil_adnow_ch; nothing else on the
     * page updates them.
     */
    private TextView soilad_nowad_ch10,soilad_nowad_ch11,soilad_nowad_ch12,soilad_nowad_ch13,soilad_nowad_ch14,soilad_nowad_ch15,soilad_nowad_ch16;
    //show soil
    private TextView soilad_soil_ch1,soilad_soil_ch2,soilad_soil_ch3,soilad_soil_ch4,soilad_soil_ch5,soilad_soil_ch6,soilad_soil_ch7,soilad_soil_ch8,soilad_soil_ch9;
    /**
     * Percentage labels. showsoilandAD writes them from stored values, and realtimeshow overwrites
     * them from typed values.
     */
    private TextView soilad_soil_ch10,soilad_soil_ch11,soilad_soil_ch12,soilad_soil_ch13,soilad_soil_ch14,soilad_soil_ch15,soilad_soil_ch16;
    //save & reset
    private TextView soilad_save,soilad_reset;

    //MK2 soil CH ad
    private int ad_soil_ad0_ch []= new int [16];
    /**
     * showsoilandAD reassigns these five arrays to whatever the GlobaGW getters return.
     * onCreateView calls it before the view exists for any listener, so no handler ever reads the
     * empty 16-slot arrays allocated here.
     */
    private int ad_soil_ad100_ch []= new int [16];
    /**
     * Current reading per channel. Both percentage calculations interpolate it between the 0% and
     * 100% bounds.
     */
    private int ad_soil_adnow_ch []= new int [16];
    /**
     * Custom flag per channel. The checkbox is checked only for exactly 1, while the inputs are
     * enabled for any value other than 0.
     */
    private int ad_soil_cus_ch []= new int [16];
    /**
     * Soil value per channel. 255 hides the row, and s_soil then returns "255%" without consulting
     * the checkbox or the typed bounds.
     */
    private int ad_soil_humi_ch []= new int [16];

    /**
     * These three arrays are never refilled from GlobaGW, so they start at zero. s_stosoilmk2
     * fills them during checkval and set_Soilad sends them. For a channel that is not custom, the
     * 0% and 100% slots keep whatever was last stored, zero until that channel once saved valid
     * custom bounds, and those values go into the frame.
     */
    private int set_ad_soil_ad0_ch []= new int [16];
    private int set_ad_soil_ad100_ch []= new int [16];
    private int set_ad_soil_cus_ch []= new int [16];

    //Title
    private String[] arr_titmk2;

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;

    public SoiladFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with both strings in its arguments Bundle. The framework can recreate a
     * fragment through the empty constructor, and arguments survive that, unlike constructor
     * parameters.
     */
    public static SoiladFragment newInstance(String param1, String param2) {
        SoiladFragment fragment = new SoiladFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the bare constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View vinf = inflater.inflate(R.layout.fragment_soilad, container, false);

        soilad_ll_ch1 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch1);
        soilad_ll_ch2 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch2);
        soilad_ll_ch3 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch3);
        soilad_ll_ch4 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch4);
        soilad_ll_ch5 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch5);
        soilad_ll_ch6 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch6);
        soilad_ll_ch7 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch7);
        soilad_ll_ch8 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch8);
        soilad_ll_ch9 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch9);
        soilad_ll_ch10 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch10);
        soilad_ll_ch11 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch11);
        soilad_ll_ch12 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch12);
        soilad_ll_ch13 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch13);
        soilad_ll_ch14 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch14);
        soilad_ll_ch15 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch15);
        soilad_ll_ch16 =(LinearLayout)vinf.findViewById(R.id.soilad_ll_ch16);

        soilad_ll  =(LinearLayout)vinf.findViewById(R.id.soilad_ll);
        // Tapping the page background recomputes the percentages. This gives the user a way to see
        // new values without moving focus out of an edit field.
        soilad_ll.setOnClickListener(this);

        soilad_0ad_ch1 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch1);
        soilad_0ad_ch2 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch2);
        soilad_0ad_ch3 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch3);
        soilad_0ad_ch4 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch4);
        soilad_0ad_ch5 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch5);
        soilad_0ad_ch6 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch6);
        soilad_0ad_ch7 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch7);
        soilad_0ad_ch8 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch8);
        soilad_0ad_ch9 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch9);

        soilad_0ad_ch10 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch10);
        soilad_0ad_ch11 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch11);
        soilad_0ad_ch12 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch12);
        soilad_0ad_ch13 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch13);
        soilad_0ad_ch14 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch14);
        soilad_0ad_ch15 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch15);
        soilad_0ad_ch16 = (EditText)vinf.findViewById(R.id.soilad_0ad_ch16);

        soilad_100ad_ch1 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch1);
        soilad_100ad_ch2 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch2);
        soilad_100ad_ch3 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch3);
        soilad_100ad_ch4 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch4);
        soilad_100ad_ch5 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch5);
        soilad_100ad_ch6 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch6);
        soilad_100ad_ch7 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch7);
        soilad_100ad_ch8 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch8);
        soilad_100ad_ch9 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch9);

        soilad_100ad_ch10 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch10);
        soilad_100ad_ch11 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch11);
        soilad_100ad_ch12 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch12);
        soilad_100ad_ch13 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch13);
        soilad_100ad_ch14 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch14);
        soilad_100ad_ch15 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch15);
        soilad_100ad_ch16 = (EditText)vinf.findViewById(R.id.soilad_100ad_ch16);

        soilad_cus_ch1 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch1);
        soilad_cus_ch2 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch2);
        soilad_cus_ch3 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch3);
        soilad_cus_ch4 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch4);
        soilad_cus_ch5 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch5);
        soilad_cus_ch6 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch6);
        soilad_cus_ch7 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch7);
        soilad_cus_ch8 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch8);
        soilad_cus_ch9 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch9);

        soilad_cus_ch10 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch10);
        soilad_cus_ch11 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch11);
        soilad_cus_ch12 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch12);
        soilad_cus_ch13 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch13);
        soilad_cus_ch14 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch14);
        soilad_cus_ch15 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch15);
        soilad_cus_ch16 =(CheckBox)vinf.findViewById(R.id.soilad_cus_ch16);

        soilad_tit_ch1 = (TextView)vinf.findViewById(R.id.soilad_tit_ch1);
        soilad_tit_ch2 = (TextView)vinf.findViewById(R.id.soilad_tit_ch2);
        soilad_tit_ch3 = (TextView)vinf.findViewById(R.id.soilad_tit_ch3);
        soilad_tit_ch4 = (TextView)vinf.findViewById(R.id.soilad_tit_ch4);
        soilad_tit_ch5 = (TextView)vinf.findViewById(R.id.soilad_tit_ch5);
        soilad_tit_ch6 = (TextView)vinf.findViewById(R.id.soilad_tit_ch6);
        soilad_tit_ch7 = (TextView)vinf.findViewById(R.id.soilad_tit_ch7);
        soilad_tit_ch8 = (TextView)vinf.findViewById(R.id.soilad_tit_ch8);

        soilad_nowad_ch1 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch1);
        soilad_nowad_ch2 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch2);
        soilad_nowad_ch3 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch3);
        soilad_nowad_ch4 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch4);
        soilad_nowad_ch5 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch5);
        soilad_nowad_ch6 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch6);
        soilad_nowad_ch7 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch7);
        soilad_nowad_ch8 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch8);
        soilad_nowad_ch9 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch9);

        soilad_nowad_ch10 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch10);
        soilad_nowad_ch11 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch11);
        soilad_nowad_ch12 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch12);
        soilad_nowad_ch13 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch13);
        soilad_nowad_ch14 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch14);
        soilad_nowad_ch15 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch15);
        soilad_nowad_ch16 = (TextView)vinf.findViewById(R.id.soilad_nowad_ch16);

        soilad_soil_ch1 = (TextView)vinf.findViewById(R.id.soilad_soil_ch1);
        soilad_soil_ch2 = (TextView)vinf.findViewById(R.id.soilad_soil_ch2);
        soilad_soil_ch3 = (TextView)vinf.findViewById(R.id.soilad_soil_ch3);
        soilad_soil_ch4 = (TextView)vinf.findViewById(R.id.soilad_soil_ch4);
        soilad_soil_ch5 = (TextView)vinf.findViewById(R.id.soilad_soil_ch5);
        soilad_soil_ch6 = (TextView)vinf.findViewById(R.id.soilad_soil_ch6);
        soilad_soil_ch7 = (TextView)vinf.findViewById(R.id.soilad_soil_ch7);
        soilad_soil_ch8 = (TextView)vinf.findViewById(R.id.soilad_soil_ch8);
        soilad_soil_ch9 = (TextView)vinf.findViewById(R.id.soilad_soil_ch9);

        soilad_soil_ch10 = (TextView)vinf.findViewById(R.id.soilad_soil_ch10);
        soilad_soil_ch11 = (TextView)vinf.findViewById(R.id.soilad_soil_ch11);
        soilad_soil_ch12 = (TextView)vinf.findViewById(R.id.soilad_soil_ch12);
        soilad_soil_ch13 = (TextView)vinf.findViewById(R.id.soilad_soil_ch13);
        soilad_soil_ch14 = (TextView)vinf.findViewById(R.id.soilad_soil_ch14);
        soilad_soil_ch15 = (TextView)vinf.findViewById(R.id.soilad_soil_ch15);
        soilad_soil_ch16 = (TextView)vinf.findViewById(R.id.soilad_soil_ch16);

        soilad_save = (TextView)vinf.findViewById(R.id.soilad_save);
        soilad_reset = (TextView)vinf.findViewById(R.id.soilad_reset);

        //Click Listener
        soilad_save.setOnClickListener(this);
        // Save and Reset share onClick with the checkboxes and the background layout; the id
        // switch there separates them.
        soilad_reset.setOnClickListener(this);
        //Custom checkbox Onclick監聽
        soilad_cus_ch1.setOnClickListener(this);
        // A CheckBox flips its checked state before it calls the click listener, so onClick reads
        // the new state when it enables or disables the inputs.
        soilad_cus_ch2.setOnClickListener(this);
        soilad_cus_ch3.setOnClickListener(this);
        soilad_cus_ch4.setOnClickListener(this);
        soilad_cus_ch5.setOnClickListener(this);
        soilad_cus_ch6.setOnClickListener(this);
        soilad_cus_ch7.setOnClickListener(this);
        soilad_cus_ch8.setOnClickListener(this);
        soilad_cus_ch9.setOnClickListener(this);

        soilad_cus_ch10.setOnClickListener(this);
        soilad_cus_ch11.setOnClickListener(this);
        soilad_cus_ch12.setOnClickListener(this);
        soilad_cus_ch13.setOnClickListener(this);
        soilad_cus_ch14.setOnClickListener(this);
        soilad_cus_ch15.setOnClickListener(this);
        soilad_cus_ch16.setOnClickListener(this);
        //editview focus監聽
        soilad_0ad_ch1.setOnFocusChangeListener(this);
        // Only EditText views are registered for focus changes. This is why onFocusChange can
        // treat every focus loss as a cue to recompute.
        soilad_0ad_ch2.setOnFocusChangeListener(this);
        soilad_0ad_ch3.setOnFocusChangeListener(this);
        soilad_0ad_ch4.setOnFocusChangeListener(this);
        soilad_0ad_ch5.setOnFocusChangeListener(this);
        soilad_0ad_ch6.setOnFocusChangeListener(this);
        soilad_0ad_ch7.setOnFocusChangeListener(this);
        soilad_0ad_ch8.setOnFocusChangeListener(this);
        soilad_0ad_ch9.setOnFocusChangeListener(this);

        soilad_0ad_ch10.setOnFocusChangeListener(this);
        soilad_0ad_ch11.setOnFocusChangeListener(this);
        soilad_0ad_ch12.setOnFocusChangeListener(this);
        soilad_0ad_ch13.setOnFocusChangeListener(this);
        soilad_0ad_ch14.setOnFocusChangeListener(this);
        soilad_0ad_ch15.setOnFocusChangeListener(this);
        soilad_0ad_ch16.setOnFocusChangeListener(this);

        soilad_100ad_ch1.setOnFocusChangeListener(this);
        soilad_100ad_ch2.setOnFocusChangeListener(this);
        soilad_100ad_ch3.setOnFocusChangeListener(this);
        soilad_100ad_ch4.setOnFocusChangeListener(this);
        soilad_100ad_ch5.setOnFocusChangeListener(this);
        soilad_100ad_ch6.setOnFocusChangeListener(this);
        soilad_100ad_ch7.setOnFocusChangeListener(this);
        soilad_100ad_ch8.setOnFocusChangeListener(this);
        soilad_100ad_ch9.setOnFocusChangeListener(this);

        soilad_100ad_ch10.setOnFocusChangeListener(this);
        soilad_100ad_ch11.setOnFocusChangeListener(this);
        soilad_100ad_ch12.setOnFocusChangeListener(this);
        soilad_100ad_ch13.setOnFocusChangeListener(this);
        soilad_100ad_ch14.setOnFocusChangeListener(this);
        soilad_100ad_ch15.setOnFocusChangeListener(this);
        soilad_100ad_ch16.setOnFocusChangeListener(this);
        //設定最大字數
        setEditTextLengthLimit(soilad_0ad_ch1,4);
        // Four characters allow anything up to 9999 to be typed. The real ranges, 0 to 200 for 0%
        // AD and 0%AD+10 to 1000 for 100% AD, are checked later in s_soil and s_stosoilmk2.
        setEditTextLengthLimit(soilad_0ad_ch2,4);
        setEditTextLengthLimit(soilad_0ad_ch3,4);
        setEditTextLengthLimit(soilad_0ad_ch4,4);
        setEditTextLengthLimit(soilad_0ad_ch5,4);
        setEditTextLengthLimit(soilad_0ad_ch6,4);
        setEditTextLengthLimit(soilad_0ad_ch7,4);
        setEditTextLengthLimit(soilad_0ad_ch8,4);
        setEditTextLengthLimit(soilad_0ad_ch9,4);

        setEditTextLengthLimit(soilad_0ad_ch10,4);
        setEditTextLengthLimit(soilad_0ad_ch11,4);
        setEditTextLengthLimit(soilad_0ad_ch12,4);
        setEditTextLengthLimit(soilad_0ad_ch13,4);
        setEditTextLengthLimit(soilad_0ad_ch14,4);
        setEditTextLengthLimit(soilad_0ad_ch15,4);
        setEditTextLengthLimit(soilad_0ad_ch16,4);

        setEditTextLengthLimit(soilad_100ad_ch1,4);
        setEditTextLengthLimit(soilad_100ad_ch2,4);
        setEditTextLengthLimit(soilad_100ad_ch3,4);
        setEditTextLengthLimit(soilad_100ad_ch4,4);
        setEditTextLengthLimit(soilad_100ad_ch5,4);
        setEditTextLengthLimit(soilad_100ad_ch6,4);
        setEditTextLengthLimit(soilad_100ad_ch7,4);
        setEditTextLengthLimit(soilad_100ad_ch8,4);
        setEditTextLengthLimit(soilad_100ad_ch9,4);

        setEditTextLengthLimit(soilad_100ad_ch10,4);
        setEditTextLengthLimit(soilad_100ad_ch11,4);
        setEditTextLengthLimit(soilad_100ad_ch12,4);
        setEditTextLengthLimit(soilad_100ad_ch13,4);
        setEditTextLengthLimit(soilad_100ad_ch14,4);
        setEditTextLengthLimit(soilad_100ad_ch15,4);
        setEditTextLengthLimit(soilad_100ad_ch16,4);

        //show connect device value與狀態資訊
        showsoilandAD();
        // Fills the rows before the view is returned, then records 11 through setGw_fragindex.
        // onHiddenChanged repeats both steps whenever the page becomes visible again.
        gw.setGw_fragindex(11);

        return vinf;
    }

    /**
     * Turns the string into a Uri and forwards it to the host. It is a no-op after onDetach has
     * cleared mListener.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(uri));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Since API 23 the framework calls onAttach(Context), and the base version also calls this
        // onAttach(Activity). The SDK check keeps the listener lookup to one pass on new
        // platforms, while older ones, which only call this method, still get it.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Shared by the pre-23 path. A host that does not implement the interface fails here at attach
     * time, not later at the first callback.
     */
    protected void onAttachToContext(Context context) {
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
        // Same check as onAttachToContext, for API 23 and later, where this is the entry point the
        // framework uses.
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
        // Dropping the reference keeps the detached host from being held or called.
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Every view registered with setOnClickListener(this) arrives here. The ids not listed,
        // such as the edit fields, fall through with no effect.
        switch (v.getId()){
            case R.id.soilad_ll:
                // Background tap: recompute from typed text only; stored arrays and the device are
                // untouched.
                realtimeshow();
                break;
            case R.id.soilad_save:
                // Save: set_Soilad validates first and sends nothing if any custom row is invalid.
                set_Soilad();
                break;
            case R.id.soilad_reset:
                // Reset only changes the screen. It unchecks all 16 boxes and disables all 32
                // inputs, but the typed text, the percentage labels and both sets of arrays stay
                // as they were. Nothing is sent until Save, which would then send every channel
                // with its custom flag at 0.
                soilad_cus_ch1.setChecked(false);
                soilad_cus_ch2.setChecked(false);
                soilad_cus_ch3.setChecked(false);
                soilad_cus_ch4.setChecked(false);
                soilad_cus_ch5.setChecked(false);
                soilad_cus_ch6.setChecked(false);
                soilad_cus_ch7.setChecked(false);
                soilad_cus_ch8.setChecked(false);
                soilad_cus_ch9.setChecked(false);

                soilad_cus_ch10.setChecked(false);
                soilad_cus_ch11.setChecked(false);
                soilad_cus_ch12.setChecked(false);
                soilad_cus_ch13.setChecked(false);
                soilad_cus_ch14.setChecked(false);
                soilad_cus_ch15.setChecked(false);
                soilad_cus_ch16.setChecked(false);

                soilad_0ad_ch1.setEnabled(false);
                soilad_100ad_ch1.setEnabled(false);
                soilad_0ad_ch2.setEnabled(false);
                soilad_100ad_ch2.setEnabled(false);
                soilad_0ad_ch3.setEnabled(false);
                soilad_100ad_ch3.setEnabled(false);
                soilad_0ad_ch4.setEnabled(false);
                soilad_100ad_ch4.setEnabled(false);
                soilad_0ad_ch5.setEnabled(false);
                soilad_100ad_ch5.setEnabled(false);
                soilad_0ad_ch6.setEnabled(false);
                soilad_100ad_ch6.setEnabled(false);
                soilad_0ad_ch7.setEnabled(false);
                soilad_100ad_ch7.setEnabled(false);
                soilad_0ad_ch8.setEnabled(false);
                soilad_100ad_ch8.setEnabled(false);
                soilad_0ad_ch9.setEnabled(false);
                soilad_100ad_ch9.setEnabled(false);

                soilad_0ad_ch10.setEnabled(false);
                soilad_100ad_ch10.setEnabled(false);
                soilad_0ad_ch11.setEnabled(false);
                soilad_100ad_ch11.setEnabled(false);
                soilad_0ad_ch12.setEnabled(false);
                soilad_100ad_ch12.setEnabled(false);
                soilad_0ad_ch13.setEnabled(false);
                soilad_100ad_ch13.setEnabled(false);
                soilad_0ad_ch14.setEnabled(false);
                soilad_100ad_ch14.setEnabled(false);
                soilad_0ad_ch15.setEnabled(false);
                soilad_100ad_ch15.setEnabled(false);
                soilad_0ad_ch16.setEnabled(false);
                soilad_100ad_ch16.setEnabled(false);
                break;
            case R.id.soilad_cus_ch1:
                // Recompute first, then enable or disable this row's pair to match the new checked
                // state. Cases for channels 2 to 16 repeat this pattern with their own views.
                realtimeshow();
                if(soilad_cus_ch1.isChecked()) {
                    soilad_0ad_ch1.setEnabled(true);
                    soilad_100ad_ch1.setEnabled(true);
                }else{
                    soilad_0ad_ch1.setEnabled(false);
                    soilad_100ad_ch1.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch2:
                realtimeshow();
                if(soilad_cus_ch2.isChecked()) {
                    soilad_0ad_ch2.setEnabled(true);
                    soilad_100ad_ch2.setEnabled(true);
                }else{
                    soilad_0ad_ch2.setEnabled(false);
                    soilad_100ad_ch2.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch3:
                realtimeshow();
                if(soilad_cus_ch3.isChecked()) {
                    soilad_0ad_ch3.setEnabled(true);
                    soilad_100ad_ch3.setEnabled(true);
                }else{
                    soilad_0ad_ch3.setEnabled(false);
                    soilad_100ad_ch3.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch4:
                realtimeshow();
                if(soilad_cus_ch4.isChecked()) {
                    soilad_0ad_ch4.setEnabled(true);
                    soilad_100ad_ch4.setEnabled(true);
                }else{
                    soilad_0ad_ch4.setEnabled(false);
                    soilad_100ad_ch4.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch5:
                realtimeshow();
                if(soilad_cus_ch5.isChecked()) {
                    soilad_0ad_ch5.setEnabled(true);
                    soilad_100ad_ch5.setEnabled(true);
                }else{
                    soilad_0ad_ch5.setEnabled(false);
                    soilad_100ad_ch5.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch6:
                realtimeshow();
                if(soilad_cus_ch6.isChecked()) {
                    soilad_0ad_ch6.setEnabled(true);
                    soilad_100ad_ch6.setEnabled(true);
                }else{
                    soilad_0ad_ch6.setEnabled(false);
                    soilad_100ad_ch6.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch7:
                realtimeshow();
                if(soilad_cus_ch7.isChecked()) {
                    soilad_0ad_ch7.setEnabled(true);
                    soilad_100ad_ch7.setEnabled(true);
                }else{
                    soilad_0ad_ch7.setEnabled(false);
                    soilad_100ad_ch7.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch8:
                realtimeshow();
                if(soilad_cus_ch8.isChecked()) {
                    soilad_0ad_ch8.setEnabled(true);
                    soilad_100ad_ch8.setEnabled(true);
                }else{
                    soilad_0ad_ch8.setEnabled(false);
                    soilad_100ad_ch8.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch9:
                realtimeshow();
                if(soilad_cus_ch9.isChecked()) {
                    soilad_0ad_ch9.setEnabled(true);
                    soilad_100ad_ch9.setEnabled(true);
                }else{
                    soilad_0ad_ch9.setEnabled(false);
                    soilad_100ad_ch9.setEnabled(false);
                }
                break;

            case R.id.soilad_cus_ch10:
                realtimeshow();
                if(soilad_cus_ch10.isChecked()) {
                    soilad_0ad_ch10.setEnabled(true);
                    soilad_100ad_ch10.setEnabled(true);
                }else{
                    soilad_0ad_ch10.setEnabled(false);
                    soilad_100ad_ch10.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch11:
                realtimeshow();
                if(soilad_cus_ch11.isChecked()) {
                    soilad_0ad_ch11.setEnabled(true);
                    soilad_100ad_ch11.setEnabled(true);
                }else{
                    soilad_0ad_ch11.setEnabled(false);
                    soilad_100ad_ch11.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch12:
                realtimeshow();
                if(soilad_cus_ch12.isChecked()) {
                    soilad_0ad_ch12.setEnabled(true);
                    soilad_100ad_ch12.setEnabled(true);
                }else{
                    soilad_0ad_ch12.setEnabled(false);
                    soilad_100ad_ch12.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch13:
                realtimeshow();
                if(soilad_cus_ch13.isChecked()) {
                    soilad_0ad_ch13.setEnabled(true);
                    soilad_100ad_ch13.setEnabled(true);
                }else{
                    soilad_0ad_ch13.setEnabled(false);
                    soilad_100ad_ch13.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch14:
                realtimeshow();
                if(soilad_cus_ch14.isChecked()) {
                    soilad_0ad_ch14.setEnabled(true);
                    soilad_100ad_ch14.setEnabled(true);
                }else{
                    soilad_0ad_ch14.setEnabled(false);
                    soilad_100ad_ch14.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch15:
                realtimeshow();
                if(soilad_cus_ch15.isChecked()) {
                    soilad_0ad_ch15.setEnabled(true);
                    soilad_100ad_ch15.setEnabled(true);
                }else{
                    soilad_0ad_ch15.setEnabled(false);
                    soilad_100ad_ch15.setEnabled(false);
                }
                break;
            case R.id.soilad_cus_ch16:
                realtimeshow();
                if(soilad_cus_ch16.isChecked()) {
                    soilad_0ad_ch16.setEnabled(true);
                    soilad_100ad_ch16.setEnabled(true);
                }else{
                    soilad_0ad_ch16.setEnabled(false);
                    soilad_100ad_ch16.setEnabled(false);
                }
                break;
        }
    }
    //editview失去focus時執行realtimeshow
    @Override
    public void onFocusChange(View v, boolean bfocus) {
        // Acts only on focus loss. Gaining focus needs no recompute because the text has not
        // changed yet.
        if(!bfocus){
            // Every registered view is an EditText, so for this fragment the type check passes
            // whenever it is reached.
            if(v != null && v instanceof EditText){
                realtimeshow();
            }
            v.getId();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden){
            showsoilandAD();
            gw.setGw_fragindex(11);
        }
    }

    /**
     * Computes the soil text from the fields as currently typed, not from stored values. devsoil is
     * the device's own soil value for the channel.
     */
    private String s_soil(int adnow, String ad0, String ad100, CheckBox cus,int devsoil){

        // Default text, overwritten by every branch below.
        String str_soil ="";

        // A value of 255 takes this branch even when the box is checked. Rows hidden for 255
        // therefore never validate their bounds or raise a toast.
        if(!cus.isChecked() || devsoil == 255){

            str_soil = String.valueOf(devsoil)+"%";

        }
        else if (cus.isChecked()){/*自定義切換*/

            // With either bound blank, the row shows "--.-" and a range hint appears. realtimeshow
            // calls this for all 16 channels, so each incomplete custom row raises its own toast.
            if(ad0.length()==0 || ad100.length()==0){

                Toast.makeText(getActivity(), "0%AD rang: 0 to 200\n" +
                        "100%AD rang: 0%AD + 10 to 1000",Toast.LENGTH_SHORT).show();
                str_soil = "--.-";

            }else {
                // Both texts are parsed only after the empty check, so a blank field never reaches
                // parseInt.
                int temp0 = Integer.parseInt(ad0);
                int temp100 = Integer.parseInt(ad100);

                // Valid means 0 <= 0% <= 200 and 0%+10 <= 100% <= 1000. For example, 150 and 155
                // fail because 155 < 160, while 150 and 160 pass. The first test, 100% < 0%, is
                // already covered by the +10 test.
                if(temp100<temp0||temp0<0 || temp0>200||temp100<temp0+10||temp100>1000){

                    Toast.makeText(getActivity(), "0%AD rang: 0 to 200\n" +
                            "100%AD rang: 0%AD + 10 to 1000",Toast.LENGTH_SHORT).show();
                    str_soil = "--.-";

                }else{

                    // Readings outside the bounds are clamped to 0 or 100. These two texts carry a
                    // space before "%", while the interpolated branch has none.
                    if (adnow<temp0){
                        str_soil = "0 %";
                    }else if (adnow>temp100){
                        str_soil = "100 %";
                    }
                    else {
                        // Linear interpolation rounded half up. With bounds 100 and 600 and a
                        // reading of 373: 273 / 500 = 0.546, then 54.6 + 0.5 gives 55.1, which
                        // truncates to 55, shown as "55%". The cast to float makes the division
                        // fractional instead of integer.
                        double d = (float) (adnow - temp0) / (temp100 - temp0);
                        int intsoil = (int) (d * 100.0 + 0.5);
                        str_soil = String.valueOf(intsoil)+"%";
                    }
                }
            }
        }

        return  str_soil;
    }

    /**
     * Stored-value counterpart of s_soil, used by showsoilandAD. Instead of the typed text and the
     * checkbox, it reads this channel's slots in the fetched arrays: custom flag, bounds and
     * reading. It does no range check and shows no toast.
     */
    private String s_nowsoil_mk2(int devsoil,int ch){
        String str = "";

        if(ad_soil_cus_ch[ch] == 1){
            // The quotient is taken in float, so equal bounds give NaN or Infinity and do not
            // throw. Example: bounds 120 and 620 with a reading of 373 give 253 / 500 = 0.506, and
            // 50.6 + 0.5 truncates to 51, shown as "51 %".
            double d = (float)(ad_soil_adnow_ch[ch]-ad_soil_ad0_ch[ch])/(ad_soil_ad100_ch[ch]-ad_soil_ad0_ch[ch]);
            int i = 0;
            // Below the 0% bound the percentage is forced to 0 instead of using the negative
            // quotient.
            if(ad_soil_adnow_ch[ch] < ad_soil_ad0_ch[ch] ){i = 0;}
            else {i = (int)(d*100.0+0.5);}

            // Checked after the rounding, so a reading above the 100% bound always ends at 100
            // whatever the quotient gave.
            if(ad_soil_adnow_ch[ch] > ad_soil_ad100_ch[ch] ){i = 100;}

            str = String.valueOf(i)+" %";
        }else {
            // Non-custom channels show the stored soil value unchanged, with a space before "%".
            str = String.valueOf(devsoil)+" %";
        }

        return str;
    }

    private int s_stosoil(String str){
        int i = 0;
        if(str.length()>0){i = Integer.parseInt(str);}
        return i;
    }

    /**
     * Validates one channel for saving and writes it into the set_ arrays; ch is the 0-based array
     * index. It returns true on error. The custom flag is recorded before validation, so it is
     * stored even when the bounds are then rejected.
     */
    private boolean s_stosoilmk2(TextView ad0,TextView ad100,CheckBox cus,int ch) {//custom soil

        boolean b = false;

        // The flag comes from the checkbox on screen, not from ad_soil_cus_ch, so Reset followed
        // by Save stores 0 for every channel.
        if(cus.isChecked()){set_ad_soil_cus_ch[ch] = 1;}
        else {set_ad_soil_cus_ch[ch] = 0;}

        // Bounds are read and checked only for custom channels. Non-custom ones leave their
        // previous 0% and 100% slots in place.
        if(set_ad_soil_cus_ch[ch] == 1){

            String str0 = ad0.getText().toString();
            String str100 = ad100.getText().toString();

            // A blank bound counts as an error for a custom channel, and checkval then stops at
            // this channel.
            if(str0.length()==0 || str100.length()==0){

                b = true;   //等同於check false

            }else {
                int temp0 = Integer.parseInt(str0);
                int temp100 = Integer.parseInt(str100);

                // Same range rule as s_soil: 0 to 200 for the 0% bound, and from 0%+10 up to 1000
                // for the 100% bound.
                if(temp100<temp0||temp0<0 || temp0>200||temp100<temp0+10||temp100>1000){

                    b = true;   //等同於check false

                }else{
                    // Stored only after both bounds pass. A rejected channel keeps the values from
                    // its last successful save.
                    set_ad_soil_ad0_ch[ch] = temp0;
                    set_ad_soil_ad100_ch[ch] = temp100;
                }
            }
        }

        return b;
    }

    //即時更新各通道的soil值
    private void realtimeshow(){
        //依鍵入的0%/100%AD計算soil
        String str_ch1 = s_soil(ad_soil_adnow_ch[0],soilad_0ad_ch1.getText().toString()
                ,soilad_100ad_ch1.getText().toString(),soilad_cus_ch1 ,ad_soil_humi_ch[0]);
        // realtimeshow fills each row from the typed bounds, the checkbox and the fetched reading
        // and soil value; array index i drives channel i+1. Hidden rows are recomputed too,
        // although their 255 value sends them down the plain branch of s_soil.
        soilad_soil_ch1.setText(str_ch1);
        String str_ch2 = s_soil(ad_soil_adnow_ch[1],soilad_0ad_ch2.getText().toString()
                ,soilad_100ad_ch2.getText().toString(),soilad_cus_ch2 ,ad_soil_humi_ch[1]);
        soilad_soil_ch2.setText(str_ch2);
        String str_ch3 = s_soil(ad_soil_adnow_ch[2],soilad_0ad_ch3.getText().toString()
                ,soilad_100ad_ch3.getText().toString(),soilad_cus_ch3 ,ad_soil_humi_ch[2]);
        soilad_soil_ch3.setText(str_ch3);
        String str_ch4 = s_soil(ad_soil_adnow_ch[3],soilad_0ad_ch4.getText().toString()
                ,soilad_100ad_ch4.getText().toString(),soilad_cus_ch4 ,ad_soil_humi_ch[3]);
        soilad_soil_ch4.setText(str_ch4);
        String str_ch5 = s_soil(ad_soil_adnow_ch[4],soilad_0ad_ch5.getText().toString()
                ,soilad_100ad_ch5.getText().toString(),soilad_cus_ch5 ,ad_soil_humi_ch[4]);
        soilad_soil_ch5.setText(str_ch5);
        String str_ch6 = s_soil(ad_soil_adnow_ch[5],soilad_0ad_ch6.getText().toString()
                ,soilad_100ad_ch6.getText().toString(),soilad_cus_ch6 ,ad_soil_humi_ch[5]);
        soilad_soil_ch6.setText(str_ch6);
        String str_ch7 = s_soil(ad_soil_adnow_ch[6],soilad_0ad_ch7.getText().toString()
                ,soilad_100ad_ch7.getText().toString(),soilad_cus_ch7 ,ad_soil_humi_ch[6]);
        soilad_soil_ch7.setText(str_ch7);
        String str_ch8 = s_soil(ad_soil_adnow_ch[7],soilad_0ad_ch8.getText().toString()
                ,soilad_100ad_ch8.getText().toString(),soilad_cus_ch8 ,ad_soil_humi_ch[7]);
        soilad_soil_ch8.setText(str_ch8);
        String str_ch9 = s_soil(ad_soil_adnow_ch[8],soilad_0ad_ch9.getText().toString()
                ,soilad_100ad_ch9.getText().toString(),soilad_cus_ch9 ,ad_soil_humi_ch[8]);
        soilad_soil_ch9.setText(str_ch9);

        //MK II
        String str_ch10 = s_soil(ad_soil_adnow_ch[9],soilad_0ad_ch10.getText().toString()
                ,soilad_100ad_ch10.getText().toString(),soilad_cus_ch10 ,ad_soil_humi_ch[9]);
        // Channels 10 to 16 follow the same mapping, indices 9 to 15.
        soilad_soil_ch10.setText(str_ch10);
        String str_ch11 = s_soil(ad_soil_adnow_ch[10],soilad_0ad_ch11.getText().toString()
                ,soilad_100ad_ch11.getText().toString(),soilad_cus_ch11 ,ad_soil_humi_ch[10]);
        soilad_soil_ch11.setText(str_ch11);
        String str_ch12 = s_soil(ad_soil_adnow_ch[11],soilad_0ad_ch12.getText().toString()
                ,soilad_100ad_ch12.getText().toString(),soilad_cus_ch12 ,ad_soil_humi_ch[11]);
        soilad_soil_ch12.setText(str_ch12);
        String str_ch13 = s_soil(ad_soil_adnow_ch[12],soilad_0ad_ch13.getText().toString()
                ,soilad_100ad_ch13.getText().toString(),soilad_cus_ch13 ,ad_soil_humi_ch[12]);
        soilad_soil_ch13.setText(str_ch13);
        String str_ch14 = s_soil(ad_soil_adnow_ch[13],soilad_0ad_ch14.getText().toString()
                ,soilad_100ad_ch14.getText().toString(),soilad_cus_ch14 ,ad_soil_humi_ch[13]);
        soilad_soil_ch14.setText(str_ch14);
        String str_ch15 = s_soil(ad_soil_adnow_ch[14],soilad_0ad_ch15.getText().toString()
                ,soilad_100ad_ch15.getText().toString(),soilad_cus_ch15 ,ad_soil_humi_ch[14]);
        soilad_soil_ch15.setText(str_ch15);
        String str_ch16 = s_soil(ad_soil_adnow_ch[15],soilad_0ad_ch16.getText().toString()
                ,soilad_100ad_ch16.getText().toString(),soilad_cus_ch16 ,ad_soil_humi_ch[15]);
        soilad_soil_ch16.setText(str_ch16);

    }

    /*show connect device value與狀態資訊*/
    private void showsoilandAD() {

        // showsoilandAD makes all rows visible first, so the 255 test below can hide them again on
        // each call instead of leaving a row hidden from an earlier pass.
        soilad_ll_ch1.setVisibility(View.VISIBLE);
        soilad_ll_ch2.setVisibility(View.VISIBLE);
        soilad_ll_ch3.setVisibility(View.VISIBLE);
        soilad_ll_ch4.setVisibility(View.VISIBLE);
        soilad_ll_ch5.setVisibility(View.VISIBLE);
        soilad_ll_ch6.setVisibility(View.VISIBLE);
        soilad_ll_ch7.setVisibility(View.VISIBLE);
        soilad_ll_ch8.setVisibility(View.VISIBLE);
        soilad_ll_ch9.setVisibility(View.VISIBLE);
        //MK II
        soilad_ll_ch10.setVisibility(View.VISIBLE);
        soilad_ll_ch11.setVisibility(View.VISIBLE);
        soilad_ll_ch12.setVisibility(View.VISIBLE);
        soilad_ll_ch13.setVisibility(View.VISIBLE);
        soilad_ll_ch14.setVisibility(View.VISIBLE);
        soilad_ll_ch15.setVisibility(View.VISIBLE);
        soilad_ll_ch16.setVisibility(View.VISIBLE);

        // The page's arrays are replaced with the ones GlobaGW returns. Everything below,
        // including realtimeshow, reads from them. Before any calibration read they are made
        // empty (every channel 255), so the page shows no channel.
        if (gw.getAd_soil_humi_ch() == null) gw.initsoilad();
        // The fetched arrays are indexed 0 to 15, so each getter must return at least 16 entries
        // or the channel loops below go out of bounds.
        ad_soil_ad0_ch = gw.getAd_soil_ad0_ch();
        ad_soil_ad100_ch = gw.getAd_soil_ad100_ch();
        ad_soil_adnow_ch = gw.getAd_soil_adnow_ch();
        ad_soil_cus_ch = gw.getAd_soil_cus_ch();
        ad_soil_humi_ch = gw.getAd_soil_humi_ch();

        //humidity 255 的通道隱藏
        if(ad_soil_humi_ch[0] == 255){soilad_ll_ch1.setVisibility(View.GONE);}
        // Each row is hidden while its soil value is exactly 255; any other value keeps it shown.
        if(ad_soil_humi_ch[1] == 255){soilad_ll_ch2.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[2] == 255){soilad_ll_ch3.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[3] == 255){soilad_ll_ch4.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[4] == 255){soilad_ll_ch5.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[5] == 255){soilad_ll_ch6.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[6] == 255){soilad_ll_ch7.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[7] == 255){soilad_ll_ch8.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[8] == 255){soilad_ll_ch9.setVisibility(View.GONE);}
        //MK II
        if(ad_soil_humi_ch[9] == 255){soilad_ll_ch10.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[10] == 255){soilad_ll_ch11.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[11] == 255){soilad_ll_ch12.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[12] == 255){soilad_ll_ch13.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[13] == 255){soilad_ll_ch14.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[14] == 255){soilad_ll_ch15.setVisibility(View.GONE);}
        if(ad_soil_humi_ch[15] == 255){soilad_ll_ch16.setVisibility(View.GONE);}

        //MK2
        boolean b;
        // Only the value 1 checks the box; every other value leaves it unchecked.
        if(ad_soil_cus_ch[0] == 1){b = true;}else {b = false;}
        soilad_cus_ch1.setChecked(b);
        if(ad_soil_cus_ch[1] == 1){b = true;}else {b = false;}
        soilad_cus_ch2.setChecked(b);
        if(ad_soil_cus_ch[2] == 1){b = true;}else {b = false;}
        soilad_cus_ch3.setChecked(b);
        if(ad_soil_cus_ch[3] == 1){b = true;}else {b = false;}
        soilad_cus_ch4.setChecked(b);
        if(ad_soil_cus_ch[4] == 1){b = true;}else {b = false;}
        soilad_cus_ch5.setChecked(b);
        if(ad_soil_cus_ch[5] == 1){b = true;}else {b = false;}
        soilad_cus_ch6.setChecked(b);
        if(ad_soil_cus_ch[6] == 1){b = true;}else {b = false;}
        soilad_cus_ch7.setChecked(b);
        if(ad_soil_cus_ch[7] == 1){b = true;}else {b = false;}
        soilad_cus_ch8.setChecked(b);
        if(ad_soil_cus_ch[8] == 1){b = true;}else {b = false;}
        soilad_cus_ch9.setChecked(b);
        //MK II
        if(ad_soil_cus_ch[9] == 1){b = true;}else {b = false;}
        soilad_cus_ch10.setChecked(b);
        if(ad_soil_cus_ch[10] == 1){b = true;}else {b = false;}
        soilad_cus_ch11.setChecked(b);
        if(ad_soil_cus_ch[11] == 1){b = true;}else {b = false;}
        soilad_cus_ch12.setChecked(b);
        if(ad_soil_cus_ch[12] == 1){b = true;}else {b = false;}
        soilad_cus_ch13.setChecked(b);
        if(ad_soil_cus_ch[13] == 1){b = true;}else {b = false;}
        soilad_cus_ch14.setChecked(b);
        if(ad_soil_cus_ch[14] == 1){b = true;}else {b = false;}
        soilad_cus_ch15.setChecked(b);
        if(ad_soil_cus_ch[15] == 1){b = true;}else {b = false;}
        soilad_cus_ch16.setChecked(b);

        //MK2
        String str_soil_ch1 = s_nowsoil_mk2(ad_soil_humi_ch[0],0);
        // Labels here use the stored bounds and flags through s_nowsoil_mk2, so any unsaved typing
        // is not reflected until realtimeshow runs again.
        soilad_soil_ch1.setText(str_soil_ch1);
        String str_soil_ch2 = s_nowsoil_mk2(ad_soil_humi_ch[1],1);
        soilad_soil_ch2.setText(str_soil_ch2);
        String str_soil_ch3 = s_nowsoil_mk2(ad_soil_humi_ch[2],2);
        soilad_soil_ch3.setText(str_soil_ch3);
        String str_soil_ch4 = s_nowsoil_mk2(ad_soil_humi_ch[3],3);
        soilad_soil_ch4.setText(str_soil_ch4);
        String str_soil_ch5 = s_nowsoil_mk2(ad_soil_humi_ch[4],4);
        soilad_soil_ch5.setText(str_soil_ch5);
        String str_soil_ch6 = s_nowsoil_mk2(ad_soil_humi_ch[5],5);
        soilad_soil_ch6.setText(str_soil_ch6);
        String str_soil_ch7 = s_nowsoil_mk2(ad_soil_humi_ch[6] ,6);
        soilad_soil_ch7.setText(str_soil_ch7);
        String str_soil_ch8 = s_nowsoil_mk2(ad_soil_humi_ch[7] ,7);
        soilad_soil_ch8.setText(str_soil_ch8);
        String str_soil_ch9 = s_nowsoil_mk2(ad_soil_humi_ch[8],8);
        soilad_soil_ch9.setText(str_soil_ch9);
        //MK II
        String str_soil_ch10 = s_nowsoil_mk2(ad_soil_humi_ch[9],9);
        soilad_soil_ch10.setText(str_soil_ch10);
        String str_soil_ch11 = s_nowsoil_mk2(ad_soil_humi_ch[10] ,10);
        soilad_soil_ch11.setText(str_soil_ch11);
        String str_soil_ch12 = s_nowsoil_mk2(ad_soil_humi_ch[11],11);
        soilad_soil_ch12.setText(str_soil_ch12);
        String str_soil_ch13 = s_nowsoil_mk2(ad_soil_humi_ch[12] ,12);
        soilad_soil_ch13.setText(str_soil_ch13);
        String str_soil_ch14 = s_nowsoil_mk2(ad_soil_humi_ch[13] ,13);
        soilad_soil_ch14.setText(str_soil_ch14);
        String str_soil_ch15 = s_nowsoil_mk2(ad_soil_humi_ch[14],14);
        soilad_soil_ch15.setText(str_soil_ch15);
        String str_soil_ch16 = s_nowsoil_mk2(ad_soil_humi_ch[15] ,15);
        soilad_soil_ch16.setText(str_soil_ch16);

        //Show Now AD
        String str_nowad_ch1 = "Now AD "+String.valueOf(ad_soil_adnow_ch[0]);
        // The reading is shown as a plain integer after "Now AD ".
        soilad_nowad_ch1.setText(str_nowad_ch1);
        String str_nowad_ch2 = "Now AD "+String.valueOf(ad_soil_adnow_ch[1]);
        soilad_nowad_ch2.setText(str_nowad_ch2);
        String str_nowad_ch3 = "Now AD "+String.valueOf(ad_soil_adnow_ch[2]);
        soilad_nowad_ch3.setText(str_nowad_ch3);
        String str_nowad_ch4 = "Now AD "+String.valueOf(ad_soil_adnow_ch[3]);
        soilad_nowad_ch4.setText(str_nowad_ch4);
        String str_nowad_ch5 = "Now AD "+String.valueOf(ad_soil_adnow_ch[4]);
        soilad_nowad_ch5.setText(str_nowad_ch5);
        String str_nowad_ch6 = "Now AD "+String.valueOf(ad_soil_adnow_ch[5]);
        soilad_nowad_ch6.setText(str_nowad_ch6);
        String str_nowad_ch7 = "Now AD "+String.valueOf(ad_soil_adnow_ch[6]);
        soilad_nowad_ch7.setText(str_nowad_ch7);
        String str_nowad_ch8 = "Now AD "+String.valueOf(ad_soil_adnow_ch[7]);
        soilad_nowad_ch8.setText(str_nowad_ch8);
        String str_nowad_ch9 = "Now AD "+String.valueOf(ad_soil_adnow_ch[8]);
        soilad_nowad_ch9.setText(str_nowad_ch9);

        //MK II
        String str_nowad_ch10 = "Now AD "+String.valueOf(ad_soil_adnow_ch[9]);
        soilad_nowad_ch10.setText(str_nowad_ch10);
        String str_nowad_ch11 = "Now AD "+String.valueOf(ad_soil_adnow_ch[10]);
        soilad_nowad_ch11.setText(str_nowad_ch11);
        String str_nowad_ch12 = "Now AD "+String.valueOf(ad_soil_adnow_ch[11]);
        soilad_nowad_ch12.setText(str_nowad_ch12);
        String str_nowad_ch13 = "Now AD "+String.valueOf(ad_soil_adnow_ch[12]);
        soilad_nowad_ch13.setText(str_nowad_ch13);
        String str_nowad_ch14 = "Now AD "+String.valueOf(ad_soil_adnow_ch[13]);
        soilad_nowad_ch14.setText(str_nowad_ch14);
        String str_nowad_ch15 = "Now AD "+String.valueOf(ad_soil_adnow_ch[14]);
        soilad_nowad_ch15.setText(str_nowad_ch15);
        String str_nowad_ch16 = "Now AD "+String.valueOf(ad_soil_adnow_ch[15]);
        soilad_nowad_ch16.setText(str_nowad_ch16);

        //show 0%AD
        String str_0ad_ch1 = String.valueOf(ad_soil_ad0_ch[0]);
        // The stored bounds overwrite the text in the inputs, so bounds typed but not saved are
        // lost whenever the page is refilled, for example after being hidden and shown.
        soilad_0ad_ch1.setText(str_0ad_ch1);
        String str_0ad_ch2 = String.valueOf(ad_soil_ad0_ch[1]);
        soilad_0ad_ch2.setText(str_0ad_ch2);
        String str_0ad_ch3 = String.valueOf(ad_soil_ad0_ch[2]);
        soilad_0ad_ch3.setText(str_0ad_ch3);
        String str_0ad_ch4 = String.valueOf(ad_soil_ad0_ch[3]);
        soilad_0ad_ch4.setText(str_0ad_ch4);
        String str_0ad_ch5 = String.valueOf(ad_soil_ad0_ch[4]);
        soilad_0ad_ch5.setText(str_0ad_ch5);
        String str_0ad_ch6 = String.valueOf(ad_soil_ad0_ch[5]);
        soilad_0ad_ch6.setText(str_0ad_ch6);
        String str_0ad_ch7 = String.valueOf(ad_soil_ad0_ch[6]);
        soilad_0ad_ch7.setText(str_0ad_ch7);
        String str_0ad_ch8 = String.valueOf(ad_soil_ad0_ch[7]);
        soilad_0ad_ch8.setText(str_0ad_ch8);
        String str_0ad_ch9 = String.valueOf(ad_soil_ad0_ch[8]);
        soilad_0ad_ch9.setText(str_0ad_ch9);
        //MK II
        String str_0ad_ch10 = String.valueOf(ad_soil_ad0_ch[9]);
        soilad_0ad_ch10.setText(str_0ad_ch10);
        String str_0ad_ch11 = String.valueOf(ad_soil_ad0_ch[10]);
        soilad_0ad_ch11.setText(str_0ad_ch11);
        String str_0ad_ch12 = String.valueOf(ad_soil_ad0_ch[11]);
        soilad_0ad_ch12.setText(str_0ad_ch12);
        String str_0ad_ch13 = String.valueOf(ad_soil_ad0_ch[12]);
        soilad_0ad_ch13.setText(str_0ad_ch13);
        String str_0ad_ch14 = String.valueOf(ad_soil_ad0_ch[13]);
        soilad_0ad_ch14.setText(str_0ad_ch14);
        String str_0ad_ch15 = String.valueOf(ad_soil_ad0_ch[14]);
        soilad_0ad_ch15.setText(str_0ad_ch15);
        String str_0ad_ch16 = String.valueOf(ad_soil_ad0_ch[15]);
        soilad_0ad_ch16.setText(str_0ad_ch16);

        //show 100%AD
        String str_100ad_ch1 = String.valueOf(ad_soil_ad100_ch[0]);
        soilad_100ad_ch1.setText(str_100ad_ch1);
        String str_100ad_ch2 = String.valueOf(ad_soil_ad100_ch[1]);
        soilad_100ad_ch2.setText(str_100ad_ch2);
        String str_100ad_ch3 = String.valueOf(ad_soil_ad100_ch[2]);
        soilad_100ad_ch3.setText(str_100ad_ch3);
        String str_100ad_ch4 = String.valueOf(ad_soil_ad100_ch[3]);
        soilad_100ad_ch4.setText(str_100ad_ch4);
        String str_100ad_ch5 = String.valueOf(ad_soil_ad100_ch[4]);
        soilad_100ad_ch5.setText(str_100ad_ch5);
        String str_100ad_ch6 = String.valueOf(ad_soil_ad100_ch[5]);
        soilad_100ad_ch6.setText(str_100ad_ch6);
        String str_100ad_ch7 = String.valueOf(ad_soil_ad100_ch[6]);
        soilad_100ad_ch7.setText(str_100ad_ch7);
        String str_100ad_ch8 = String.valueOf(ad_soil_ad100_ch[7]);
        soilad_100ad_ch8.setText(str_100ad_ch8);
        String str_100ad_ch9 = String.valueOf(ad_soil_ad100_ch[8]);
        soilad_100ad_ch9.setText(str_100ad_ch9);
        //MK II
        String str_100ad_ch10 = String.valueOf(ad_soil_ad100_ch[9]);
        soilad_100ad_ch10.setText(str_100ad_ch10);
        String str_100ad_ch11 = String.valueOf(ad_soil_ad100_ch[10]);
        soilad_100ad_ch11.setText(str_100ad_ch11);
        String str_100ad_ch12 = String.valueOf(ad_soil_ad100_ch[11]);
        soilad_100ad_ch12.setText(str_100ad_ch12);
        String str_100ad_ch13 = String.valueOf(ad_soil_ad100_ch[12]);
        soilad_100ad_ch13.setText(str_100ad_ch13);
        String str_100ad_ch14 = String.valueOf(ad_soil_ad100_ch[13]);
        soilad_100ad_ch14.setText(str_100ad_ch14);
        String str_100ad_ch15 = String.valueOf(ad_soil_ad100_ch[14]);
        soilad_100ad_ch15.setText(str_100ad_ch15);
        String str_100ad_ch16 = String.valueOf(ad_soil_ad100_ch[15]);
        soilad_100ad_ch16.setText(str_100ad_ch16);

        //判斷自定義AD類型true是editext可設定,false是非editext設定
        if(ad_soil_cus_ch[0] == 0){soilad_0ad_ch1.setEnabled(false); soilad_100ad_ch1.setEnabled(false);}
        else {soilad_0ad_ch1.setEnabled(true); soilad_100ad_ch1.setEnabled(true);}
        // Inputs are disabled only for flag 0 and enabled for every other value, matching the
        // checkbox only when the flag is 0 or 1.
        if(ad_soil_cus_ch[1] == 0){soilad_0ad_ch2.setEnabled(false);soilad_100ad_ch2.setEnabled(false);}
        else {soilad_0ad_ch2.setEnabled(true); soilad_100ad_ch2.setEnabled(true);}

        if(ad_soil_cus_ch[2] == 0){soilad_0ad_ch3.setEnabled(false); soilad_100ad_ch3.setEnabled(false);}
        else{soilad_0ad_ch3.setEnabled(true); soilad_100ad_ch3.setEnabled(true);}
        if(ad_soil_cus_ch[3] == 0){soilad_0ad_ch4.setEnabled(false); soilad_100ad_ch4.setEnabled(false);}
        else{soilad_0ad_ch4.setEnabled(true); soilad_100ad_ch4.setEnabled(true);}
        if(ad_soil_cus_ch[4] == 0){soilad_0ad_ch5.setEnabled(false); soilad_100ad_ch5.setEnabled(false);}
        else{soilad_0ad_ch5.setEnabled(true); soilad_100ad_ch5.setEnabled(true);}
        if(ad_soil_cus_ch[5] == 0){soilad_0ad_ch6.setEnabled(false); soilad_100ad_ch6.setEnabled(false);}
        else{soilad_0ad_ch6.setEnabled(true); soilad_100ad_ch6.setEnabled(true);}
        if(ad_soil_cus_ch[6] == 0){soilad_0ad_ch7.setEnabled(false); soilad_100ad_ch7.setEnabled(false);}
        else{soilad_0ad_ch7.setEnabled(true); soilad_100ad_ch7.setEnabled(true);}
        if(ad_soil_cus_ch[7] == 0){soilad_0ad_ch8.setEnabled(false); soilad_100ad_ch8.setEnabled(false);}
        else{soilad_0ad_ch8.setEnabled(true); soilad_100ad_ch8.setEnabled(true);}
        if(ad_soil_cus_ch[8] == 0){soilad_0ad_ch9.setEnabled(false); soilad_100ad_ch9.setEnabled(false);}
        else{soilad_0ad_ch9.setEnabled(true); soilad_100ad_ch9.setEnabled(true);}
        //MK II
        if(ad_soil_cus_ch[9] == 0){soilad_0ad_ch10.setEnabled(false); soilad_100ad_ch10.setEnabled(false);}
        else{soilad_0ad_ch10.setEnabled(true); soilad_100ad_ch10.setEnabled(true);}
        if(ad_soil_cus_ch[10] == 0){soilad_0ad_ch11.setEnabled(false); soilad_100ad_ch11.setEnabled(false);}
        else{soilad_0ad_ch11.setEnabled(true); soilad_100ad_ch11.setEnabled(true);}
        if(ad_soil_cus_ch[11] == 0){soilad_0ad_ch12.setEnabled(false); soilad_100ad_ch12.setEnabled(false);}
        else{soilad_0ad_ch12.setEnabled(true); soilad_100ad_ch12.setEnabled(true);}
        if(ad_soil_cus_ch[12] == 0){soilad_0ad_ch13.setEnabled(false); soilad_100ad_ch13.setEnabled(false);}
        else{soilad_0ad_ch13.setEnabled(true); soilad_100ad_ch13.setEnabled(true);}
        if(ad_soil_cus_ch[13] == 0){soilad_0ad_ch14.setEnabled(false); soilad_100ad_ch14.setEnabled(false);}
        else{soilad_0ad_ch14.setEnabled(true); soilad_100ad_ch14.setEnabled(true);}
        if(ad_soil_cus_ch[14] == 0){soilad_0ad_ch15.setEnabled(false); soilad_100ad_ch15.setEnabled(false);}
        else{soilad_0ad_ch15.setEnabled(true); soilad_100ad_ch15.setEnabled(true);}
        if(ad_soil_cus_ch[15] == 0){soilad_0ad_ch16.setEnabled(false); soilad_100ad_ch16.setEnabled(false);}
        else{soilad_0ad_ch16.setEnabled(true); soilad_100ad_ch16.setEnabled(true);}



        //CH name
        arr_titmk2 = gw.getGwdbhelper().read_soil_CHtit(gw.getGw_dev_str());
        // The database helper returns a title array keyed by the device string. Slot 0 is replaced
        // with that string, and slots 1 to 8 go to the eight title views, so the array needs at
        // least nine entries. Channels 9 to 16 get no title from this code.
        arr_titmk2[0] = gw.getGw_dev_str();


        soilad_tit_ch1.setText(arr_titmk2[1]);
        soilad_tit_ch2.setText(arr_titmk2[2]);
        soilad_tit_ch3.setText(arr_titmk2[3]);
        soilad_tit_ch4.setText(arr_titmk2[4]);
        soilad_tit_ch5.setText(arr_titmk2[5]);
        soilad_tit_ch6.setText(arr_titmk2[6]);
        soilad_tit_ch7.setText(arr_titmk2[7]);
        soilad_tit_ch8.setText(arr_titmk2[8]);

    }

    /**
     * checkval walks the channels in order, 1 to 16, and stops at the first one s_stosoilmk2
     * reports as invalid. It returns true only when every channel passed. Channels before the
     * failing one have already updated their set_ slots by then.
     */
    private boolean checkval(){

        // Incremented before each call, so ch_count-1 is the 0-based index of the channel being
        // checked.
        int ch_count = 0;   //channel counter
        // Error flag: true means some channel failed. It starts false so channel 1 is always
        // checked.
        boolean b = false;  //撈Editext的資料並判斷是否正確

        ch_count ++;
        b = s_stosoilmk2(soilad_0ad_ch1,soilad_100ad_ch1,soilad_cus_ch1,(ch_count-1));
        // Each later channel is checked only while no earlier one has failed. A bad channel 3, for
        // example, leaves channels 4 to 16 with their previous set_ values.
        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch2,soilad_100ad_ch2,soilad_cus_ch2,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch3,soilad_100ad_ch3,soilad_cus_ch3,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch4,soilad_100ad_ch4,soilad_cus_ch4,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch5,soilad_100ad_ch5,soilad_cus_ch5,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch6,soilad_100ad_ch6,soilad_cus_ch6,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch7,soilad_100ad_ch7,soilad_cus_ch7,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch8,soilad_100ad_ch8,soilad_cus_ch8,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch9,soilad_100ad_ch9,soilad_cus_ch9,(ch_count-1));
        }
        //MK II
        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch10,soilad_100ad_ch10,soilad_cus_ch10,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch11,soilad_100ad_ch11,soilad_cus_ch11,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch12,soilad_100ad_ch12,soilad_cus_ch12,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch13,soilad_100ad_ch13,soilad_cus_ch13,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch14,soilad_100ad_ch14,soilad_cus_ch14,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch15,soilad_100ad_ch15,soilad_cus_ch15,(ch_count-1));
        }

        if(!b){
            ch_count ++;
            b = s_stosoilmk2(soilad_0ad_ch16,soilad_100ad_ch16,soilad_cus_ch16,(ch_count-1));
        }

        // A single toast covers any failure, with no indication of which channel failed. The false
        // result makes set_Soilad skip sending.
        if(b!=false){

            Toast.makeText(getActivity(), "0%AD rang: 0 to 200\n" +
                    "100%AD rang: 0%AD + 10 to 1000",Toast.LENGTH_SHORT).show();
            return false;

        }else {

            return true;
        }

    }
    //將Editext設定最大字數
    public static void setEditTextLengthLimit(EditText mEditText, int mMaxLenght) {
        // setFilters replaces every filter already on the field with this one length filter. A
        // filter from the layout would therefore be dropped.
        mEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(mMaxLenght)
        });
    }

    //Set Soil AD  save data from checkbox & Edithext AD (MK2)
    public void set_Soilad(){
        // set_Soilad builds a frame of 85 bytes from the set_ arrays and passes it to
        // GetRecvData_GW only after checkval succeeds. Bytes 0 to 3 are a header, 4 to 83 are 16
        // records of 5 bytes each, and byte 84 is the checksum. The 256-byte buffer leaves room to
        // spare.
        byte[] sendb = new byte[256];
        int len = 0;
        int index = 0;

        //header
        sendb[0] = (byte) -1;
        // Bytes 0 and 1 are 0xFF, since (byte)-1 has all bits set, and byte 2 is 41; byte 3 is
        // written after the loop.
        sendb[1] = (byte) -1;
        sendb[2] = (byte) 41;

        //Start Add 0%ad & 100%ad data
        if(checkval()){
            // Channels 0 to 15 are all sent, including hidden and non-custom ones, which carry
            // their flag 0 and last stored bounds.
            for(int i = 0;i<16;i++){

                //5 bytes per channel
                index = 5*i;
                // The record for channel i starts at 5*i+4: channel number, custom flag, 0% AD,
                // then two bytes of 100% AD. Channel 0 uses bytes 4 to 8 and channel 15 uses bytes
                // 79 to 83.
                sendb[(index+3+1)] = (byte)i;  //ch
                sendb[(index+3+2)] = (byte)set_ad_soil_cus_ch[i];   //custom soil or AD
                // One byte suffices because a valid 0% AD is at most 200. (byte)200 keeps the low
                // 8 bits, though Java reads the byte as -56.
                sendb[(index+3+3)] = (byte)set_ad_soil_ad0_ch[i];   //0%AD

                // A valid 100% AD goes up to 1000, beyond one byte, so two of the bytes DatatoByte
                // returns are copied into the record's last two slots.
                byte[] b = ds.DatatoByte((int)set_ad_soil_ad100_ch[i],2);//ad100 is 2 byte
                System.arraycopy(b,0,sendb,(index+3+4),2);

            }

            // After the loop index holds 75, the last record's offset, so adding 5 gives 80, the
            // total record length.
            index = index + 5;
            // The length byte is 80 + 3 = 83.
            sendb[3] = (byte)(index + 3);   //lenhgth
            // len = 84 is both the number of bytes passed to checksum and the position where the
            // checksum byte goes.
            len = index + 4;

            // The checksum is stored after the records, so it cannot be counted in its own input.
            sendb[len] = (byte)ds.checksum (sendb,len);

            // len + 1 = 85 bytes are written, the header through the checksum.
            ggw.RunWritebyte_func(sendb,len + 1);
            // The toast appears once the write call returns. Nothing that call produces is checked
            // here.
            Toast.makeText(getActivity(), "Success",Toast.LENGTH_LONG).show();

        }

    }
    /**********************************************MK II*************************************/
    private void ADtosoil(int ad0,int ad100,int ch){

        if(ad100<ad0||ad0<0 || ad0>200||ad100<ad0+10||ad100>1000){
        }

    }

    /**
     * Callback the host activity must implement; onButtonPressed uses it to pass a Uri back while
     * the fragment is attached.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
