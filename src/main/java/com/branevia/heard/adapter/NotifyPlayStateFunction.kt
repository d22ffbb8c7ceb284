/*
 * Ignores the reported play state and, only when position is below the size of chatMsgs, posts
 * SetPlayStateRunnable to the adapter's handler.
 */
package com.branevia.heard.adapter

class NotifyPlayStateFunction(
    private val adapter: SpeakerChatAdapter,
    private val position: Int
) : ((Int) -> Unit) {

    override fun invoke(playState: Int) {
        if (adapter.chatMsgs.isNotEmpty() && position < adapter.chatMsgs.size) {
            adapter.handler.post(SetPlayStateRunnable(adapter, position))
        }
    }
}
