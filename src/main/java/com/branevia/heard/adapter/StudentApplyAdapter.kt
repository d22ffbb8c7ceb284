/*
 * Binds a list of student messages in which each row is either a submitted work or a verification
 * message, chosen by the item's type. Both kinds share one layout whose two sections are toggled
 * per row. Work rows can be shared through the SendMessageCommunitor or opened for evaluation.
 * Pending verification rows offer approve, which opens a details screen, and reject, which calls
 * the server.
 */
package com.branevia.heard.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.AddSettingActivity
import com.branevia.heard.activity.ResEvaluationActivity
import com.branevia.heard.extension.asResBeanItem
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.StudentApplyListResponse
import com.branevia.heard.utils.rxjava.util.Res2List
import com.branevia.heard.view.SendMessageCommunitor
import com.branevia.heard.model.network.HttpResponse

import org.jetbrains.anko.startActivity

class StudentApplyAdapter(private val communitor: SendMessageCommunitor, layoutResId: Int, data: MutableList<StudentApplyListResponse.DataBean>?) : BaseQuickAdapter<StudentApplyListResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    /**
     * BaseQuickAdapter calls this for each row it binds; every row gets the creation time, then
     * one of the two branches below.
     */
    override fun convert(helper: BaseViewHolder, item: StudentApplyListResponse.DataBean) {
        helper.setText(R.id.tv_date,item.create_time)
        // Only the type "works_submit" counts as a student work; any other value, including null,
        // takes the verification branch.
        when(item.type){
            "works_submit" ->{helper.setText(R.id.tv_msg_type,"学生作品")
                isComment(helper,item)}
            else->{helper.setText(R.id.tv_msg_type,"验证消息")
                isAudit(helper,item)}
        }
    }

    /**
     * 学生评价消息
     */
    private fun isComment(helper: BaseViewHolder, item: StudentApplyListResponse.DataBean) {
        // Both sections are set on every bind because a recycled row may have shown the other kind
        // before. The share button hands the item, converted by asResBeanItem and Res2List.to, to
        // the communitor.
        helper .setGone(R.id.cl_auth_msg,false)
                .setGone(R.id.cl_work_judge,true)
                .setText(R.id.tv_stu_name,item.message)
                .setText(R.id.tv_work_name,item.stu_name+"的作品-"+item.res_name)
                .setText(R.id.tv_work_remark,item.works_remark)
                .setText(R.id.tv_work_time,TimeUtils.secToTime(item.duration))
                .setOnClickListener(R.id.tv_share){communitor.sendMsg(Res2List.to(item.asResBeanItem()))}
        helper.getView<ImageView>(R.id.iv_img).loadRoundIcon(item.poster)
        // A comment_status of 0 shows the empty star; any other value shows the filled one.
        helper.getView<ImageView>(R.id.iv_if_judge).setImageResource(if(item.comment_status == 0) R.mipmap.school_icon_unstar else R.mipmap.school_icon_star)
        // Tapping anywhere on the row opens ResEvaluationActivity with the whole item under the
        // extra "message".
        helper.itemView.setOnClickListener {
            mContext.startActivity<ResEvaluationActivity>("message" to item)
        }
    }

    /**
     * 验证消息
     */
    private fun isAudit(helper: BaseViewHolder, item: StudentApplyListResponse.DataBean) {
        helper.setText(R.id.tv_name,item.stu_name)
                .setText(R.id.tv_nick,"备注："+item.apply_remark)
                .setImageResource(R.id.iv_sex,if("男" == item.stu_sex) R.mipmap.school_icon_boy else R.mipmap.school_icon_girl)
                .setText(R.id.tv_stu_age,item.age.toString()+"岁")
                .setGone(R.id.cl_auth_msg,true)
                .setGone(R.id.cl_work_judge,false)
        // Only audit_status 0 shows the two buttons. Otherwise the state text appears: 1 gives the
        // approved text, and any other value, such as 2 after a reject, gives the rejected text.
        if (item.audit_status==0){
            helper.setGone(R.id.tv_agree,true)
                    .setGone(R.id.tv_reject,true)
                    .setVisible(R.id.tv_state,false)
                    .setOnClickListener(R.id.tv_agree){agree(item,1,helper)}
                    .setOnClickListener(R.id.tv_reject){agree(item,2,helper)}
        }else{
            helper.setGone(R.id.tv_agree,false)
                    .setGone(R.id.tv_reject,false)
                    .setVisible(R.id.tv_state,true)
                    .setText(R.id.tv_state,if (item.audit_status==1)"已同意" else "已拒绝")
        }
        ImageLoadUtils.loadCircleHead(mContext, item.head_pic,  helper.getView(R.id.iv_head))
        // Clears any row click a recycled holder still carries from a work row, so tapping a
        // verification row opens nothing.
        helper.itemView.setOnClickListener(null)
    }

    /**
     * Action 1 only starts AddSettingActivity with the student's fields and sends no request; any
     * other action sends the audit call at once.
     */
    private fun agree(item: StudentApplyListResponse.DataBean, i: Int, helper: BaseViewHolder) {
        if (i == 1) {//同意,跳转添加详细信息界面
            mContext.startActivity<AddSettingActivity>("name" to item.stu_name, "head" to item.head_pic, "sex" to item.stu_sex, "stu_id" to item.stu_id, "stu_apply_id" to item.stu_apply_id, "age" to item.age)
            return
        } else {
            // The org id, apply id and the applicant's remark come from the item; the label string
            // and Result callback go to Request.request.
            Request.request(HttpUtil.user().auditStudent(
                    item.org_id,
                    item.stu_apply_id,
                    "0",
                    -1L,
                    item.apply_remark), "教师  审核学生", object : Result<HttpResponse>() {
                // On success, the item and the bound views change to the rejected state. The row is not
                // rebound.
                override fun get(response: HttpResponse?) {
                    // Setting the field keeps the rejected state when the row is bound again,
                    // since isAudit reads audit_status.
                    item.audit_status = 2
                    helper.setGone(R.id.tv_agree,false)
                            .setGone(R.id.tv_reject,false)
                            .setVisible(R.id.tv_state,true)
                            .setText(R.id.tv_state,"已拒绝")
                }

                // Completion is ignored for both outcomes; the row changes only in get.
                override fun over(success: Boolean) {
                }
            })
        }
    }
}
