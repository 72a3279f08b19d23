/*
 * Switches the home screen to its connected or disconnected display, according to the current
 * connection state, and ignores any exception thrown while doing so.
 */
package com.app.vpn.ui.home;

class StatusRefresher implements Runnable {
    final HomeFragment fragment;

    StatusRefresher(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (HomeFragment.isConnected()) {
                HomeFragment.showConnected();
            } else {
                HomeFragment.showDisconnected();
            }
        } catch (Exception e) {
        }
    }
}
