/*
 * Shows three CO2-sensor calibration values held in GlobaGW as text with units. It reads no data
 * itself and only formats what the getters return. The values are redrawn and fragment index 11 is
 * set both when the view is created and each time the fragment is shown again. Commands go to the
 * host activity through OnFragmentInteractionListener.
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
 * "CO2 Calibration": the CO2, PM2.5 and PM10 offsets of the CO2 sensor as the calibration read left
 * them. Back returns to Calibration.
 */
public class Calco2Fragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private TextView calco2_co2, calco2_pm25, calco2_pm10;

    public Calco2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calco2, container, false);
        calco2_co2 = (TextView) view.findViewById(R.id.calco2_co2);
        calco2_pm25 = (TextView) view.findViewById(R.id.calco2_pm25);
        calco2_pm10 = (TextView) view.findViewById(R.id.calco2_pm10);
        show();
        // Set after show() so the index names this screen whenever it is on display;
        // onHiddenChanged repeats it for re-shows.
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
     * Locale.US keeps the decimal point a '.' on any device locale; the pattern is built per call,
     * so decimals 1 gives "%.1f" and 12.34 becomes "12.3".
     */
    private static String num(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    // CO2 in ppm, PM in tenths of µg/m³.
    private void show() {
        calco2_co2.setText(gw.getCr_co2_co2_val() + " ppm");
        // For example, a stored 125 becomes 12.5 and shows as "12.5 µg/m³", while the CO2 line
        // above shows the raw integer.
        calco2_pm25.setText(num(gw.getCr_co2_pm25_val() / 10.0, 1) + " µg/m³");
        calco2_pm10.setText(num(gw.getCr_co2_pm10_val() / 10.0, 1) + " µg/m³");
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
            // From API 23 the framework's onAttach(Context) also calls this overload, so the check
            // stops onAttachToContext from running twice.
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
            // Attaching to a host that is not a listener fails at once rather than later at a
            // button press.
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
