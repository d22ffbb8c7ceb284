/*
 * A record-button handler that, once record permission is granted, either stops the running
 * recording or starts a new one on a fresh path with a 60-tick automatic stop. A clip that is
 * already finished is discarded first.
 */
package com.branevia.heard.activity

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.utils.PermissionUtil
import com.branevia.heard.utils.rxjava.util.AntiShake
import com.tbruyelle.rxpermissions.RxPermissions
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener

private fun VoiceRecordClickListener(activity: BroadcastActivity) = View.OnClickListener { v ->
    if (AntiShake.instance().check(v)) return@OnClickListener
    val tvRecord = activity.find<TextView>(R.id.tv_record)
    val tvText = tvRecord.text
    // A finished clip is cleared by simulating a tap on the delete button.
    if (tvText == "录音完成") {
        activity.find<ImageButton>(R.id.ib_delete).performClick()
    }
    PermissionUtil.recordState(object : PermissionUtil.RequestPermission {
        override fun onRequestPermissionSuccess() {
            if (activity.record.isRecording) {
                activity.record.stop()
                val tvRecord = activity.find<TextView>(R.id.tv_record)
                tvRecord.text = "录音完成"
            } else {
                // Old audio is removed and a new path is made before canRecord is checked.
                activity.deleteRecord()
                activity.createRecordPath()
                val canRecord = activity.record.canRecord()
                if (canRecord) {
                    val tvDuration = activity.find<TextView>(R.id.tv_duration_voice)
                    tvDuration.text = "00:00"
                    activity.record.start()
                    // The timer stops when the tick reaches 60 or recording ends elsewhere. The
                    // stop lambda rechecks isRecording, so an earlier manual stop is not repeated.
                    val max = 60
                    activity.startTiming(
                        max, stop = {
                            if (activity.record.isRecording) {
                                activity.record.stop()
                                val tvRecord = activity.find<TextView>(R.id.tv_record)
                                tvRecord.text = "录音完成"
                                activity.changeRecordBtnUI()
                            }
                        }, stopFlag = { it >= max || !activity.record.isRecording })
                }
            }
            // This runs after either branch, so the button matches the new state.
            activity.changeRecordBtnUI()
        }

        // Shows only a titled alert and leaves recording unchanged.
        override fun onRequestPermissionFailure() {
            AlertDialog.Builder(activity)
                .setTitle("录音权限获取失败")
                .show()
        }
    }, RxPermissions.getInstance(activity)
        , PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY)
    )
}
