/*
 * Builds task ids from the current millisecond timestamp followed by a random number from 1000 to
 * 9999.
 */
package com.branevia.heard.utils;

public class ResUtils {
    /**
     * 当前时间戳拼接4位随机数字
     * @return 任务id
     */
    public static String getResTaskUnid() {
        int code = (int)(Math.random() * 9000 + 1000);
        return System.currentTimeMillis() + "" + code;
    }
}
