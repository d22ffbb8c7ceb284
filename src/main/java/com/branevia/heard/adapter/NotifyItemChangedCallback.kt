/*
 * Ignores duration and playId and posts an immediate redraw of its fixed row to the adapter's
 * handler.
 */
package com.branevia.heard.adapter

class NotifyItemChangedCallback(
    private val adapter: SpeakerChatAdapter,
    private val position: Int
) : ((Long, Long) -> Unit) {

    override fun invoke(duration: Long, playId: Long) {
        adapter.handler.post(NotifyItemRunnable(adapter, position))
    }
}
