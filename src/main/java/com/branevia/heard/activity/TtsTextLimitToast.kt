/*
 * Shows a toast saying that at most max characters may be entered.
 */
package com.branevia.heard.activity

import com.branevia.heard.utils.rxjava.ToastUtil

private val TtsTextLimitToast = fun(max: Int) {
    ToastUtil.show("最多只能输入${max}个字")
}
