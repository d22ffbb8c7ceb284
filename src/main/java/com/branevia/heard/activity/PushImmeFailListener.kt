/*
 * Stateless click handler that closes its dialog, whichever button was tapped.
 */
package com.branevia.heard.activity

import android.content.DialogInterface

/**
 * 推送立即播放失败
 */
internal object PushImmeFailListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }

}
