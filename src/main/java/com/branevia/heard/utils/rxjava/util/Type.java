/*
 * Holds integer type codes from NULL at 0 up to READ_MODULE at 18. Each constant has its own
 * value, so a code can be compared against these names.
 */
package com.branevia.heard.utils.rxjava.util;

public class Type {
    public static final int NULL = 0;
    public static final int BANNER = 1;
    public static final int NAV = 2;
    public static final int TODAY = 3;
    public static final int MASTER = 4;
    public static final int CLASSIC = 5;
    public static final int AD = 6;
    public static final int REGION = 7;
    /**
     * 无限下滑列表
     */
    public static final int ENDLESS = 8;
    public static final int SINGLE_CHANNEL = 9;
    public static final int RES_LIST = 10;
    public static final int SINGLE_CHANNEL_TITLE = 11;
    /** 常用列表分类条目 */
    public static final int USER_COMMONLY_USED = 12;
    public static final int VIP_FREE = 13;
    public static final int LEVEL_NAV = 14;
    public static final int HOME_VIP = 15;
    public static final int NEW_ARRIVAL = 16;
    public static final int TEACHER_RES = 17;
    public static final int READ_MODULE = 18;

}
