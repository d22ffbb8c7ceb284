/*
 * Updates a character-count label: each call writes the count and the max into the TextView found
 * under root.
 */
package com.branevia.heard.utils.rxjava.util

import android.view.View
import android.widget.TextView
import com.branevia.heard.R

internal class ShareCountListener(private val root: View) : (Int, Int) -> Unit {
    override fun invoke(count: Int, max: Int) {
        // For count 12 and max 140 the label reads "12/140"; the view is looked up again on every
        // call, not cached.
        root.findViewById<TextView>(R.id.tv_share_res_recommend_input_length).text = "$count/$max"
    }
}
