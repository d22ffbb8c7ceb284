/*
 * Reacts to task status updates by changing the matching chat message's play fields and refreshing
 * its row. Status is read only for the first device of the message's first organization. If the
 * list already shows the last item completely and the update concerns that item, it scrolls to the
 * end after 200 ms. Exceptions are printed, not rethrown.
 */
package com.branevia.heard.activity

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.branevia.heard.R
import com.branevia.heard.extension.delayExecute
import com.branevia.heard.model.cache.TaskCache

/**
 * 发送状态变化回调
 */
internal class StatusObserver(private val activity: SpeakerChatActivity) : Observer<TaskCache.TaskSituation> {
    override fun onChanged(situation: TaskCache.TaskSituation?) {
        // 更新内存中的指定任务的推送状态
        try {
            situation?.apply {
                val removeMsg = activity.chatMsgs.find { it.taskId == situation.taskId }
                // When no message matches, indexOf(null) gives -1, so no row is refreshed.
                val index = activity.chatMsgs.indexOf(removeMsg)
                removeMsg?.apply {
                    // An empty orgs or devs list throws here, and the outer catch handles it.
                    when (situation.status[orgs[0].devs[0].id]) {
                        // Failures set a negative playState (-1 push, -2 play). Playing and
                        // completion set playSource to 2 and 0.
                        TaskCache.TaskStatus.PUSH_FAIL -> playState = -1
                        TaskCache.TaskStatus.PLAY_FAIL -> playState = -2
                        TaskCache.TaskStatus.PLAYING -> playSource = 2
                        TaskCache.TaskStatus.PLAY_COMPLETED -> playSource = 0
                        else -> {
                        }
                    }
                }
                if (index >= 0 && activity.chatMsgs.size >= index)
                    activity.chatAdapter.notifyItemChanged(index)
                if (activity.findViewById<RecyclerView>(R.id.rv_speaker_chat_record).layoutManager is LinearLayoutManager) {
                    val lastCompletelyVisibleItemPosition = (activity.findViewById<RecyclerView>(R.id.rv_speaker_chat_record).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    // Only follows new content when the list was already at the bottom, so someone
                    // reading older messages keeps their place.
                    if (index >= activity.chatMsgs.size - 1 && lastCompletelyVisibleItemPosition == activity.chatMsgs.size - 1)
                        delayExecute(200) {
                            try {
                                activity.findViewById<RecyclerView>(R.id.rv_speaker_chat_record).smoothScrollToPosition(activity.chatMsgs.size - 1)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
