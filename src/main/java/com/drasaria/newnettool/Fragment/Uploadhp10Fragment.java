/*
 * Shows the HP10's image-upload interval, its on-off state and its last upload result, and
 * requests them from the device each time the screen is created or shown again. readupload
 * registers one handler as both the current and the set handler in GlobaGW, sets the back target,
 * and then issues function commands 100 and 101 through GetRecvData_GW. The replies come back as
 * messages 105, 100 and 200, and the handler takes the new values from GlobaGW. Because the
 * handler is registered first, the replies land on this screen.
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
import android.widget.TextView;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

/**
 * The HP10's "Upload" screen: its image-upload interval and switch, and the result of its last upload.
 */
public class Uploadhp10Fragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;
    private TextView uphp10_interval, uphp10_onoff, uphp10_result;

    public Uploadhp10Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploadhp10, container, false);
        uphp10_interval = (TextView) view.findViewById(R.id.uphp10_interval);
        uphp10_onoff = (TextView) view.findViewById(R.id.uphp10_onoff);
        uphp10_result = (TextView) view.findViewById(R.id.uphp10_result);
        // 105 upload settings read (cur handler); 100 / 200 last upload result read or not (set handler).
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 105:
                        // The interval is shown as GlobaGW holds it, with " min" added: 5 gives "5
                        // min".
                        uphp10_interval.setText(gw.getImgupload_interval() + " min");
                        // Only 1 shows On; 0 or any other value shows Off.
                        uphp10_onoff.setText(gw.getImgupload_onoff() == 1 ? "On" : "Off");
                        break;
                    case 100:
                        // The result is shown as the bare number GlobaGW holds.
                        uphp10_result.setText(String.valueOf(gw.getSe_upimg_ost()));
                        break;
                    case 200:
                        // A result that was not read shows "--" instead of an older value.
                        uphp10_result.setText("--");
                        break;
                }
            }
        };
        readupload();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readupload();
        }
    }

    // Back (2) returns to the HP10 "Setting" screen.
    private void readupload() {
        // Registered before the requests, so no reply can reach the handler of a screen shown
        // earlier.
        gw.setGw_cur_handler(handler);
        gw.setGw_set_handler(handler);
        gw.setGw_fragindex(2);
        // Two separate requests, so the settings and the result can arrive or fail independently
        // of each other.
        ggw.RunTcpgwCMD_func(100);
        ggw.RunTcpgwCMD_func(101);
    }

    public void onButtonPressed(String cmd) {
        if (mListener != null) {
            // Does nothing while detached.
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
        // A host without the interface fails at attach time.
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
        // Releases the activity; later button presses do nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
