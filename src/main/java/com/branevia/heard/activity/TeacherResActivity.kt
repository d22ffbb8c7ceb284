/*
 * Lists teachers whose resources can be browsed. initData and the empty layout's retry both run
 * teacherRes. That request refills the list in place and notifies the adapter. Tapping a row opens
 * MyJiaobenResActivity with that teacher's ids and name.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.TeachersAdapter
import com.branevia.heard.extension.init
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.MyTeacherResponse
import com.branevia.heard.widget.EmptyLayout

import org.jetbrains.anko.startActivity

/**
 * @Description:教师资源
 */
class TeacherResActivity : AActivity(), EmptyLayout.EmptyRetry {
    /**
     * The adapter is built over this same list object, so updates must clear and refill it rather
     * than assign a new list.
     */
    private var list = ArrayList<MyTeacherResponse.DataBean.TeacherListBean>()

    private val teacherAdapter by lazy { TeachersAdapter(list) }

    override fun retry() {
        teacherRes()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_my_teachers_list)
        initTitleBar("教师资源")
        findViewById<RecyclerView>(R.id.recyclerView)?.init(this) {
            it.adapter = teacherAdapter
        }

        // The position indexes straight into list, which is valid because the adapter displays
        // that same list.
        teacherAdapter.setOnItemClickListener { adapter, view, position ->
            list[position].apply {
                // The organisation id is passed under the key "org_id_pub", not "org_id".
                startActivity<MyJiaobenResActivity>("teacher_id" to teacher_id, "org_id_pub" to org_id, "classify_id" to classify_id, "teacher_name" to teacher_name)
            }

        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        teacherRes()
    }

    private fun teacherRes() {
        Request.request(HttpUtil.resource().teacherRes(), "", object : Result<ResultBean<List<MyTeacherResponse.DataBean.TeacherListBean>>>() {
            override fun get(response: ResultBean<List<MyTeacherResponse.DataBean.TeacherListBean>>?) {
                // A null or unsuccessful response returns early, leaving the old rows and the
                // empty state as they were.
                if (response == null || !response.ret) return
                list.clear()
                list.addAll(response.data)
                // The empty layout is updated from the refreshed list with this message and image
                // before the adapter redraws.
                emptyLayout?.isEmpty(list, "这儿还是空的，快去上传资源吧~", R.mipmap.no_record)
                teacherAdapter.notifyDataSetChanged()
            }

            // Nothing happens on completion, whether the request succeeded or failed.
            override fun over(success: Boolean) {}
        })
    }
}
