/*
 * Binds each user entry from ManagerManageResponse into a row of the given layout, showing the
 * username and a circular head_pic image.
 */
package com.branevia.heard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.response.ManagerManageResponse

class CurrentUsersAdapter(layoutResId: Int, data: List<ManagerManageResponse.DataBean.ItemsBean.UserinfosBean>?) : BaseQuickAdapter<ManagerManageResponse.DataBean.ItemsBean.UserinfosBean, BaseViewHolder>(layoutResId, data){
    /**
     * BaseQuickAdapter calls this for each row it binds; mContext comes from that base class.
     */
    override fun convert(helper: BaseViewHolder, item: ManagerManageResponse.DataBean.ItemsBean.UserinfosBean) {
        helper.setText(R.id.tv_user_name,item.username)
        ImageLoadUtils.loadCircleHead(mContext,item.head_pic,helper.getView(R.id.iv_user_speaker))
    }

}
