/*
 * Binds each resource in a directory to a row showing its round poster, name, description, and a
 * line with duration (via TimeUtils.secToTime) and play count. The row, the play button and the
 * more-menu share two actions. Playing converts the item through asResBeanItem and Res2List.to,
 * sends it to the SendMessageCommunitor, and raises the shown count. Opening details starts
 * DetailWebActivity with the detail URL prefix plus the item id. The menu also receives
 * classifyId, teacherId and a callback that removes the row.
 */
package com.branevia.heard.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.DetailWebActivity
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.extension.asResBeanItem
import com.branevia.heard.extension.showResMoreMenu
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.response.ResInDirResponse
import com.branevia.heard.utils.rxjava.util.Res2List
import com.branevia.heard.view.SendMessageCommunitor

class ResInDirAdapter(val communitor: SendMessageCommunitor,layoutResId: Int, data: MutableList<ResInDirResponse.DataBean.ResListBean>?,val classifyId:String,val teacherId:String) :
    BaseQuickAdapter<ResInDirResponse.DataBean.ResListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ResInDirResponse.DataBean.ResListBean) {
        ImageLoadUtils.loadRoundIcon(mContext,item.poster,helper.getView<ImageView>(R.id.iv_circle))
        helper.setText(R.id.tv_push_name, item.name)
            .setText(R.id.tv_descr, item.descr)
            .setText(R.id.tv_time,"时长: ${TimeUtils.secToTime(item.duration)} | ${item.play_times}次播放")
            .setOnClickListener(R.id.iv_more,object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The first lambda repeats the fl_play action, the second opens the detail
                    // page and the last removes this row; the boolean flags are passed through as
                    // they stand.
                    mContext.showResMoreMenu(item.asBaseRes(), {
                        communitor.sendMsg(Res2List.to(item.asResBeanItem()))
                        // The text uses play_times+1 before the field is incremented, so an item
                        // at 5 plays shows 6 and then holds 6, and a later rebind shows the same
                        // number.
                        helper.setText(R.id.tv_time,"时长: ${TimeUtils.secToTime(item.duration)} | ${item.play_times+1}次播放")
                        item.play_times++
                    },{mContext.startActivity(DetailWebActivity.initIntent(mContext,URLHelper.RES_DETIAL_PREFIX+item.id,item.name,item.id,"day_list"))},
                        false,false,false,true,classifyId,true,{
                            // adapterPosition is read when the callback runs, so the removed row
                            // is where this holder sits then, not where it was first bound.
                            remove(helper.adapterPosition)
                        },teacherId)
                }

            })
            .setOnClickListener(R.id.fl_play,object :View.OnClickListener{
                override fun onClick(v: View?) {
                    communitor.sendMsg(Res2List.to(item.asResBeanItem()))
                    helper.setText(R.id.tv_time,"时长: ${TimeUtils.secToTime(item.duration)} | ${item.play_times+1}次播放")
                    item.play_times++
                }

            })
        helper.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mContext.startActivity(DetailWebActivity.initIntent(mContext,URLHelper.RES_DETIAL_PREFIX+item.id,item.name,item.id,"day_list"))
            }

        })

    }
}
