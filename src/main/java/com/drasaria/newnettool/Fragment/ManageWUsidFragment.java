/*
 * Lists the stored Weather Underground station IDs and lets the user add or delete stations.
 * showlist copies only the Wu_sid of each stored entry into the string list behind an
 * ArrayAdapter, so keys are never shown. It runs at creation and each time the screen is shown
 * again, together with setting the back target. addstation and deletestation write through the
 * database helper and then call changed, which refreshes this list and sends "RereadWUlist" to the
 * host activity.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import java.util.ArrayList;
import java.util.List;

/**
 * "WU Stations" (Manage Wunderground): the stored Weather Underground stations; adds a station with
 * its key and deletes one. Back returns to the WU Dashboard.
 */
public class ManageWUsidFragment extends Fragment {

    private GlobaGW gw = new GlobaGW();
    private OnFragmentInteractionListener mListener;
    private EditText wus_id, wus_key;
    private ListView wus_list;
    /**
     * Holds IDs only; the adapter shares this list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<String> stations = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public ManageWUsidFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_wusid, container, false);
        wus_id = (EditText) view.findViewById(R.id.wus_id);
        wus_key = (EditText) view.findViewById(R.id.wus_key);
        wus_list = (ListView) view.findViewById(R.id.wus_list);
        // Each ID string is shown in a list_item1 row.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item1, stations);
        wus_list.setAdapter(adapter);
        view.findViewById(R.id.wus_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addstation();
            }
        });
        wus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position maps straight into stations, which is the adapter's own list.
                deletestation(stations.get(position));
            }
        });
        showlist();
        // Sets the back target at creation; onHiddenChanged sets it again because a hidden
        // fragment is not recreated.
        gw.setGw_fragindex(10);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showlist();
            gw.setGw_fragindex(10);
        }
    }

    private void showlist() {
        stations.clear();
        for (Wu_IDandKey wu : gw.getGwdbhelper().WusidList()) stations.add(wu.Wu_sid);
        adapter.notifyDataSetChanged();
    }

    // An empty ID is refused; an ID already stored gets the new key.
    private void addstation() {
        // Trimmed, so "   " counts as empty and " ABC1 " is stored as "ABC1".
        String id = wus_id.getText().toString().trim();
        if (id.length() == 0) {
            Toast.makeText(getActivity(), "Please enter the Station ID.", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the ID is checked; an empty key is stored as it is.
        gw.getGwdbhelper().addWusid(id, wus_key.getText().toString().trim());
        // The fields are cleared only after a store; a refused entry returns early and keeps what
        // was typed.
        wus_id.setText("");
        wus_key.setText("");
        changed();
    }

    private void deletestation(final String id) {
        new AlertDialog.Builder(getActivity())
                .setTitle("WU Stations")
                .setMessage("Delete station " + id + " ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gw.getGwdbhelper().deleteWusid(id);
                        // When the deleted station is the live station, the live station ID is set
                        // to an empty string.
                        if (id.equals(gw.getLive_stationid())) gw.setLive_stationid("");
                        // Runs only on OK; Cancel has a null listener and changes nothing.
                        changed();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // The "Stations" drawer is rebuilt from the stored list after each change.
    private void changed() {
        showlist();
        // The host receives Uri.parse("RereadWUlist") through onFragmentInteraction; without a
        // listener, only this list refreshes.
        onButtonPressed("RereadWUlist");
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
        // Attaching to a context that doesn't implement the interface throws at once.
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
        // Cleared so that changed no longer reaches the host after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
