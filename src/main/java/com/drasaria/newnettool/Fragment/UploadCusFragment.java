/*
 * Fills a form from the customized-upload values held in GlobaGW, lets the user flip the on-off
 * and protocol choices and edit the fields, and sends the checked form to the device. save()
 * builds two frames, APmodeTCP.cusFrame and then APmodeTCP.pathFrame, and passes them to
 * UploadFragment.write. That method writes them one after another on a background thread, then
 * sends command 4. The results come back as messages on the handler, which open() registers as
 * both the upload and the current handler in GlobaGW. cusonoff and custype carry the two toggles
 * from show() to save(): show() resets them from GlobaGW, the labels flip them, and save() sends
 * them.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

import java.util.Arrays;

/**
 * "Customized Upload": the device's own-server upload settings as the upload read left them,
 * changed and saved here; the device's answer is read back.
 */
public class UploadCusFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;
    private TextView upcus_onoff, upcus_type;
    private EditText upcus_server, upcus_port, upcus_interval, upcus_id, upcus_psw, upcus_path_ecow, upcus_path_wu;
    /**
     * Flipped as 1 - value, so 0 and 1 swap. In showchoice, on-off 1 reads Enable and type 0 reads
     * Ecowitt; any other value takes the other label.
     */
    private int cusonoff, custype;

    public UploadCusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_cus, container, false);
        upcus_onoff = (TextView) view.findViewById(R.id.upcus_onoff);
        upcus_type = (TextView) view.findViewById(R.id.upcus_type);
        upcus_server = (EditText) view.findViewById(R.id.upcus_server);
        upcus_port = (EditText) view.findViewById(R.id.upcus_port);
        upcus_interval = (EditText) view.findViewById(R.id.upcus_interval);
        upcus_id = (EditText) view.findViewById(R.id.upcus_id);
        upcus_psw = (EditText) view.findViewById(R.id.upcus_psw);
        upcus_path_ecow = (EditText) view.findViewById(R.id.upcus_path_ecow);
        upcus_path_wu = (EditText) view.findViewById(R.id.upcus_path_wu);
        upcus_onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label changes here; nothing reaches the device until Save.
                cusonoff = 1 - cusonoff;
                showchoice();
            }
        });
        upcus_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custype = 1 - custype;
                showchoice();
            }
        });
        view.findViewById(R.id.upcus_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // 1: read back after a save; 2: the device could not be reached or read; 500 / 600: the
        // settings written / not written.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The no-argument Handler bound to the looper of the thread that built it, here
                // the main thread in onCreateView, so these cases may touch views even though the
                // writes run on another thread.
                switch (msg.what) {
                    case 1:
                        // Refills every field from GlobaGW, replacing whatever is typed in the
                        // form.
                        show();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "Read failed", Toast.LENGTH_LONG).show();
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
        // On entry nothing is requested from the device; the form shows what GlobaGW already
        // holds.
        open();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            open();
        }
    }

    // Back (5) returns to Upload.
    private void open() {
        show();
        gw.setGw_fragindex(5);
        // Both handlers point here, so the messages from the write and read-back started by save
        // reach this screen. The Upload screen sets both to its own handler when it reads.
        gw.setGw_upload_handler(handler);
        gw.setGw_cur_handler(handler);
    }

    private void show() {
        // The toggles are reset here each time, so a flip that was not saved is lost when the
        // screen is hidden and shown again.
        cusonoff = gw.getLu_cus_onoff();
        custype = gw.getLu_cus_type();
        showchoice();
        upcus_server.setText(gw.getLu_cus_server());
        upcus_port.setText(String.valueOf(gw.getLu_cus_port()));
        upcus_interval.setText(String.valueOf(gw.getLu_cus_interval()));
        upcus_id.setText(gw.getLu_cus_id());
        upcus_psw.setText(gw.getLu_cus_psw());
        upcus_path_ecow.setText(gw.getLu_cus_path_ecow());
        upcus_path_wu.setText(gw.getLu_cus_path_wu());
    }

    private void showchoice() {
        upcus_onoff.setText(cusonoff == 1 ? "Enable" : "Disable");
        upcus_type.setText(custype == 0 ? "Ecowitt" : "Wunderground");
    }

    // The checks of the set-up's own customized-upload form, then 0x2B and the paths (0x52).
    private void save() {
        int port, interval;
        try {
            // Port and interval are parsed as typed, without the trim the other fields get. A
            // blank entry, letters, or a space next to the number throws, and that shows "Input
            // Error."
            port = Integer.parseInt(upcus_port.getText().toString());
            interval = Integer.parseInt(upcus_interval.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("Error").setMessage("Input Error.").setPositiveButton("OK", null).show();
            return;
        }
        // UploadFragment.text trims, so the length limits below count the trimmed text.
        String id = UploadFragment.text(upcus_id), psw = UploadFragment.text(upcus_psw), server = UploadFragment.text(upcus_server);
        String pathecow = UploadFragment.text(upcus_path_ecow), pathwu = UploadFragment.text(upcus_path_wu);
        // For example, port 8080 with interval 60 passes. Interval 15, port 70000, or a
        // 41-character ID shows the limits dialog, and nothing is sent.
        if (id.length() > 40 || psw.length() > 40 || server.length() > 64 || pathecow.length() > 64 || pathwu.length() > 64
                || port > 65535 || port < 0 || interval > 600 || interval < 16) {
            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("Error").setMessage("Station ID & Key length : 40 \nServer length : 64 \nPath length : 64 \nPort Range : 0-65535 \nInterval Range : 16-600 \n").setPositiveButton("OK", null).show();
            return;
        }
        // The settings frame goes first and the paths frame second; the outcomes reach the handler
        // as messages.
        UploadFragment.write(ggw, Arrays.asList(APmodeTCP.cusFrame(id, psw, server, port, interval, custype, cusonoff),
                APmodeTCP.pathFrame(pathecow, pathwu)));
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
        // From API 23 only this overload runs the attach, so the listener is not set twice.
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
        // Releases the activity and makes onButtonPressed a no-op.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
