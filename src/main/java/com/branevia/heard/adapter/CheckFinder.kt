/*
 * Each call looks up cb_chat inside itemView and casts it to CheckBox, throwing if it is missing.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.CheckBox
import com.branevia.heard.R

class CheckFinder(
    private val itemView: View
) : Function0<CheckBox> {

    override fun invoke(): CheckBox {
        return itemView.findViewById(R.id.cb_chat) as CheckBox
    }
}
