/*
 * Reads the device's calibration values in the background and, once the read reports back, swaps
 * the progress bar for a panel of formatted offsets and gains. readcal registers this fragment's
 * handler and fragment index with GlobaGW, then issues command 5 through GetRecvData_GW. Message 1
 * on that handler triggers showcal, which reads the stored values back out of GlobaGW. The read is
 * repeated, with the progress bar shown again, every time the fragment is re-shown. Four rows open
 * sub-screens by sending command strings to the host activity.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;

import java.util.Locale;

/**
 * "Calibration": reads the device's offsets and gains and shows them; Soil AD, Multi CH, PM2.5 and
 * CO2 open from here.
 */
public class CalibrationFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private ShareFuncMKII ds = new ShareFuncMKII();
    private Handler handler;
    private ProgressBar cal_progressBar;
    private LinearLayout cal_ll;
    private View cal_soilad, cal_multich, cal_pm25ch, cal_co2;
    private TextView cal_intemp, cal_inhumi, cal_abs, cal_rel, cal_outtemp, cal_outhumi, cal_winddir, cal_irradiance, cal_solargain, cal_uvgain, cal_windgain, cal_raingain, cal_pm25;

    public CalibrationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibration, container, false);
        cal_progressBar = (ProgressBar) view.findViewById(R.id.cal_progressBar);
        cal_ll = (LinearLayout) view.findViewById(R.id.cal_ll);
        cal_intemp = (TextView) view.findViewById(R.id.cal_intemp);
        cal_inhumi = (TextView) view.findViewById(R.id.cal_inhumi);
        cal_abs = (TextView) view.findViewById(R.id.cal_abs);
        cal_rel = (TextView) view.findViewById(R.id.cal_rel);
        cal_outtemp = (TextView) view.findViewById(R.id.cal_outtemp);
        cal_outhumi = (TextView) view.findViewById(R.id.cal_outhumi);
        cal_winddir = (TextView) view.findViewById(R.id.cal_winddir);
        cal_irradiance = (TextView) view.findViewById(R.id.cal_irradiance);
        cal_solargain = (TextView) view.findViewById(R.id.cal_solargain);
        cal_uvgain = (TextView) view.findViewById(R.id.cal_uvgain);
        cal_windgain = (TextView) view.findViewById(R.id.cal_windgain);
        cal_raingain = (TextView) view.findViewById(R.id.cal_raingain);
        cal_pm25 = (TextView) view.findViewById(R.id.cal_pm25);
        cal_soilad = view.findViewById(R.id.cal_soilad);
        // Each of the four entry rows only forwards a fixed command string to the host, which
        // performs the screen change.
        cal_soilad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed("Enter_SoilAD");
            }
        });
        cal_multich = view.findViewById(R.id.cal_multich);
        cal_multich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed("Enter_Carmul");
            }
        });
        cal_pm25ch = view.findViewById(R.id.cal_pm25ch);
        cal_pm25ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed("Enter_Carpm25");
            }
        });
        cal_co2 = view.findViewById(R.id.cal_co2);
        cal_co2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed("Enter_Carco2");
            }
        });
        // Update_Cal reports 1 on the set handler once its reads are done.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Handler's no-argument constructor binds to the looper of the thread creating it,
                // here the UI thread, so these view changes run on that thread even when the read
                // finishes elsewhere; other message codes are ignored.
                if (msg.what == 1) {
                    cal_progressBar.setVisibility(View.GONE);
                    cal_ll.setVisibility(View.VISIBLE);
                    showcal();
                }
            }
        };
        // The handler must exist before readcal, since readcal hands it to GlobaGW for the
        // completion message.
        readcal();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hiding the panel first keeps the previous read's values out of sight until the new
            // read sends message 1.
            cal_progressBar.setVisibility(View.VISIBLE);
            cal_ll.setVisibility(View.GONE);
            readcal();
        }
    }

    // Back on this screen (2) returns to Live Data.
    private void readcal() {
        // The handler is registered before the command is issued so that the completion message
        // has a target.
        gw.setGw_set_handler(handler);
        gw.setGw_fragindex(2);
        ggw.RunTcpgwCMD_func(5);
    }

    /**
     * US-locale formatter as on the other screens, for example num(1.5, 2) gives "1.50".
     */
    private static String num(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    // Temperatures in tenths of a degree, pressures in tenths of hPa, gains in hundredths. Soil AD,
    // Multi CH, PM2.5 and CO2 are offered only when their values were read from this device.
    private void showcal() {
        // One flag controls all three of the Multi CH, PM2.5 and CO2 entries, while Soil AD has
        // its own flag.
        int pm25 = gw.isCr_showpm25bn() ? View.VISIBLE : View.GONE;
        cal_multich.setVisibility(pm25);
        cal_pm25ch.setVisibility(pm25);
        cal_co2.setVisibility(pm25);
        cal_soilad.setVisibility(gw.isCr_showsoilbn() ? View.VISIBLE : View.GONE);
        // Unit 0 means Celsius and every other value is labelled Fahrenheit; the number itself
        // comes from ds.ToTemp.
        String tunit = gw.getM_nTempUnit() == 0 ? " °C" : " °F";
        cal_intemp.setText(ds.ToTemp(gw.getCr_intemp_val(), 2) + tunit);
        cal_inhumi.setText(gw.getCr_inhumi_val() + " %");
        // For example, a stored 10132 shows as "1013.2 hPa".
        cal_abs.setText(num(gw.getCr_abs_val() / 10.0, 1) + " hPa");
        cal_rel.setText(num(gw.getCr_rel_val() / 10.0, 1) + " hPa");
        cal_outtemp.setText(ds.ToTemp(gw.getCr_outtemp_val(), 2) + tunit);
        cal_outhumi.setText(gw.getCr_outhumi_val() + " %");
        cal_winddir.setText(gw.getCr_windir_val() + " °");
        // Stored in tenths like the pressures: 1265 shows as "126.5 lux/W/m²".
        cal_irradiance.setText(num(gw.getCr_1wm2_val() / 10.0, 1) + " lux/W/m²");
        // Gains are divided by 100 and have no unit, so a stored 150 shows as "1.50".
        cal_solargain.setText(num(gw.getCr_solar_gain() / 100.0, 2));
        cal_uvgain.setText(num(gw.getCr_uv_gain() / 100.0, 2));
        cal_windgain.setText(num(gw.getCr_wind_gain() / 100.0, 2));
        cal_raingain.setText(num(gw.getCr_rain_gain() / 100.0, 2));
        cal_pm25.setText(num(gw.getCr_pm25_val() / 10.0, 1) + " µg/m³");
    }

    /**
     * Commands are dropped when no host is attached, since mListener is null before attach and
     * after onDetach.
     */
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
            // On API 23 and above the framework's onAttach(Context) already calls
            // onAttach(Activity), so skipping here avoids a second onAttachToContext.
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
            // Fails fast when the host activity does not implement the listener.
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
