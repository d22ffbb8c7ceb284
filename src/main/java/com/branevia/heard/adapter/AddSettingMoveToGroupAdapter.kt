/*
 * Shows student groups as a single-choice list, with each row giving the group name, its count in
 * brackets and a choose icon. A status of 1 marks the chosen group.
 */
package com.branevia.heard.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse

class AddSettingMoveToGroupAdapter(layoutResId: Int, data: MutableList<StudentGroupResponse.DataBean>?) : BaseQuickAdapter<StudentGroupResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StudentGroupResponse.DataBean) {

        helper.getView<ImageView>(R.id.iv_choose).setImageResource(
                if (item.status == 1) R.mipmap.choose else R.mipmap.unchoose)
        // Tapping the icon resets every group to 0 and then sets this one to 1, so at most one
        // group is chosen. notifyDataSetChanged redraws all icons, not only the two that changed.
        helper.setText(R.id.tv_group_name, item.group_name+" ( "+item.count+" )").setOnClickListener(R.id.iv_choose) {
            for (bean in data) {
                bean.status = 0
            }
            item.status = 1
            notifyDataSetChanged()
        }

    }

}
