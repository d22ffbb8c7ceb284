package com.branevia.heard.adapter

/**
 * Redraws its fixed row; NotifyItemChangedCallback posts it without delay.
 */
class NotifyItemRunnable(
    private val adapter: SpeakerChatAdapter,
    private val position: Int
) : Runnable {
    override fun run() {
        adapter.notifyItemChanged(position)
    }
}
