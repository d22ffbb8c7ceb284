/*
 * Shows a fixed add-task success toast and ignores the string it receives.
 */
package com.branevia.heard.activity

import com.branevia.heard.utils.rxjava.ToastUtil

private val AddTaskSuccessToast = { _: String -> ToastUtil.show("添加任务成功") }
