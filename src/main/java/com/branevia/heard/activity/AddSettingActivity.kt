/*
 * Shows an applying student's avatar, name, sex icon and age from intent extras, then loads the
 * organization's student groups into a list bound to a RecyclerView. Tapping the finish button
 * submits an audit for the application using the first group in that same list whose status is 1.
 * On success it shows a toast and closes the screen.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.AddSettingMoveToGroupAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.request
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse
import com.branevia.heard.utils.shared.User

class AddSettingActivity : AActivity() {
    /**
     * Missing string extras fall back to empty strings, so the views show blank text instead of
     * failing; age falls back to 0.
     */
    private val name: String by lazy { intent.getStringExtra("name") ?: "" }
    private val head: String by lazy { intent.getStringExtra("head") ?: "" }
    private val sex: String by lazy { intent.getStringExtra("sex") ?: "" }
    private val age: Int by lazy { intent.getIntExtra("age", 0) }
    private val stuId: String? by lazy { intent.getStringExtra("stu_id") }
    /**
     * Stays nullable and is passed unchanged to auditStudent, so a missing extra sends null.
     */
    private val applyId: String? by lazy { intent.getStringExtra("stu_apply_id") }
    /**
     * The same list instance is handed to the adapter, so addSetting reads status from the objects
     * the adapter displays.
     */
    var list = arrayListOf<StudentGroupResponse.DataBean>()
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_add_setting)
        initTitleBar("添加设置")
        ImageLoadUtils.loadCircleHead(this, head, this.findViewById(R.id.iv_head))
        this.findViewById<TextView>(R.id.tv_name).text = name
        // Any other value, including an empty one, shows the girl icon.
        this.findViewById<ImageView>(R.id.iv_sex).setImageResource(
            if (sex == "男") {
                R.mipmap.school_icon_boy
            } else {
                R.mipmap.school_icon_girl
            }
        )
        this.findViewById<TextView>(R.id.tv_info).text = "$age 岁"
        // The group request is asynchronous, so a tap before its response arrives finds an empty
        // list and shows the choose-group toast.
        getGroups()

        this.findViewById<Button>(R.id.bt_over).setOnClickListener {
            addSetting()
        }//完成
    }

    private fun addSetting() {
        // Only the first match is sent: if groups A and B both have status 1, only A's id is used.
        val list1 = list.filter { it.status == 1 }
        if (list1.isEmpty()) {
            ToastUtil.show("请选择分组")
            return
        }
        Request.request(
            HttpUtil
                .user()
                .auditStudent(
                    User.orgId().toString(),
                    applyId,
                    list1[0].id,
                    2L,
                    ""
                ),
            "教师  审核学生",
            object : Result<HttpResponse>() {
                override fun get(response: HttpResponse?) {
                    ToastUtil.show("设置成功")
                    this@AddSettingActivity.finish()
                }

                // Left empty, so nothing runs when the request ends, whatever the outcome.
                override fun over(success: Boolean) {
                }

            }
        )
    }

    private fun getGroups() {
        val observable = HttpUtil
            .user()
            .queryStudentGroup(User.orgId().toString())
        observable.request("教师  查询学生分组") { response: StudentGroupResponse? ->
            list.clear()
            val data = response?.data ?: arrayListOf()
            list.addAll(data)
            // The safe call skips binding when the view is absent; each load creates a new adapter
            // over the shared list.
            this.findViewById<RecyclerView>(R.id.recyclerView)?.init(this) {
                it.adapter = AddSettingMoveToGroupAdapter(R.layout.adapter_my_student_group_item, list)
            }
        }
    }
}
