/*
 * Binds family-member rows, showing the name and a round avatar with a default icon, and removes
 * members through a confirm-then-request flow. The delete icon and its label appear only for rows
 * in edit mode that are not at position 0. Tapping the icon opens a confirmation dialog only for
 * an admin, a nonzero id and someone other than the current user. Confirming calls removeMember,
 * which checks admin and id again and sends the request with the current org id. On success it
 * drops the row, found by id, and posts RemoveFamilyMemSuccess on EventBus.
 */
package com.branevia.heard.adapter

import android.app.AlertDialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.eventbus.RemoveFamilyMemSuccess
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.FamilyUserResponse
import com.branevia.heard.utils.shared.User
import org.greenrobot.eventbus.EventBus

class MyFamilyAdapter(layoutResId: Int, data: List<FamilyUserResponse.DataBean.UserBean>?) : BaseQuickAdapter<FamilyUserResponse.DataBean.UserBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FamilyUserResponse.DataBean.UserBean) {
        // The position check means the first row never shows a delete control, even in edit mode.
        helper.getView<View>(R.id.iv_delete).visibility = if (item.isEdit && helper.adapterPosition != 0) View.VISIBLE else View.GONE
        // The label copies the icon's visibility, so the two always show or hide together.
        helper.getView<View>(R.id.tv_member_delete).visibility = helper.getView<View>(R.id.iv_delete).visibility
        helper.setText(R.id.tv_name, item.username)

        ImageLoadUtils.loadRoundIcon(mContext, item.head_pic, helper.getView(R.id.iv_head), R.mipmap.icon_avatar)

        helper.getView<View>(R.id.iv_delete).setOnClickListener {
            //用户必须是管理员 id不能是0
            if (!User.isAdmin() || item.id == 0L) return@setOnClickListener
            //不能删除自己
            if (User.uid() == item.id) return@setOnClickListener

            //弹出提示框
            AlertDialog.Builder(mContext)
                    .setTitle("移除成员")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { p0, p1 ->
                        //移除方法
                        removeMember(item.id, helper.adapterPosition)
                    }
                    .setMessage("确定要移除${item.username}吗？")
                    .create()
                    .show()
        }
    }

    //移除成员
    private fun removeMember(userId: Long, position: Int) {
        //用户必须是管理员 id不能是0
        if (!User.isAdmin() || userId == 0L) return

        //请求接口
        Request.request(HttpUtil.user().removeMember(userId, User.orgId()), "删除家庭成员", object : Result<HttpResponse>() {
            override fun over(success: Boolean) {
            }

            override fun get(response: HttpResponse?) {
                ToastUtil.show("删除成功")
                //删除列表当前项
                val index = data.indexOfFirst { it.id == userId }
                if (index >= 0) this@MyFamilyAdapter.remove(index)
                // Rebinding every row reruns convert, so the row that moves into position 0 hides
                // its delete control.
                this@MyFamilyAdapter.notifyDataSetChanged()

                //发送删除列表的通知
                EventBus.getDefault().post(RemoveFamilyMemSuccess())
            }
        })
    }
}
