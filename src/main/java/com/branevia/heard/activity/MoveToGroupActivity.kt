/*
 * Lets a teacher choose a target group for a student. It reads the organisation, source group and
 * student ids from the intent and loads the organisation's student groups once, when the view is
 * built. It then hands that list, together with the ids, to the adapter that renders each group.
 */
package com.branevia.heard.activity

import android.support.v7.widget.RecyclerView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MoveToGroupAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.request
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.StudentGroupResponse

/**
 * 移动到分组
 */
class MoveToGroupActivity : AActivity() {
    /**
     * A missing extra becomes an empty string, so the request and the adapter always receive a
     * non-null id.
     */
    private val orgId by lazy { intent.getStringExtra("org_id_pub") ?: "" }
    private val fromGroupId by lazy { intent.getStringExtra("from_group_id") ?: "" }
    private val studentId by lazy { intent.getStringExtra("student_id") ?: "" }

    private var list = ArrayList<StudentGroupResponse.DataBean>()
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_move_to_group)
        initTitleBar("移动到分组")

        getGroups()
    }

    private fun getGroups() {
        HttpUtil.user().queryStudentGroup(orgId).request("教师  查询学生分组") {
            list.clear()
            // Null data leaves the list empty rather than failing.
            list.addAll(it?.data ?: ArrayList())
            // Skipped if the layout has no recyclerView; each call attaches a new adapter.
            findViewById<RecyclerView>(R.id.recyclerView)?.init(this) {
                it.adapter = MoveToGroupAdapter(this, R.layout.adapter_move_to_group_item, list, orgId, fromGroupId, studentId)
            }
        }
    }
}
