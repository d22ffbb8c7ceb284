/*
 * When invoked, shows a normal toast saying that sharing to the platform captured at construction
 * succeeded.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.utils.rxjava.ToastUtil

internal class ShareSuccessToast(private val platform: String) : () -> Unit {
    override fun invoke() {
        ToastUtil.show("分享到${platform}成功")
    }
}
