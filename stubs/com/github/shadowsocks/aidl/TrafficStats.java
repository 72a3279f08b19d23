/* Stand-in for the Shadowsocks proxy engine (shadowsocks-android), which is not rebuilt here: it keeps the imported profiles and reports states to the connected callbacks. */
package com.github.shadowsocks.aidl;

/**
 * Carries no rates or totals, unlike the real class.
 */
public class TrafficStats {
}
