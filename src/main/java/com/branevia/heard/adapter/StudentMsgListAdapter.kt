/*
 * Binds message rows showing a label chosen by type, the text and time, an unread dot and an icon.
 * Tapping a row whose is_read is 0 sends updateNoRead. On success, that call marks the item read
 * and rebinds its position to hide the dot. Tapping a comment message also opens
 * ResEvaluationStuActivity with the whole item. The read flag changes only after the server
 * replies, so each tap made before then sends another request.
 */
package com.branevia.heard.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.ResEvaluationStuActivity
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.MsgListResponse

import org.jetbrains.anko.startActivity

class StudentMsgListAdapter(
    layoutResId: Int,
    data: MutableList<MsgListResponse.DataBean>?
) : BaseQuickAdapter<MsgListResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MsgListResponse.DataBean) {
        // Only type "audit" gets 教师通知; every other type is labelled 作品评价.
        helper.setText(R.id.tv_teacher_name, if (item.type == "audit") "教师通知" else "作品评价")
            .setText(R.id.tv_content, item.message)
            .setText(R.id.tv_time, item.update_time)
        // The unread dot shows only while is_read is 0.
        helper.getView<View>(R.id.view_no_read).visibility =
            if (item.is_read == 0) View.VISIBLE else View.GONE
        // Icons cycle every five rows by position. Position 7 gives 7 % 5 = 2, which is
        // school_message_3, and positions 0 and 5 both give school_message_1.
        val icon = when (helper.adapterPosition % 5) {
            1 -> R.mipmap.school_message_2
            2 -> R.mipmap.school_message_3
            3 -> R.mipmap.school_message_4
            4 -> R.mipmap.school_message_5
            else -> R.mipmap.school_message_1
        }
        ImageLoadUtils.loadCircleIcon(mContext, icon, helper.getView(R.id.iv_icon))

        helper.getView<View>(R.id.cl).setOnClickListener {
            if (item.is_read == 0) {
                // pos is read at tap time, and the reply rebinds that same position.
                updateNoRead(item.id, helper.adapterPosition, item)
            }
            if (item.type == "comment") {
                mContext.startActivity<ResEvaluationStuActivity>("evaluation" to item)
            }
        }
        // Comment messages then have iv_icon set to school_message in place of the cycled icon.
        if (item.type == "comment") {
            helper.setImageResource(R.id.iv_icon, R.mipmap.school_message)
        }
    }

    private fun updateNoRead(id: String, pos: Int, item: MsgListResponse.DataBean) {
        Request.request(
            HttpUtil.user().updateNoRead(id),
            "学生  查询审核通过的学校列表",
            object : Result<HttpResponse>() {
                override fun get(response: HttpResponse?) {
                    item.is_read = 1
                    notifyItemChanged(pos)

                }

                override fun over(success: Boolean) {}
            }
        )
    }
}
