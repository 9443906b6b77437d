/*
 * Shows the HP10's time zone, sunrise and sunset, requesting them from the device with function
 * command 2 through GetRecvData_GW each time the screen is created or shown again. readsetting
 * registers the handler as GlobaGW's set handler before it sends the request, so the reply message
 * lands here. On message 1 the handler formats the values that GlobaGW now holds; on message 2 it
 * reports the failure in the time-zone field.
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

import java.util.Locale;

/**
 * The HP10's "System" screen: its time zone, sunrise and sunset.
 */
public class hp10systemFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;
    private TextView sys10_tz, sys10_sunrise, sys10_sunset;

    public hp10systemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hp10system, container, false);
        sys10_tz = (TextView) view.findViewById(R.id.sys10_tz);
        sys10_sunrise = (TextView) view.findViewById(R.id.sys10_sunrise);
        sys10_sunset = (TextView) view.findViewById(R.id.sys10_sunset);
        // 1 settings read, 2 not read.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The time zone is shown as the text GlobaGW holds, unchanged.
                    sys10_tz.setText(gw.getImgupload_strtz());
                    // Each number is padded to two digits, and Locale.US keeps the digits ASCII
                    // whatever the device locale: hour 6 and minute 5 give "06:05".
                    sys10_sunrise.setText(String.format(Locale.US, "%02d:%02d", gw.getImgupload_sunup_hour(), gw.getImgupload_sunup_minu()));
                    sys10_sunset.setText(String.format(Locale.US, "%02d:%02d", gw.getImgupload_sundown_hour(), gw.getImgupload_sundown_minu()));
                } else if (msg.what == 2) {
                    // Only the time-zone field changes; sunrise and sunset keep what they showed
                    // before, which is the layout's own text if nothing was read yet.
                    sys10_tz.setText("Read failed");
                }
            }
        };
        readsetting();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readsetting();
        }
    }

    // Back (2) returns to the HP10 "Setting" screen.
    private void readsetting() {
        // Registered before the request, so the reply cannot go to the handler of another screen.
        gw.setGw_set_handler(handler);
        gw.setGw_fragindex(2);
        // Every entry to the screen sends a fresh request; nothing earlier is reused.
        ggw.RunTcpgwCMD_func(2);
    }

    public void onButtonPressed(String cmd) {
        // A no-op while detached, since mListener is null then.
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
        // From API 23 this is the only overload that attaches, so the listener is set once.
        super.onAttach(context);
        onAttachToContext(context);
    }

    protected void onAttachToContext(Context context) {
        // A host that lacks the interface throws here, at attach time.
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
        // Clearing the reference releases the activity and makes onButtonPressed do nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
