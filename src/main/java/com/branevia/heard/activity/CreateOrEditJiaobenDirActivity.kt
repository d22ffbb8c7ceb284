package com.branevia.heard.activity

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.choosePic
import com.branevia.heard.extension.initMatisse
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.extension.request
import com.branevia.heard.extension.uploadImg
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import com.zhihu.matisse.Matisse

/**
 * Creates a folder of the school's script resources, or edits the one handed in as "topic" (with
 * its "is_open"): name, description, poster and whether students see it.
 */
class CreateOrEditJiaobenDirActivity : AActivity() {
    private val topic: RecordTopic? by lazy { intent.getParcelableExtra<RecordTopic>("topic") }
    private var poster = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_jiaoben_dir)
        initTitleBar(if (topic == null) "新建目录" else "编辑目录")
        topic?.let {
            findViewById<EditText>(R.id.et_topic_name).setText(it.channelName)
            findViewById<EditText>(R.id.et_topic_desc).setText(it.descr)
            findViewById<CheckBox>(R.id.cb_dir_open).isChecked = intent.getIntExtra("is_open", 0) == 1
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
        val isOpen = if (findViewById<CheckBox>(R.id.cb_dir_open).isChecked) 1L else 0L
        if (name.isEmpty()) {
            ToastUtil.show("请输入目录名称")
            return
        }
        if (poster.startsWith("/")) {
            uploadImg(poster, { _, _ -> }, { url ->
                poster = url
                save()
            }, { ToastUtil.show("封面上传失败") })
            return
        }
        val orgId = User.orgId().toString()
        val req = topic?.let { HttpUtil.user().editResDir(orgId, name, desc, poster, poster, isOpen, it.id.toString()) }
                ?: HttpUtil.user().createResDir(orgId, name, desc, poster, poster, isOpen)
        request(req, "教师  保存校本资源目录", success = {
            ToastUtil.show("保存成功")
            finish()
        })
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
        private const val REQUEST_POSTER = 103
    }
}
