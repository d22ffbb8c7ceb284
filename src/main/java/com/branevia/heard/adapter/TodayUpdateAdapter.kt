/*
 * Binds one today-update row per ItemsBean, filling the title and a detail line of duration and
 * listen count. Each bind builds a ResBean.ItemsBean copy, resItem, that the play button, the
 * more-menu play action and the add-to-course button all share. The item's enabled flag picks the
 * title colour, which of the add-to-course and jump-to-channel controls appear, and the last
 * argument passed to the detail page. Its isEdit flag swaps the play controls for a choose toggle
 * that writes back into item.isSelected. Disabled items return early, so the add-to-course and
 * more-menu listeners are only attached for enabled rows.
 */
package com.branevia.heard.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branevia.heard.R
import com.branevia.heard.activity.DetailWebActivity
import com.branevia.heard.activity.PushToAudioActivity
import com.branevia.heard.activity.SeriseDetailActivity
import com.branevia.heard.extension.asBaseRes
import com.branevia.heard.extension.showResMoreMenu
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.TodayUpdateResponse.DataBean.ItemsBean
import com.branevia.heard.utils.rxjava.util.Res2List
import com.branevia.heard.view.SendMessageCommunitor

class TodayUpdateAdapter(layoutResId: Int, data: MutableList<ItemsBean>?, private val communitor: SendMessageCommunitor) : BaseQuickAdapter<ItemsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ItemsBean) {

        helper.setText(R.id.tv_content, item.name)
            .setText(
                R.id.tv_detail,
                "时长" + TimeUtils.secToTime(item.duration) + " | " + item.play_times + "人听过"
            )

        // Built on every bind and captured by the click lambdas below; play_times is left unset
        // here and filled in only when a play is triggered.
        val resItem = ResBean.ItemsBean().apply {
            poster = item.poster
            duration = item.duration
            name = item.name
            ifContinue = false
            file_path = item.file_path
            res_id = item.id.toString()
        }
        //播放按钮
        val playImg = helper.getView<View>(R.id.iv_play)
        playImg.setOnClickListener {
            // A disabled item only shows a toast; nothing is sent and the count is unchanged.
            if (!item.enabled) {
                //不可播放
                ToastUtil.show("当前资源不可播放")
                return@setOnClickListener
            }
            // Both counts become the old count plus one (for example 5 becomes 6 in both). The row
            // text is then rewritten in place on this holder, without notifying the adapter.
            resItem.play_times = item.play_times + 1
            item.play_times++
            communitor?.sendMsg(Res2List.to(resItem))
            helper.setText(R.id.tv_detail,
                "时长" + TimeUtils.secToTime(item.duration) + " | " + item.play_times + "人听过")
        }
        //条目点击跳转到详情
        helper.itemView.setOnClickListener { v ->
            if (item.enabled) {

                // Enabled and disabled items open the same detail URL, differing only in the
                // trailing tag, "day_list" or "disEnable".
                mContext.startActivity(
                    DetailWebActivity.initIntent(
                        mContext,
                        URLHelper.RES_DETIAL_PREFIX + item.id,
                        item.name,
                        item.id.toString(),
                        "day_list"
                    )
                )
            } else {
                mContext.startActivity(
                    DetailWebActivity.initIntent(
                        mContext,
                        URLHelper.RES_DETIAL_PREFIX + item.id,
                        item.name,
                        item.id.toString(),
                        "disEnable"
                    )
                )
            }
        }

        //是否可用
        val isEnable = helper.getView<View>(R.id.iv_play)
        (isEnable as ImageView).isSelected = item.enabled
        //是否可以操作
        if (item.enabled) {
            helper.setTextColor(
                R.id.tv_content,
                mContext.resources.getColor(R.color.three)
            )
            // setGone(id, true) shows the view and false hides it, so enabled rows show the
            // add-to-course controls and hide the jump-to-channel link; disabled rows get the
            // opposite.
            helper.setGone(R.id.iv_add_classes, true).setGone(R.id.tv_add_classes, true)
              .setGone(R.id.tv_jump_channel, false)
        } else {
            helper.setTextColor(
                R.id.tv_content,
                mContext.resources.getColor(R.color.nine)
            )
            helper.setGone(R.id.iv_add_classes, false).setGone(R.id.tv_add_classes, false)
              .setGone(R.id.tv_jump_channel, true)
        }



