/*
 * Binds student-group rows, each showing a selectable check icon, the group name and its student
 * count, and wires three taps per row. Tapping the row opens StudentListActivity for that group.
 * Tapping the check icon flips item.status locally. Tapping the more icon opens a bottom dialog
 * whose allow, rename and delete callbacks lead to ResAuthActivity, the rename dialog and request,
 * or the delete request. Both requests go through Request.request, and on success they update the
 * same DataBean objects the adapter holds, so a later rebind agrees with what is already on
 * screen.
 */
package com.branevia.heard.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.ResAuthActivity
import com.branevia.heard.activity.StudentListActivity
import com.branevia.heard.listner.CreateStudentGroup
import com.branevia.heard.listner.MyStudentItemMore
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse
import com.branevia.heard.utils.rxjava.util.DialogUtil

import org.jetbrains.anko.startActivity

/**
 * allotPermission decides whether the check icon is shown at all. activity is kept for the
 * dialogs, while mContext from the base class starts the activities.
 */
class StudentGroupAdapter(
    val activity: Activity, layoutResId: Int,
    data: List<StudentGroupResponse.DataBean>?,
    private val allotPermission: Boolean
) : BaseQuickAdapter<StudentGroupResponse.DataBean, BaseViewHolder>(
    layoutResId,
    data
) {
    override fun convert(helper: BaseViewHolder, item: StudentGroupResponse.DataBean) {
        // Any status other than 1 draws the unchosen icon.
        helper.getView<ImageView>(R.id.iv_choose).setImageResource(
            if (item.status == 1) R.mipmap.choose
            else R.mipmap.unchoose
        )
        // The count reads like " ( 12人 )" for a count of 12. The chain ends with setGone on
        // iv_choose, which shows the check icon when allotPermission is true and hides it when it
        // is false.
        helper.setText(R.id.tv_group_name, "${item.group_name}")
            .setText(R.id.tv_group_count, " ( " + item.count + "人" + " )")
            .setOnClickListener(R.id.iv_more, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // data here is the adapter's own list from BaseQuickAdapter, not the group's
                    // students. While that list is empty, only the warning is shown and the dialog
                    // does not open.
                    if (data.isEmpty()) {
                        ToastUtil.warn("当前分组下没有学生")
                        return
                    }
                    DialogUtil.myStudentBottom(
                        item.id, activity,
                        object : MyStudentItemMore {
                            override fun allow() {
                                // The organisation and group ids go to ResAuthActivity as extras
                                // under the keys shown.
                                mContext.startActivity<ResAuthActivity>(
                                    "org_id_pub" to item.org_id,
                                    "group_id" to item.id
                                )
                            }

                            override fun rename() {
                                renameGroup(item, helper)
                            }

                            override fun delete() {
                                // The position passed is read at tap time. deleteGroup then finds
                                // the row again by identity when the reply comes, so rows that
                                // move in between do not cause the wrong one to be removed.
                                deleteGroup(helper.adapterPosition, item)
                            }

                        })

                }
            })
            .setOnClickListener(R.id.fl_item, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mContext.startActivity<StudentListActivity>(
                        "org_id_pub" to item.org_id,
                        "group_id" to item.id,
                        "group_name" to item.group_name
                    )
                }
            })
            .setOnClickListener(R.id.iv_choose, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Flips between 1 and 0 in memory only, so any value other than 1, say 2,
                    // becomes 1. No request is sent, and the icon is set directly instead of
                    // rebinding the row.
                    item.status = if (item.status == 1) 0 else 1
                    helper.getView<ImageView>(R.id.iv_choose).setImageResource(
                        if (item.status == 1) R.mipmap.choose
                        else R.mipmap.unchoose
                    )
                }
            }).setGone(R.id.iv_choose, allotPermission)
    }

    fun deleteGroup(pos: Int, item: StudentGroupResponse.DataBean) {
        Request.request(
            HttpUtil.user().deleteStudentGroup(item.org_id, item.id),
            "教师  删除学生分组",
            object : Result<HttpResponse>() {
                override fun get(response: HttpResponse?) {
                    // The item's position is looked up again when the response arrives.
                    val index = data.indexOfFirst { it === item }
                    // indexOfFirst gives -1 if the item is already gone, so a late reply after a
                    // refresh removes nothing. remove also notifies the list of the removal.
                    if (index >= 0) remove(index)
                    ToastUtil.show("删除分组成功")
                }

                // over is left empty, so a failed delete shows nothing from here and the row
                // stays.
                override fun over(success: Boolean) {}
            }
        )
    }

    private fun renameGroup(item: StudentGroupResponse.DataBean, helper: BaseViewHolder) {
        // Only the rename callback acts; create is left empty.
        DialogUtil.dialogCreateStudentGroup(activity, false, object : CreateStudentGroup {
            override fun rename(groupName: String?) {
                doRename(item, groupName, helper)
            }

            override fun create(groupName: String?) {}
        })
    }

    private fun doRename(
        item: StudentGroupResponse.DataBean,
        groupName: String?,
        helper: BaseViewHolder
    ) {
        Request.request(
            HttpUtil.user().editStudentGroup(
                item.org_id, item.icon, item.poster, groupName, item.descr, item.id
            ),
            "教师  删除学生分组",
            object : Result<HttpResponse>() {
                override fun get(response: HttpResponse?) {
                    // The bound row's text and item.group_name are both updated here.
                    item.group_name = groupName ?: ""
                    // Writes straight to the held row in the form "Name ( 12 )", without 人, until
                    // convert next rebinds it.
                    helper.setText(R.id.tv_group_name, groupName + " ( ${item.count} )")
                    ToastUtil.show("重命名成功")
                }

                override fun over(success: Boolean) {}
            }
        )
    }
}
