/*
 * Binds each resource of an album into a row and handles playing, buying, pushing and
 * multi-selecting it. Whether a row is playable comes from isFreeOrBuy, which uses the album held
 * in AApplication.mSeriseBean and the item's free flag; that result picks the play or lock icon
 * and gates every action. Play requests reach playRes either directly or through ifContinuePlay.
 * playRes then either posts a ChannelContinuePlay event with the row position or sends the item
 * through the hosting context. Multi-select is an adapter field toggled by setMutiSelect, which
 * rebinds all rows so the checkbox replaces the play icon.
 */
package com.branevia.heard.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.eventbus.ChannelContinuePlay;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.rxjava.util.Channel;
import com.branevia.heard.utils.rxjava.util.PlayRecords;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * 专辑详情页面
 */
public class SeriseDetailAdapter extends BaseQuickAdapter<ResBean.ItemsBean, BaseViewHolder> {

    /**
     * Taken from the constructor's context, which must implement SendMessageCommunitor or the cast
     * throws ClassCastException.
     */
    private SendMessageCommunitor sendMessage;
    /**
     * While true, tapping a row toggles its selection instead of opening details.
     */
    private boolean mutiSelect;
    /**
     * Shared by all rows; each guarded click handler passes it the view id and returns early when
     * it reports true, which drops rapid repeat taps.
     */
    private AntiShake util = new AntiShake();

    public SeriseDetailAdapter(int layoutResId, @Nullable List<ResBean.ItemsBean> data,
                               Context context) {
        super(layoutResId, data);
        sendMessage = (SendMessageCommunitor) context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResBean.ItemsBean item) {

        // The first row has no divider above it; every later row has one.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        //判断该item对应的资源是否是最近播放的
        PlayRecords records = PlayRecords.getDataFromDB(AApplication.mCurrentClickChannelId + "");
        String lastPlayId = records == null ? "" : records.getResId();

        helper.setGone(R.id.length, false)
                .setGone(R.id.tv_push_length, false)
                .setGone(R.id.tv_play, false);

        // item.getRes_id() must not be null here; with no play record, lastPlayId is empty and
        // only an empty id would match.
        if (item.getRes_id().equals(lastPlayId)) {
            //更新最近播放的资源名称
            if (records != null) {
                records.setResName(item.getName());
                records.saveDataToDB();
            }
            helper.getView(R.id.tv_last_listen).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_last_listen).setVisibility(View.GONE);
        }

