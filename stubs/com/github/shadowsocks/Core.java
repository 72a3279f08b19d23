/* Stand-in for the Shadowsocks proxy engine (shadowsocks-android), which is not rebuilt here: it keeps the imported profiles and reports states to the connected callbacks. */
package com.github.shadowsocks;

import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Core {
    public static final Core INSTANCE = new Core();

    public final List<ShadowsocksConnection.Callback> callbacks = new CopyOnWriteArrayList<>();
    public BaseService.State state = BaseService.State.Idle;
    private long profileId;

    private Core() {
    }

    /**
     * An unknown id gives null yet is kept; shadowsocks-android's switchProfile creates a profile
     * instead.
     */
    public Profile switchProfile(long id) {
        profileId = id;
        return ProfileManager.INSTANCE.getProfile(id);
    }

    /** Connects to the switched profile: Connecting at once, Connected on the main thread after. */
    public void startService() {
        // Starts no Android service: states go straight to the callbacks.
        Profile profile = ProfileManager.INSTANCE.getProfile(profileId);
        if (profile == null) {
            return;
        }
        report(BaseService.State.Connecting, profile.getName());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state == BaseService.State.Connecting) {
                report(BaseService.State.Connected, profile.getName());
            }
        });
    }

    public void stopService() {
        if (state != BaseService.State.Idle && state != BaseService.State.Stopped) {
            report(BaseService.State.Stopping, null);
            report(BaseService.State.Stopped, null);
        }
    }

    private void report(BaseService.State newState, String profileName) {
        state = newState;
        for (ShadowsocksConnection.Callback callback : callbacks) {
            callback.stateChanged(newState, profileName, null);
        }
    }
}
