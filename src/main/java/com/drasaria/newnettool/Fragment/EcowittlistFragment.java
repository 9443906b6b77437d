/*
 * Shows the devices stored for the Ecowitt account and runs the account-server requests for them.
 * onCreateView builds the list and a main-thread handler, then calls start; onHiddenChanged calls
 * start again each time the screen is shown, and start picks a request from the display type
 * GlobaGW holds. Each request goes through ask, which records asked_mac and posts on a background
 * thread. HttpAssist reports back through the handler, so replied runs on the main thread, stores
 * the answer through the database helper and refreshes the list. Replies to add, apply and
 * authorization-check requests are filed under whatever asked_mac holds when they arrive.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.MainPage;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH_type.Eco_Macandname;

import java.util.ArrayList;
import java.util.List;

/**
 * "Ecowitt Device": the devices stored for the Ecowitt account, and the account server calls that
 * add the current device, check its review, apply for it and check its authorization.
 */
public class EcowittlistFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    /**
     * Base of every account-server call; ask appends the call name, as in SERVER + "device_add".
     */
    private static final String SERVER = "https://www.weatherhub.example/user/app/";
    private HttpAssist ha = new HttpAssist();
    private ShareFuncMKII sf = new ShareFuncMKII();
    private Handler handler;
    private ProgressBar eco_progressBar;
    private TextView eco_status, eco_account;
    private View eco_account_remove;
    private ListView eco_list;
    private LayoutInflater inflater;
    /**
     * Backing list of the adapter; showlist clears and refills it in place, so the adapter keeps
     * the same reference.
     */
    private List<Eco_Macandname> devices = new ArrayList<Eco_Macandname>();
    private BaseAdapter adapter;
    /**
     * The device the latest request or photo pick was about; replied and onActivityResult read it
     * to know which stored device an answer belongs to.
     */
    private String asked_mac;
    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    private static final int PICK_PHOTOS = 1;

    public EcowittlistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for the adapter's getView, which inflates rows after this method has returned.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_ecowittlist, container, false);
        eco_progressBar = (ProgressBar) view.findViewById(R.id.eco_progressBar);
        eco_status = (TextView) view.findViewById(R.id.eco_status);
        eco_account = (TextView) view.findViewById(R.id.eco_account);
        eco_account_remove = view.findViewById(R.id.eco_account_remove);
        eco_list = (ListView) view.findViewById(R.id.eco_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return devices.size();
            }

            @Override
            public Object getItem(int position) {
                return devices.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position is the id; the click listener works from the position, not the id.
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Only a null row is inflated; a recycled row is reused, so all three text fields
                // are rewritten on every call.
                if (row == null) row = EcowittlistFragment.this.inflater.inflate(R.layout.item_eco_row, parent, false);
                Eco_Macandname d = devices.get(position);
                ((TextView) row.findViewById(R.id.eco_row_name)).setText(d.Eco_name);
                ((TextView) row.findViewById(R.id.eco_row_mac)).setText(d.Eco_mac);
                ((TextView) row.findViewById(R.id.eco_row_stage)).setText(stagetext(d.Eco_stage));
                return row;
            }
        };
        eco_list.setAdapter(adapter);
        eco_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes devices directly, which matches the adapter because
                // showlist changes devices and then calls notifyDataSetChanged.
                choose(devices.get(position));
            }
        });
        eco_account_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readEcouser returns an array whose first element is "0" when no account is
                // stored; the second element is the name passed to deleteEcouser.
                String[] user = gw.getGwdbhelper().readEcouser();
                if (!"0".equals(user[0])) gw.getGwdbhelper().deleteEcouser(user[1]);
                // Refreshes the account line, so the remove control is hidden once the account is
                // gone.
                showlist();
            }
        });
        // Created on the main thread here, so replied may touch views; ask hands it to HttpAssist
        // before every request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                replied(msg);
            }
        };
        // Runs for the first showing; a hidden fragment keeps its view and skips onCreateView, so
        // onHiddenChanged repeats this.
        start();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            start();
        }
    }

    // Type 1 lists the stored devices; type 2 adds the current device at the account server, type
    // 3 asks it for the review state of the current device. Back returns to the configure screen
    // (7) for types 2 and 3, else to the WU Dashboard (10).
    private void start() {
        int type = gw.getEcolist_display_type();
        gw.setGw_fragindex(type == 2 || type == 3 ? 7 : 10);
        // Hides a status message left from an earlier visit before any new request starts.
        eco_status.setVisibility(View.GONE);
        showlist();
        if (type == 2) {
            // The data is "mac=" plus the MAC; for a MAC of AA it is "mac=AA".
            ask(gw.getGw_mac_str(), "device_add", "mac=" + gw.getGw_mac_str(), 0);
        } else if (type == 3) {
            String mac = gw.getGw_mac_str();
            // The data is the MAC, its stored authorization (selectEcomac column 0, as
            // onActivityResult uses it), then "&mac=" and the MAC again; MAC AA with authorization
            // K gives "AA,K,&mac=AA".
            ask(mac, "device_review", mac + "," + gw.getGwdbhelper().selectEcomac(mac, 0) + ",&mac=" + mac, 1);
        }
    }

    private void ask(final String mac, final String call, final String data, final int type) {
        // Recorded before the thread starts so that replied can file the answer under this MAC.
        asked_mac = mac;
        // Set on every call; onActivityResult also sets it before uploading.
        ha.sethandler(handler);
        eco_progressBar.setVisibility(View.VISIBLE);
        // The post returns nothing here; its result arrives only as a handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ha.HttpUrlConnectionPost_MK2(SERVER + call, data, type);
            }
        }).start();
    }

    private static String stagetext(String stage) {
        // Only stage "0" counts as approved; every other value, including null and the "99" that
        // replied stores, reads "Under review".
        return "0".equals(stage) ? "Approved" : "Under review";
    }

    private void showlist() {
        devices.clear();
        // Rebuilt from the database helper each time, so the list shows exactly what replied or a
        // removal stored.
        devices.addAll(gw.getGwdbhelper().EcomacList());
        adapter.notifyDataSetChanged();
        String[] user = gw.getGwdbhelper().readEcouser();
        // Same "0" test as the remove button: a first element of "0" means no account.
        boolean account = !"0".equals(user[0]);
        eco_account.setText(account ? "Account: " + user[1] : "No account");
        eco_account_remove.setVisibility(account ? View.VISIBLE : View.GONE);
    }

    private void showstatus(String text) {
        // Stays visible until start hides it on the next showing.
        eco_status.setText(text);
        eco_status.setVisibility(View.VISIBLE);
    }

    // An approved device opens its web dashboard once the account server has checked (and perhaps
    // renewed) its authorization; a device under review is applied for with photos; any device can
    // be removed from the list.
    private void choose(final Eco_Macandname d) {
        // Approval needs stage "0" and a non-empty authorization; a stage-"0" device without a
        // stored authorization still gets Apply.
        final boolean approved = "0".equals(d.Eco_stage) && d.Eco_auth != null && d.Eco_auth.length() > 0;
        String[] items = approved ? new String[]{"Open Dashboard", "Remove"} : new String[]{"Apply", "Remove"};
        new AlertDialog.Builder(getActivity())
                .setTitle(d.Eco_name.length() > 0 ? d.Eco_name : d.Eco_mac)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first item (which 0) is either Open Dashboard or Apply; the else
                        // branch handles Remove.
                        if (approved && which == 0) {
                            ask(d.Eco_mac, "authorize_check", d.Eco_mac + "," + d.Eco_auth, 3);
                        } else if (which == 0) {
                            // Stored now because the picked photos arrive later in
                            // onActivityResult, which reads the authorization for asked_mac.
                            asked_mac = d.Eco_mac;
                            // The picker starts right after this call without waiting for a
                            // permission answer.
                            MainPage.verifyStoragePermissions(getActivity());
                            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                            pick.setType("image/*");
                            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(pick, PICK_PHOTOS);
                        } else {
                            // Removes the device without asking; showlist then drops its row.
                            gw.getGwdbhelper().deleteEcomac(d.Eco_mac);
                            showlist();
                        }
                    }
                })
                .show();
    }

    // Up to four photos picked send the application with the device's stored authorization.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a null intent.
        if (requestCode != PICK_PHOTOS || resultCode != Activity.RESULT_OK || data == null) return;
        // Four fixed slots; unused ones stay null, so a single pick fills only photos[0].
        final Uri[] photos = new Uri[4];
        // A multiple selection comes as ClipData; a single pick may come only through getData.
        if (data.getClipData() != null) {
            // Picks beyond four are dropped; with six chosen, photos[0] to photos[3] take the
            // first four.
            for (int i = 0; i < data.getClipData().getItemCount() && i < 4; i++)
                photos[i] = data.getClipData().getItemAt(i).getUri();
        } else {
            photos[0] = data.getData();
        }
        // Read on the main thread before the upload thread starts; the upload sends this stored
        // authorization.
        final String auth = gw.getGwdbhelper().selectEcomac(asked_mac, 0);
        ha.sethandler(handler);
        eco_progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Its outcome comes back through the handler set just above.
                HttpAssist.uploadFile_MK2(photos, auth);
            }
        }).start();
    }

    // The account server's replies, as HttpAssist reports them.
    private void replied(Message msg) {
        // Every message hides the progress bar, including codes the switch does not handle.
        eco_progressBar.setVisibility(View.GONE);
        Bundle b = msg.getData();
        switch (msg.what) {
            case 371: // added: its name, what to do next and its authorization
                gw.getGwdbhelper().addEcomac(asked_mac, b.getString("strname"), b.getString("authorize"),
                        "dashboard".equals(b.getString("toaction")) ? "0" : "99", 0);
                // An empty name triggers a device_name request for the same MAC, sending
                // "MAC,authorization".
                if (b.getString("strname").length() == 0)
                    ask(asked_mac, "device_name", asked_mac + "," + b.getString("authorize"), 2);
                break;
            case 373: // review passed
                gw.getGwdbhelper().addEcomac(b.getString("mac"), "", b.getString("authorize"), "0", 1);
                break;
            case 374: // still under review, or unknown to the server
                // A null state means the server does not know the device; otherwise the stored
                // authorization is written back unchanged with the new stage.
                if (b.getString("state") == null) showstatus("Device not found.");
                else gw.getGwdbhelper().addEcomac(b.getString("mac"), "", gw.getGwdbhelper().selectEcomac(b.getString("mac"), 0), b.getString("state"), 1);
                break;
            case 380: // the device's name
                gw.getGwdbhelper().addEcomac(b.getString("mac"), b.getString("namestr"), "", "", 2);
                break;
            case 372: // the application's answer, with a new authorization when the server gives one
                // Only the authorization is replaced; the stage already stored (selectEcomac
                // column 1) is kept.
                if (b.getString("authorize").length() > 0)
                    gw.getGwdbhelper().addEcomac(asked_mac, "", b.getString("authorize"), gw.getGwdbhelper().selectEcomac(asked_mac, 1), 1);
                showstatus(b.getString("errmsg"));
                break;
            case 400: // the authorization check: open the dashboard with the authorization it returned
                if ("0".equals(b.getString("errcode"))) {
                    gw.getGwdbhelper().addEcomac(asked_mac, "", b.getString("authorize"), "0", 1);
                    // The link carries the authorization the check returned, not the stored one;
                    // ShareFuncMKII.urlunit supplies the rest of the query.
                    Uri uri = Uri.parse("https://www.ecowitt.net/home/share?" + sf.urlunit() + "&authorize=" + b.getString("authorize"));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    // Any errcode other than "0" ends here; errcode 5 shows "Authorization expired
                    // (5).".
                    showstatus("Authorization expired (" + b.getString("errcode") + ").");
                }
                break;
            case 425:
                showstatus(b.getString("errmsg"));
                break;
            case 426:
                showstatus("Server error, please try again later.");
                break;
            case 427:
                showstatus("Upload failed, please try again later.");
                break;
        }
        // Runs after every case, so changes from addEcomac appear; a status set in a case stays
        // visible.
        showlist();
    }

    public void onButtonPressed(String cmd) {
        if (mListener != null) {
            // Passes the command to the host activity as a Uri; nothing in this class calls it.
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
        // A host that doesn't implement the interface makes attaching throw, so the fault shows at
        // attach time, not on first use.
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
        // Cleared so that onButtonPressed does nothing after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
