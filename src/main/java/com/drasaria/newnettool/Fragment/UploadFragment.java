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

/**
 * "Upload" (Weather Services): reads the device's upload settings and shows the station IDs and keys
 * of the three services and the upload interval; Customized Upload opens from here.
 */
public class UploadFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;
    private ProgressBar up_progressBar;
    private TextView up_status;
    private LinearLayout up_ll;
    private TextView up_wu_id, up_wu_psw, up_wcl_id, up_wcl_psw, up_wow_id, up_wow_psw, up_interval;

    public UploadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        up_progressBar = (ProgressBar) view.findViewById(R.id.up_progressBar);
        up_status = (TextView) view.findViewById(R.id.up_status);
        up_ll = (LinearLayout) view.findViewById(R.id.up_ll);
        up_wu_id = (TextView) view.findViewById(R.id.up_wu_id);
        up_wu_psw = (TextView) view.findViewById(R.id.up_wu_psw);
        up_wcl_id = (TextView) view.findViewById(R.id.up_wcl_id);
        up_wcl_psw = (TextView) view.findViewById(R.id.up_wcl_psw);
        up_wow_id = (TextView) view.findViewById(R.id.up_wow_id);
        up_wow_psw = (TextView) view.findViewById(R.id.up_wow_psw);
        up_interval = (TextView) view.findViewById(R.id.up_interval);
        view.findViewById(R.id.up_cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed("Enter_upcus");
            }
        });
        // 1: the settings were read; 2: the device could not be reached or read.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        up_progressBar.setVisibility(View.GONE);
                        up_ll.setVisibility(View.VISIBLE);
                        showupload();
                        break;
                    case 2:
                        up_progressBar.setVisibility(View.GONE);
                        up_status.setVisibility(View.VISIBLE);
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
            up_progressBar.setVisibility(View.VISIBLE);
            up_status.setVisibility(View.GONE);
            up_ll.setVisibility(View.GONE);
            readupload();
        }
    }

    // Opened from the Device List (nowfrag 100) Back returns there (12), else to Live Data (2).
    private void readupload() {
        gw.setGw_upload_handler(handler);
        gw.setGw_fragindex(gw.getGw_nowfrag() == 100 ? 12 : 2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gw.getGlotcpsock().sockisnull()) ggw.new RunTcpgwCMD(0).run();
                if (!gw.getGlotcpsock().sockisnull()) ggw.new RunTcpgwCMD(4).run();
            }
        }).start();
    }

    private void showupload() {
        up_wu_id.setText(gw.getLu_id1());
        up_wu_psw.setText(gw.getLu_psw1());
        up_wcl_id.setText(gw.getLu_id2());
        up_wcl_psw.setText(gw.getLu_psw2());
        up_wow_id.setText(gw.getLu_id3());
        up_wow_psw.setText(gw.getLu_psw3());
        up_interval.setText(gw.getLu_ambinterval() + " min");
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
