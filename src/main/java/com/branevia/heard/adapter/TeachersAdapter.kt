/*
 * Shows each teacher with a round head picture, a name and a directory count, and hides both
 * status labels on every row.
 */
package com.branevia.heard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse

//教本本
class TeachersAdapter(data: MutableList<MyTeacherResponse.DataBean.TeacherListBean>?) :
    BaseQuickAdapter<MyTeacherResponse.DataBean.TeacherListBean, BaseViewHolder>(
        R.layout.adapter_jiaoben_school_item,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: MyTeacherResponse.DataBean.TeacherListBean) {
        ImageLoadUtils.loadCircleIcon(mContext, item.head_pic, helper.getView(R.id.iv_icon))
        // The second line reads "共3个目录" for a count of 3.
        helper.setText(R.id.tv_teacher_name, item.teacher_name).setText(
            R.id.tv_teacher_content,
            "共" + item.count + "个目录"
        )
        // setGone with false sets both tv_agree and tv_applying to GONE.
        helper.setGone(R.id.tv_agree, false).setGone(R.id.tv_applying,false)
    }

}
