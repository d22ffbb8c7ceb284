/*
 * Shows the same success toast text as ShareSuccessToast, using the platform label fixed at
 * construction.
 */
package com.branevia.heard.utils.rxjava.util

import com.branevia.heard.utils.rxjava.ToastUtil

internal class ShareSuccessToast2(private val platform: String) : () -> Unit {
    override fun invoke() {
        ToastUtil.show("分享到${platform}成功")
    }
}
