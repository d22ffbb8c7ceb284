/*
 * Fetches and lists the students of one group. The org id and group id come from intent extras and
 * fall back to empty strings. Each resume puts the empty layout into its no-network state, with
 * this activity as its retry target, and then starts the request. The response callback refills
 * the shared list and attaches an adapter built over it.
 */
package com.branevia.heard.activity

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.JiaobenStudentAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.request
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.StudentListResponse
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.activity_student_list.*

class StudentListActivity : AActivity(), EmptyLayout.EmptyRetry {
    var list = arrayListOf<StudentListResponse.DataBean>()
    private val orgId by lazy { intent.getStringExtra("org_id_pub") ?: "" }
    private val groupId by lazy { intent.getStringExtra("group_id") ?: "" }
    private val groupName by lazy { intent.getStringExtra("group_name") ?: "我的学生" }
    override fun retry() {
        getStudents()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_student_list)
        initTitleBar(groupName)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, before the fetch, so returning to the screen always
        // re-queries. Passing this wires EmptyLayout's retry back to getStudents().
        emptyLayout.showNoNet("暂无网络", this)
        getStudents()
    }

    private fun getStudents() {
        val observable =
            HttpUtil.user().queryStudents(orgId, groupId)
        request(observable, "教师  查询分组下的学生列表") {
            // The list is cleared and refilled rather than reassigned, so the adapter keeps
            // working on the same instance. A null response or null data leaves the list empty.
            list.clear()
            list.addAll(it?.data ?: arrayListOf())
            emptyLayout.isEmpty(list, "这里还没有学生呢~", R.mipmap.no_teacher)
            // Each successful response runs this lambda again, which assigns a fresh adapter bound
            // to list.
            recyclerView?.init(this) { r ->
                r.adapter = JiaobenStudentAdapter(this@StudentListActivity, R.layout.adapter_student_item, list)
            }
        }
    }
}
