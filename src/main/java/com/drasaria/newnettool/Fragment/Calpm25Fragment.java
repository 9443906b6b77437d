/*
 * Shows the four per-channel PM2.5 calibration offsets from the array GlobaGW returns, formatted
 * in µg/m³. It reads nothing from the device. The text is refreshed and fragment index 11 is set
 * on creation and again each time the fragment is shown.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

import java.util.Locale;

/**
 * "PM2.5 Calibration": the PM2.5 offset of each channel as the calibration read left it. Back returns
 * to Calibration.
 */
public class Calpm25Fragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private TextView calpm25_ch1, calpm25_ch2, calpm25_ch3, calpm25_ch4;

    public Calpm25Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calpm25, container, false);
        calpm25_ch1 = (TextView) view.findViewById(R.id.calpm25_ch1);
        calpm25_ch2 = (TextView) view.findViewById(R.id.calpm25_ch2);
        calpm25_ch3 = (TextView) view.findViewById(R.id.calpm25_ch3);
        calpm25_ch4 = (TextView) view.findViewById(R.id.calpm25_ch4);
        show();
        // Repeated in onHiddenChanged, so the index follows this screen on every re-show as well
        // as on creation.
        gw.setGw_fragindex(11);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            show();
            gw.setGw_fragindex(11);
        }
    }

    /**
     * Locale.US fixes '.' as the decimal separator; decimals 1 builds "%.1f".
     */
    private static String num(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    // Offsets in tenths of µg/m³.
    private void show() {
        // A null array shows "--" on all four channels. A non-null one must hold at least four
        // entries, since indices 0 to 3 are read; for example, an entry of 37 shows as "3.7
        // µg/m³".
        int[] pm25 = gw.getCrmul_pm25();
        TextView[] tv = {calpm25_ch1, calpm25_ch2, calpm25_ch3, calpm25_ch4};
        for (int i = 0; i < tv.length; i++)
            tv[i].setText(pm25 == null ? "--" : num(pm25[i] / 10.0, 1) + " µg/m³");
    }

    public void onButtonPressed(String cmd) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(cmd));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this overload is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // API 23 and later reach this overload through onAttach(Context) as well, which has
            // already run onAttachToContext.
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Any host that does not implement the listener makes attach fail at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