        helper.getView<View>(R.id.tv_jump_channel).setOnClickListener {
            Intent(mContext, SeriseDetailActivity::class.java).run {
                // Passes only the item's channel_id, under the extra key "channelId".
                putExtra("channelId", item.channel_id)
                mContext.startActivity(this)
            }
        }

        //选择checkbox
        val isChose = helper.getView<View>(R.id.iv_choose)
        // Restored from the item on each bind, because recycled rows would otherwise keep another
        // item's selection.
        isChose.isSelected = item.isSelected
        //编辑状态
        if (item.isEdit) {
            // setVisible(false) leaves the play controls taking space while invisible, and the
            // choose toggle is shown in their place.
            helper.setVisible(R.id.iv_play, false).setVisible(R.id.tv_play, false)
                .setGone(R.id.iv_choose, true)
            // Disabled items undo the swap: play stays visible, choose and the more menu are
            // hidden, and binding stops here, so they can never be selected.
            if (!item.enabled) {
                //条目不可用
                helper.setVisible(R.id.iv_play, true).setVisible(R.id.tv_play, true)
                    .setGone(R.id.iv_choose, false)
                helper.setGone(R.id.iv_today_res_more_menu, false).setGone(R.id.tv_today_res_more_menu, false)
                return
            }
            // In edit mode the more menu is hidden even for enabled items.
            helper.setGone(R.id.iv_today_res_more_menu, false).setGone(R.id.tv_today_res_more_menu, false)
            isChose.setOnClickListener { v ->
                isChose.isSelected = !isChose.isSelected
                item.isSelected = isChose.isSelected
            }
        } else {
            helper.setVisible(R.id.iv_play, true).setVisible(R.id.tv_play, true)
                .setGone(R.id.iv_choose, false)
            if (!item.enabled) {
                helper.setGone(R.id.iv_today_res_more_menu, false).setGone(R.id.tv_today_res_more_menu, false)
                return
            }
            helper.setGone(R.id.iv_today_res_more_menu, true).setGone(R.id.tv_today_res_more_menu, true)
            // An empty listener replaces any toggle handler left from an earlier edit-mode bind of
            // this recycled view.
            isChose.setOnClickListener { v -> }
        }
        //添加到课程
        helper.getView<View>(R.id.iv_add_classes)
              .setOnClickListener { v -> mContext.startActivity(PushToAudioActivity.initIntent(mContext, resItem)) }
        // Only enabled, non-edit rows show this menu. Its play and toDetail callbacks repeat the
        // play-button and row-click logic, including the same count update and detail tags.
        helper.getView<View>(R.id.iv_today_res_more_menu)
              .setOnClickListener { v ->
                  mContext.showResMoreMenu(item.asBaseRes(), play = {
                      if (!item.enabled) {
                          //不可播放
                          ToastUtil.show("当前资源不可播放")
                          return@showResMoreMenu
                      }
                      resItem.play_times = item.play_times + 1
                      item.play_times++
                      communitor?.sendMsg(Res2List.to(resItem))
                      helper.setText(R.id.tv_detail,
                          "时长" + TimeUtils.secToTime(item.duration) + " | " + item.play_times + "人听过")
                  }, toDetail = {
                      if (item.enabled) {

                          mContext.startActivity(
                              DetailWebActivity.initIntent(
                                  mContext,
                                  URLHelper.RES_DETIAL_PREFIX + item.id,
                                  item.name,
                                  item.id.toString(),
                                  "day_list"
                              )
                          )
                      } else {
                          mContext.startActivity(
                              DetailWebActivity.initIntent(
                                  mContext,
                                  URLHelper.RES_DETIAL_PREFIX + item.id,
                                  item.name,
                                  item.id.toString(),
                                  "disEnable"
                              )
                          )
                      }
          })
              }
    }
}
