/*
 * Each call looks up iv_chat_fail inside itemView and casts it to ImageView, throwing if it is
 * missing.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.ImageView
import com.branevia.heard.R

class ChatFailFinder(
    private val itemView: View
) : Function0<ImageView> {

    override fun invoke(): ImageView {
        return itemView.findViewById(R.id.iv_chat_fail) as ImageView
    }
}
