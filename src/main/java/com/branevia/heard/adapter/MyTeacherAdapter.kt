package com.branevia.heard.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse

class MyTeacherAdapter(layoutResId: Int, data: MutableList<MyTeacherResponse.DataBean.TeacherListBean>?, val showStatus: Boolean = true) : BaseQuickAdapter<MyTeacherResponse.DataBean.TeacherListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MyTeacherResponse.DataBean.TeacherListBean) {
        ImageLoadUtils.loadCircleIcon(mContext, item.head_pic, helper.getView(R.id.iv_pic))
        helper.setText(R.id.tv_name, item.teacher_name)
                .setText(R.id.tv_school_name, "来自-${item.org_name}")

        if (showStatus) {
            when (item.status) {
                0 -> {
                    helper
                            .setGone(R.id.tv_agree, false)
                            .setGone(R.id.tv_applying, true)
                }
                1 -> {
                    helper
                            .setGone(R.id.tv_agree, true)
                            .setGone(R.id.tv_applying, false)
                    // An accepted teacher (status 1) with message_status 1 hides the agree label
                    // again, leaving neither label visible.
                    if (item.message_status == 1){
                        helper
                                .setGone(R.id.tv_agree, false)
                    }
                }
                2 -> {
                    helper
                            .setGone(R.id.tv_agree, false)
                            .setGone(R.id.tv_applying, false)
                }
            }
        } else {
            // With showStatus off, both labels are hidden on every row, so the arrow check below
            // shows the arrow on every row.
            helper
                    .setGone(R.id.tv_agree, false)
                    .setGone(R.id.tv_applying, false)
        }

        // This reads visibility back after the branches above, so the arrow shows only when neither
        // status label ended up shown, and a recycled row showing a label hides it again.
        if (helper.getView<View>(R.id.tv_agree).visibility == View.GONE && helper.getView<View>(R.id.tv_applying).visibility == View.GONE) {
            helper.setGone(R.id.iv_arrow, true)
        } else {
            helper.setGone(R.id.iv_arrow, false)
        }
    }
}
