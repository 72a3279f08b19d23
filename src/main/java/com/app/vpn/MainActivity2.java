package com.app.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.google.android.material.navigation.NavigationView;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import np.dcc.protect.EntryPoint;

/**
 * Every lifecycle and callback method here is native. The static block must register them before
 * the activity runs, or calls fail with UnsatisfiedLinkError.
 */
public class MainActivity2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, VpnStatus.StateListener, ShadowsocksConnection.Callback {

    /**
     * Set to false by HomeFragment when an "ss:" link is imported, and read by HomeClickListener.
     */
    public static boolean openVpnMode = false;
    private AppBarConfiguration appBarConfiguration;
    private final ShadowsocksConnection shadowsocksConnection = new ShadowsocksConnection(true);
    /**
     * Read by MainActivityRunnable: 100 shows connected, 10 shows disconnected, and 11 to 99 show
     * connecting.
     */
    int progress = 0;

    static {
        // Binds the native implementations of the methods below.
        EntryPoint.stub(20);
    }

    public native int a();

    public native void b(boolean forceState);

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onBinderDied();

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    public native boolean onNavigationItemSelected(MenuItem menuItem);

    @Override
    public native void onServiceConnected(IShadowsocksService service);

    @Override
    public native void onServiceDisconnected();

    @Override
    public native boolean onSupportNavigateUp();

    @Override
    public native void setConnectedVPN(String uuid);

    @Override
    public native void stateChanged(BaseService.State state, String profileName, String msg);

    @Override
    public native void trafficPersisted(long profileId);

    @Override
    public native void trafficUpdated(long profileId, TrafficStats stats);

    @Override
    public native void updateState(String status, String message, int resid, ConnectionStatus level, Intent intent);

}
