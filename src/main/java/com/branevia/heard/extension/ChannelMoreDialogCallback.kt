/*
 * No-op callback that receives a Dialog and leaves it untouched.
 */
package com.branevia.heard.extension

import android.app.Dialog

internal object ChannelMoreDialogCallback : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {}
}
