/*
 * Each call looks up tv_push_chat inside itemView and casts it to TextView, throwing if it is
 * missing.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.TextView
import com.branevia.heard.R

class ChatPushFinder(
    private val itemView: View
) : Function0<TextView> {

    override fun invoke(): TextView {
        return itemView.findViewById(R.id.tv_push_chat) as TextView
    }
}
