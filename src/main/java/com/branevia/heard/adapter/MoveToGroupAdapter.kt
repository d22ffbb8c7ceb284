/*
 * Lists the groups a student can be moved into, each with its member count. Tapping a row's choose
 * icon asks the server to move the student given at construction from fromGroupId into that row's
 * group id. On success it shows a toast and finishes the hosting activity; failure is left to the
 * request helper, since over is empty.
 */
package com.branevia.heard.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse

class MoveToGroupAdapter(
    private val activity: Activity,
    layoutResId: Int,
    data: MutableList<StudentGroupResponse.DataBean>?,
    private val orgId: String,
    private val fromGroupId: String,
    private val studentId:String
) : BaseQuickAdapter<StudentGroupResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StudentGroupResponse.DataBean) {
        // For example, group "A" with count 5 shows as "A ( 5 )".
        helper.setText(R.id.tv_name, "${item.group_name} ( ${item.count} )")
            .setOnClickListener(R.id.iv_choose) {
                move2Group(item)
            }
    }


    private fun move2Group(item: StudentGroupResponse.DataBean) {
        Request.request(
            HttpUtil.user().moveStudentGroup(orgId, fromGroupId, item.id, studentId),
            "教师  移动学生分组",
            object : Result<HttpResponse>() {
                override fun get(response: HttpResponse?) {
                    ToastUtil.show("移动成功")
                    // Finishing ends the move flow; this adapter does not update any list before
                    // the screen closes.
                    activity.finish()
                }

                override fun over(success: Boolean) {

                }
            })
    }
}
