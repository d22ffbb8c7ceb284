/*
 * Fills the form from the optional topic extra and lets PosterPicker manage the poster image. On
 * save, the name is checked and any pending poster upload is handled first.
 * RecordViewModel.modifyTopic then runs when a topic was handed in, and saveTopic runs otherwise.
 * PosterPicker's picking result must be forwarded through onActivityResult under the request code
 * it was built with.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.viewmodel.RecordViewModel

/**
 * Creates a recording topic, or edits the one handed in as "topic": name, description and poster.
 * A picked poster is uploaded before the topic is saved.
 */
class RecordTopicInfoActivity : AActivity() {
    /**
     * Lazy, so the intent is read on first use. Null means a new topic, and this decides the
     * title, whether the fields are prefilled and which save call runs.
     */
    private val topic: RecordTopic? by lazy { intent.getParcelableExtra<RecordTopic>("topic") }
    private lateinit var posterPicker: PosterPicker

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_record_topic_info)
        initTitleBar(if (topic == null) "新建主题" else "编辑主题")
        topic?.let {
            findViewById<EditText>(R.id.et_topic_name).setText(it.channelName)
            findViewById<EditText>(R.id.et_topic_desc).setText(it.descr)
        }
        posterPicker = PosterPicker(this, R.id.iv_topic_poster, REQUEST_POSTER)
        topic?.let { posterPicker.poster = it.poster }
        findViewById<Button>(R.id.bt_topic_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_topic_name).text.toString().trim()
        val desc = findViewById<EditText>(R.id.et_topic_desc).text.toString().trim()
        if (name.isEmpty()) {
            ToastUtil.show("请输入主题名称")
            return
        }
        // A true result ends this pass, with save handed over as the lambda to run again. The name
        // check therefore repeats on that later pass, before anything is sent.
        if (posterPicker.uploadFirst { save() }) return
        val poster = posterPicker.poster
        val done = {
            ToastUtil.show("保存成功")
            finish()
        }
        val fail = { ToastUtil.show("保存失败") }
        topic?.let {
            RecordViewModel.modifyTopic(name, desc, poster, it.id.toString(), done, fail)
        } ?: RecordViewModel.saveTopic(name, desc, poster, done, fail)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        posterPicker.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val REQUEST_POSTER = 102
    }
}
