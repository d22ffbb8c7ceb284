/*
 * Shows the delete-success toast when invoked; it takes no arguments.
 */
package com.branevia.heard.extension

import com.branevia.heard.utils.rxjava.ToastUtil

internal object RecordTopicDeleteToast : () -> Unit {
    override fun invoke() {
        ToastUtil.show("删除成功")
    }
}
