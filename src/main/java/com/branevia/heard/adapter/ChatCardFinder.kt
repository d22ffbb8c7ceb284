/*
 * Each call looks up card_chat_content inside itemView and casts it to CardView, throwing if it is
 * missing.
 */
package com.branevia.heard.adapter

import android.support.v7.widget.CardView
import android.view.View
import com.branevia.heard.R

class ChatCardFinder(
    private val itemView: View
) : Function0<CardView> {

    override fun invoke(): CardView {
        return itemView.findViewById(R.id.card_chat_content) as CardView
    }
}
