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

/**
 * "Customized Upload": the device's own-server upload settings as the upload read left them.
 */
public class UploadCusFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private TextView upcus_onoff, upcus_type, upcus_server, upcus_port, upcus_interval, upcus_id, upcus_psw, upcus_path_ecow, upcus_path_wu;

    public UploadCusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_cus, container, false);
        upcus_onoff = (TextView) view.findViewById(R.id.upcus_onoff);
        upcus_type = (TextView) view.findViewById(R.id.upcus_type);
        upcus_server = (TextView) view.findViewById(R.id.upcus_server);
        upcus_port = (TextView) view.findViewById(R.id.upcus_port);
        upcus_interval = (TextView) view.findViewById(R.id.upcus_interval);
        upcus_id = (TextView) view.findViewById(R.id.upcus_id);
        upcus_psw = (TextView) view.findViewById(R.id.upcus_psw);
        upcus_path_ecow = (TextView) view.findViewById(R.id.upcus_path_ecow);
        upcus_path_wu = (TextView) view.findViewById(R.id.upcus_path_wu);
        show();
        gw.setGw_fragindex(5);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            show();
            gw.setGw_fragindex(5);
        }
    }

    // The customized-upload settings the upload read left; Back (5) returns to Upload.
    private void show() {
        upcus_onoff.setText(gw.getLu_cus_onoff() == 1 ? "Enable" : "Disable");
        upcus_type.setText(gw.getLu_cus_type() == 0 ? "Ecowitt" : "Wunderground");
        upcus_server.setText(gw.getLu_cus_server());
        upcus_port.setText(String.valueOf(gw.getLu_cus_port()));
        upcus_interval.setText(gw.getLu_cus_interval() + " s");
        upcus_id.setText(gw.getLu_cus_id());
        upcus_psw.setText(gw.getLu_cus_psw());
        upcus_path_ecow.setText(gw.getLu_cus_path_ecow());
        upcus_path_wu.setText(gw.getLu_cus_path_wu());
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
