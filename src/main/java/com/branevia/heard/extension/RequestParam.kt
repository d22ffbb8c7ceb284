/*
 * Holds one request's settings and callbacks, filled by the request DSL block. The request
 * function reads the underscored fields, and only onSuccess, onFail and over set them.
 */
package com.branevia.heard.extension

import io.reactivex.Observable

class RequestParam<T> {
    // 成功回调
    var _onSuccess: ((T) -> Unit)? = null
        private set
    // 失败回调
    var _onFail: ((Int, String) -> Boolean)? = null
        private set
    // 请求结束回调
    var _over: ((Boolean) -> Unit)? = null
        private set

    // 请求
    var request: Observable<T>? = null
    // 是否显示错误信息
    var showMsg: Boolean = true

    fun onSuccess(block: (T) -> Unit) {
        _onSuccess = block
    }

    fun onFail(block: (Int, String) -> Boolean) {
        _onFail = block
    }

    fun over(block: (Boolean) -> Unit) {
        _over = block
    }
}
