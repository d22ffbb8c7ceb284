/*
 * Shows a popup menu attached to a view, with entries picked by the caller through an array of the
 * MENU_ codes, and reports the tapped entry back as that code. XPopup inflates the layout from
 * getImplLayoutId. initPopupContent then makes the requested buttons visible and gives every
 * button a listener that passes its code to onMenuSelect and then dismisses the popup.
 */
package com.branevia.heard.widget.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.branevia.heard.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * shownMenu is only read with contains, so order and duplicates do not matter, and codes outside 1
 * to 9 match no button. onMenuSelect defaults to a no-op, so a popup built without it just closes
 * on a click.
 */
class SpeakerChatMenuPopup constructor(
    context: Context,
    private val shownMenu: IntArray,
    val onMenuSelect: (Int) -> Unit = {}
) : AttachPopupView(context) {

    override fun initPopupContent() {
        super.initPopupContent()
        // Only codes present in shownMenu make a button VISIBLE. Buttons for other codes keep the
        // visibility the layout gives them, and an empty array changes none.
        if (shownMenu.contains(MENU_PUSH)) {
            findViewById<TextView>(R.id.btn_msg_menu_push).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_DEL)) {
            findViewById<TextView>(R.id.btn_msg_menu_del).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_SELECT)) {
            findViewById<TextView>(R.id.btn_msg_menu_select).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_ADD_COMMONLY)) {
            findViewById<TextView>(R.id.btn_msg_menu_add_commonly).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_PUSH_AGAIN)) {
            findViewById<TextView>(R.id.btn_msg_menu_push_again).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_EDIT)) {
            findViewById<TextView>(R.id.btn_msg_menu_edit).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_PUSH_AFRESH)) {
            findViewById<TextView>(R.id.btn_msg_menu_push_afresh).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_EDIT_TTS)) {
            findViewById<TextView>(R.id.btn_msg_menu_edit_tts).visibility = View.VISIBLE
        }
        if (shownMenu.contains(MENU_EDIT_DETAIL)) {
            findViewById<TextView>(R.id.btn_msg_menu_detail).visibility = View.VISIBLE
        }

        // Listeners go on all nine buttons whatever shownMenu holds. The callback runs before
        // dismiss, so the caller handles the choice while the popup is still showing.
        findViewById<TextView>(R.id.btn_msg_menu_push).setOnClickListener {
            onMenuSelect(MENU_PUSH)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_push_again).setOnClickListener {
            onMenuSelect(MENU_PUSH_AGAIN)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_push_afresh).setOnClickListener {
            onMenuSelect(MENU_PUSH_AFRESH)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_edit).setOnClickListener {
            onMenuSelect(MENU_EDIT)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_del).setOnClickListener {
            onMenuSelect(MENU_DEL)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_select).setOnClickListener {
            onMenuSelect(MENU_SELECT)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_add_commonly).setOnClickListener {
            onMenuSelect(MENU_ADD_COMMONLY)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_edit_tts).setOnClickListener {
            onMenuSelect(MENU_EDIT_TTS)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_msg_menu_detail).setOnClickListener {
            onMenuSelect(MENU_EDIT_DETAIL)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_speaker_msg_menu
    }

    // Each code is a distinct value from 1 to 9, used both in shownMenu and in onMenuSelect. A new
    // entry needs a constant, a view in the layout, a visibility check and a listener.
    companion object {
        const val MENU_PUSH = 1
        const val MENU_DEL = 2
        const val MENU_SELECT = 3
        const val MENU_ADD_COMMONLY = 4
        const val MENU_PUSH_AGAIN = 5
        const val MENU_EDIT = 6
        const val MENU_PUSH_AFRESH = 7
        const val MENU_EDIT_TTS = 8
        const val MENU_EDIT_DETAIL = 9
    }
}
