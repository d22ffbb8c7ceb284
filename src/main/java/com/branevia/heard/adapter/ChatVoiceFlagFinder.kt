/*
 * Each call looks up iv_chat_voice inside itemView and casts it to ImageView, with no caching
 * between calls.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.ImageView
import com.branevia.heard.R

class ChatVoiceFlagFinder(
    private val itemView: View
) : Function0<ImageView> {

    override fun invoke(): ImageView {
        return itemView.findViewById(R.id.iv_chat_voice) as ImageView
    }
}
