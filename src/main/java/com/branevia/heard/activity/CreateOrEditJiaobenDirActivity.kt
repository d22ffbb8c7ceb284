/*
 * Runs in edit mode when a RecordTopic comes in as "topic" and in create mode otherwise. Edit mode
 * fills in the name, the description, the open box and the poster. save checks the name and lets
 * PosterPicker upload a newly picked poster first. It then sends editResDir or createResDir with
 * the user's org id and closes the screen on success. onActivityResult passes image-picker results
 * to the picker, so the poster it holds is current when save reads it.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.request
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User

/**
 * Creates a folder of the school's script resources, or edits the one handed in as "topic" (with
 * its "is_open"): name, description, poster and whether students see it.
 */
class CreateOrEditJiaobenDirActivity : AActivity() {
    /**
     * Read once, on first use; null means create mode, and both the title and the choice of
     * request at save depend on it.
     */
    private val topic: RecordTopic? by lazy { intent.getParcelableExtra<RecordTopic>("topic") }
    private lateinit var posterPicker: PosterPicker

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_jiaoben_dir)
        initTitleBar(if (topic == null) "新建目录" else "编辑目录")
        topic?.let {
            findViewById<EditText>(R.id.et_topic_name).setText(it.channelName)
            findViewById<EditText>(R.id.et_topic_desc).setText(it.descr)
            // Only an "is_open" of 1 ticks the box; 0, a missing extra or any other number leaves
            // it unticked.
            findViewById<CheckBox>(R.id.cb_dir_open).isChecked = intent.getIntExtra("is_open", 0) == 1
        }
        posterPicker = PosterPicker(this, R.id.iv_topic_poster, REQUEST_POSTER)
        topic?.let { posterPicker.poster = it.poster }
        findViewById<Button>(R.id.bt_topic_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_topic_name).text.toString().trim()
        val desc = findViewById<EditText>(R.id.et_topic_desc).text.toString().trim()
        val isOpen = if (findViewById<CheckBox>(R.id.cb_dir_open).isChecked) 1L else 0L
        // A name that is blank after trimming stops save before any upload or request.
        if (name.isEmpty()) {
            ToastUtil.show("请输入目录名称")
            return
        }
        // When uploadFirst returns true, save stops here and gives itself as the callback, so the
        // request below is only built on a call where it returns false.
        if (posterPicker.uploadFirst { save() }) return
        val poster = posterPicker.poster
        val orgId = User.orgId().toString()
        // The same poster value fills both poster arguments. Edit also sends the topic id as a
        // string, and the elvis falls back to createResDir when topic is null.
        val req = topic?.let { HttpUtil.user().editResDir(orgId, name, desc, poster, poster, isOpen, it.id.toString()) }
                ?: HttpUtil.user().createResDir(orgId, name, desc, poster, poster, isOpen)
        // On success the toast is shown and the screen closes; nothing here handles a failed
        // request.
        request(req, "教师  保存校本资源目录", success = {
            ToastUtil.show("保存成功")
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed on; the picker is the one that checks for REQUEST_POSTER (103).
        posterPicker.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val REQUEST_POSTER = 103
    }
}
