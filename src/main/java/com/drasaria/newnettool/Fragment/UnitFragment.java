/*
 * Shows six spinners, five units and the start screen, and saves what is picked in them. NAMES and
 * CODES are parallel tables indexed by spinner row: on show, position() turns each current code
 * into a spinner position, and on save CODES turns each position back into a code. Each time the
 * screen is created or shown again, it rereads the current values from GlobaGW and the database
 * helper and sets the back target to 10. Saving writes the five unit codes in one database call,
 * sets them in GlobaGW, and writes the start screen in a separate call.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

/**
 * "Display Settings": the units the screens show readings in, and the screen the app starts on.
 * Back returns to the WU Dashboard.
 */
public class UnitFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    // Display names and the codes the screens read: temperature 0 °C, else °F; pressure 0 hPa,
    // 1 inHg, else mmHg; wind 1 km/h, 3 mph, 0 m/s, else knots; rain 0 mm, else in; light 0 lux,
    // 1 klux, 2 fc. Start screen: 1 WU Dashboard, 2 Device List, 3 Ecowitt Device.
    private static final String[][] NAMES = {{"°C", "°F"}, {"hPa", "inHg", "mmHg"}, {"m/s", "km/h", "knots", "mph"},
            {"mm", "in"}, {"lux", "klux", "fc"}, {"WU Dashboard", "Device List", "Ecowitt Device"}};
    /**
     * Each row has the length and order of the matching NAMES row. The start-screen row begins at
     * 1, so there position 0 is code 1.
     */
    private static final int[][] CODES = {{0, 1}, {0, 1, 2}, {0, 1, 2, 3}, {0, 1}, {0, 1, 2}, {1, 2, 3}};
    private Spinner[] spinners;

    public UnitFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        // This order must match the rows of NAMES and CODES. Index 5, the start screen, is the
        // only one left out of the unit write.
        spinners = new Spinner[]{(Spinner) view.findViewById(R.id.unit_temp), (Spinner) view.findViewById(R.id.unit_press),
                (Spinner) view.findViewById(R.id.unit_wind), (Spinner) view.findViewById(R.id.unit_rain),
                (Spinner) view.findViewById(R.id.unit_light), (Spinner) view.findViewById(R.id.unit_start)};
        for (int i = 0; i < spinners.length; i++) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, NAMES[i]);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinners[i].setAdapter(adapter);
        }
        view.findViewById(R.id.unit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveunits();
            }
        });
        // Runs after every adapter is set, since setSelection needs items to select.
        showunits();
        gw.setGw_fragindex(10);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showunits();
            gw.setGw_fragindex(10);
        }
    }

    /**
     * Searches the row for the code. A code the row lacks falls back to position 0: a stored start
     * screen of 0 is not in {1, 2, 3}, so it shows as "WU Dashboard".
     */
    private static int position(int row, int code) {
        for (int i = 0; i < CODES[row].length; i++)
            if (CODES[row][i] == code) return i;
        return 0;
    }

    private void showunits() {
        // The start screen comes from the database helper, not from GlobaGW, which is where
        // saveunits stores it.
        int[] now = {gw.getM_nTempUnit(), gw.getM_nPressureUnit(), gw.getM_nWindUnit(), gw.getM_nRainUnit(),
                gw.getM_nLightUnit(), gw.getGwdbhelper().readisfir()};
        for (int i = 0; i < spinners.length; i++) spinners[i].setSelection(position(i, now[i]));
    }

    // Stored in the order MainPage reads them at start: temperature, pressure, wind, rain, light.
    private void saveunits() {
        int[] code = new int[spinners.length];
        // Turns each selected position into its code: the wind spinner on "mph" is position 3 and
        // gives code 3, and the start spinner on "Device List" is position 1 and gives code 2.
        for (int i = 0; i < spinners.length; i++) code[i] = CODES[i][spinners[i].getSelectedItemPosition()];
        // Only the first five codes go to writeUnit; the start screen code[5] goes to updateisfir
        // below.
        gw.getGwdbhelper().writeUnit(new int[]{code[0], code[1], code[2], code[3], code[4]});
        // The in-memory values are set as well, and showunits reads them there, so reopening this
        // screen shows the saved units without reading the database.
        gw.setM_nTempUnit(code[0]);
        gw.setM_nPressureUnit(code[1]);
        gw.setM_nWindUnit(code[2]);
        gw.setM_nRainUnit(code[3]);
        gw.setM_nLightUnit(code[4]);
        gw.getGwdbhelper().updateisfir(code[5]);
        Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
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
