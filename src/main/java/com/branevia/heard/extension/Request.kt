/*
 * Runs an RxJava request described by a RequestParam block. It first fills a RequestParam, then
 * checks that the network is available and that a request was set. It then subscribes on a shared
 * thread pool and delivers results on the Android main thread. A response with ret true goes to
 * onSuccess. Any other response, and any stream error, ends in over(false), with an optional toast
 * warning.
 */
package com.branevia.heard.extension

import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.AApplication
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.rxjava.NetworkUtils
import com.branevia.heard.utils.rxjava.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.Executors

/**
 * This pool is shared by every request call, and subscribeOn moves the upstream work onto its
 * three threads.
 */
private val threadPool = Executors.newScheduledThreadPool(3)

/**
 * This is an extension on Any, so any class can call it. The HttpResponse bound lets the code read
 * ret, err_code and err_msg.
 */
fun <T : HttpResponse> Any.request(param: RequestParam<T>.() -> Unit) {
    // The caller's block runs against a fresh RequestParam and sets request, showMsg and the
    // callbacks before any check below reads them.
    val requestParam = RequestParam<T>().apply(param)
    // 网络检查
    if (!NetworkUtils.isNetworkAvailable(AApplication.getContext())) {
        if (requestParam.showMsg) ToastUtil.warn("请求失败,请检查网络稍后重试")
        // This early exit reports over(false) without calling onFail, because there is no response
        // to pass.
        requestParam._over?.invoke(false)
        return
    }
    // 请求检查
    if (requestParam.request == null) {
        if (requestParam.showMsg) ToastUtil.warn("请填写请求")
        requestParam._over?.invoke(false)
        return
    }

    // The ?. chain only satisfies the nullable type, since a null request has already returned
    // above.
    requestParam.request
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.from(threadPool))
            ?.subscribe(
                    Consumer<T> { response ->
                        if (response == null) return@Consumer
                        // If err_code is not numeric, toInt throws NumberFormatException, which is
                        // caught below, so onFail, over and the log line are all skipped.
                        try {
                            if (response.ret) {
                                // 请求成功
                                requestParam._onSuccess?.invoke(response)
                            } else {
                                // 服务器错误
                                requestParam._onFail?.invoke(response.err_code.toInt(), response.err_msg)
                                // over(false) runs after onFail, so the fail handler sees the
                                // server error before the end callback.
                                requestParam._over?.invoke(false)
                                EasyLog.t("HTTP_FAIL").error("服务器失败", "${response.err_code}\n${response.err_msg}")
                            }
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    },
                    Consumer<Throwable> { error ->
                        if (error is SocketTimeoutException) {
                            // 超时错误
                            if (requestParam.showMsg) ToastUtil.warn("请求超时,请稍后重试")
                            // All three error branches log under the HTTP_FAIL tag.
                            EasyLog.t("HTTP_FAIL").error("请求超时", error)
                            requestParam._over?.invoke(false)
                        } else if (error is ConnectException) {
                            // 连接错误
                            if (requestParam.showMsg) ToastUtil.warn("连接失败,请稍后重试")
                            EasyLog.t("HTTP_FAIL").error("连接服务器失败", error)
                            requestParam._over?.invoke(false)
                        } else {
                            // 未知错误
                            if (requestParam.showMsg) ToastUtil.warn("请求数据失败,请重试")
                            // Any Throwable that is neither a timeout nor a connect failure lands
                            // here.
                            EasyLog.t("HTTP_FAIL").error("本地异常", error)
                            requestParam._over?.invoke(false)
                        }
                    }
                    , Action { }
            )
}
