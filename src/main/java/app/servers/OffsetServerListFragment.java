/*
 * Shows the second tab of servers: entries from tab1_count up to fileCount in the default
 * preferences, read into parallel lists for a CountryAdapter with isMainTab false. Clicks and the
 * delayed scroll work in list positions, so the offset is kept in tabOffset. ServerClickListener
 * and ScrollToSelectionTask use it to convert between list position and global index.
 */
package app.servers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class OffsetServerListFragment extends Fragment {

    /**
     * Set in onCreateView before the listener and the task that read it are created.
     */
    int tabOffset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_servers_list, container, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ArrayList countries = new ArrayList();
        ArrayList cities = new ArrayList();
        ArrayList signals = new ArrayList();

        this.tabOffset = sharedPreferences.getInt("tab1_count", 0);
        int fileCount = sharedPreferences.getInt("fileCount", 0);
        // With tab1_count 5 and fileCount 8, positions 0 to 2 hold entries 5 to 7; if fileCount is
        // not above the offset, the list is empty.
        for (int i = this.tabOffset; i < fileCount; i++) {
            countries.add(sharedPreferences.getString("flag" + i, "us").toLowerCase());
            cities.add(sharedPreferences.getString("city" + i, "").toLowerCase());
            signals.add(sharedPreferences.getString("signal" + i, "0").toLowerCase());
        }
        final ListView listView = view.findViewById(R.id.lv);
        CountryAdapter countryAdapter = new CountryAdapter(getActivity(), countries, cities, signals, false);

        listView.setAdapter(countryAdapter);
        listView.setOnItemClickListener(new ServerClickListener(this, sharedPreferences));

        Handler handler = new Handler();
        handler.postDelayed(new ScrollToSelectionTask(this, sharedPreferences, listView), 100);
        return view;
    }
}
