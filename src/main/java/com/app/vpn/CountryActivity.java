/*
 * Builds the server picker as a two-tab pager. The first tab holds ServerListFragment and the
 * second holds OffsetServerListFragment under "Others", with a banner view added above the pager.
 * The starting tab is chosen by comparing the saved "selected" index with the saved "tab1_count".
 */
package com.app.vpn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.utils.BannerWebView;

import app.servers.OffsetServerListFragment;
import app.servers.ServerListFragment;

public class CountryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);

        LinearLayout adLayout = findViewById(R.id.templateView);
        // The banner is optional, so any failure creating or adding it is swallowed and the picker
        // still opens.
        try
        {
            BannerWebView bannerWebView = new BannerWebView(this);
            adLayout.addView(bannerWebView);
        }
        catch(Exception e)
        {

        }

        // replace removes every occurrence of " VPN" from the label, so a label such as "Fast VPN"
        // becomes "Fast" and one without that text stays unchanged.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(getString(R.string.openvpn).replace(" VPN", ""), ServerListFragment.class)
                        .add("Others", OffsetServerListFragment.class)
                        .create());

        ViewPager viewPager = findViewById(R.id.viewpager2);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab2);
        viewPagerTab.setViewPager(viewPager);

        SharedPreferences prefSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int count = prefSharedPreferences.getInt( "tab1_count", 0 );
        int selectedIndex = prefSharedPreferences.getInt( "selected", 0 );

		// The second tab opens when the index is not below the count. For example, count 5 with
		// selected 7 opens "Others", while selected 3 stays on the first tab. With both keys
		// absent, 0 >= 0, so the second tab is shown.
		if( selectedIndex >= count )
    		viewPager.setCurrentItem(1);
        
    }

}
