/*
 * Asks for confirmation before ending playback on the current task. The click does nothing unless
 * a device is set. The dialog is built first, but it is only shown from inside operateTask's
 * callback. If operateTask does not run the callback, no dialog appears. Confirming removes the
 * task through the control, and cancelling just dismisses the dialog.
 */
package com.branevia.heard.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.branevia.heard.listner.Function
import rx.functions.Action1

internal class StopPlayClickListener(private val fragment: OpenedListenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.mDevicesBean != null) {
            val dialog: AlertDialog = AlertDialog.Builder(fragment.context)
                    .setMessage("确认结束播放?")
                    .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                            // The task is removed only when it exists and has a non-empty taskId.
                            // If the task changed or cleared while the dialog was open, the value
                            // read at confirm time is the one used.
                            if (fragment.currentTask != null && !TextUtils.isEmpty(fragment.currentTask?.taskId)) {
                                fragment.control?.removeTask(fragment.currentTask?.taskId ?: "")
                            }
                        }
                    })
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                            dialogInterface!!.dismiss()
                        }
                    })
                    .create()
            fragment.operateTask(fragment.currentTask, Action1<String> { fragment.setToast(it) }, object : Function {
                override fun run() {
                    dialog.show()
                }
            })
        }
    }
}
