/*
 * Shows the devices found by a UDP discovery socket and hands the chosen one to the hosting
 * activity. onCreateView builds the list and its adapter, then creates a UI-thread Handler and a
 * UDPSock that posts messages to it. Message 1 copies the socket's device list into itemlist and
 * redraws, 3 redraws when the counts differ, and 2 closes the socket. A row tap copies that row's
 * fields into the shared GlobaGW object and sends an action string to the activity through
 * OnFragmentInteractionListener. The activity must implement that listener, or attaching throws.
 */
package com.drasaria.newnettool.Fragment;

import android.annotation.TargetApi;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import java.util.ArrayList;
import java.util.HashMap;

public class DevlistFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private ListView   lv;
    public  ImageBaseAdapter adapter;
    private ArrayList<HashMap<String, Object>> itemlist;
    private ArrayList<HashMap<String, Object>> itemlist_MKII;
    public  SimpleAdapter mSimpleAdapter;
    private UDPSock udps;

    private GlobaGW gw;
    private Handler handler;

    /**
     * Every flag is reset before branching, so a tap never keeps values from a previous device.
     * "HP10" is tested first, so a name holding both "HP10" and "WH" takes the HP10 path. A name
     * with "WH", "GW" or "WS" sends "Enter_Cur", and anything else sends "Enter_Upload".
     */
    class onitem_act implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                gw.setFirqes_update(0);
                String str_dev = (String) itemlist.get(position).get("Device");
                String str_ip = (String) itemlist.get(position).get("IP");
                String str_mac = (String) itemlist.get(position).get("MAC");
                String str_port = (String) itemlist.get(position).get("Port");
                gw.setGw_dev_str(str_dev);
                gw.setGw_ip_str(str_ip.replace("IP:", ""));
                gw.setGw_mac_str(str_mac.replace("MAC:", ""));
                gw.setGw_port_str(str_port);
                gw.setVer_device("--");
                gw.setIsEnter_Cur(true);
                gw.setIsws19dev(0);
                gw.setIshp10updev(0);
                if (str_dev.contains("HP10"))   // enter HP10 updata interface
                {
                    gw.setIshp10updev(1);
                    gw.setFirqes_update_hp10(0);
                    // onButtonPressed calls the listener directly, so code in the activity runs
                    // before this method returns.
                    onButtonPressed("Enter_Curhp10");
                }
                else if ((str_dev.contains("WH") || str_dev.contains("GW") || str_dev.contains("WS"))) {
                    onButtonPressed("Enter_Cur");
                    // This runs after onButtonPressed has returned, so during the listener call
                    // the WS flag still holds the 0 set above.
                    if(str_dev.contains("WS"))
                        gw.setIsws19dev(1);
                    else
                        gw.setIsws19dev(0);
                } else {
                    onButtonPressed("Enter_Upload");
                }
            } catch (Exception e) {}
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public DevlistFragment() {}
    /**
     * The two strings travel in the arguments Bundle and are read back in onCreate, so they also
     * survive re-creation of the fragment.
     */
    public static DevlistFragment newInstance(String param1, String param2) {
        DevlistFragment fragment = new DevlistFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_devlist, container, false);
        System.out.println("DevlistFragment onCreateView");
        lv = (ListView) view.findViewById(R.id.listView);
        itemlist = new ArrayList<HashMap<String, Object>>();
        itemlist_MKII = new ArrayList<HashMap<String, Object>>();
        adapter = new ImageBaseAdapter(this.getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new onitem_act());
        // The handler is created in onCreateView on the main thread, so handleMessage runs there
        // and may touch the adapter.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // itemlist is emptied and refilled rather than replaced. It stays a
                        // separate list from the socket's, and it changes only when message 1
                        // arrives.
                        itemlist.clear();
                        itemlist_MKII = udps.getDevicelist();
                        itemlist.addAll(itemlist_MKII);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    case 3: {
                        // This only redraws. getCount still reads itemlist, which is unchanged, so
                        // the number of rows stays the same until the next message 1.
                        if (udps.getDevicelist().size() != itemlist.size()) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }

                    case 2: {
                        udps.endsock();
                        System.out.println("222222222222222222222");
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // The handler is registered in gw before the socket exists.
        gw.setGw_devlist_handler(handler);
        udps = new UDPSock();
        // The socket is given the handler so its results arrive as messages 1 and 3 on the UI
        // thread. The target is the local broadcast address, unless a setting names another.
        udps.SetUDPparam(System.getProperty("newnettool.broadcast", "255.255.255.255"), 59387, handler);
        udps.StartUdp();
        // The socket is stored in gw, and fragment index 1 marks this list as the current screen.
        gw.setGloudpsock(udps);
        gw.setGw_fragindex(1);
        return view;
    }

    /**
     * The action string is wrapped as a Uri, for example "Enter_Cur", and passed on only while an
     * activity is attached.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(uri));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework also calls onAttach(Context) below. This check keeps the
        // listener from being assigned twice there.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            onAttachToContext(activity);
    }

    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.println("5");
        } else {
            gw.setIsws19dev(0);
            gw.setGw_fragindex(1);
            System.out.println("6");
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Rows are drawn straight from itemlist, so the outer code changes what is shown only by
     * changing that list and calling notifyDataSetChanged. getItem returns null and getItemId
     * returns 0, which is why the click handler indexes itemlist by position.
     */
    public class ImageBaseAdapter extends BaseAdapter{
        private LayoutInflater mInflater;

        public ImageBaseAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return itemlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View rowView = convertView;
            // A new row is inflated only when there is no recycled view. Otherwise the ViewHolder
            // stored in the tag is reused, which skips repeated findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                //通过LayoutInflater实例化布局
                rowView = mInflater.inflate(R.layout.item_device_list, null);
                holder.Device = (TextView) rowView.findViewById(R.id.tv_ssid);
                holder.MAC = (TextView) rowView.findViewById(R.id.tv_mac);
                holder.IP = (TextView) rowView.findViewById(R.id.tv_ip);
                holder.UPVer = (TextView) rowView.findViewById(R.id.tv_updata);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.Device.setText((String) itemlist.get(position).get("Device"));
            holder.MAC.setText(" " + itemlist.get(position).get("MAC"));
            holder.IP.setText(" " + itemlist.get(position).get("IP"));
            // The cast unboxes the stored Integer, so a row without "Isupdate" throws
            // NullPointerException here. Setting the label to GONE on the else path matters
            // because a recycled row may still show "New Firmware" from an earlier position.
            if ((int) itemlist.get(position).get("Isupdate") == 1) {
                holder.UPVer.setText("New Firmware");
                holder.UPVer.setVisibility(View.VISIBLE);
            } else {
                holder.UPVer.setVisibility(View.GONE);
            }
            return rowView;
        }
    }
    /**
     * Holds the four TextViews of one row so that getView can refill a recycled row without
     * looking them up again.
     */
    public final class ViewHolder {

        public TextView Device;
        public TextView MAC;
        public TextView IP;
        public TextView UPVer;
    }

}
