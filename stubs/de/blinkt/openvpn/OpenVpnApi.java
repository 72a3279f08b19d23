/* Stand-in for the OpenVPN engine (ics-openvpn) and its tunnel device, which are not rebuilt here: it checks the config it is given and reports states to the listeners. */
package de.blinkt.openvpn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.regex.Pattern;

public class OpenVpnApi {
    private static final Pattern REMOTE = Pattern.compile("(?m)^remote\\s+\\S+");

    /** A config with a "remote" line connects (reported on the main thread); any other is reported not connected. */
    public static void startVpn(Context context, String config, String country, String userName, String password) {
        // Needs a line beginning remote then a host, as "remote srv 1194"; an indented one fails.
        // User name and password go unused.
        if (config == null || !REMOTE.matcher(config).find()) {
            VpnStatus.updateStateString("NOPROCESS", "No remote in the config", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        VpnStatus.updateStateString("CONNECTING", country, 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (VpnStatus.isVPNActive()) {
                VpnStatus.updateStateString("CONNECTED", country, 0, ConnectionStatus.LEVEL_CONNECTED);
            }
        });
    }

    public static void stopVpn() {
        if (VpnStatus.isVPNActive()) {
            VpnStatus.updateStateString("NOPROCESS", "Stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
    }
}
