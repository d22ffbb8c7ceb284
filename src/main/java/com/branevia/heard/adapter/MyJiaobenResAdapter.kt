/*
 * Binds each resource directory to a list row: its poster, name, description and item count, plus
 * a more menu for allowing, editing or deleting the directory. The constructor's orgId and
 * teacherId decide whether the more controls show and are passed on when a row is tapped. Delete
 * picks a server call by item type and removes the row only once that call succeeds.
 */
package com.branevia.heard.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.CreateOrEditJiaobenDirActivity
import com.branevia.heard.activity.MyStudentGroupListActivity
import com.branevia.heard.activity.ResInJiaobenDirActivity
import com.branevia.heard.extension.gone
import com.branevia.heard.extension.request
import com.branevia.heard.extension.showChannelMore
import com.branevia.heard.extension.vis
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.ChildrenDirResponse

import org.jetbrains.anko.startActivity

class MyJiaobenResAdapter(layoutResId: Int, data: MutableList<ChildrenDirResponse.DataBean.ClassifyListBean>?, private val orgId: String, private val teacherId: String) : BaseQuickAdapter<ChildrenDirResponse.DataBean.ClassifyListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ChildrenDirResponse.DataBean.ClassifyListBean) {
        //只有查看自己的教本才会显示更多按钮
        if (teacherId.isNotEmpty()) helper.getView<View>(R.id.iv_more).gone() else helper.getView<View>(R.id.iv_more).vis()
        // Both more controls show only when teacherId is empty, and both are hidden otherwise.
        helper.setGone(R.id.tv_channel_more, teacherId.isEmpty())

        //目录下没资源 不显示 资源数目
        if (item.count == "0"){
            // Each branch sets both views, so a recycled row never keeps the count or the
            // no-resource label from a previous item.
            helper.getView<View>(R.id.ll_count).gone()

            helper.getView<View>(R.id.tv_no_res).vis()
        }else{
            helper.getView<View>(R.id.ll_count).vis()

            helper.getView<View>(R.id.tv_no_res).gone()
        }

        ImageLoadUtils.loadRoundIcon(mContext, item.poster, helper.getView(R.id.iv_pic))

        // An empty descr falls back to the placeholder text, and a count of "12" is shown as "12
        // 集".
        helper.setText(R.id.tv_push_name, item.classify_name)
                .setText(R.id.tv_descr, if (item.descr.isNotEmpty()) item.descr else "暂无详情")
                .setText(R.id.tv_total, "${item.count} 集")

                .setOnClickListener(R.id.iv_more) {

                    // The edit callback parses count and id with toLong, so both must be numeric
                    // strings there.
                    mContext.showChannelMore(item.id,

                            allow = {
                                mContext.startActivity<MyStudentGroupListActivity>("allow" to true, "classify_id" to item.id)
                            },

                            edit = {
                                val res = RecordTopic(item.descr, item.count.toLong(), item.id.toLong(), item.poster, item.classify_name, 1L)
                                mContext.startActivity<CreateOrEditJiaobenDirActivity>("topic" to res, "is_open" to item.is_open)
                            },

                            delete = { dialog ->
                                if (item.type == "R") {
                                    // Type "R" items go through removeFromSchool with only the id,
                                    // and all other types go through deleteJbResDir with org_id
                                    // and id. The row is removed using adapterPosition read when
                                    // the call succeeds, not when the row was bound.
                                    request(HttpUtil.record().removeFromSchool(item.id), "", success = {
                                        remove(helper.adapterPosition)
                                        dialog.dismiss()
                                    })
                                }else {
                                    request(HttpUtil.user().deleteJbResDir(item.org_id, item.id), "教师  删除校本资源目录", success = {
                                        remove(helper.adapterPosition)
                                        dialog.dismiss()
                                    })
                                }
                            })
                }

        helper.itemView.setOnClickListener {
            // teacherId is passed as is, so an empty value reaches the next screen too.
            mContext.startActivity<ResInJiaobenDirActivity>("org_id_pub" to orgId, "title" to item.classify_name, "teacher_id" to teacherId, "classify_id" to item.id)
        }

    }
}
