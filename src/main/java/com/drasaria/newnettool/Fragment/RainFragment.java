/*
 * Shows six rain values read from GlobaGW, each formatted by rain. show runs at creation and each
 * time the screen is shown again, and each time the back target is set as well, so the figures are
 * whatever the last live read stored. rain turns tenths of a millimetre into millimetres or
 * inches, depending on the unit setting, and shows -1 as "--".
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
 * "Rain": the rain totals the live-data read left, in the rain unit. Back returns to Live Data.
 */
public class RainFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private TextView rain_rate, rain_event, rain_day, rain_week, rain_month, rain_year;

    public RainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rain, container, false);
        rain_rate = (TextView) view.findViewById(R.id.rain_rate);
        rain_event = (TextView) view.findViewById(R.id.rain_event);
        rain_day = (TextView) view.findViewById(R.id.rain_day);
        rain_week = (TextView) view.findViewById(R.id.rain_week);
        rain_month = (TextView) view.findViewById(R.id.rain_month);
        rain_year = (TextView) view.findViewById(R.id.rain_year);
        show();
        // Back target for this screen; onHiddenChanged sets it again because a hidden fragment is
        // not recreated.
        gw.setGw_fragindex(2);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            show();
            gw.setGw_fragindex(2);
        }
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is; num(2.5, 1)
     * gives "2.5".
     */
    private static String num(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    // Tenths of mm, in the rain unit (0 mm, else in); -1 is "no reading".
    private String rain(int v) {
        if (v == -1) return "--";
        // 254 tenths of a millimetre give "25.4 mm" in unit 0 and "1.00 in" otherwise, since one
        // inch is 25.4 mm; any unit other than 0 selects inches.
        return gw.getM_nRainUnit() == 0 ? num(v / 10.0, 1) + " mm" : num(v / 254.0, 2) + " in";
    }

    private void show() {
        // The rate is checked for -1 first so that "--" gets no "/hr"; a rate of 12 gives "1.2
        // mm/hr".
        rain_rate.setText(gw.getRa_rate() == -1 ? "--" : rain(gw.getRa_rate()) + "/hr");
        rain_event.setText(rain(gw.getRa_event()));
        rain_day.setText(rain(gw.getRa_daily()));
        rain_week.setText(rain(gw.getRa_weekly()));
        rain_month.setText(rain(gw.getRa_month()));
        rain_year.setText(rain(gw.getRa_year()));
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