        // Same suffix rule as the count text: "60%" gives " | 已学60%", "100%" gives " | 已学完", and
        // an empty schedule adds nothing.
        String progress = item.getSchedule().isEmpty() ? "" : " | 已学" + item.getSchedule().replace("100%", "完");
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getPoster()),
                (ImageView) helper.getView(R.id.tv_push_icon));

        helper.setText(R.id.tv_push_name, item.getName())
                .setText(R.id.tv_push_describ, item.getDescr())
                .setText(R.id.tv_push_num, item.getPlay_times()
                        + "次 | 时长:" + TimeUtils.secToTime(item.getDuration())
                        + progress);

        //判断是否免费  如果免费按钮图标是播放  否则是购买
        boolean isFreeOrBuy = isFreeOrBuy(item.getFree_flag());
        // Computed once per bind and captured by every handler below, so a later change to
        // purchase state reaches this row only after it is bound again.
        if (isFreeOrBuy) {
            helper.setImageResource(R.id.poster_iv, R.mipmap.btn_play);
        } else {
            helper.setImageResource(R.id.poster_iv, R.mipmap.icon_lock);
        }
        CheckBox checkBox = helper.getView(R.id.cb_select);

        // In multi-select the tap toggles the item and keeps the checkbox in step; otherwise it
        // opens the detail page, and only playable items get the channel id and schedule in the
        // intent.
        helper.getView(R.id.item_ll).setOnClickListener(v -> {
            if (util.check(v.getId())) return;
            if (mutiSelect) {
                boolean select = !item.isSelect();
                item.setSelect(select);
                checkBox.setChecked(select);
            } else {
                if (isFreeOrBuy) {
                    mContext.startActivity(DetailWebActivity.initIntent(mContext,
                            URLHelper.RES_DETIAL_PREFIX + item.getRes_id(),
                            item.getName(), item.getRes_id(),
                            "day_list", AApplication.mCurrentClickChannelId + "", item.getSchedule()));
                } else {
                    mContext.startActivity(DetailWebActivity.initIntent(mContext,
                            URLHelper.RES_DETIAL_PREFIX + item.getRes_id(),
                            item.getName(), item.getRes_id()));
                }
            }
        });

        helper.getView(R.id.fl_play).setOnClickListener(v -> {
            if (util.check(v.getId())) return;
            //判断是否免费
            if (isFreeOrBuy) {
                //未学习或已学习 0% 100% 不提示直接播放；
                if (item.getSchedule().isEmpty()
                        || item.getSchedule().equals("0%")
                        || item.getSchedule().contains("100%")) {
                    // This path tests for "100%" with contains rather than an exact match, and it
                    // raises the count before playRes so the row shows the new count at once: 5
                    // becomes 6.
                    item.setPlay_times(item.getPlay_times() + 1);
                    item.setIfContinue(false);
                    playRes(helper, item, progress);
                } else {
                    //已学习的提示继续播放 or 重头播放
                    ifContinuePlay(helper, item, progress);
                }
            } else {
                // Locked items show the buy-or-VIP prompt for the current album instead of
                // playing.
                Channel.showNeedBuyOrVipTip(AApplication.mSeriseBean);
            }
        });
        // Keeps the item's selection in step when the checkbox itself is tapped.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.setSelect(isChecked));

        helper.getView(R.id.iv_push_to_audio).setOnClickListener(view -> {
            if (util.check(view.getId())) return;
            // Only playable items may be pushed to the audio screen; locked ones get a warning
            // toast instead.
            if (isFreeOrBuy) {
                mContext.startActivity(PushToAudioActivity.initIntent(mContext, item));
            } else {
                ToastUtil.warn("该资源暂不开放，敬请期待！");
            }
        });
        helper.getView(R.id.iv_device_res_more_menu).setOnClickListener(v -> {

            // The menu receives play and detail callbacks plus isFreeOrBuy; both callbacks apply
            // the same gates as the play area and the row tap, but without the repeat-tap guard.
            DialogKt.showResMoreMenu(mContext, BeanExtensionsKt.asBaseRes(item), () -> {//播放
                //判断是否购买
                if (isFreeOrBuy) {
                    //未学习或已学习 0% 100% 不提示直接播放；
                    if (item.getSchedule().isEmpty()
                            || item.getSchedule().equals("0%")
                            || item.getSchedule().contains("100%")) {
                        item.setPlay_times(item.getPlay_times() + 1);
                        item.setIfContinue(false);
                        playRes(helper, item, progress);
                    } else {
                        //已学习的提示继续播放 or 重头播放
                        ifContinuePlay(helper, item, progress);
                    }
                } else {
                    Channel.showNeedBuyOrVipTip(AApplication.mSeriseBean);
                }
                return Unit.INSTANCE;
            }, () -> { //详情
                if (isFreeOrBuy) {
                    mContext.startActivity(DetailWebActivity.initIntent(mContext,
                            URLHelper.RES_DETIAL_PREFIX + item.getRes_id(),
                            item.getName(), item.getRes_id(),
                            "day_list", AApplication.mCurrentClickChannelId + "", item.getSchedule()));
                } else {
                    mContext.startActivity(DetailWebActivity.initIntent(mContext,
                            URLHelper.RES_DETIAL_PREFIX + item.getRes_id(),
                            item.getName(), item.getRes_id()));
                }
                return Unit.INSTANCE;
            }, isFreeOrBuy);
        });

        // In multi-select, the checkbox takes the place of the play icon and its word.
        if (mutiSelect) {
            helper.getView(R.id.poster_iv).setVisibility(View.GONE);
            helper.getView(R.id.tv_poster_play).setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.poster_iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_poster_play).setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
        // Applied after the listener is attached, so on a recycled view the change is written to
        // this item rather than the one bound before.
        if (item.isSelect()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


    private void ifContinuePlay(BaseViewHolder helper, ResBean.ItemsBean item, String progress) {
        // Both buttons count a play and call playRes, differing only in ifContinue; dismissing the
        // dialog another way neither plays nor counts.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该资源已学" + item.getSchedule() + ",是否继续播放？")
                .setPositiveButton("继续播放", (dialog, which) -> {
                    item.setPlay_times(item.getPlay_times() + 1);
                    item.setIfContinue(true);
                    playRes(helper, item, progress);
                }).setNegativeButton("从头播放", (dialog, which) -> {
            item.setPlay_times(item.getPlay_times() + 1);
            item.setIfContinue(false);
            playRes(helper, item, progress);
        }).create().show();
    }

    private void playRes(BaseViewHolder helper, ResBean.ItemsBean item, String progress) {

        // Stamps the current channel id and source "C" on the item before it is handed on.
        item.setChannelId(AApplication.mCurrentClickChannelId + "");

        item.setFrom("C");
        // A fresh start posts this row's layout position on the event bus for a subscriber to
        // handle; resuming sends only this item through the host as a one-item list.
        if (!item.getIfContinue()) {
            ChannelContinuePlay continuePlay = new ChannelContinuePlay();
            continuePlay.pos = helper.getLayoutPosition();
            EventBus.getDefault().post(continuePlay);

        } else {
            sendMessage.sendMsg(Res2List.to(item));
        }
        // Shows the count that the caller already raised for this play.
        helper.setText(R.id.tv_push_num, item.getPlay_times()
                + "次 | 时长:" + TimeUtils.secToTime(item.getDuration())
                + progress);
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public void setMutiSelect(boolean mutiSelect) {
        this.mutiSelect = mutiSelect;
        // Rebinding every row is what swaps the checkbox and the play icon when the mode changes.
        notifyDataSetChanged();
    }

    //根据是否购买  课程是否是免费的来确定是否展示播放按钮  还是锁按钮
    private boolean isFreeOrBuy(int isFreeFlag) {
        //1表示已购
        return (AApplication.mSeriseBean.getPurchased() == 1 || AApplication.mSeriseBean.getPrice() == 0)
                || isFreeFlag == 0;

    }

}
