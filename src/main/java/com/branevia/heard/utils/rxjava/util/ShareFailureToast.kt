/*
 * When invoked, shows a warning toast through ToastUtil.warn rather than show, saying that sharing
 * to the captured platform failed.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.utils.rxjava.ToastUtil

internal class ShareFailureToast(private val platform: String) : () -> Unit {
    override fun invoke() {
        ToastUtil.warn("分享到${platform}失败")
    }
}
