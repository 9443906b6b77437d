/*
 * Keeps the live readings list current while the screen is visible. startread registers the
 * handler and fragment index with GlobaGW and starts a background loopread thread, which runs the
 * device commands synchronously one after another. The commands report back through the registered
 * handler on the UI thread. Message 50 rebuilds the whole list from the values GlobaGW then holds,
 * and message 2 stops the loop and sends the host to the Device List. The volatile isoutloop flag
 * is the only link between the UI thread and the loop thread: clearing it starts a loop, and
 * setting it ends one within about 100 ms.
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
import com.drasaria.newnettool.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "Live Data": opens the link to the device, reads its version and its readings, and shows each
 * reading the device reported in the display units; it reads again every few seconds while shown.
 * A failed read returns to the Device List.
 */
public class CurdataGwFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private OnFragmentInteractionListener mListener;
    private Handler handler;
    private LinearLayout cur_list;
    private ProgressBar cur_progressBar;
    /**
     * Kept from onCreateView so addrow can inflate rows later, when messages arrive.
     */
    private LayoutInflater inflater;
    /**
     * Written on the UI thread and read by the loop thread, hence volatile; it starts true so that
     * no loop counts as running before startread.
     */
    private volatile boolean isoutloop = true;

    public CurdataGwFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_curdata_gw, container, false);
        cur_list = (LinearLayout) view.findViewById(R.id.cur_list);
        cur_progressBar = (ProgressBar) view.findViewById(R.id.cur_progressBar);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        // The flag is set before leaving so the background loop stops instead of
                        // reading on behind the Device List.
                        isoutloop = true;
                        onButtonPressed("Enter_Devlist");
                        break;
                    case 50:
                        // The progress bar is hidden on the first readings message; later messages
                        // just rebuild the rows.
                        cur_progressBar.setVisibility(View.GONE);
                        showcur();
                        break;
                }
            }
        };
        startread();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding only raises the flag; the loop thread notices it between commands or within
            // one 100 ms sleep, then exits on its own.
            isoutloop = true;
        } else {
            // Old rows are cleared and the progress bar shown so stale readings stay hidden while
            // the new link and read run.
            cur_list.removeAllViews();
            cur_progressBar.setVisibility(View.VISIBLE);
            startread();
        }
    }

    // Back on this screen (3) returns to the Device List.
    private void startread() {
        gw.setGw_cur_handler(handler);
        gw.setGw_fragindex(3);
        // The flag must be cleared before the thread starts, or the while loop in loopread would
        // end without a single readings pass.
        isoutloop = false;
        // Each start creates a fresh thread that nothing keeps a reference to; it ends only
        // through isoutloop.
        new Thread(new loopread()).start();
    }

    // Links unless a link is open, reads the version, then the readings every 5 s until the
    // screen is left.
    class loopread implements Runnable {
        @Override
        public void run() {
            // Calling run() directly executes each command on this thread, so the link is opened
            // before the version read, and the version read comes before the first readings read.
            if (gw.getGlotcpsock().sockisnull()) ggw.new RunTcpgwCMD(0).run();
            ggw.new RunTcpgwCMD(8).run();
            while (!isoutloop) {
                ggw.new RunTcpgwCMD(1).run();
                // The 5 s pause is cut into 50 sleeps of 100 ms with the flag tested each time, so
                // leaving the screen takes effect quickly; an interrupt is only printed and the
                // wait goes on.
                for (int i = 0; i < 50 && !isoutloop; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addrow(String name, String value) {
        // attachToRoot is false so the row gets the list's layout params without being added
        // twice; addView then appends it.
        View row = inflater.inflate(R.layout.item_cur_row, cur_list, false);
        ((TextView) row.findViewById(R.id.cur_row_name)).setText(name);
        ((TextView) row.findViewById(R.id.cur_row_value)).setText(value);
        cur_list.addView(row);
    }

    private static String num(double v, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", v);
    }

    // Tenths of a degree Celsius, in the temperature unit (0 °C, else °F).
    private String temp(int v) {
        // The (short) cast reads the low 16 bits as signed, so 65526 becomes -10 and shows as -1.0
        // °C, while 235 gives 23.5 °C or 74.3 °F.
        double c = (short) v / 10.0;
        return gw.getM_nTempUnit() == 0 ? num(c, 1) + " °C" : num(c * 1.8 + 32, 1) + " °F";
    }

    // Tenths of hPa, in the pressure unit (0 hPa, 1 inHg, else mmHg).
    private String press(int v) {
        double hpa = v / 10.0;
        // For example, 10132 gives "1013.2 hPa", "29.92 inHg" or "760.0 mmHg"; any unit other than
        // 0 and 1 falls to mmHg.
        switch (gw.getM_nPressureUnit()) {
            case 0: return num(hpa, 1) + " hPa";
            case 1: return num(hpa * 0.02953, 2) + " inHg";
            default: return num(hpa * 0.750062, 1) + " mmHg";
        }
    }

    // Tenths of m/s, in the wind unit (1 km/h, 3 mph, 0 m/s, else knots).
    private String wind(int v) {
        double ms = v / 10.0;
        // For example, 55 is 5.5 m/s, shown as 19.8 km/h, 12.3 mph or 10.7 knots; unit 2 and any
        // unknown value land on knots.
        switch (gw.getM_nWindUnit()) {
            case 1: return num(ms * 3.6, 1) + " km/h";
            case 3: return num(ms * 2.23694, 1) + " mph";
            case 0: return num(ms, 1) + " m/s";
            default: return num(ms * 1.94384, 1) + " knots";
        }
    }

    // Tenths of mm, in the rain unit (0 mm, else in).
    private String rain(int v) {
        double mm = v / 10.0;
        // For example, 254 tenths is 25.4 mm, or 1.00 in.
        return gw.getM_nRainUnit() == 0 ? num(mm, 1) + " mm" : num(mm / 25.4, 2) + " in";
    }

    // Tenths of lux, in the light unit (0 lux, 1 klux, 2 fc).
    private String light(int v) {
        double lux = v / 10.0;
        // For example, 50000 tenths is 5000.0 lux, 5.00 klux or 464.5 fc; any unit other than 1
        // and 2 shows lux.
        switch (gw.getM_nLightUnit()) {
            case 1: return num(lux / 1000, 2) + " klux";
            case 2: return num(lux / 10.764, 1) + " fc";
            default: return num(lux, 1) + " lux";
        }
    }

    // Each reading the device reported; 0xFFFF (and -1 for light and rain) is "no reading".
    private void showcur() {
        // Every readings message rebuilds the list from scratch, so rows never pile up across
        // refreshes.
        cur_list.removeAllViews();
        int none = 0xFFFF;
        if (gw.getLd_intemp() != none) addrow("Indoor Temperature", temp(gw.getLd_intemp()));
        if (gw.getLd_inhumi() != none) addrow("Indoor Humidity", gw.getLd_inhumi() + " %");
        if (gw.getLd_outtemp() != none) addrow("Outdoor Temperature", temp(gw.getLd_outtemp()));
        if (gw.getLd_outhumi() != none) addrow("Outdoor Humidity", gw.getLd_outhumi() + " %");
        if (gw.getLd_abs() != none) addrow("Absolute Pressure", press(gw.getLd_abs()));
        if (gw.getLd_rel() != none) addrow("Relative Pressure", press(gw.getLd_rel()));
        if (gw.getLd_wdir() != none) addrow("Wind Direction", gw.getLd_wdir() + " °");
        if (gw.getLd_ws() != none) addrow("Wind Speed", wind(gw.getLd_ws()));
        if (gw.getLd_wg() != none) addrow("Wind Gust", wind(gw.getLd_wg()));
        if (gw.getLd_daywindmax() != none) addrow("Day Max Wind", wind(gw.getLd_daywindmax()));
        // Light and the rain values use -1 as their sentinel instead of 0xFFFF, so their checks
        // differ from the rest.
        if (gw.getLd_sr() != -1) addrow("Light", light(gw.getLd_sr()));
        if (gw.getLd_uv() != none) addrow("UV", num(gw.getLd_uv() / 10.0, 1) + " µW/cm²");
        if (gw.getLd_uvi() != none) addrow("UVI", String.valueOf(gw.getLd_uvi()));
        if (gw.getRa_rate() != -1) addrow("Rain Rate", rain(gw.getRa_rate()) + "/hr");
        if (gw.getRa_event() != -1) addrow("Rain Event", rain(gw.getRa_event()));
        if (gw.getRa_daily() != -1) addrow("Rain Day", rain(gw.getRa_daily()));
        if (gw.getRa_weekly() != -1) addrow("Rain Week", rain(gw.getRa_weekly()));
        if (gw.getRa_month() != -1) addrow("Rain Month", rain(gw.getRa_month()));
        if (gw.getRa_year() != -1) addrow("Rain Year", rain(gw.getRa_year()));
        int[] chtemp = {gw.getLd_ch1temp(), gw.getLd_ch2temp(), gw.getLd_ch3temp(), gw.getLd_ch4temp(),
                gw.getLd_ch5temp(), gw.getLd_ch6temp(), gw.getLd_ch7temp(), gw.getLd_ch8temp()};
        int[] chhumi = {gw.getLd_ch1humi(), gw.getLd_ch2humi(), gw.getLd_ch3humi(), gw.getLd_ch4humi(),
                gw.getLd_ch5humi(), gw.getLd_ch6humi(), gw.getLd_ch7humi(), gw.getLd_ch8humi()};
        // A channel's temperature and humidity are checked separately, so a channel can show only
        // one of the two rows.
        for (int i = 0; i < 8; i++) {
            if (chtemp[i] != none) addrow("CH" + (i + 1) + " Temperature", temp(chtemp[i]));
            if (chhumi[i] != none) addrow("CH" + (i + 1) + " Humidity", chhumi[i] + " %");
        }
        int[] pm25 = {gw.getLd_pm25(), gw.getLd_pm25ch2(), gw.getLd_pm25ch3(), gw.getLd_pm25ch4()};
        for (int i = 0; i < 4; i++)
            if (pm25[i] != none) addrow("PM2.5 CH" + (i + 1), pm(pm25[i]));
        int[] pm25avg = {gw.getLd_pm25avg(), gw.getLd_pm25avgch2(), gw.getLd_pm25avgch3(), gw.getLd_pm25avgch4()};
        for (int i = 0; i < 4; i++)
            if (pm25avg[i] != none) addrow("PM2.5 24h CH" + (i + 1), pm(pm25avg[i]));
        if (gw.getLd_pm10() != none) addrow("PM10", pm(gw.getLd_pm10()));
        if (gw.getLd_AQI() != none) addrow("AQI", String.valueOf(gw.getLd_AQI()));
        int[] soil = {gw.getLd_soil(), gw.getLd_soil2(), gw.getLd_soil3(), gw.getLd_soil4(),
                gw.getLd_soil5(), gw.getLd_soil6(), gw.getLd_soil7(), gw.getLd_soil8(),
                gw.getLd_soil9(), gw.getLd_soil10(), gw.getLd_soil11(), gw.getLd_soil12(),
                gw.getLd_soil13(), gw.getLd_soil14(), gw.getLd_soil15(), gw.getLd_soil16()};
        for (int i = 0; i < 16; i++)
            if (soil[i] != none) addrow("Soil CH" + (i + 1), soil[i] + " %");
        int[] leaf = {gw.getLd_leafch1(), gw.getLd_leafch2(), gw.getLd_leafch3(), gw.getLd_leafch4(),
                gw.getLd_leafch5(), gw.getLd_leafch6(), gw.getLd_leafch7(), gw.getLd_leafch8()};
        for (int i = 0; i < 8; i++)
            if (leaf[i] != none) addrow("Leaf Wetness CH" + (i + 1), leaf[i] + " %");
        int[] onlytemp = {gw.getLd_onlytempch1(), gw.getLd_onlytempch2(), gw.getLd_onlytempch3(), gw.getLd_onlytempch4(),
                gw.getLd_onlytempch5(), gw.getLd_onlytempch6(), gw.getLd_onlytempch7(), gw.getLd_onlytempch8()};
        for (int i = 0; i < 8; i++)
            if (onlytemp[i] != none) addrow("Temp-only CH" + (i + 1), temp(onlytemp[i]));
        int[] leak = {gw.getLd_leakch1(), gw.getLd_leakch2(), gw.getLd_leakch3(), gw.getLd_leakch4()};
        // Any leak value other than 0 is shown as "Leak".
        for (int i = 0; i < 4; i++)
            if (leak[i] != none) addrow("Leak CH" + (i + 1), leak[i] == 0 ? "Normal" : "Leak");
        if (gw.getLd_lightning() != none) addrow("Lightning Distance", gw.getLd_lightning() + " km");
        // The time is in seconds and is multiplied by 1000 for Date's milliseconds;
        // SimpleDateFormat formats it in the device's default time zone.
        if (gw.getLd_lightning_time() != 0xFFFFL)
            addrow("Lightning Time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(gw.getLd_lightning_time() * 1000)));
        if (gw.getLd_lightning_power() != none) addrow("Lightning Count", String.valueOf(gw.getLd_lightning_power()));
        if (gw.getLd_co2_co2() != none) addrow("CO2", gw.getLd_co2_co2() + " ppm");
        if (gw.getLd_co2_co224() != none) addrow("CO2 24h", gw.getLd_co2_co224() + " ppm");
        if (gw.getLd_co2_tf() != none) addrow("CO2 Sensor Temperature", temp(gw.getLd_co2_tf()));
        if (gw.getLd_co2_humi() != none) addrow("CO2 Sensor Humidity", gw.getLd_co2_humi() + " %");
        if (gw.getLd_co2_pm25() != none) addrow("CO2 Sensor PM2.5", pm(gw.getLd_co2_pm25()));
        if (gw.getLd_co2_pm2524() != none) addrow("CO2 Sensor PM2.5 24h", pm(gw.getLd_co2_pm2524()));
        if (gw.getLd_co2_pm10() != none) addrow("CO2 Sensor PM10", pm(gw.getLd_co2_pm10()));
        if (gw.getLd_co2_pm1024() != none) addrow("CO2 Sensor PM10 24h", pm(gw.getLd_co2_pm1024()));
        // The PM2.5 and temperature-only arrays are passed on so showbatt can skip batteries of
        // channels that sent no reading.
        showbatt(pm25, onlytemp);
    }

    private static String pm(int v) {
        // For example, 85 shows as "8.5 µg/m³".
        return num(v / 10.0, 1) + " µg/m³";
    }

    // Low-battery flags (1 low, else nothing to show), levels (255 none) and 0.02 V steps (255 none);
    // a PM2.5 or temperature-only channel's battery only beside its reported reading.
    private void showbatt(int[] pm25, int[] onlytemp) {
        // While this array is null, no battery row is added at all.
        if (gw.getBatt_ch() == null) return; // set with the first item-list read
        int[] flag = {gw.getBatt_outtemp_wh65(), gw.getBatt_intemp_wh25(), gw.getBatt_outtemp_wh26(), gw.getBatt_rain_wh40()};
        String[] flagname = {"WH65", "WH25", "WH26", "WH40"};
        for (int i = 0; i < 4; i++)
            if (flag[i] == 1) addrow(flagname[i] + " Battery", "Low");
        // getBatt_ch must hold at least 8 entries and getBatt_soilch at least 16, since both are
        // indexed by fixed counts.
        for (int i = 0; i < 8; i++)
            if (gw.getBatt_ch()[i] == 1) addrow("CH" + (i + 1) + " Battery", "Low");
        for (int i = 0; i < 16; i++)
            if (gw.getBatt_soilch()[i] == 1) addrow("Soil CH" + (i + 1) + " Battery", "Low");
        int[] level = {gw.getBatt_pm25_wh41(), gw.getBatt_pm25_wh41ch2(), gw.getBatt_pm25_wh41ch3(), gw.getBatt_pm25_wh41ch4(),
                gw.getBatt_wh57(), gw.getBatt_wh55ch()[0], gw.getBatt_wh55ch()[1], gw.getBatt_wh55ch()[2], gw.getBatt_wh55ch()[3]};
        String[] levelname = {"PM2.5 CH1", "PM2.5 CH2", "PM2.5 CH3", "PM2.5 CH4", "Lightning", "Leak CH1", "Leak CH2", "Leak CH3", "Leak CH4"};
        // Indices 0 to 3 are the PM2.5 channels and are checked against pm25. For the lightning
        // and leak entries the i >= 4 test short-circuits first, so pm25, with its four entries,
        // is never indexed past its end.
        for (int i = 0; i < level.length; i++)
            if (level[i] != 255 && (i >= 4 || pm25[i] != 0xFFFF)) addrow(levelname[i] + " Battery", String.valueOf(level[i]));
        // The CO2 sensor's level uses 0xFFFF, not 255, as its no-value mark.
        if (gw.getLd_co2_batt() != 0xFFFF) addrow("CO2 Sensor Battery", String.valueOf(gw.getLd_co2_batt()));
        // Voltage is steps times 0.02, so 150 shows as "3.00 V".
        if (gw.getBatt_wind_wh68() != 255) addrow("WH68 Battery", num(gw.getBatt_wind_wh68() * 0.02, 2) + " V");
        if (gw.getBatt_wind_wh80() != 255) addrow("WH80 Battery", num(gw.getBatt_wind_wh80() * 0.02, 2) + " V");
        // getBatt_onlytempch needs at least eight entries; a battery row appears only when the
        // matching channel also reported a temperature.
        for (int i = 0; i < 8; i++)
            if (gw.getBatt_onlytempch()[i] != 255 && onlytemp[i] != 0xFFFF) addrow("Temp-only CH" + (i + 1) + " Battery", num(gw.getBatt_onlytempch()[i] * 0.02, 2) + " V");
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
            // On API 23 and later, onAttach(Context) runs onAttachToContext and also reaches this
            // overload, so skipping here avoids a second call.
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
            // A host that does not implement the listener makes attach fail immediately.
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
