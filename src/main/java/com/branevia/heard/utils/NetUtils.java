package com.branevia.heard.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The Wi-Fi the phone is on, and the text that request signatures are made over.
 */
public class NetUtils {

    /**
     * The SSID of the current Wi-Fi without its quotes, "" when there is none.
     */
    public static String getCurrentWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The parameters as "key=value" pairs joined by "&amp;", keys in ascending order, e.g.
     * {nonce=b, access_token=a} gives "access_token=a&amp;nonce=b".
     */
    public static String formatUrlMap(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (text.length() > 0) {
                text.append('&');
            }
            String value = params.get(key);
            text.append(key).append('=').append(value == null ? "" : value);
        }
        return text.toString();
    }
}
