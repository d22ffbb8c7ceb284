/*
 * Static helpers that read the screen, the keyboard state and the network from the Context or
 * Activity they are given, each time they are called. Nothing is cached between calls. The
 * keyboard helpers return quietly when the view or the input method service is missing. The
 * network text comes from the active connection's type, and for mobile connections from its
 * subtype.
 */
package com.branevia.heard.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes, the soft keyboard and the kind of network the phone is on.
 */
public class DeviceUtils {

    /**
     * Returns the same widthPixels as getScreenWidthInt, only widened to float.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthInt(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole display's width and height in pixels, system bars included.
     */
    public static int[] getRealScreenSize(Activity activity) {
        Point size = new Point();
        // getRealSize counts the system bars, unlike the DisplayMetrics values used by
        // getScreenWidth and getScreenHeight.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return new int[]{size.x, size.y};
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view takes focus first, because showSoftInput opens the keyboard for a focused view.
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the soft keyboard covers part of the window: the visible part of the window is then
     * shorter than the screen by more than a quarter of it.
     */
    public static boolean isShowSoftKeyboard(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        // Worked example: with screenHeight 2000 and visible.bottom 1400, the gap is 600, which is
        // more than 500, so the result is true; with visible.bottom 1900 the gap is 100, so the
        // result is false.
        return screenHeight - visible.bottom > screenHeight / 4;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G" or "MOBILE" for an active network, else "UnKnown".
     */
    public static String getNetworkTypeString(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network or a network that isn't connected all
        // give "UnKnown".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "UnKnown";
        }
        // Ethernet is reported as "WIFI" as well.
        if (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "WIFI";
        }
        // Any other network type, such as Bluetooth or VPN, gives "UnKnown" and not "MOBILE".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UnKnown";
        }
        // Subtypes not listed below, NETWORK_TYPE_UNKNOWN among them, fall through to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
