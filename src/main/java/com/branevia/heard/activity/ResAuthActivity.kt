/*
 * Loads a three-level resource directory for one org and group, shows it as an expandable list,
 * and submits the ids of the checked third-level entries. getResTree feeds addData2Item, which
 * rebuilds the shared list and then calls initRecyclerView; the button runs resAuth, which reads
 * the same list. A missing intent extra becomes an empty string and is still sent with the
 * request.
 */
package com.branevia.heard.activity

import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.FrameLayout
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.ExpandableItemAdapter
import com.branevia.heard.extension.gone
import com.branevia.heard.extension.isEmpty
import com.branevia.heard.extension.request
import com.branevia.heard.extension.vis
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.DirTreeResponse
import com.branevia.heard.utils.rxjava.response.Level1Item
import com.branevia.heard.utils.rxjava.response.Level2Item
import com.branevia.heard.utils.rxjava.response.ResTreeItem
import com.branevia.heard.widget.EmptyLayout

/**
 * 资源授权
 */
class ResAuthActivity : AActivity(), EmptyLayout.EmptyRetry {

    /**
     * Read from the intent on first use, so it can only be touched once the activity has its
     * intent.
     */
    private val orgId: String by lazy {
        intent.getStringExtra("org_id_pub") ?: ""
    }
    private val groupId: String by lazy {
        intent.getStringExtra("group_id") ?: ""
    }
    /**
     * ExpandableItemAdapter is given this same object, and refreshes only call clear and add on
     * it, so the adapter keeps seeing current data; assigning a new list here would leave the
     * adapter on the old one.
     */
    private var list = ArrayList<ResTreeItem>()

    /**
     * Called back by emptyLayout, since this activity is passed as the retry target in onResume.
     */
    override fun retry() {
        getResTree()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_res_auth)
        initTitleBar("资源授权")
        getResTree()
        findViewById<Button>(R.id.bt_over).setOnClickListener { resAuth() }
    }


    override fun onResume() {
        super.onResume()
        emptyLayout?.showNoNet("暂无网络", this)
    }

    private fun getResTree() {
        val observable = HttpUtil.user().queryDirTree(orgId, groupId)
        request(observable, "教师  查询目录树") {
            // Cleared only on success, so a failed reload leaves the previous tree on screen.
            list.clear()
            addData2Item(it)
        }
    }

    private fun addData2Item(treeResponse: DirTreeResponse?) {
        treeResponse?.data?.classify_list?.forEach {
            val resTreeItem = ResTreeItem()
            resTreeItem.id = it.id
            resTreeItem.label = it.label
            // 设置二级目录数据
            it.children?.forEach { lv1 ->
                val level1Item = Level1Item()
                level1Item.id = lv1.id
                level1Item.label = lv1.label
                level1Item.parentId = lv1.parentId
                resTreeItem.addSubItem(level1Item)
                // 设置三级目录数据
                lv1.children?.forEach { lv2 ->
                    val level2Item = Level2Item()
                    level2Item.id = lv2.id
                    level2Item.label = lv2.label
                    level2Item.parentId = lv2.parentId
                    // A status of 1 from the server marks a leaf as already granted, so it starts
                    // checked.
                    level2Item.choosed = lv2.status == 1
                    level1Item.addSubItem(level2Item)
                }
            }
            list.add(resTreeItem)
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {

        // Runs after every load, so the empty hint and the list visibility both follow the latest
        // result.
        emptyLayout?.isEmpty(list, "暂无可授权资源")

        // 是否展示列表
        val fl = findViewById<FrameLayout>(R.id.fl)
        if (list.isEmpty())
            fl.gone()
        else
            fl.vis()

        // 设置adapter
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView) ?: return
        // The adapter is created only on the first load; later loads reuse it and only notify that
        // the data changed.
        if (recyclerView.adapter == null) {
            RvUtil.initRvLinear(recyclerView, this)
            recyclerView.adapter = ExpandableItemAdapter(list)
        } else
            recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * 资源授权
     */
    private fun resAuth() {
        // 拼接末节点id（列表中已展开的三级条目）
        var ids = ""
        (list as List<Any>).forEach { item ->
            if (item is Level2Item) {
                // Only Level2Item objects that sit directly in list are counted; addData2Item
                // itself adds only ResTreeItem objects to it.
                if (item.choosed)
                    // Each id gets a trailing comma, so checked ids 12 and 15 give "12,15,".
                    ids += item.id + ","
            }
        }
        // 已选择资源时直接提交
        if (ids.isNotEmpty()) {
            val observable = HttpUtil.user()
                    .auditRes2Student(orgId, ids, groupId)
            request(observable, "教师  授权资源 给学生分组") {
                ToastUtil.show("授权成功")
                finish()
            }
            // Returning here skips the confirmation dialog, which only appears when nothing is
            // checked.
            return
        }
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您没有选择资源，是否提交")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    // The same request is sent with an empty ids string once the user confirms.
                    val observable = HttpUtil.user()
                            .auditRes2Student(orgId, ids, groupId)
                    request(observable, "教师  授权资源 给学生分组") {
                        ToastUtil.show("操作成功")
                        finish()
                    }
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }
}
