/*
 * Lets the user view and edit temperature and humidity calibration offsets for eight channels,
 * then send them to the device as one byte frame. onCreateView binds the views and calls
 * showcalmul, which fills the fields and channel titles from the shared GlobaGW state.
 * onHiddenChanged repeats that fill whenever the fragment is shown again. Save runs setcalmul,
 * which calls checkval to parse and range-check all sixteen fields into cal_temp and cal_humi
 * before it builds and writes the frame, then stores copies in GlobaGW so the next fill shows
 * them. Reset only zeroes the fields.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CalmulchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CalmulchFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private EditText crch_ch1_t,crch_ch2_t,crch_ch3_t,crch_ch4_t,
            crch_ch5_t,crch_ch6_t,crch_ch7_t,crch_ch8_t;
    private EditText crch_ch1_h,crch_ch2_h,crch_ch3_h,crch_ch4_h,
            crch_ch5_h,crch_ch6_h,crch_ch7_h,crch_ch8_h;
    private TextView crch_ch_u1,crch_ch_u2,crch_ch_u3,crch_ch_u4,
            crch_ch_u5,crch_ch_u6,crch_ch_u7,crch_ch_u8;
    private TextView crch_tit_t_ch1,crch_tit_t_ch2,crch_tit_t_ch3,crch_tit_t_ch4,
            crch_tit_t_ch5,crch_tit_t_ch6,crch_tit_t_ch7,crch_tit_t_ch8;
    private TextView crch_tit_h_ch1,crch_tit_h_ch2,crch_tit_h_ch3,crch_tit_h_ch4,
            crch_tit_h_ch5,crch_tit_h_ch6,crch_tit_h_ch7,crch_tit_h_ch8;
    private LinearLayout crch_ch1_ll,crch_ch2_ll,crch_ch3_ll,crch_ch4_ll,
            crch_ch5_ll,crch_ch6_ll,crch_ch7_ll,crch_ch8_ll;
    private TextView crch_save,crch_reset;
    /**
     * Formats stored values for the fields in showcalmul and computes the frame checksum in
     * setcalmul.
     */
    private ShareFuncMKII ds=new ShareFuncMKII();
    /**
     * Shared state that supplies the temperature unit, the stored offsets, the device string and
     * the channel titles, and receives the new offsets after a successful save.
     */
    private GlobaGW gw = new GlobaGW();
    /**
     * Channel titles from readCHtit. Indexes 1 to 8 label channels 1 to 8, so the array needs at
     * least nine entries or showcalmul throws outside its try block.
     */
    private String [] arr_tit;
    /**
     * Sends the finished frame in setcalmul.
     */
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;

    /**
     * Reassigned to the arrays held by gw on each showcalmul call.
     */
    private int[] crmul_temp =new int[8];
    private int[] crmul_humi =new int[8];
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public CalmulchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CalmulchFragment.
     */
    public static CalmulchFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle rather than fields, so the platform can restore
        // them when it recreates the fragment with the empty constructor.
        CalmulchFragment fragment = new CalmulchFragment();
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
     * Binds every field and label before filling them, wires save and reset to this fragment's
     * onClick, and fills the fields before returning so the first display already shows stored
     * values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_calmulch, container, false);

        crch_tit_t_ch1 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch1);
        crch_tit_t_ch2 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch2);
        crch_tit_t_ch3 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch3);
        crch_tit_t_ch4 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch4);
        crch_tit_t_ch5 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch5);
        crch_tit_t_ch6 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch6);
        crch_tit_t_ch7 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch7);
        crch_tit_t_ch8 = (TextView) rootView.findViewById(R.id.crch_tit_t_ch8);

        crch_tit_h_ch1 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch1);
        crch_tit_h_ch2 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch2);
        crch_tit_h_ch3 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch3);
        crch_tit_h_ch4 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch4);
        crch_tit_h_ch5 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch5);
        crch_tit_h_ch6 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch6);
        crch_tit_h_ch7 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch7);
        crch_tit_h_ch8 = (TextView) rootView.findViewById(R.id.crch_tit_h_ch8);

        crch_ch1_t = (EditText) rootView.findViewById(R.id.crch_ch1_t);
        crch_ch2_t = (EditText) rootView.findViewById(R.id.crch_ch2_t);
        crch_ch3_t = (EditText) rootView.findViewById(R.id.crch_ch3_t);
        crch_ch4_t = (EditText) rootView.findViewById(R.id.crch_ch4_t);
        crch_ch5_t = (EditText) rootView.findViewById(R.id.crch_ch5_t);
        crch_ch6_t = (EditText) rootView.findViewById(R.id.crch_ch6_t);
        crch_ch7_t = (EditText) rootView.findViewById(R.id.crch_ch7_t);
        crch_ch8_t = (EditText) rootView.findViewById(R.id.crch_ch8_t);

        crch_ch1_h = (EditText) rootView.findViewById(R.id.crch_ch1_h);
        crch_ch2_h = (EditText) rootView.findViewById(R.id.crch_ch2_h);
        crch_ch3_h = (EditText) rootView.findViewById(R.id.crch_ch3_h);
        crch_ch4_h = (EditText) rootView.findViewById(R.id.crch_ch4_h);
        crch_ch5_h = (EditText) rootView.findViewById(R.id.crch_ch5_h);
        crch_ch6_h = (EditText) rootView.findViewById(R.id.crch_ch6_h);
        crch_ch7_h = (EditText) rootView.findViewById(R.id.crch_ch7_h);
        crch_ch8_h = (EditText) rootView.findViewById(R.id.crch_ch8_h);

        crch_ch_u1 = (TextView) rootView.findViewById(R.id.crch_ch_u1);
        crch_ch_u2 = (TextView) rootView.findViewById(R.id.crch_ch_u2);
        crch_ch_u3 = (TextView) rootView.findViewById(R.id.crch_ch_u3);
        crch_ch_u4 = (TextView) rootView.findViewById(R.id.crch_ch_u4);
        crch_ch_u5 = (TextView) rootView.findViewById(R.id.crch_ch_u5);
        crch_ch_u6 = (TextView) rootView.findViewById(R.id.crch_ch_u6);
        crch_ch_u7 = (TextView) rootView.findViewById(R.id.crch_ch_u7);
        crch_ch_u8 = (TextView) rootView.findViewById(R.id.crch_ch_u8);

        crch_ch1_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch1_ll);
        crch_ch2_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch2_ll);
        crch_ch3_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch3_ll);
        crch_ch4_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch4_ll);
        crch_ch5_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch5_ll);
        crch_ch6_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch6_ll);
        crch_ch7_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch7_ll);
        crch_ch8_ll = (LinearLayout) rootView.findViewById(R.id.crch_ch8_ll);

        crch_save = (TextView) rootView.findViewById(R.id.crch_save);
        crch_reset = (TextView) rootView.findViewById(R.id.crch_reset);

        crch_save.setOnClickListener(this);
        crch_reset.setOnClickListener(this);

        // Must run after all the lookups above, because it writes to every field and label.
        showcalmul();
        // Records index 11 with gw; onHiddenChanged records the same value each time the fragment
        // becomes visible again.
        gw.setGw_fragindex(11);
        return rootView;
    }

    /**
     * Forwards to the host only while attached, since onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Below API 23 the platform Fragment has no onAttach(Context), so this is the only attach
     * callback there. The version check stops it from assigning the listener a second time on
     * newer platforms, where onAttach(Context) has already done so.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /*
     * Attaches the listener on devices below API 23
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Throws if the host does not implement the listener, so attaching to any other host fails at
     * once.
     */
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
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onClick(View view) {
        // Only save and reset are registered with this listener, so any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.crch_save:
                setcalmul();
                break;
            case R.id.crch_reset:
                Resetcalval();
                break;
        }
    }
    /**
     * A fragment switched with hide and show keeps its view, so this refills the fields from gw
     * each time it is shown, dropping any unsaved edits made before it was hidden.
     */
    public void onHiddenChanged(boolean hidden){
            super.onHiddenChanged(hidden);
            if(!hidden){
                showcalmul();
                gw.setGw_fragindex(11);
            }
    }
    public void showcalmul(){

        // Unit 0 selects Celsius labels and any other value selects Fahrenheit, matching the
        // branch checkval uses to convert the typed temperatures.
        if(gw.getM_nTempUnit()==0){
            crch_ch_u1.setText(" °C");
            crch_ch_u2.setText(" °C");
            crch_ch_u3.setText(" °C");
            crch_ch_u4.setText(" °C");
            crch_ch_u5.setText(" °C");
            crch_ch_u6.setText(" °C");
            crch_ch_u7.setText(" °C");
            crch_ch_u8.setText(" °C");
        }else{
            crch_ch_u1.setText(" °F");
            crch_ch_u2.setText(" °F");
            crch_ch_u3.setText(" °F");
            crch_ch_u4.setText(" °F");
            crch_ch_u5.setText(" °F");
            crch_ch_u6.setText(" °F");
            crch_ch_u7.setText(" °F");
            crch_ch_u8.setText(" °F");
        }

        crmul_temp=gw.getCrmul_temp();
        crmul_humi=gw.getCrmul_humi();

        // If a formatter throws or an array has fewer than eight entries, the remaining fields
        // keep their old text. The titles below are still set because they lie outside this try.
        try {
            crch_ch1_t.setText(ds.ToTemp(crmul_temp[0], 2));
            crch_ch2_t.setText(ds.ToTemp(crmul_temp[1], 2));
            crch_ch3_t.setText(ds.ToTemp(crmul_temp[2], 2));
            crch_ch4_t.setText(ds.ToTemp(crmul_temp[3], 2));
            crch_ch5_t.setText(ds.ToTemp(crmul_temp[4], 2));
            crch_ch6_t.setText(ds.ToTemp(crmul_temp[5], 2));
            crch_ch7_t.setText(ds.ToTemp(crmul_temp[6], 2));
            crch_ch8_t.setText(ds.ToTemp(crmul_temp[7], 2));

            crch_ch1_h.setText(ds.ToInt(crmul_humi[0], 3));
            crch_ch2_h.setText(ds.ToInt(crmul_humi[1], 3));
            crch_ch3_h.setText(ds.ToInt(crmul_humi[2], 3));
            crch_ch4_h.setText(ds.ToInt(crmul_humi[3], 3));
            crch_ch5_h.setText(ds.ToInt(crmul_humi[4], 3));
            crch_ch6_h.setText(ds.ToInt(crmul_humi[5], 3));
            crch_ch7_h.setText(ds.ToInt(crmul_humi[6], 3));
            crch_ch8_h.setText(ds.ToInt(crmul_humi[7], 3));

        }catch (Exception e){
            e.printStackTrace();
        }

        // Slot 0 of the returned array is overwritten with the device string and is not displayed;
        // only slots 1 to 8 feed the labels.
        arr_tit=gw.getGwdbhelper().readCHtit(gw.getGw_dev_str());
        arr_tit[0]=gw.getGw_dev_str();
        crch_tit_t_ch1.setText(arr_tit[1]+" Temp:");
        crch_tit_t_ch2.setText(arr_tit[2]+" Temp:");
        crch_tit_t_ch3.setText(arr_tit[3]+" Temp:");
        crch_tit_t_ch4.setText(arr_tit[4]+" Temp:");
        crch_tit_t_ch5.setText(arr_tit[5]+" Temp:");
        crch_tit_t_ch6.setText(arr_tit[6]+" Temp:");
        crch_tit_t_ch7.setText(arr_tit[7]+" Temp:");
        crch_tit_t_ch8.setText(arr_tit[8]+" Temp:");

        crch_tit_h_ch1.setText(arr_tit[1]+" Humi:");
        crch_tit_h_ch2.setText(arr_tit[2]+" Humi:");
        crch_tit_h_ch3.setText(arr_tit[3]+" Humi:");
        crch_tit_h_ch4.setText(arr_tit[4]+" Humi:");
        crch_tit_h_ch5.setText(arr_tit[5]+" Humi:");
        crch_tit_h_ch6.setText(arr_tit[6]+" Humi:");
        crch_tit_h_ch7.setText(arr_tit[7]+" Humi:");
        crch_tit_h_ch8.setText(arr_tit[8]+" Humi:");
    }
    /**
     * Work arrays filled by checkval and read by setcalmul. cal_temp holds tenths of a degree
     * Celsius and cal_humi holds the whole numbers as typed.
     */
    int[] cal_humi=new int[8];
    int[] cal_temp=new int[8];
    /**
     * Parses all sixteen fields before any range check, so an empty or non-numeric field goes to
     * the catch and shows "Input Error.". Humidity must be an integer string, so "2.5" fails there
     * too. Returns true only when all eight channels pass both ranges.
     */
    public boolean checkval(){
        try {

            double temp[]={
                    Double.parseDouble(crch_ch1_t.getText().toString()),
                    Double.parseDouble(crch_ch2_t.getText().toString()),
                    Double.parseDouble(crch_ch3_t.getText().toString()),
                    Double.parseDouble(crch_ch4_t.getText().toString()),
                    Double.parseDouble(crch_ch5_t.getText().toString()),
                    Double.parseDouble(crch_ch6_t.getText().toString()),
                    Double.parseDouble(crch_ch7_t.getText().toString()),
                    Double.parseDouble(crch_ch8_t.getText().toString())
            };
            cal_humi[0]=Integer.parseInt(crch_ch1_h.getText().toString());
            cal_humi[1]=Integer.parseInt(crch_ch2_h.getText().toString());
            cal_humi[2]=Integer.parseInt(crch_ch3_h.getText().toString());
            cal_humi[3]=Integer.parseInt(crch_ch4_h.getText().toString());
            cal_humi[4]=Integer.parseInt(crch_ch5_h.getText().toString());
            cal_humi[5]=Integer.parseInt(crch_ch6_h.getText().toString());
            cal_humi[6]=Integer.parseInt(crch_ch7_h.getText().toString());
            cal_humi[7]=Integer.parseInt(crch_ch8_h.getText().toString());

            // When this returns false, cal_temp may already hold new values for the channels checked
            // before the failing one.
            for(int i=0;i<8;i++) {

                // Celsius input is scaled to tenths and truncated toward zero, so 1.25 gives 12
                // and -1.25 gives -12.
                if (gw.getM_nTempUnit() == 0) {
                    cal_temp[i] = (int) (temp[i] * 10);
                } else {
                    // Fahrenheit input is treated as an offset, so it is divided by 1.8 without
                    // subtracting 32, then rounded half away from zero to tenths. For example,
                    // 18°F gives 10.0, then 100.5, then 100; -1°F gives -0.556, then -6.056, then
                    // -6.
                    double ct = temp[i] / 1.8;
                    cal_temp[i] = (int) (ct * 10 + (temp[i] > 0 ? 0.5 : -0.5));
                }

                // ±100 tenths is ±10°C, or ±18°F after conversion. The limit also keeps each value
                // inside the signed byte range used when the frame is built.
                if(cal_temp[i]<-100||cal_temp[i]>100){
                    new AlertDialog.Builder(getActivity(),android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Temperature\n Range: -10°C/-18°F to 10°C/18°F")
                            .setPositiveButton("OK",null).show();
                    return false;
                }

                // The first channel that fails either check shows its dialog and ends the loop, so
                // only one error is reported per save.
                if(cal_humi[i]<-10||cal_humi[i]>10){
                    new AlertDialog.Builder(getActivity(),android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Humidity\n Range: -10% to 10%")
                            .setPositiveButton("OK",null).show();
                    return false;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            new AlertDialog.Builder(getActivity(),android.R.style.Theme_Holo_Dialog)
                    .setTitle("Error")
                    .setMessage("Input Error.")
                    .setPositiveButton("OK",null).show();
            return false;
        }
        return true;
    }

    /**
     * Frame layout is 0xFF 0xFF 0x2D, one length byte, eight triples of channel index, humidity
     * offset and temperature offset, then one checksum byte.
     */
    public void setcalmul(){
        // The frame needs 29 bytes: 3 header, 1 length, 24 payload and 1 checksum.
        byte[] data=new byte[256];
        int offset=0;
        int lenidx=0;
        data[offset++]=(byte)0xFF;
        data[offset++]=(byte)0xFF;
        data[offset++]=0x2D;

        // length byte, filled in once the payload is written
        lenidx=offset++;

        // Nothing is sent unless every field parses and is in range. checkval also fills cal_humi
        // and cal_temp, which the loop below reads, so it must run first.
        if(checkval()) {
            for (int i = 0; i < 8; i++) {
                data[offset++] = (byte)i;
                // The byte casts keep the sign in two's complement, so -5 is written as 0xFB.
                // checkval's ranges guarantee that every value fits in a byte.
                data[offset++] = (byte)cal_humi[i];
                data[offset++] = (byte)cal_temp[i];
            }
            // The length counts every byte after the first. After the loop offset is 4 + 24 = 28,
            // so the length byte is 27.
            data[lenidx]=(byte)(offset-1);

            // The checksum is computed over the 28 bytes written so far and placed in the last
            // slot. offset then becomes 29, the count passed to the writer.
            data[offset] = (byte) ds.checksum(data, offset);
            offset++;

            ggw.RunWritebyte_func(data,offset);

            // Copies, so that the next check's work arrays are not the stored offsets.
            gw.setCrmul_temp(cal_temp.clone());
            gw.setCrmul_humi(cal_humi.clone());

            // Once checkval passes, the write, the stored copies and this toast all happen with no
            // further condition.
            Toast.makeText(getActivity(),"Success",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Changes only the sixteen fields. gw and the device keep their values until save is pressed,
     * which then sends zero offsets for every channel.
     */
    public void Resetcalval(){
        crch_ch1_t.setText("0");
        crch_ch2_t.setText("0");
        crch_ch3_t.setText("0");
        crch_ch4_t.setText("0");
        crch_ch5_t.setText("0");
        crch_ch6_t.setText("0");
        crch_ch7_t.setText("0");
        crch_ch8_t.setText("0");

        crch_ch1_h.setText("0");
        crch_ch2_h.setText("0");
        crch_ch3_h.setText("0");
        crch_ch4_h.setText("0");
        crch_ch5_h.setText("0");
        crch_ch6_h.setText("0");
        crch_ch7_h.setText("0");
        crch_ch8_h.setText("0");
    }

}
