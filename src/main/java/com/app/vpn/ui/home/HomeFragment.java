/*
 * Home screen of the VPN: it shows the saved server's flag and location and a power animation. It
 * keeps itself and its views in static fields so listeners, runnables and MainActivity2 can update
 * them. Connecting reads the selected server from default SharedPreferences under index-suffixed
 * keys; a server with several slots is first rotated to one slot by the clock. An "ss:" link is
 * imported as Shadowsocks profiles and started through Core. Otherwise a cached OpenVPN config
 * keyed by the link's MD5 is started, or ConfigFetcher is run on a new thread when none is cached.
 * startVpn asks for VPN consent first.
 */
package com.app.vpn.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.app.vpn.MainActivity2;
import com.app.vpn.R;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;
import com.utils.App;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.VpnStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.sequences.SequencesKt;

import app.prefs.LinkStore;

import timber.log.Timber;

public class HomeFragment extends Fragment {
    
    /**
     * Set in onCreateView; MainActivity2 calls startVpn through it after the picker returns.
     */
    public static HomeFragment instance;
    /**
     * These static views are replaced on each onCreateView and stay null before the first one.
     */
    public static LottieAnimationView powerAnimation = null;
    public static FrameLayout rootContainer;
    public static ImageView flagImage;
    public static TextView statusText;
    public static TextView locationText;

