/*
 * Redraws the single row it was built with; NotifyDelayedFunction posts it after a delay.
 */
package com.branevia.heard.adapter

class NotifyItemDelayedRunnable(
    private val adapter: SpeakerChatAdapter,
    private val position: Int
) : Runnable {
    override fun run() {
        adapter.notifyItemChanged(position)
    }
}
