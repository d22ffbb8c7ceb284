/*
 * Click listener that, on any click, first calls the allow callback and then dismisses the dialog
 * it was given.
 */
package com.branevia.heard.extension

import android.app.Dialog
import android.view.View

private class ChannelMoreClickListener(
    private val allow: () -> Unit,
    private val dialog: Dialog,
    private val id: String,
    private val edit: () -> Unit,
    private val delete: (Dialog) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        allow()
        dialog.dismiss()
    }
}
