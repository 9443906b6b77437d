package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "Upload" (Weather Services): reads the device's upload settings, shows the station IDs and keys
 * of the services and the upload interval this device reports, and saves them; Customized Upload
 * opens from here.
 */
public class UploadFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;
    private ProgressBar up_progressBar;
    private TextView up_status;
    private LinearLayout up_ll;
    private View up_wcl_ll, up_wow_ll, up_interval_ll;
    private EditText up_wu_id, up_wu_psw, up_wcl_id, up_wcl_psw, up_wow_id, up_wow_psw, up_interval;
    private int upback;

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
        up_wcl_ll = view.findViewById(R.id.up_wcl_ll);
        up_wow_ll = view.findViewById(R.id.up_wow_ll);
        up_interval_ll = view.findViewById(R.id.up_interval_ll);
        up_wu_id = (EditText) view.findViewById(R.id.up_wu_id);
        up_wu_psw = (EditText) view.findViewById(R.id.up_wu_psw);
        up_wcl_id = (EditText) view.findViewById(R.id.up_wcl_id);
        up_wcl_psw = (EditText) view.findViewById(R.id.up_wcl_psw);
        up_wow_id = (EditText) view.findViewById(R.id.up_wow_id);
        up_wow_psw = (EditText) view.findViewById(R.id.up_wow_psw);
        up_interval = (EditText) view.findViewById(R.id.up_interval);
        view.findViewById(R.id.up_cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonPressed("Enter_upcus");
            }
        });
        view.findViewById(R.id.up_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveupload();
            }
        });
        // 1: the settings were read (a device that did not give its version was not read);
        // 2: the device could not be reached or read; 500 / 600: a setting written / not written.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: // with no version nothing was read: as 2
                        if (!"--".equals(gw.getVer_device())) {
                            up_progressBar.setVisibility(View.GONE);
                            up_ll.setVisibility(View.VISIBLE);
                            showupload();
                            break;
                        }
                    case 2:
                        up_progressBar.setVisibility(View.GONE);
                        up_ll.setVisibility(View.GONE);
                        up_status.setVisibility(View.VISIBLE);
                        break;
                    case 500:
                        Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
                        break;
                    case 600:
                        Toast.makeText(getActivity(), "Save failed", Toast.LENGTH_LONG).show();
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

    // Opened from the Device List (nowfrag 100) Back returns there (12), else to Live Data (2); the
    // choice made on entry stays when Customized Upload (5) returns here. A failed link is told on
    // the cur handler, so this screen takes it too.
    private void readupload() {
        if (gw.getGw_fragindex() != 5) upback = gw.getGw_nowfrag() == 100 ? 12 : 2;
        gw.setGw_fragindex(upback);
        gw.setGw_upload_handler(handler);
        gw.setGw_cur_handler(handler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gw.getGlotcpsock().sockisnull()) ggw.new RunTcpgwCMD(0).run();
                if (!gw.getGlotcpsock().sockisnull()) ggw.new RunTcpgwCMD(4).run();
            }
        }).start();
    }

    // What ReadUpload_GW reads for the firmware type: WeatherCloud unless 2, WOW for 0 and 4, the
    // interval for 1 and 4.
    private static boolean haswcl() {
        return GlobaGW.getFirmwareType() != 2;
    }

    private static boolean haswow() {
        return GlobaGW.getFirmwareType() == 0 || GlobaGW.getFirmwareType() == 4;
    }

    private static boolean hasinterval() {
        return GlobaGW.getFirmwareType() == 1 || GlobaGW.getFirmwareType() == 4;
    }

    private void showupload() {
        up_wcl_ll.setVisibility(haswcl() ? View.VISIBLE : View.GONE);
        up_wow_ll.setVisibility(haswow() ? View.VISIBLE : View.GONE);
        up_interval_ll.setVisibility(hasinterval() ? View.VISIBLE : View.GONE);
        up_wu_id.setText(gw.getLu_id1());
        up_wu_psw.setText(gw.getLu_psw1());
        up_wcl_id.setText(gw.getLu_id2());
        up_wcl_psw.setText(gw.getLu_psw2());
        up_wow_id.setText(gw.getLu_id3());
        up_wow_psw.setText(gw.getLu_psw3());
        up_interval.setText(String.valueOf(gw.getLu_ambinterval()));
    }

    // The services this device reads, written as the set-up through the access point writes them;
    // the interval takes the form's choices, 0 (off) to 5 minutes.
    private void saveupload() {
        List<byte[]> frames = new ArrayList<byte[]>();
        frames.add(APmodeTCP.wuFrame(text(up_wu_id), text(up_wu_psw)));
        if (haswcl()) frames.add(APmodeTCP.wclFrame(text(up_wcl_id), text(up_wcl_psw)));
        if (haswow()) frames.add(APmodeTCP.wowFrame(text(up_wow_id), text(up_wow_psw)));
        if (hasinterval()) {
            int interval = -1;
            try {
                interval = Integer.parseInt(text(up_interval));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (interval < 0 || interval > 5) {
                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("Error").setMessage("Input Error.").setPositiveButton("OK", null).show();
                return;
            }
            frames.add(APmodeTCP.intervalFrame(interval));
        }
        up_ll.setVisibility(View.GONE);
        up_progressBar.setVisibility(View.VISIBLE);
        write(ggw, frames);
    }

    static String text(TextView v) {
        return v.getText().toString().trim();
    }

    // One write after another on the device link, then the settings read back (message 1).
    static void write(final GetRecvData_GW ggw, final List<byte[]> frames) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (byte[] f : frames) ggw.new RunWritebyte(f, f.length).run();
                ggw.new RunTcpgwCMD(4).run();
            }
        }).start();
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
