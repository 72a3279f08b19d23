/*
 * Downloads a text configuration from a URL on whatever thread runs it, caches the trimmed text in
 * the default shared preferences under a key derived from the URL, and then starts the VPN with
 * that text, the display country for the stored name, and the stored credentials. A failure in the
 * download, the caching or the start switches the home screen to its disconnected state through
 * the main looper.
 */
package com.app.vpn.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.utils.App;

import app.prefs.LinkStore;

import de.blinkt.openvpn.OpenVpnApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class ConfigFetcher implements Runnable {
    final HomeFragment fragment;
    final String url;

    @Override
    public void run() {
        try {
            // Each line is appended after a newline, so lines "a" and "b" build "\na\nb"; the trim
            // below drops the leading newline and any trailing whitespace, leaving "a\nb".
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(this.url).openStream()));
            String content = "";
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }

                    content = content + "\n" + line;
                }
            } finally {
                reader.close();
            }
            String content2 = content.trim();
            // commit writes synchronously, so the cached copy is stored before the VPN start is
            // attempted.
            PreferenceManager.getDefaultSharedPreferences(App.activity).edit().putString(LinkStore.md5Hex(this.url), content2).commit();
            OpenVpnApi.startVpn(App.activity, content2, fragment.getDisplayCountry(this.name), this.username, this.password);
        } catch (Exception e) {
            e.printStackTrace();
            // The home screen, showing "Connecting...", is told that nothing connects.
            new Handler(Looper.getMainLooper()).post(HomeFragment::showDisconnected);
        }
    }

    final String name;
    final String username;
    final String password;

    ConfigFetcher(HomeFragment fragment, String url, String name, String username, String password) {
        this.fragment = fragment;
        this.url = url;
        this.name = name;
        this.username = username;
        this.password = password;
    }
}
