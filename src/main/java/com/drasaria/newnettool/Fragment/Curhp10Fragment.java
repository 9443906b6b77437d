/*
 * Shows the HP10's camera image and battery level and lets the user upload that image. readhp10
 * registers the handler and fragment index with GlobaGW, then on a new thread opens the link if
 * needed and runs the readings and image commands in sequence. Results arrive as handler messages
 * on the UI thread that fill the battery text and the ImageView. uploadimg writes the stored
 * bitmap to a PNG in the cache directory on another thread and passes it to HttpAssist.uploadFile
 * with the device's MAC. Each re-show repeats the whole read.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The HP10 camera console's "Setting" screen: reads its camera image and battery and shows them;
 * uploads the image to the weather-image server.
 */
public class Curhp10Fragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private HttpAssist ha = new HttpAssist();
    private Handler handler;
    private ProgressBar hp10_progressBar;
    private TextView hp10_status, hp10_batt;
    private ImageView hp10_img;

    public Curhp10Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curhp10, container, false);
        hp10_progressBar = (ProgressBar) view.findViewById(R.id.hp10_progressBar);
        hp10_status = (TextView) view.findViewById(R.id.hp10_status);
        hp10_batt = (TextView) view.findViewById(R.id.hp10_batt);
        hp10_img = (ImageView) view.findViewById(R.id.hp10_img);
        // The upload button acts on whatever bitmap GlobaGW holds at click time, not on what the
        // ImageView shows.
        view.findViewById(R.id.hp10_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadimg();
            }
        });
        // 50 readings (battery), 106 image read, 107 image read failed (no image kept), 10 image
        // uploaded, 2 no link.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        onButtonPressed("Enter_Devlist");
                        break;
                    case 50:
                        // 255 means no battery value, in which case the previous text stays.
                        if (gw.getBatt_hp10() != 255) hp10_batt.setText(String.valueOf(gw.getBatt_hp10()));
                        break;
                    case 106:
                        hp10_progressBar.setVisibility(View.GONE);
                        hp10_img.setImageBitmap(gw.getImgupload_byteimg());
                        break;
                    case 107:
                        hp10_progressBar.setVisibility(View.GONE);
                        // Clearing the stored bitmap as well means a later upload reports "No
                        // image to upload" instead of sending an old image.
                        hp10_img.setImageDrawable(null);
                        gw.setImgupload_byteimg(null);
                        showstatus("Read image failed");
                        break;
                    case 10:
                        showstatus("Image uploaded");
                        break;
                }
            }
        };
        readhp10();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readhp10();
        }
    }

    private void showstatus(String text) {
        hp10_status.setText(text);
        hp10_status.setVisibility(View.VISIBLE);
    }

    // Links unless a link is open, reads the readings (battery) and the camera image. Back (12) returns to
    // the Device List.
    private void readhp10() {
        gw.setGw_cur_handler(handler);
        gw.setGw_fragindex(12);
        // Any old status is hidden and the progress bar shown until message 106 or 107 ends the
        // image read.
        hp10_status.setVisibility(View.GONE);
        hp10_progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // run() is called directly, so the link, readings and image commands happen in
                // that order on this one thread, once per call.
                if (gw.getGlotcpsock().sockisnull()) ggw.new RunTcpgwCMD(0).run();
                ggw.new RunTcpgwCMD(1).run();
                ggw.new RunTcpgwCMD(102).run();
            }
        }).start();
    }

    // The image read last goes to the weather-image server under the device's MAC.
    private void uploadimg() {
        // The bitmap is taken on the UI thread at click time, and the worker thread below uses
        // this captured reference.
        final Bitmap img = gw.getImgupload_byteimg();
        if (img == null) {
            showstatus("No image to upload");
            return;
        }
        // A fixed file name in the app cache directory, so each upload overwrites the previous
        // file.
        final File file = new File(getActivity().getCacheDir(), "weather_image.png");
        ha.sethandler(handler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream before the upload reads the file; if
                // writing fails, the thread just returns and no status is shown.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    img.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Only a result equal to HttpAssist.FAILURE is reported here; success is shown
                // through the handler's message 10.
                if (HttpAssist.FAILURE.equals(HttpAssist.uploadFile(file.getPath(), gw.getGw_mac_str()))) {
                    // post runs the status update on the handler's thread, the UI thread, since
                    // views are not touched from this worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showstatus("Upload failed");
                        }
                    });
                }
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
            // API 23 and later also reach this overload from onAttach(Context), which has already
            // attached, so it is skipped there.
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
            // Attaching to a host without the listener interface fails immediately.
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
