/*
 * A no-argument function that, when invoked, shows a toast saying that sharing to the platform
 * captured at construction was cancelled.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.utils.rxjava.ToastUtil

internal class ShareCancelToast(private val platform: String) : () -> Unit {
    override fun invoke() {
        ToastUtil.show("取消分享到${platform}")
    }
}
