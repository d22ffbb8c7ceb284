/*
 * Ignores the reported play state and posts a redraw of the fixed row at position to the adapter's
 * handler, delayed by 1000 ms.
 */
package com.branevia.heard.adapter

import java.util.concurrent.TimeUnit

class NotifyDelayedFunction(
    private val adapter: SpeakerChatAdapter,
    private val position: Int
) : ((Int) -> Unit) {

    override fun invoke(playState: Int) {
        adapter.handler.postDelayed(
            NotifyItemDelayedRunnable(adapter, position),
            TimeUnit.SECONDS.toMillis(1)
        )
    }
}
