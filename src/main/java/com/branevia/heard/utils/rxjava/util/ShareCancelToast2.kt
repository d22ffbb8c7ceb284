/*
 * Keeps a platform label fixed at construction and, on each invoke, shows the same cancel-share
 * toast text as ShareCancelToast.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.utils.rxjava.ToastUtil

internal class ShareCancelToast2(private val platform: String) : () -> Unit {
    override fun invoke() {
        ToastUtil.show("取消分享到${platform}")
    }
}
