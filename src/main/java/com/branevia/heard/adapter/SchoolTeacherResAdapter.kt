/*
 * Lists a school's teachers, each row with a circular head picture, the teacher name and a
 * directory count built as 共…个目录. Tapping a row opens MyJiaobenResActivity through Anko's
 * startActivity, which puts each pair into the intent extras under the keys teacher_id,
 * org_id_pub, classify_id and teacher_name.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.MyJiaobenResActivity
import com.branevia.heard.model.network.SchoolResResponse
import com.branevia.heard.utils.image.ImageLoadUtils

import org.jetbrains.anko.startActivity

class SchoolTeacherResAdapter(layoutResId: Int, data: MutableList<SchoolResResponse.DataBean.ModulesBean.ItemsBean>?) :
    BaseQuickAdapter<SchoolResResponse.DataBean.ModulesBean.ItemsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SchoolResResponse.DataBean.ModulesBean.ItemsBean) {
        ImageLoadUtils.loadCircleHead(mContext,item.head_pic,helper.getView<ImageView>(R.id.iv_circle))
        helper.setText(R.id.tv_name,item.teacher_name)
            .setText(R.id.tv_count,"共"+item.count+"个目录")
        helper.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The item's org_id is sent under the key org_id_pub, not org_id.
                mContext.startActivity<MyJiaobenResActivity>(Pair("teacher_id",item.teacher_id),Pair("org_id_pub",item.org_id),Pair("classify_id",item.classify_id)
                ,Pair("teacher_name",item.teacher_name))
            }

        })

    }
}
