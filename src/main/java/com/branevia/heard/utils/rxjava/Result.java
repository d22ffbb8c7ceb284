/*
 * Callback contract for Request: get receives a successful body, over reports the end with a
 * success flag, and fail may claim an error code by returning true.
 */
package com.branevia.heard.utils.rxjava;

import org.reactivestreams.Subscription;

/**
 * 请求结果回调
 */

public abstract class Result<T> {

    /**
     * 回调
     **/
    public abstract void get(T t);

    /**
     * 请求结束
     **/
    public abstract void over(boolean success);



    /**
     * 失败回调 返回false则继续走统一错误处理
     */
    public boolean fail(int code, String msg) {
        return false;
    }


    public boolean start(Subscription d) {
        return false;
    }
}
