/*
 * Forwards every click to the given lambda and ignores which view was clicked.
 */
package com.branevia.heard.adapter

import android.view.View

class ChatClickListener(
    private val click: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        click.invoke()
    }
}
