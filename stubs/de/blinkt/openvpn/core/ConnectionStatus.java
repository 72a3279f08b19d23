/* Stand-in for the OpenVPN engine (ics-openvpn) and its tunnel device, which are not rebuilt here: it checks the config it is given and reports states to the listeners. */
package de.blinkt.openvpn.core;

/**
 * Only three of ics-openvpn's levels.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
