/*
 * Binds each picked audio file with its name, a fixed "0%" progress and a formatted duration. The
 * cancel button removes the row at the holder's current adapter position, then calls
 * data.remove(item).
 */
package com.branevia.heard.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.vincent.filepicker.Util
import com.vincent.filepicker.filter.entity.AudioFile

class UploadAudioItemAdapter(layoutResId: Int, data: List<AudioFile>?) : BaseQuickAdapter<AudioFile, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AudioFile) {
        helper.setText(R.id.tv_content, item.name)
            .setText(R.id.tv_progress, "0%")
            .setText(R.id.tv_date, Util.getDurationString(item.duration.toLong()))
            .setOnClickListener(R.id.iv_cancel) { v ->
                remove(helper.adapterPosition)
                data.remove(item)
            }
    }
}
