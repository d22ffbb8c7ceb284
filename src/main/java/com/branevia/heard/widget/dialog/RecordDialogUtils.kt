/*
 * Drives a recording-status dialog through its states: recording, a countdown, cancel-pending,
 * too-short and dismissed. Call showRecordingDialog first; it builds the dialog and binds the icon
 * and label. The other methods change those views, and most of them only do so while the dialog is
 * showing. Two flags are shared between the calls: delay stops recording() from overwriting the
 * countdown text, and wantToCancel freezes the volume icon. dimissDialog clears both flags for the
 * next session.
 */
package com.branevia.heard.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.R

class RecordDialogUtils(private val mContext: Context) {
    /**
     * Null before showRecordingDialog and after dimissDialog; every use goes through a safe call.
     */
    private var mDialog: Dialog? = null
    private var mIcon: ImageView? = null
    private var mLable: TextView? = null
    /**
     * Once set by delay(), it stays true until dimissDialog.
     */
    private var delay: Boolean = false
    private var wantToCancel: Boolean = false

    /**
     * 显示录音对话框
     */
    fun showRecordingDialog() {
        // Each call builds a new Dialog and replaces the reference to any earlier one.
        mDialog = Dialog(mContext, R.style.Theme_AudioDialog)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null)
        mDialog?.setContentView(view)
        mIcon = view.findViewById(R.id.id_recorder_dialog_icon)
        mLable = view.findViewById(R.id.id_recorder_dialog_label)
        mDialog?.show()
    }

    /**
     * 录制录音
     */
    fun recording() {
        // Going back to recording clears the cancel state, so volume updates apply again.
        wantToCancel = false
        if (mDialog?.isShowing == true) {
            mIcon?.visibility = View.VISIBLE
            mLable?.visibility = View.VISIBLE
            mIcon?.setImageResource(R.drawable.icon_recording)
            mLable?.background = null
            // While the countdown is active, keep its text instead of the swipe-up hint.
            if (!delay) {
                mLable?.setText("手指上划，取消录音")
            }
        }
    }

    /**
     * 显示延时信息
     */
    @SuppressLint("SetTextI18n")
    fun delay(seconds:Int){
        // Unlike the other state methods, this one does not check isShowing; it only needs mLable
        // to be bound.
        if(!delay){
            delay = true
        }
            mLable?.background = null
            mLable?.text = "录音剩余${seconds}秒"

    }

    /**
     * 更新声音大小等级
     */
    fun updateVoiceLevel(level: Int) {
        // While cancel is pending, keep the cancel icon rather than swapping in volume images.
        if (wantToCancel) {
            return
        }
        // Only levels 1 to 6 are looked up, by the drawable name icon_recording_<level>; any other
        // level leaves the icon unchanged.
        if (1 <= level && 6 >= level) {
            if (mDialog?.isShowing == true) {
                val resId = mContext.resources.getIdentifier(
                    "icon_recording_$level",
                    "drawable",
                    mContext.packageName
                )
                //根据音量大小变化图片
                mIcon?.setImageResource(resId)
            }
        }
    }

    /**
     * 想要取消
     */
    fun wantToCancel() {
        // Set before the isShowing check, so volume updates stop even if the dialog is hidden.
        wantToCancel = true
        if (mDialog?.isShowing == true) {
            mIcon?.visibility = View.VISIBLE
            mLable?.visibility = View.VISIBLE
            mIcon?.setImageResource(R.drawable.img_cancel)
            mLable?.setBackgroundResource(R.drawable.bg_cancel_record)
            mLable?.setText("松开手指，取消录音")
        }
    }

    /**
     * 录音时间短
     */
    fun tooShort() {
        wantToCancel = false
        if (mDialog?.isShowing == true) {
            mIcon?.visibility = View.VISIBLE
            mLable?.visibility = View.VISIBLE
            mIcon?.setImageResource(R.drawable.img_prompt)
            mLable?.background = null
            mLable?.setText("录音时间过短")
        }
    }

    /**
     * 隐藏对话框
     */
    fun dimissDialog() {
        // The dialog reference is only cleared if the dialog was showing; the flags below are
        // reset in every case.
        if (mDialog?.isShowing == true) {
            mDialog?.dismiss()
            mDialog = null
        }
        delay = false
        wantToCancel = false
    }

}
