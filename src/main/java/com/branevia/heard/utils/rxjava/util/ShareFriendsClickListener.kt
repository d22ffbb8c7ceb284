/*
 * On click, writes the moments label into the shared platform Ref and reads the recommendation
 * text and demand codes from the dialog. It then builds success, failure and cancel toast
 * callbacks for that label, calls shareFriends with the resource ids and those values, and
 * dismisses the dialog. The Ref is shared by reference, so any other holder of it sees the label
 * set here. Each callback copies the label as a plain string when built, so later writes to the
 * Ref do not change it.
 */
package com.branevia.heard.utils.rxjava.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import com.branevia.heard.R
import com.branevia.heard.model.network.BaseRes
import kotlin.jvm.internal.Ref

internal class ShareFriendsClickListener(
    private val root: View,
    private val demand: ShareDemandGetter,
    private val context: Context,
    private val dialog: Dialog,
    private val res: Array<out BaseRes>,
    private val duration: Int,
    private val platform: Ref.ObjectRef<String>,
    private val resIds: Array<String>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // This is set before the actions are built because each action copies platform.element at
        // creation; setting it afterwards would leave them with the previous label.
        platform.element = "朋友圈"
        val recommend = root.findViewById<EditText>(R.id.et_share_res_recommend).text.toString()
        // This calls the ShareDemandGetter field, since the local is not yet in scope on the right
        // side, giving for example "1,2" or an empty string.
        val demand = demand()
        val successAction = ShareSuccessAction(platform.element)
        val failAction = ShareFailureAction(platform.element)
        val cancelAction = ShareCancelAction(platform.element)
        // Passes a copy of the ids (the spread), so the callee cannot change resIds.
        shareFriends(
            *resIds,
            recommend = recommend,
            demand = demand,
            shareSuccess = successAction,
            shareFail = failAction,
            shareCancel = cancelAction
        )
        // The dialog is dismissed on every click once shareFriends returns, whatever the later
        // share outcome.
        dialog.dismiss()
    }
}
