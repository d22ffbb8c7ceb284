/*
 * A click listener whose onClick only dismisses the dialog it was built with, without calling any
 * share function.
 */
package com.branevia.heard.utils.rxjava.util

import android.app.Dialog
import android.content.Context
import android.view.View
import com.branevia.heard.model.network.BaseRes
import kotlin.jvm.internal.Ref

internal class ShareDismissClickListener(
    private val context: Context,
    private val dialog: Dialog,
    private val res: Array<out BaseRes>,
    private val duration: Int,
    private val platform: Ref.ObjectRef<String>,
    private val resIds: Array<String>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
