package com.branevia.heard.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.branevia.heard.extension.choosePic
import com.branevia.heard.extension.initMatisse
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.extension.uploadImg
import com.branevia.heard.utils.rxjava.ToastUtil
import com.zhihu.matisse.Matisse

/**
 * The poster an editor screen (topic, script folder, record) shows in one image view: a tap picks a
 * picture with Matisse, and a picture picked on the phone is uploaded before the screen saves.
 */
class PosterPicker(private val activity: Activity, private val imageId: Int, private val requestCode: Int) {
    var poster = ""
        set(value) {
            field = value
            activity.findViewById<ImageView>(imageId).loadRoundIcon(value)
        }

    init {
        activity.findViewById<ImageView>(imageId).setOnClickListener {
            activity.initMatisse(1).choosePic(requestCode)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            Matisse.obtainPathResult(data)?.firstOrNull()?.let { poster = it }
        }
    }

    /** A local poster is uploaded and save runs again with its URL; true while that upload runs. */
    fun uploadFirst(save: () -> Unit): Boolean {
        if (!poster.startsWith("/")) return false
        val local = poster
        activity.uploadImg(poster, { _, _ -> }, { url ->
            // Storage answers on its own thread; an upload that finds the poster already replaced
            // (a second tap's) saves nothing.
            activity.runOnUiThread {
                if (poster == local) {
                    poster = url
                    save()
                }
            }
        }, { ToastUtil.show("封面上传失败") })
        return true
    }
}
