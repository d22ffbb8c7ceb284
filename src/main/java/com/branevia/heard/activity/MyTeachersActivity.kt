/*
 * Shows a student's teachers fetched from the server, and fetches again on every resume. The fetch
 * callback sets the unread-message banner, refills the shared list in place, passes it to the
 * empty-state view and builds the adapter in the recycler init block. A click on an item marks its
 * message read and may open that teacher's resources. retry() from the empty layout runs the same
 * fetch.
 */
package com.branevia.heard.activity

import com.branevia.heard.widget.menu.setLabel
import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.MyTeacherAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.request
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse
import com.branevia.heard.widget.EmptyLayout
import kotlinx.android.synthetic.main.activity_my_teachers_list.*
import org.jetbrains.anko.startActivity

class MyTeachersActivity : AActivity() ,EmptyLayout.EmptyRetry{

    var schoolAdapter: MyTeacherAdapter? = null
    /**
     * This list is cleared and refilled on each fetch, never reassigned, so the click handler's
     * position lookups index the same list the adapter was given.
     */
    var list: ArrayList<MyTeacherResponse.DataBean.TeacherListBean> = ArrayList()
    override fun retry() {
        schoolList()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_teachers_list)
        initTitleBar("我的老师")
        title_bar.setRightText("申请")
        title_bar.onClick(rightClick = {
            startActivity<JiaoBenApplyActivity>()
        })
        si_no_read.setOnClickListener {
            startActivity<JiaoBenMsgListActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        schoolList()
        // Passing this as the EmptyRetry target makes a retry from the empty layout call
        // schoolList() again.
        emptyLayout.showNoNet("暂无网络", this)
    }

    @SuppressLint("SetTextI18n")
    private fun schoolList() {
        request(HttpUtil.user().myTeachers(),"学生  查询我的老师列表") {
            // A missing count counts as 0: a count of 3 shows the banner with 3 in its text, while
            // 0 or null hides it.
            if ((it?.data?.unread_count ?: 0) > 0){
                si_no_read.visibility = View.VISIBLE
                si_no_read.setLabel("您有" + (it?.data?.unread_count ?: 0) + "条未读消息")
            }else{
                si_no_read.visibility = View.GONE
            }
            list.clear()
            // A null teacher_list becomes an empty list, so the empty-state call below shows the
            // no-teacher message.
            list.addAll(it?.data?.teacher_list ?: arrayListOf())
            emptyLayout?.isEmpty(list, "还没关注老师，快去申请吧~",R.mipmap.no_teacher)
            recyclerView?.init(this){ r ->
                schoolAdapter = MyTeacherAdapter(R.layout.adapter_jiaoben_school_item, list)
                r.adapter = schoolAdapter
                schoolAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    request(HttpUtil.user().updateNoRead(list[position].message_id))
                    val bean = list[position]
                    if (bean.status != 0){
                        // 教本资源
                        startActivity<SchoolResActivity>("org_id" to bean.org_id, "teacher_name" to bean.teacher_name, "teacher_id" to (bean.teacher_id))
                    }
                }
            }
        }
    }

}
