/*
 * Each call looks up tv_chat_speaker_playing inside itemView and casts it to TextView, with no
 * caching between calls.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.TextView
import com.branevia.heard.R

class ChatSpeakerPlayingFinder(
    private val itemView: View
) : Function0<TextView> {

    override fun invoke(): TextView {
        return itemView.findViewById(R.id.tv_chat_speaker_playing) as TextView
    }
}
