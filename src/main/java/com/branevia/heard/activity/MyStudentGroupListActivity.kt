/*
 * Shows a teacher's student groups for one organization, and in authorization mode lets the
 * teacher authorize a resource classification to the groups. Each resume refreshes the notice
 * badge and reloads the groups. getGroups refills the shared list and attaches a new adapter to
 * it. The commit button later reads the status flags on that same list. Outside authorization
 * mode, the add button opens a dialog whose create callback posts a new group and then reloads the
 * list.
 */
package com.branevia.heard.activity

import android.view.View
import android.widget.FrameLayout
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.StudentGroupAdapter
import com.branevia.heard.extension.gone
import com.branevia.heard.extension.init
import com.branevia.heard.extension.request
import com.branevia.heard.extension.vis
import com.branevia.heard.listner.CreateStudentGroup
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.activity_my_student_list.*
import org.jetbrains.anko.startActivity

/**
 * 学生分组列表
 */
class MyStudentGroupListActivity : AActivity(), EmptyLayout.EmptyRetry {

    /**
     * A missing extra becomes an empty string, so every request still gets a non-null org id.
     */
    private val orgId by lazy {
        intent.getStringExtra("org_id_pub") ?: ""
    }
    /**
     * 是否有授权权限
     */
    private val isAllotPermission by lazy {
        intent.getBooleanExtra("allow", false)
    }

    /**
     * 分配资源的分类 id，可能为空
     */
    private val classifyId by lazy {
        intent.getStringExtra("classify_id") ?: ""
    }
    /**
     * The commit handler reads this list and treats items with status 1 as selected.
     */
    var list = ArrayList<StudentGroupResponse.DataBean>()
    override fun retry() {
        showNotice()
        getGroups()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_student_list)
        initTitleBar("我的学生")
        whenClick()
    }

    override fun onResume() {
        super.onResume()
        showNotice()
        getGroups()
        emptyLayout?.showNoNet("暂无网络",this)
    }

    private fun showNotice() {
        request(HttpUtil.user().ifHaveAuthMsg(orgId), "教师  查询消息通知标记"
        ) {
            title_bar.setRightText("消息通知")
            title_bar.setRightImage(
                if ((it?.data?.count ?: 0) > 0) R.mipmap.school_icon_notice
                else R.mipmap.school_icon_notice1
            )
            title_bar.onClick({
                startActivity<AuthMsgActivity>(
                    "org_id_pub" to orgId
                )
            })
        }
    }

    private fun whenClick() {
        // The commit area shows only in authorization mode, where the add row and the title bar's
        // right button are hidden.
        fl.visibility = if (isAllotPermission) View.VISIBLE else View.GONE
        if (isAllotPermission) {
            ll_add.gone()
            title_bar.findViewById<FrameLayout>(R.id.frame_title_bar_right).gone()
        } else {
            showNotice()
            ll_add.vis()
            title_bar.findViewById<FrameLayout>(R.id.frame_title_bar_right).vis()
        }
        bt_commit.setOnClickListener {
            // Builds a comma-terminated string, so selected ids 7 and 9 give "7,9,". With nothing
            // selected, an empty string is sent.
            var ids = ""
            list.forEach {
                if (it.status == 1) {
                    ids += it.id + ","
                }
            }
            request(
                HttpUtil.user().auditRes2Student1(orgId, classifyId, ids),
                "教师  授权资源给学生分组"
            ) {
                ToastUtil.show("授权成功")
                finish()
            }
        }
        iv_add.setOnClickListener {
            DialogUtil.dialogCreateStudentGroup(this, true, object : CreateStudentGroup {
                // A null name from the dialog is ignored and no request is made.
                override fun create(groupName: String?) {
                    if (groupName != null) {
                        createStudentGroup(groupName)
                    }
                }

                override fun rename(groupName: String?) {

                }
            })
        }
    }


    private fun getGroups() {
        val observable =
            if (classifyId.isNullOrEmpty()) {
                HttpUtil.user().queryStudentGroup(orgId)
            } else {
                HttpUtil.user().queryStudentGroup(orgId,classifyId)
            }

        request(
            observable,
            "教师  查询学生分组"
        ) {
            // Clearing first stops repeated loads from resume and retry from doubling the list. A
            // null data field leaves the list empty.
            list.clear()
            list.addAll(it?.data ?: ArrayList())
            recyclerView?.init(this) { r ->
                r.adapter = StudentGroupAdapter(
                    this@MyStudentGroupListActivity,
                    R.layout.adapter_my_student_group_item, list, isAllotPermission
                )
            }
        }

    }

    private fun createStudentGroup(groupName: String) {
        // Only the group name is filled in; the other fields are sent as empty strings.
        request(
            HttpUtil.user().createStudentGroup(
                orgId,
                "",
                "",
                groupName, ""
            ),
            "教师  查询学生分组"
        ) {
            ToastUtil.show("创建成功")
            // Reloads the groups so the new one appears in the list.
            getGroups()
        }
    }
}
