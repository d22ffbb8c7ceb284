package com.branevia.heard.activity

import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.viewmodel.RecordViewModel

/**
 * Edits a resource of the school's script folders, the "record" handed in, which stays in its
 * folder "group_id" unless another is picked.
 */
class SaveJiaobenResActivity : SaveRecordActivity() {
    override fun saveEdit(res: BaseRes, title: String, summary: String, poster: String,
                          done: () -> Unit, fail: () -> Unit) {
        val groupId = intent.getStringExtra("group_id")?.toLongOrNull() ?: 0L
        // a folder is no recording topic: no topic's records to reload (source 0)
        RecordViewModel.modifyRecord(res.id, 0L, if (topicId != 0L) topicId else groupId,
                title, summary, poster, done, fail)
    }
}
