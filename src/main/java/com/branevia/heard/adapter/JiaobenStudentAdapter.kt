/*
 * Shows one row per student (name, sex with age, round avatar) and hangs a dialog chain on the
 * row's more button. Choosing delete opens a confirmation dialog, and only its confirm sends the
 * delete request. Choosing move opens MoveToGroupActivity with the student's org, current group
 * and student ids. When the server accepts a delete, the row is found again in the adapter's data
 * and removed.
 */
package com.branevia.heard.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.listner.DeleteStudent
import com.branevia.heard.listner.StudentMore
import com.branevia.heard.activity.MoveToGroupActivity
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.StudentListResponse
import com.branevia.heard.utils.rxjava.util.DialogUtil
import org.jetbrains.anko.startActivity

class JiaobenStudentAdapter(
    var activity: Activity, layoutResId: Int, data: MutableList<StudentListResponse.DataBean>?
) : BaseQuickAdapter<StudentListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StudentListResponse.DataBean) {
        helper
            .setText(R.id.tv_name, item.stu_name)
            .setText(R.id.tv_info, "${item.stu_sex},${item.age}岁")
            .setOnClickListener(R.id.iv_more) {
                DialogUtil.studentMore(activity, object : StudentMore {
                    override fun delete() {
                        DialogUtil.dialogDeleteStudent(activity, object : DeleteStudent {
                            override fun delete() {
                                // The item is captured with the click listener, so the request
                                // targets the student bound when the button was set up.
                                deleteStudent(item, helper.adapterPosition)
                            }
                        })
                    }

                    override fun move2Group() {
                        // These extras carry the ids the move screen needs to send its own
                        // request; the key strings are what it is started with.
                        mContext.startActivity<MoveToGroupActivity>(
                            "org_id_pub" to item.org_id,
                            "from_group_id" to item.group_id,
                            "student_id" to item.stu_id
                        )
                    }
                })
            }

        ImageLoadUtils.loadCircleHead(mContext, item.head_pic, helper.getView(R.id.iv_head))
    }

    private fun deleteStudent(item: StudentListResponse.DataBean, adapterPosition: Int) {
        Request.request(HttpUtil.user().deleteStudent(item.org_id, item.group_id, item.stu_id),
            "教师  删除学生",
            object : Result<HttpResponse>() {
                override fun get(response: HttpResponse?) {
                    // The row is matched by reference when the response arrives, not by an earlier
                    // position. If the item is no longer in data, the index is -1, nothing is
                    // removed, and the toast still shows.
                    val position = data.indexOfFirst { it === item }
                    if (position >= 0) remove(position)
                    ToastUtil.show("删除成功")
                }

                override fun over(success: Boolean) {

                }
            })
    }
}
