/*
 * Debounces clicks from one source: check() accepts a click only if a full second has passed since
 * the last accepted one.
 */
package com.branevia.heard.utils.rxjava.util;

/**
 * 类说明：一个点击来源的防抖记录（AntiShake 按来源各存一个）
 */
public class OneClickUtil {

    //两次有效点击的最小间隔
    private static final long INTERVAL_MS = 1000;

    private final String methodName;
    private long lastClickTime = 0;

    public OneClickUtil(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * @return true 表示距上次有效点击不足间隔，这次点击应被忽略
     */
    public boolean check() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        // Only accepted clicks move the timestamp. With taps every 600 ms, the taps at 0 and 1200
        // are accepted and the one at 600 is ignored.
        lastClickTime = now;
        return false;
    }
}
