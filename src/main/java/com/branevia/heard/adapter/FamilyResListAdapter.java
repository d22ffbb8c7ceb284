/*
 * Binds each school-module resource row in the family resource list and turns taps into playback
 * or navigation. convert copies the module into a new ResBean.ItemsBean whose play count is
 * already one higher. The play button and the more-menu's play action both use the schedule to
 * choose a fresh start or a resume prompt. playRes then logs the play, sends the bean through the
 * SendMessageCommunitor and rewrites the row's description. Tapping the row, or the menu's detail
 * action, opens the web detail page, and a check box bound to the item's select flag appears only
 * in FamilyResActivity's multi-select mode.
 */
package com.branevia.heard.adapter;

import android.app.AlertDialog;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.FamilyResActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.manager.LogManager;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class FamilyResListAdapter extends BaseQuickAdapter<SchoolDetailListResponse.DataBean.ModulesBean, BaseViewHolder> {

    private SendMessageCommunitor communitor;
    /**
     * Channel id, written into the bean as a string both when it is built and again in playRes.
     */
    private Long id;
    /**
     * Compared against each item's id to place the last-listen tag; convert calls equals on it, so
     * it must not be null.
     */
    private String lastPlayResId;

    public FamilyResListAdapter(int layoutResId, @Nullable List<SchoolDetailListResponse.DataBean.ModulesBean> data,Long id,String lastPlayResId,SendMessageCommunitor communitor) {
        super(layoutResId, data);
        this.communitor = communitor;
        this.id = id;
        this.lastPlayResId = lastPlayResId;
    }

    @Override
    protected void convert(BaseViewHolder holder, SchoolDetailListResponse.DataBean.ModulesBean item) {

        // Only the row whose id equals lastPlayResId shows the tag, and the else branch hides it
        // again on recycled views.
        if (lastPlayResId.equals(item.getId())){
            holder.getView(R.id.tv_last_listen).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_last_listen).setVisibility(View.GONE);
        }

        // A new bean is built on every bind, so anything a click sets on it (ifContinue, from)
        // lasts only until the row is rebound.
        final ResBean.ItemsBean itemsBean = new ResBean.ItemsBean();
        itemsBean.setPoster(item.getPoster());
        itemsBean.setDuration(item.getDuration());
        itemsBean.setChannelId(String.valueOf(id));
        itemsBean.setName(item.getName());
        itemsBean.setSchedule(item.getSchedule());
        itemsBean.setIfContinue(false);
        itemsBean.setFile_path(item.getFile_path());
        itemsBean.setPlay_times(item.getPlay_times());
        itemsBean.setRes_id(Objects.requireNonNull(item.getId()));
        // This replaces the value set two lines up, so the bean carries the play count plus one;
        // for example 12 becomes 13, the count shown after a tap.
        itemsBean.setPlay_times(item.getPlay_times() + 1);

        // An empty schedule adds nothing, "30%" gives " | 已学30%", and "100%" gives " | 已学完".
        String pro = item.getSchedule().isEmpty() ? "" : " | 已学" + item.getSchedule().replace("100%", "完");
        // Each ':' in the secToTime text becomes '分' and '秒' is appended, so a text like "03:25"
        // shows as "03分25秒 | 12次播放 | 已学30%".
        holder.setText(R.id.tv_push_name, item.getName())
                .setText(R.id.tv_push_describ, TimeUtils.secToTime(item.getDuration()).replace(":", "分") + "秒 | " + item.getPlay_times() + "次播放" + pro);
        // Empty schedule, or one equal to "0%" or "100%", plays from the start; anything else
        // asks whether to resume.
        holder.getView(R.id.fl_play).setOnClickListener(v -> {
            // Copies the incremented count back into the list item so the next bind shows it;
            // repeated taps before a rebind copy the same value, since the bean's count is not
            // raised again here.
            item.setPlay_times(itemsBean.getPlay_times());

            //点击播放调用接口
            //1.有播放记录并且进度小于100
            if (itemsBean.getSchedule().isEmpty() || itemsBean.getSchedule().equals("0%") || itemsBean.getSchedule().equals("100%")) {
                //从头播放
                playRes(holder, itemsBean, pro);
            } else {
                //继续播放
                ifContinuePlay(holder, itemsBean, pro);
            }
        });

        // Opens the push-to-audio screen for this resource's id.
        holder.getView(R.id.iv_push_to_audio).setOnClickListener(v -> {
            mContext.startActivity(PushToAudioActivity.initIntent(mContext, item.getId()));
        });
        holder.getView(R.id.iv_family_res_more_menu).setOnClickListener(v -> {
            // The first callback repeats the play-button logic and the second opens the detail
            // page; each returns Unit.INSTANCE because Java code implementing a Kotlin
            // Unit-returning function type must return that value.
            DialogKt.showResMoreMenu(mContext, BeanExtensionsKt.asBaseRes(itemsBean), () -> {
                item.setPlay_times(itemsBean.getPlay_times());
                //1.有播放记录并且进度小于100
                if (itemsBean.getSchedule().isEmpty() || itemsBean.getSchedule().equals("0%") || itemsBean.getSchedule().equals("100%")) {
                    //从头播放
                    playRes(holder, itemsBean, pro);
                } else {
                    //继续播放
                    ifContinuePlay(holder, itemsBean, pro);
                }
                return Unit.INSTANCE;
            }, () -> {
                // Detail URL is RES_DETIAL_PREFIX followed by the item id, tagged "day_list", the
                // same target as a tap on the whole row.
                mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + item.getId(), item.getName(), String.valueOf(item.getId()), "day_list"));
                return Unit.INSTANCE;
            });
        });
        holder.itemView.setOnClickListener(v -> {
            mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + item.getId(), item.getName(), String.valueOf(item.getId()), "day_list"));
        });

        CheckBox checkBox = holder.getView(R.id.cb_select);
        // The listener is cleared before setChecked so that a recycled view's old listener does
        // not write this item's checked state into the item it was bound to before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.getSelect());
        // Visibility follows FamilyResActivity's static multi-select flag, read fresh on each
        // bind.
        if (FamilyResActivity.getMulti()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Attached last so that only user taps, not the setChecked above, change the item's select
        // flag.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.setSelect(isChecked));
    }

    /**
     * Uploads the play for the resource id through LogManager, then stamps the channel id and the
     * source "O" on the bean and sends it as a list through the communitor. It then redraws the
     * description with the bean's incremented count and the unchanged progress suffix.
     */
    private void playRes(BaseViewHolder holder, ResBean.ItemsBean itemsBean, String pro) {
        //播放计数上传
        LogManager.initIntent().upLoadLocalPlay(mContext, itemsBean.getRes_id());
        //发送播放事件
        itemsBean.setChannelId(String.valueOf(id));
        itemsBean.setFrom("O");
        communitor.sendMsg(Res2List.to(itemsBean));
        holder.setText(R.id.tv_push_describ, TimeUtils.secToTime(itemsBean.getDuration()).replace(":", "分") + "秒 | " + itemsBean.getPlay_times() + "次播放" + pro);
    }

    /**
     * Shows a dialog with the learned percentage: "继续播放" sets ifContinue true and "从头播放" sets it
     * false, and both then call playRes, so the dialog only decides that flag.
     */
    private void ifContinuePlay(BaseViewHolder holder, ResBean.ItemsBean itemsBean, String pro) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该资源已学" + itemsBean.getSchedule() + ",是否继续播放？")
                .setPositiveButton("继续播放", (dialogInterface, i) -> {
                    itemsBean.setIfContinue(true);
                    playRes(holder, itemsBean, pro);
                }).setNegativeButton("从头播放", (dialogInterface, i) -> {
            itemsBean.setIfContinue(false);
            playRes(holder, itemsBean, pro);
        }).create().show();
    }
}
