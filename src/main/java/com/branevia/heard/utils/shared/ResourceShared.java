/*
 * Saves the last chosen version id as a Long through SP; lastChooseVersion returns 0 until
 * editLastChooseVersion has saved one.
 */
package com.branevia.heard.utils.shared;

import com.branevia.heard.utils.rxjava.util.SP;

/**
 * SharedPreferences工具类
 *
 */

public class ResourceShared {
    private static final String LAST_CHOOSE_VERSION = "last_choose_version";
    public static void editLastChooseVersion(Long id) {
        SP.putLongWait(LAST_CHOOSE_VERSION, id);
    }
    public static Long lastChooseVersion() {
        return SP.getLong(LAST_CHOOSE_VERSION ,0L);
    }
}
