/*
 * A dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.branevia.heard.activity

import android.content.DialogInterface

private val DismissDialogListener = DialogInterface.OnClickListener { di, i -> di.dismiss() }
