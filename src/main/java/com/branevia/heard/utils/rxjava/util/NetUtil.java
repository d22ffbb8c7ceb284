package com.branevia.heard.utils.rxjava.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.branevia.heard.utils.DeviceUtils;

/**
 * The network type as a word, and whether location is on (needed to read the Wi-Fi's name).
 */
public class NetUtil {

    /**
     * "WIFI", "2G", "3G", "4G", "5G" or "MOBILE" while connected, "UnKnown" without a network.
     */
    public static String getNetworkType(Context context) {
        return DeviceUtils.getNetworkTypeString(context);
    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager lm =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isLocationEnabled();
        }
        int mode = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF;
    }
}
