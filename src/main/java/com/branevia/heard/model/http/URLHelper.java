/*
 * Builds absolute page and playback URLs by joining User.host() with fixed paths. Each prefix is
 * computed once, when the class is first loaded, so a host changed later is not reflected unless
 * the public fields are reassigned.
 */
package com.branevia.heard.model.http;

import com.branevia.heard.utils.shared.User;

public class URLHelper {

    private static final String INNER_H5 = "h5/v1/";
    private static final String INNER_TMP = "tmp/v1/";

    public static String RES_DETIAL_PREFIX = getHost() + "/" + INNER_H5 + "res/";
    public static String CHANNEL_DETAIL_PREFIX = getHost() + "/" + INNER_H5 + "channel/";
    public static String HELP_PREFIX = getHost() + "/" + INNER_H5 + "help";
    public static String SUGGEST_PREFIX = getHost() + "/" + INNER_H5 + "suggest";
    public static String DAYLIST_DETAIL = getHost() + "/" + INNER_H5 + "dailyMsg";
    public static String RES_COMMENT_END = "?loc=comment";
    public static String USER_TERMS = getHost() + "/" + INNER_H5 + "agreement";
    public static String RES_PLAY_URL = getHost() + "/" + INNER_TMP + "res";

    /**
     * The constructor throws, so the class is used only through its static fields.
     */
    URLHelper() {
        throw new UnsupportedOperationException("未实现初始化方法");
    }

    private static String getHost() {
        return User.host();
    }
}
