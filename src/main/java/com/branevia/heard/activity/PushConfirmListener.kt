/*
 * Wraps a push callback as a dialog button listener that ignores the dialog and the button.
 */
package com.branevia.heard.activity

import android.content.DialogInterface

private fun PushConfirmListener(push: () -> Unit)
        = DialogInterface.OnClickListener { _, _ -> push() }
