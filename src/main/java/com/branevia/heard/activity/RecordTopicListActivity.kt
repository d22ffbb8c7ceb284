/*
 * Shows the user's recording topics in a list fed by a LiveData from RecordViewModel, and requests
 * them again on every resume so topics created or edited elsewhere appear on return. The first row
 * callback opens RecordListActivity with the topic. The second opens the topic menu, whose
 * trailing lambda fetches the topics again.
 */
package com.branevia.heard.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.RecordTopicListAdapter
import com.branevia.heard.extension.recordTopicMenu
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.viewmodel.RecordViewModel
import com.branevia.heard.widget.TitleBar
import org.jetbrains.anko.startActivity

/**
 * The user's recording topics: a topic opens its recordings, its menu edits, deletes or adds it to
 * the school's resources, and the title's right text creates a new one.
 */
class RecordTopicListActivity : AActivity() {
    /**
     * The backing list is shared with the adapter and is cleared and refilled in place on each
     * update, so the adapter keeps the same reference.
     */
    private val topics = ArrayList<RecordTopic>()

    private val topicAdapter by lazy {
        RecordTopicListAdapter(topics).apply {
            onClick({ topic ->
                startActivity<RecordListActivity>("topic" to topic)
            }, { topic ->
                recordTopicMenu(topic, true) { RecordViewModel.getRecordTopic() }.show()
            })
        }
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_record_topic_list)
        initTitleBar("我的录制")
        findViewById<TitleBar>(R.id.title_bar).apply {
            setRightText("新建")
            onClick({ startActivity<RecordTopicInfoActivity>() }, { finish() })
        }
        findViewById<RecyclerView>(R.id.rv_record_topic).apply {
            layoutManager = LinearLayoutManager(this@RecordTopicListActivity)
            adapter = topicAdapter
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        RecordViewModel().subRecordTopic().observe(this, Observer {
            topics.clear()
            topics.addAll(it ?: listOf())
            topicAdapter.notifyDataSetChanged()
            // An empty result shows the no-topics placeholder instead of the list. emptyLayout may
            // be null, hence the safe calls.
            if (topics.isEmpty()) emptyLayout?.showNoData("还没有录制主题") else emptyLayout?.show()
        })
    }

    override fun onResume() {
        super.onResume()
        RecordViewModel.getRecordTopic()
    }
}
