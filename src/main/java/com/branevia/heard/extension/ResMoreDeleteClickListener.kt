/*
 * Click handler that deletes the resource res by its id through the resource API. After a
 * successful response it notifies the caller through deleteSuccess, shows a success toast and
 * closes the dialog.
 */
package com.branevia.heard.extension

import android.app.Dialog
import android.content.Context
import android.view.View

import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.ToastUtil

internal class ResMoreDeleteClickListener(
    private val context: Context,
    private val inCollPage: Boolean,
    private val inRecord: Boolean,
    private val isJbRes: Boolean,
    private val isFreeOrBuy: Boolean,
    private val res: BaseRes,
    private val dialog: Dialog,
    private val play: () -> Unit,
    private val toDetail: () -> Unit,
    private val classifyId: String,
    private val isMyJiaobenRes: Boolean,
    private val deleteSuccess: () -> Unit,
    private val teacherId: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is dismissed only inside the success callback, so it stays open if that
        // callback never runs.
        request(
            HttpUtil.res().delteJbRes(res.id),
            "教师  删除校本资源",
            success = { _ ->
                deleteSuccess()
                ToastUtil.show("删除成功")
                dialog.dismiss()
            }
        )
    }
}
