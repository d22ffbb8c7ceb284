/*
 * Each call looks up tv_chat_will_push_time inside itemView and casts it to TextView, with no
 * caching between calls.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.TextView
import com.branevia.heard.R

class ChatPushTimeFinder(
    private val itemView: View
) : Function0<TextView> {

    override fun invoke(): TextView {
        return itemView.findViewById(R.id.tv_chat_will_push_time) as TextView
    }
}
