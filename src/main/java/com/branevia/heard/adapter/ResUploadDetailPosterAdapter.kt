/*
 * Shows picked images in an upload grid, where a null entry acts as the add slot. The add slot
 * hides the image and delete button, shows the hint, and calls addPic when the hint is tapped. A
 * real Uri entry shows the image and delete button and hides the hint.
 */
package com.branevia.heard.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.utils.image.ImageLoadUtils

class ResUploadDetailPosterAdapter(layoutResId: Int, data: List<Uri>, private var delete:()->Unit={}, private var addPic:()->Unit={}) :
    BaseQuickAdapter<Uri, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Uri?) {
        if(item==null){
            helper.setGone(R.id.iv_item,false)
                .setGone(R.id.iv_delete,false)
                .setGone(R.id.tv_hint,true)
            helper.getView<View>(R.id.tv_hint).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    addPic()
                }
            })
        }else{
            helper.setGone(R.id.iv_item,true)
                .setGone(R.id.iv_delete,true)
                .setGone(R.id.tv_hint,false)
        }
        ImageLoadUtils.loadRoundIcon(mContext,item,helper.getView<ImageView>(R.id.iv_item))

        helper.setOnClickListener(R.id.iv_delete,object :View.OnClickListener{
            override fun onClick(v: View?) {
                delete()
                // delete() runs before the row is removed, and the position is read at click time,
                // so earlier removals do not shift which row goes.
                remove(helper.adapterPosition)
            }

        })
    }
}
