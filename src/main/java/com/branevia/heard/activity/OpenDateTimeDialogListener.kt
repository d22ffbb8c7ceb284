/*
 * A click listener that first ends any running recording, updating its label and button, and then
 * opens a date-time dialog whose pick schedules a push.
 */
package com.branevia.heard.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.widget.dialog.DateTimeDialog

 fun OpenDateTimeDialogListener(activity: BroadcastActivity) = View.OnClickListener { _ ->
    if (activity.record.isRecording) {
        activity.record.stop()
        val tvRecord = activity.find<TextView>(R.id.tv_record)
        tvRecord.text = "录音完成"
        activity.changeRecordBtnUI()
    }
    activity.run {
        // In the pick callback, date and type are set before pushToSpeaker is called, so they
        // already hold the chosen values.
        dialog = DateTimeDialog(activity, { c ->
            date = c
            type = 1
            pushToSpeaker()
        })
        dialog?.show()
    }
}
