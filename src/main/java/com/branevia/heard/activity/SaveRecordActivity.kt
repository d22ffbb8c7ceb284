/*
 * Collects a title, summary, poster and target topic. For a new recording, it uploads the voice
 * file at Shared.recordPath and saves the returned URL under the chosen topic. When a record extra
 * was given, it calls saveEdit instead, which leaves the voice alone. The topic picker reads a
 * list filled from RecordViewModel's topic LiveData, and PosterPicker handles the poster before
 * either save runs. Subclasses override saveEdit to change which topic ids are sent.
 */
package com.branevia.heard.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.showTopicGroupDialog
import com.branevia.heard.extension.uploadVoice
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.Shared
import com.branevia.heard.viewmodel.RecordViewModel

/**
 * Saves the recording just made into one of the user's topics with a title, summary and poster;
 * opened with a "record" it edits that resource instead (the voice stays).
 */
open class SaveRecordActivity : AActivity() {
    protected val record: BaseRes? by lazy { intent.getParcelableExtra<BaseRes>("record") }
    private val topics = ArrayList<RecordTopic>()
    /**
     * Stays 0 until a topic is picked in the dialog, so a new recording saved without picking is
     * sent with topic id 0.
     */
    protected var topicId = 0L
    private lateinit var posterPicker: PosterPicker

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_save_record)
        initTitleBar(if (record == null) "保存录音" else "编辑资源")
        record?.let {
            findViewById<EditText>(R.id.et_record_title).setText(it.name)
            findViewById<EditText>(R.id.et_record_summary).setText(it.descr)
        }
        posterPicker = PosterPicker(this, R.id.iv_record_poster, REQUEST_POSTER)
        record?.let { posterPicker.poster = it.poster }
        findViewById<TextView>(R.id.tv_record_topic).setOnClickListener {
            showTopicGroupDialog(topics) { topic ->
                topicId = topic.id
                findViewById<TextView>(R.id.tv_record_topic).text = topic.channelName
            }.show()
        }
        findViewById<Button>(R.id.bt_record_save).setOnClickListener { save() }
        // Observe before requesting so the fetched topics land in the list the dialog reads. A tap
        // before they arrive shows whatever has loaded so far.
        RecordViewModel().subRecordTopic().observe(this, Observer {
            topics.clear()
            topics.addAll(it ?: listOf())
        })
        RecordViewModel.getRecordTopic()
    }

    private fun save() {
        val title = findViewById<EditText>(R.id.et_record_title).text.toString().trim()
        val summary = findViewById<EditText>(R.id.et_record_summary).text.toString().trim()
        if (title.isEmpty()) {
            ToastUtil.show("请输入标题")
            return
        }
        // A true result ends this pass, with save handed over to run again. The poster read below
        // is whatever PosterPicker holds on that later pass.
        if (posterPicker.uploadFirst { save() }) return
        val poster = posterPicker.poster
        val done = {
            ToastUtil.show("保存成功")
            finish()
        }
        val fail = { ToastUtil.warn("保存失败") }
        val res = record
        if (res != null) {
            saveEdit(res, title, summary, poster, done, fail)
        } else {
            uploadVoice(Shared.recordPath, uploadProgress = { _, _ -> }, success = { voiceUrl ->
                RecordViewModel.saveRecord(topicId, title, summary, voiceUrl, poster, done, fail)
            }, fail = fail)
        }
    }

    protected open fun saveEdit(res: BaseRes, title: String, summary: String, poster: String,
                                done: () -> Unit, fail: () -> Unit) {
        // The first id is the resource's current channel and the second the target; a non-numeric
        // channel id becomes 0. With no topic picked the record stays where it is: channelId "12"
        // with topicId 0 sends 12 and 12.
        RecordViewModel.modifyRecord(res.id, res.channel.channelId.toLongOrNull() ?: 0L,
                if (topicId != 0L) topicId else res.channel.channelId.toLongOrNull() ?: 0L,
                title, summary, poster, done, fail)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        posterPicker.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val REQUEST_POSTER = 104
    }
}
