/*
 * Sets playState to 1 on the message at position and redraws that row.
 */
package com.branevia.heard.adapter

import com.branevia.heard.model.network.PushMessage

class SetPlayStateRunnable(
    private val adapter: SpeakerChatAdapter,
    private val position: Int
) : Runnable {
    override fun run() {
        // The list can shrink between posting and running, so an out-of-range position is caught
        // and only printed.
        try {
            (adapter.chatMsgs[position] as PushMessage).playState = 1
            adapter.notifyItemChanged(position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
