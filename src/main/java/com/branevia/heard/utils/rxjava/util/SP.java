/*
 * Static helper over one SharedPreferences file named "per", opened in private mode. init sets it;
 * otherwise checkSpIsNull loads it on first use from the application context. Writes without Wait
 * use apply, which returns at once, while the Wait variants use commit, which blocks until the
 * data is stored. Every read returns the given default if no preferences can be loaded.
 */
package com.branevia.heard.utils.rxjava.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.branevia.heard.AApplication;

import java.util.HashSet;
import java.util.Set;

public class SP {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("per", Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when the preferences are still null after trying
     * AApplication.getContext(); callers then skip the write or return their default.
     */
    private static boolean checkSpIsNull() {
        if (sp == null) {
            sp = AApplication.getContext().getSharedPreferences("per", Context.MODE_PRIVATE);
            return sp == null;
        }
        return false;
    }

    public static void putString(String key, String value) {
        if (checkSpIsNull()) return;
        sp.edit().putString(key, value).apply();
    }

    /**
     * 同步提交写入
     */
    public static void putStringWait(String key, String value) {
        if (checkSpIsNull()) return;
        sp.edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        if (checkSpIsNull()) return;
        sp.edit().putInt(key, value).apply();
    }

    public static void putIntWait(String key, int value) {
        if (checkSpIsNull()) return;
        sp.edit().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        if (checkSpIsNull()) return;
        sp.edit().putBoolean(key, value).apply();
    }

    public static void putBooleanWait(String key, boolean value) {
        if (checkSpIsNull()) return;
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * The Long is unboxed at the putLong call, so a null value throws a NullPointerException,
     * which is caught and stores 0 instead.
     */
    public static void putLong(String key, Long value) {
        if (checkSpIsNull()) return;
        try {
            sp.edit().putLong(key, value).apply();
        } catch (NullPointerException e) {
            sp.edit().putLong(key, 0).apply();
        }
    }

    public static void putLongWait(String key, Long value) {
        if (checkSpIsNull()) return;
        // A null value fails on unboxing here and is not caught.
        sp.edit().putLong(key, value).commit();
    }

    public static void putStringSetWait(String key, Set<String> value) {
        if (checkSpIsNull()) return;
        sp.edit().putStringSet(key, value).commit();
    }

    public static void putStringSet(String key, Set<String> value) {
        if (checkSpIsNull()) return;

        sp.edit().putStringSet(key, value).apply();
    }
    public static Set<String> getStringSet(String key) {

        if (checkSpIsNull()) return new HashSet<>(0);
        // An absent key yields a new empty set.
        return sp.getStringSet(key,new HashSet<String>(0));

    }
    public static String getString(String key, String defValue) {
        if (checkSpIsNull()) return defValue;

        return sp.getString(key, defValue);
    }
    public static Long getLong(String key, Long defValue) {
        if (checkSpIsNull()) return defValue;

        // defValue is unboxed for the call, so a null default throws when the key is absent or
        // present.
        return sp.getLong(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        if (checkSpIsNull()) return defValue;

        return sp.getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (checkSpIsNull()) return defValue;

        return sp.getBoolean(key, defValue);
    }

    public static void remove(String key) {
        if (checkSpIsNull()) return;

        sp.edit().remove(key).apply();
    }

    public static void clear() {
        if (checkSpIsNull()) return;

        // Removes every key in the "per" file, not only those written through this class.
        sp.edit().clear().apply();
    }
}
