/*
 * Main screen, hosting HomeFragment in R.id.container. It listens to both tunnels: OpenVPN through
 * VpnStatus.StateListener and the Shadowsocks service through ShadowsocksConnection.Callback. Each
 * state is turned into progress and handed to a kind-1 MainActivityRunnable on the UI thread,
 * which updates HomeFragment's static views. The activity publishes itself in App.activity and
 * App.mainActivity for the fragment and listeners, and clears them on destroy. When the country
 * picker returns a changed selection, it reconnects.
 */
package com.app.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import com.app.vpn.ui.home.HomeFragment;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.google.android.material.navigation.NavigationView;

import com.utils.AdLauncher;
import com.utils.App;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import hotchemi.android.rate.AppRate;
import np.dcc.protect.EntryPoint;

/**
 * Shows HomeFragment and carries the tunnels' states to it: progress 100 connected, 10
 * disconnected, 50 connecting.
 */
public class MainActivity2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, VpnStatus.StateListener, ShadowsocksConnection.Callback {

    /**
     * Set to false when connect routes an "ss:" link to Shadowsocks.
     */
    public static boolean openVpnMode = false;
    private AppBarConfiguration appBarConfiguration;
    private final ShadowsocksConnection shadowsocksConnection = new ShadowsocksConnection(true);
    /**
     * Written by the state callbacks, then read on the UI thread by MainActivityRunnable kind 1.
     */
    int progress = 0;

    static {
        // The native loader of the original build; every method below has a Java body.
        EntryPoint.stub(20);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stops the running tunnel, shows the home screen disconnected, clears notifications and opens
     * the disconnect screen.
     */
    public void disconnect(boolean forceState) {
        // Both tunnels are stopped regardless of which is running, so no check is needed first.
        // Kind 0 then resets the home views and clears notifications, and kind 2 clears
        // notifications again.
        stopTunnel();
        runOnUiThread(new MainActivityRunnable(this, 0));
        runOnUiThread(new MainActivityRunnable(this, 2));
        startActivity(new Intent(this, IPAddress.class));
    }

    /**
     * The OpenVPN stop and the Shadowsocks service stop are independent calls, both made every
     * time.
     */
    private void stopTunnel() {
        OpenVpnApi.stopVpn();
        Core.INSTANCE.stopService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the fragments' own requests (HomeFragment's VPN permission) go on to them.
        super.onActivityResult(requestCode, resultCode, data);
        // The picker (request 200): a newly selected server is shown and connected to.
        if (requestCode == 200 && PreferenceManager.getDefaultSharedPreferences(this).getInt("selected", 0) != HomeFragment.selectedIndex) {
            // HomeClickListener stores the old index before opening the picker. If 3 was selected
            // and the user picks 5, then 5 != 3 and the app reconnects; if 3 is kept, nothing
            // happens. The old tunnel stops before the new fragment is shown and started.
            stopTunnel();
            // commitNow applies the replacement before returning instead of queueing it, so the
            // startVpn below runs against the fragment just shown.
            showHome();
            HomeFragment.instance.startVpn();
        }
    }

    private void showHome() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commitNow();
    }

    @Override
    public void onBinderDied() {
        // With the service binder lost, the proxy is treated as idle until a later callback
        // reports otherwise.
        App.proxyState = BaseService.State.Idle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.activity = this;
        App.mainActivity = this;
        // On recreation the fragment manager restores HomeFragment itself, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            showHome();
        }
        VpnStatus.addStateListener(this);
        // Once bound, onServiceConnected and stateChanged begin arriving.
        shadowsocksConnection.connect(this, this);
        AppRate.with(this).setOnClickButtonListener(new RateButtonListener(this)).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
        AdLauncher.showUpdatePrompt(this);
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed so a destroyed activity receives no further state callbacks.
        VpnStatus.removeStateListener(this);
        shadowsocksConnection.disconnect(this);
        // A newer MainActivity2 may already own these statics; only the current owner clears them.
        if (App.mainActivity == this) {
            App.activity = null;
            App.mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onServiceConnected(IShadowsocksService service) {
        // The service's int state is turned into the enum by ordinal, so both sides must share the
        // enum's order.
        App.proxyState = BaseService.State.values()[service.getState()];
    }

    @Override
    public void onServiceDisconnected() {
        App.proxyState = BaseService.State.Idle;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }

    @Override
    public void stateChanged(BaseService.State state, String profileName, String msg) {
        App.proxyState = state;
        // Every state other than Connected or Connecting, including Idle and Stopping, maps to 10.
        progress = state == BaseService.State.Connected ? 100 : state == BaseService.State.Connecting ? 50 : 10;
        runOnUiThread(new MainActivityRunnable(this, 1));
    }

    @Override
    public void trafficPersisted(long profileId) {
    }

    @Override
    public void trafficUpdated(long profileId, TrafficStats stats) {
    }

    @Override
    public void updateState(String status, String message, int resid, ConnectionStatus level, Intent intent) {
        // Any OpenVPN level other than connected or not-connected maps to 50, which the UI shows
        // as "Connecting...".
        progress = level == ConnectionStatus.LEVEL_CONNECTED ? 100 : level == ConnectionStatus.LEVEL_NOTCONNECTED ? 10 : 50;
        runOnUiThread(new MainActivityRunnable(this, 1));
    }

}
