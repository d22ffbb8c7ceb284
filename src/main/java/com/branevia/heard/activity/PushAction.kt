/*
 * Returns a push lambda that reads broadcastMode when it runs: 0 calls pushTts, 1 calls pushVoice,
 * and any other value does nothing.
 */
package com.branevia.heard.activity

private fun PushAction(activity: BroadcastActivity, txt: String, selectItems: List<*>?)
        = {
    when (activity.broadcastMode) {
        0 -> activity.pushTts(txt, selectItems)
        1 -> activity.pushVoice()
    }
}
