/*
 * Shows the first tab of servers: entries 0 to tab1_count - 1 from the default preferences,
 * lowercased into parallel country, city and signal lists for a CountryAdapter with isMainTab
 * true. A row click stores its position as the selection and closes the activity. A task posted
 * 100 ms later scrolls to the stored selection when it falls in this tab.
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

public class ServerListFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_servers_list, container,false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ArrayList countries=new ArrayList();
        ArrayList cities=new ArrayList();
        ArrayList signals=new ArrayList();
        // A missing or zero tab1_count gives an empty list.
        int tab1_count = sharedPreferences.getInt("tab1_count", 0);
        for(int i=0;i<tab1_count;i++){
            // Missing entries default to country "us", no city and signal "0", and signal 0
            // shows as disconnected.
            countries.add(sharedPreferences.getString("flag"+i,"us").toLowerCase());
            cities.add(sharedPreferences.getString("city"+i,"").toLowerCase());
            signals.add(sharedPreferences.getString("signal"+i,"0").toLowerCase());
        }

        final ListView listView = view.findViewById(R.id.lv);
        CountryAdapter countryAdapter = new CountryAdapter(getActivity(), countries,cities,signals,true);
        listView.setAdapter(countryAdapter);
        listView.setOnItemClickListener(new ServerClickListener(this, sharedPreferences));
        // new Handler() uses the current thread's looper, so the scroll task runs on the thread
        // that creates this view.
        Handler handler = new Handler();
        handler.postDelayed(new ScrollToSelectionTask(this, sharedPreferences, listView), 100);

        return view;
    }
}
