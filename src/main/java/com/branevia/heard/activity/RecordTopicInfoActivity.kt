package com.branevia.heard.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.choosePic
import com.branevia.heard.extension.initMatisse
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.extension.uploadImg
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.viewmodel.RecordViewModel
import com.zhihu.matisse.Matisse

/**
 * Creates a recording topic, or edits the one handed in as "topic": name, description and poster.
 * A picked poster is uploaded before the topic is saved.
 */
class RecordTopicInfoActivity : AActivity() {
    private val topic: RecordTopic? by lazy { intent.getParcelableExtra<RecordTopic>("topic") }
    private var poster = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_record_topic_info)
        initTitleBar(if (topic == null) "新建主题" else "编辑主题")
        topic?.let {
            findViewById<EditText>(R.id.et_topic_name).setText(it.channelName)
            findViewById<EditText>(R.id.et_topic_desc).setText(it.descr)
            poster = it.poster
            findViewById<ImageView>(R.id.iv_topic_poster).loadRoundIcon(poster)
        }
        findViewById<ImageView>(R.id.iv_topic_poster).setOnClickListener {
            initMatisse(1).choosePic(REQUEST_POSTER)
        }
        findViewById<Button>(R.id.bt_topic_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_topic_name).text.toString().trim()
        val desc = findViewById<EditText>(R.id.et_topic_desc).text.toString().trim()
        if (name.isEmpty()) {
            ToastUtil.show("请输入主题名称")
            return
        }
        if (poster.startsWith("/")) {
            uploadImg(poster, { _, _ -> }, { url ->
                poster = url
                save()
            }, { ToastUtil.show("封面上传失败") })
            return
        }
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
        if (requestCode == REQUEST_POSTER && resultCode == RESULT_OK && data != null) {
            Matisse.obtainPathResult(data)?.firstOrNull()?.let {
                poster = it
                findViewById<ImageView>(R.id.iv_topic_poster).loadRoundIcon(it)
            }
        }
    }

    companion object {
        private const val REQUEST_POSTER = 102
    }
}
