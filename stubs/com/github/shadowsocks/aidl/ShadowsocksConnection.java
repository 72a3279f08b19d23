/* Stand-in for the Shadowsocks proxy engine (shadowsocks-android), which is not rebuilt here: it keeps the imported profiles and reports states to the connected callbacks. */
package com.github.shadowsocks.aidl;

import android.content.Context;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;

public class ShadowsocksConnection {
    public interface Callback {
        void stateChanged(BaseService.State state, String profileName, String msg);

        void trafficUpdated(long profileId, TrafficStats stats);

        void trafficPersisted(long profileId);

        void onServiceConnected(IShadowsocksService service);

        void onServiceDisconnected();

        void onBinderDied();
    }

    private Callback callback;

    public ShadowsocksConnection(boolean listenForDeath) {
    }

    /**
     * onServiceConnected runs at once, inside connect; the real connection binds the service and
     * answers later.
     */
    public void connect(Context context, Callback callback) {
        this.callback = callback;
        Core.INSTANCE.callbacks.add(callback);
        callback.onServiceConnected(() -> Core.INSTANCE.state.ordinal());
    }

    public void disconnect(Context context) {
        Core.INSTANCE.callbacks.remove(callback);
        callback = null;
    }
}
