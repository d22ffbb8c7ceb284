/*
 * Shows a fixed edit-task success toast, and the string argument is unused.
 */
package com.branevia.heard.activity

import com.branevia.heard.utils.rxjava.ToastUtil

private val EditTaskSuccessToast: (String) -> Unit = { ToastUtil.show("编辑任务成功") }
