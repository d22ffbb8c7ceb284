/*
 * Lists the picked audio files and, on the upload button, sends them one at a time by calling
 * upload with the next index from inside the previous file's callbacks. Each file goes to storage
 * through uploadVoice, which reports progress into that file's row and hands back a URL. saveRes
 * then records that URL as a voice resource under classifyId. The uploading flag is set for the
 * whole chain so taps are ignored; it is cleared at the end, when storage fails or when the save
 * request ends unsuccessfully.
 */
package com.branevia.heard.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.UploadAudioItemAdapter
import com.branevia.heard.eventbus.UploadSuccess
import com.branevia.heard.extension.uploadVoice
import com.branevia.heard.model.bean.IdStringBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.vincent.filepicker.filter.entity.AudioFile
import org.greenrobot.eventbus.EventBus

/**
 * Uploads the audio files picked in ChooseLocalResActivity, one after another, into the school
 * folder "classify_id", showing each file's progress; when all are in it posts UploadSuccess.
 */
class UploadResActivity : AActivity() {
    /**
     * A missing extra gives an empty list, and the button then does nothing.
     */
    private val files: ArrayList<AudioFile> by lazy {
        intent.getParcelableArrayListExtra<AudioFile>("audio_list") ?: arrayListOf()
    }
    /**
     * The extra arrives as a string; a missing or non-numeric value becomes 0.
     */
    private val classifyId by lazy { intent.getStringExtra("classify_id")?.toLongOrNull() ?: 0L }
    /**
     * The adapter shows this same list, so adapter position i is the file that upload(i) sends.
     */
    private val adapter by lazy { UploadAudioItemAdapter(R.layout.adapter_upload_audio_item, files) }
    private var uploading = false

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_upload_res)
        initTitleBar("上传资源")
        findViewById<RecyclerView>(R.id.rv_upload_list).apply {
            layoutManager = LinearLayoutManager(this@UploadResActivity)
            adapter = this@UploadResActivity.adapter
        }
        findViewById<Button>(R.id.bt_upload).setOnClickListener {
            // Taps during a running chain, or with nothing to send, are ignored.
            if (!uploading && files.isNotEmpty()) {
                uploading = true
                upload(0)
            }
        }
    }

    /**
     * With three files the chain runs upload(0), upload(1) and upload(2); upload(3) meets index >=
     * size and ends it.
     */
    private fun upload(index: Int) {
        if (index >= files.size) {
            uploading = false
            ToastUtil.show("上传成功")
            EventBus.getDefault().post(UploadSuccess())
            finish()
            return
        }
        val file = files[index]
        // The row may not be laid out or may be off screen, which gives null; that file's progress
        // is then not shown.
        val progress = findViewById<RecyclerView>(R.id.rv_upload_list).findViewHolderForAdapterPosition(index)
                ?.itemView?.findViewById<TextView>(R.id.tv_progress)
        // Progress is an integer percentage: 512 of 2048 bytes shows 25%, and a total of 0 shows
        // 0% rather than dividing by zero.
        uploadVoice(file.path, uploadProgress = { current, total ->
            runOnUiThread { progress?.text = "${if (total > 0) current * 100 / total else 0}%" }
        }, success = { url ->
            Request.request(HttpUtil.resource().saveRes(topicId = classifyId, title = file.name, url = url,
                    isPublic = "R", imageUrl = "", summary = "", type = "voice", status = "p"),
                    "教师  上传校本资源", object : Result<ResultBean<IdStringBean>>() {
                // Only a saved record moves on to the next file; a failed save ends the chain.
                override fun get(response: ResultBean<IdStringBean>?) = upload(index + 1)

                // After a failed save, the flag is cleared and a new tap starts again from index
                // 0.
                override fun over(success: Boolean) {
                    if (!success) uploading = false
                }
            })
        }, fail = {
            runOnUiThread {
                uploading = false
                ToastUtil.warn("${file.name} 上传失败")
            }
        })
    }
}
