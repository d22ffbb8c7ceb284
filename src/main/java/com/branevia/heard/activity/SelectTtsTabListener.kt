/*
 * A click listener for the TTS tab: it selects the TTS label, clears the audio label and pages to
 * item 1. In mode 1 with more than one organization it calls switchOrg instead.
 */
package com.branevia.heard.activity

import android.view.View
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.widget.HViewPager

private fun SelectTtsTabListener(activity: BroadcastActivity) = View.OnClickListener {
    val o = {
        val tvAudio = activity.find<TextView>(R.id.tv_select_audio)
        tvAudio.isSelected = false
        val tvTts = activity.find<TextView>(R.id.tv_select_tts_text)
        tvTts.isSelected = true
        val viewPager = activity.find<HViewPager>(R.id.vp_broadcast)
        viewPager.setCurrentItem(1, true)
    }
    // Modes other than 0 and 1 leave the tabs unchanged.
    when (activity.broadcastMode) {
        0 -> o.invoke()
        1 -> {
            if (activity.orgNum > 1) {
                activity.switchOrg()
            } else o.invoke()
        }
    }
}
