/*
 * Builds one list row per server from three parallel lists indexed by position: country code, city
 * and signal level, all as strings. getView shows the country's display name, followed by the city
 * after a dash when the city is non-blank. It also sets a flag drawable looked up by the
 * lowercased code and a signal indicator. It then shades the row if it is the stored selection.
 * isMainTab decides which part of the global selection index this adapter answers for.
 */
package app.servers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallabex.signalv.SignalView;

import java.util.ArrayList;
import java.util.Locale;

public class CountryAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * cities is read inside a try, so a missing entry falls back to the bare country name; signals
     * is not, so it must hold an integer string at every position.
     */
    private final ArrayList countries, cities, signals;
    private boolean isMainTab;

    public CountryAdapter(Context context, ArrayList countries ,ArrayList cities ,ArrayList signals, boolean isMainTab ) {
        super(context, R.layout.row_layout, countries);
        this.context = context;
        this.countries = countries;
        this.cities = cities;
        this.signals=signals;
        this.isMainTab=isMainTab;
    }
    /**
     * A Locale with an empty language and the given region code; getDisplayCountry names that
     * region in the default locale.
     */
    private String toCountryName(String code) {
        Locale locale = new Locale("", code);
        return locale.getDisplayCountry().trim();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_layout, parent, false);
        TextView textView = rowView.findViewById(R.id.country);
        ImageView imageView = rowView.findViewById(R.id.flag);
        try{
            String city=((String)cities.get(position)).trim();
            if (city.equals("")){
                textView.setText(toCountryName((String)countries.get(position)).trim());
            }else{
                textView.setText(toCountryName((String)countries.get(position)).trim()+" - "+city);
            }

        }catch (Exception e){
            textView.setText(toCountryName((String)countries.get(position)).trim());
        }

        String code=((String)countries.get(position)).trim().toLowerCase();
        // The resource name is the lowercased code, so code "us" looks up drawable/us;
        // getIdentifier returns 0 when no such drawable exists.
        int id = context.getResources().getIdentifier("drawable/"+code, null, context.getPackageName());
        imageView.setImageResource(id);

        SignalView signalView = rowView.findViewById(R.id.signalView);
        int signal = Integer.parseInt(((String) signals.get(position)).trim());
        signalView.setSignalLevel(signal);
        // Level 0 also marks the indicator as disconnected; other levels leave its connected state
        // as it was.
        if (signal == 0) {
            signalView.setConnected(false);
        }
        // Highlight the selected server; indices from tab1_count on belong to the second tab.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            int selected = sharedPreferences.getInt("selected", 0);
            int tab1_count = sharedPreferences.getInt("tab1_count", 0);
            // Example: with tab1_count 5 and selected 7, only the adapter that is not the main tab
            // shades position 2; with selected 3, only the main tab adapter shades position 3.
            if (selected>=tab1_count) {
                if (selected-tab1_count==position && !isMainTab) {
                    rowView.setBackgroundColor(Color.parseColor("#dbdbdb"));
                }
            } else {
                if (selected == position && (isMainTab)) {
                    rowView.setBackgroundColor(Color.parseColor("#dbdbdb"));
                }
            }
        } catch (Exception e) {

        }
        return rowView;
    }
}
