/*
 * Click handler that launches one of two screens, depending on isRecord, and then dismisses the
 * dialog. Neither launch passes extras, so the started activity gets no topic data from this
 * listener.
 */
package com.branevia.heard.extension

import android.app.Dialog
import android.content.Context
import android.view.View

import com.branevia.heard.activity.CreateOrEditJiaobenDirActivity
import com.branevia.heard.activity.RecordTopicInfoActivity
import com.branevia.heard.model.network.RecordTopic

import org.jetbrains.anko.startActivity

internal class TopicGroupClickListener(
    private val context: Context,
    private val isRecord: Boolean,
    private val dialog: Dialog,
    private val topicList: List<RecordTopic>,
    private val onSelect: (RecordTopic) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (isRecord) {
            context.startActivity<RecordTopicInfoActivity>()
        } else {
            context.startActivity<CreateOrEditJiaobenDirActivity>()
        }
        // Dismissal comes after startActivity, so the dialog closes as the new screen opens.
        dialog.dismiss()
    }
}
