/*
 * Shows the same failure warning as ShareFailureToast, built from the platform label captured at
 * construction.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.utils.rxjava.ToastUtil

internal class ShareFailureToast2(private val platform: String) : () -> Unit {
    override fun invoke() {
        ToastUtil.warn("分享到${platform}失败")
    }
}
