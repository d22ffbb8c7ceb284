/*
 * Shows a warning toast that names the maximum number of characters given.
 */
package com.branevia.heard.extension

import com.branevia.heard.utils.rxjava.ToastUtil

internal object SingleInputWarnCallback : (Int) -> Unit {
    override fun invoke(length: Int) {
        ToastUtil.warn("最多只能输入${length}个字符", 0)
    }
}