    private void connect()
    {
        try
        {
            SharedPreferences prefSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.mainActivity);
            int selectedIndex = prefSharedPreferences.getInt( "selected", 0 );
            // The default of 1 means a single server whose plain "flag<i>", "link<i>" and similar
            // keys are used as they are.
            int slotCount = prefSharedPreferences.getInt("count_" + selectedIndex, 1);

            if( slotCount != 1 )
            {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dfSecond = new SimpleDateFormat("ss", Locale.US);
                SimpleDateFormat dfMin = new SimpleDateFormat("mm", Locale.US);

                int second = Integer.parseInt(dfSecond.format(c.getTime()));
                int minute = Integer.parseInt(dfMin.format(c.getTime()));
                int total = minute * 60 + second;

                // The slot follows the clock within the hour, with the hour ignored. At minute 34,
                // second 20, total is 2060, and with 3 slots 2060 % 3 = 2. A slot count of 0
                // throws here and the catch shows disconnected.
                int slot = total % ( slotCount );

                String flagx = prefSharedPreferences.getString( "flag" + selectedIndex + "_" + slot, "");
                String cityx = prefSharedPreferences.getString( "city" + selectedIndex + "_" + slot, "");
                String userx = prefSharedPreferences.getString("user" + selectedIndex + "_" + slot, "");
                String passx = prefSharedPreferences.getString("pass" + selectedIndex + "_" + slot, "");
                String signx = prefSharedPreferences.getString("signal" + selectedIndex + "_" + slot, "");
                String linkx = prefSharedPreferences.getString("link" + selectedIndex + "_" + slot, "");

                // Slot values are copied into the plain per-server keys, so the reads below and
                // the location shown by the next onCreateView use the chosen slot.
                prefSharedPreferences.edit().putString("flag" + selectedIndex, flagx).commit();
                prefSharedPreferences.edit().putString("city" + selectedIndex, cityx).commit();
                prefSharedPreferences.edit().putString("user" + selectedIndex, userx).commit();
                prefSharedPreferences.edit().putString("pass" + selectedIndex, passx).commit();
                prefSharedPreferences.edit().putString("signal" + selectedIndex, signx).commit();
                prefSharedPreferences.edit().putString("link" + selectedIndex, linkx).commit();
            }

            // The OpenVPN config is cached under the MD5 of the link; an empty result means no
            // config has been stored yet.
            String md5 = LinkStore.md5Hex(prefSharedPreferences.getString("link" + selectedIndex, ""));
            String profile = prefSharedPreferences.getString(md5, "");

            String username = prefSharedPreferences.getString("user" + selectedIndex, "");
            String password = prefSharedPreferences.getString("pass" + selectedIndex, "");
            String flag = prefSharedPreferences.getString("flag" + selectedIndex, "us").toLowerCase();
            String link = prefSharedPreferences.getString("link" + selectedIndex, "");

            statusText.setText("Connecting...");
            powerAnimation.setAnimation("power.json");
            powerAnimation.playAnimation();

            // The "ss:" prefix routes the connection to Shadowsocks and skips the OpenVPN path
            // below.
            if( link.startsWith("ss:"))
            {
                MainActivity2.openVpnMode = false;
                importProfiles(link);
                return;
            }

            // With nothing cached, ConfigFetcher receives this fragment, the link, flag and
            // credentials on a separate thread.
            if( profile.equals("") )
                new Thread( new ConfigFetcher( this, link, flag, username, password) ).start();
            else
                OpenVpnApi.startVpn(App.mainActivity, profile, getDisplayCountry(flag), username, password);
        }
        catch (Exception e)
        {
            // Any failure, including a bad slot count, leaves the UI showing disconnected.
            e.printStackTrace();
            showDisconnected();
        }
    }

    public static int selectedIndex = 0;

    /**
     * Treats the flag as a region code. For example, "de" yields the country's name in the
     * device's language, such as "Germany" under English.
     */
    String getDisplayCountry( String flag )
    {
        return new Locale( "", flag ).getDisplayCountry().trim();
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        instance = this;
        powerAnimation = root.findViewById(R.id.powerAnimation);
        rootContainer = root.findViewById(R.id.connectLayout);
        statusText = root.findViewById(R.id.statusText);
        powerAnimation.setOnClickListener(new HomeClickListener(this,0) );

        LinearLayout countryPanel = root.findViewById(R.id.countrypanel);
        flagImage = root.findViewById(R.id.flagimage);
        locationText = root.findViewById(R.id.locationText);

        SharedPreferences prefSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.mainActivity);
        // Only reads the saved values and does no slot rotation, so the city shown is the one
        // connect last copied.
        int selectedIndex = prefSharedPreferences.getInt( "selected", 0 );

        String flag = prefSharedPreferences.getString("flag" + selectedIndex, "us").toLowerCase();
        String city = prefSharedPreferences.getString("city" + selectedIndex, "").toLowerCase();

        locationText.setText( getDisplayCountry(flag).trim() + " - " +  city );

        // The drawable is named after the lowercase flag code; getIdentifier returns 0 when no
        // drawable has that name.
        int resId = App.mainActivity.getResources().getIdentifier("drawable/" + flag, null, App.mainActivity.getPackageName());

        flagImage.setImageResource( resId );
        countryPanel.setOnClickListener(new HomeClickListener(this,1) );

        try
        {
            // Both runnables are posted to this thread's looper 300 ms after the view is built.
            new Handler().postDelayed(new StatusRefresher(this), 300);
        }
        catch(Exception e)
        {

        }

        new Handler().postDelayed(new OverlayAdder(), 300 );

        return root;
    }

    static boolean isConnected()
    {
        // Either tunnel counts: OpenVPN active according to VpnStatus, or the proxy according to
        // App.
        return VpnStatus.isVPNActive() || App.isProxyActive();
    }

    void importProfiles( String data )
    {
        try
        {
            Profile lastProfile = null;
            // findAllUrls parses every profile URL found in data into a list.
            List<Profile> list = SequencesKt.toList(Profile.Companion.findAllUrls(data, null));

            // An empty list starts nothing, and the status text stays at "Connecting..." as set by
            // connect.
            if (!list.isEmpty()) {

                Iterator<Profile> i = list.iterator();

                while (i.hasNext()) {
                    Profile profile = i.next();
                    // The manager is cleared before each create, so only the last profile remains;
                    // that is the one switched to.
                    ProfileManager.INSTANCE.clear();
                    ProfileManager.INSTANCE.createProfile(profile);
                    lastProfile = profile;
                }
                // The profile is switched before the service starts, so the service runs with it.
                Core.INSTANCE.switchProfile(lastProfile.getId());
                Core.INSTANCE.startService();
            }
        }
        catch (Exception e)
        {
            // Parse and start errors are only logged.
            Timber.Forest.d(e);
        }
    }

    public static void showConnected()
    {
        powerAnimation.setAnimation("power2.json");
        powerAnimation.cancelAnimation();
        powerAnimation.setRepeatCount(10);
        statusText.setText("Tap to disconnect.");
    }

    public static void showDisconnected()
    {
        // The try absorbs null views before any onCreateView, so callers may use this early.
        try
        {
            powerAnimation.setAnimation("power.json");
            powerAnimation.setRepeatCount(10);
            statusText.setText("Tap to connect.");
        }
        catch(Exception e)
        {

        }
    }

    public void startVpn() {
        // prepare returns an intent only while the user's VPN consent is still needed; otherwise
        // connect runs at once.
        Intent intent = VpnService.prepare(App.mainActivity);

        if (intent != null) {
            // Started from the fragment, so the result comes back to this onActivityResult through
            // MainActivity2's super call.
            startActivityForResult(intent, /* request= */ 1);
        } else {
            connect();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any OK result reaching this fragment starts a
        // connection.
        if (resultCode == Activity.RESULT_OK) {
            connect();
        }
    }

}
