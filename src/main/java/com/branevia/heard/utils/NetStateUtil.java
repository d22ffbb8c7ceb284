package com.branevia.heard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.branevia.heard.widget.NetTipView;

/**
 * Shows the phone's network state on a NetTipView: "no network" while none is connected, "weak"
 * while the Wi-Fi signal is at its two lowest levels, and nothing otherwise. The tip only shows
 * while the screen asks for it (setShowNetState).
 */
public class NetStateUtil {

    /**
     * Wi-Fi signal levels (of 5) below this count as weak.
     */
    static final int WEAK_WIFI_LEVEL = 2;

    private NetTipView tipView;
    private Context context;
    private boolean showNetState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    /**
     * Starts following the network for the tip view; clear() stops it.
     */
    public void listen(NetTipView tipView, Context context) {
        clear();
        if (tipView == null || context == null) {
            return;
        }
        this.tipView = tipView;
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        update();
    }

    public void setShowNetState(boolean show) {
        showNetState = show;
        update();
    }

    public void clear() {
        if (context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        context = null;
        tipView = null;
    }

    private void update() {
        if (tipView == null || context == null) {
            return;
        }
        if (!showNetState) {
            tipView.hide();
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            tipView.showNoNet();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI && isWifiWeak()) {
            tipView.showWeakNet();
        } else {
            tipView.hide();
        }
    }

    private boolean isWifiWeak() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info != null && WifiManager.calculateSignalLevel(info.getRssi(), 5) < WEAK_WIFI_LEVEL;
    }
}
