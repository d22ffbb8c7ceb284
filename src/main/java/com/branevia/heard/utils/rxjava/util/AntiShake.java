/*
 * Suppresses repeated clicks by keeping one OneClickUtil per key in a list held by a lazily
 * created singleton. check(Object) uses obj.toString() as the key. When obj is null, it uses the
 * method name found at index 2 of the stack trace instead. A tracker is created on a key's first
 * use, and the answer comes from that tracker's check.
 */
package com.branevia.heard.utils.rxjava.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：防点击工具
 */
public class AntiShake {

    //实例
    private static AntiShake antiShake;

    //存放的集合
    private List<OneClickUtil> utils = new ArrayList<OneClickUtil>();


    /**
     * 获取instance
     *
     * @return instance
     */
    public static AntiShake instance() {
        // Creation is lazy; the second null test inside the lock stops two threads from both
        // creating an instance.
        if (antiShake == null) {
            synchronized (AntiShake.class) {
                if (antiShake == null) {
                    antiShake = new AntiShake();
                }
            }
        }
        return antiShake;
    }

    /**
     * 检验该method是否可以点击
     *
     * @param obj 标识点击来源的对象，为null时使用调用方法名
     * @return OneClickUtil 的检验结果
     */
    public boolean check(Object obj) {
        //获取被调用method的信息
        String methodName = "";
        if (obj == null) {
            StackTraceElement[] stackTraceElements = Thread.currentThread()
                    .getStackTrace();
            methodName = stackTraceElements[2].getMethodName();
        } else {
            methodName = obj.toString();
        }

        // Keys are compared with equals, so different objects whose toString values are equal
        // share one tracker.
        for (OneClickUtil util : utils) {
            if (util.getMethodName().equals(methodName)) {
                return util.check();
            }
        }
        OneClickUtil oneClick = new OneClickUtil(methodName);
        utils.add(oneClick);
        return oneClick.check();
    }

    public boolean check() {
        // The caller is the frame after this one; ART puts two more frames before it than the JVM.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!AntiShake.class.getName().equals(stack[i].getClassName())) i++;
        return check(stack[i + 1].getMethodName());
    }
}
