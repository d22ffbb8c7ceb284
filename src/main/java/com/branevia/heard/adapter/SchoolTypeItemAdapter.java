/*
 * Binds each course-module row of a school listing: it marks the row last played in the channel's
 * saved play record, shows name, description, play count, duration and study progress, and wires
 * the play, more-menu, push and detail actions. For each row a ResBean.ItemsBean is built from the
 * module. Play requests go through playRes, either directly or after ifContinuePlay asks whether
 * to resume, and playRes hands a one-item list to the communitor supplied by the host. The channel
 * id field is used both for the play-record lookup and for the outgoing item, and setId changes it
 * for later binds and plays. Multi-select visibility follows SchoolTypeActivity.getMulti() at bind
 * time.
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
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.activity.SchoolTypeActivity;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse;
import com.branevia.heard.utils.rxjava.util.PlayRecords;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class SchoolTypeItemAdapter extends BaseQuickAdapter<SchoolDetailListResponse.DataBean.ModulesBean, BaseViewHolder> {

    /**
     * Receives the list of items to play; playRes calls it on every play request from any row.
     */
    private SendMessageCommunitor communitor;
    /**
     * Channel id, used as the key for the PlayRecords lookup in convert and written into each
     * outgoing item as its channel id.
     */
    private Long id;

    public SchoolTypeItemAdapter(int layoutResId, @Nullable List<SchoolDetailListResponse.DataBean.ModulesBean> data,
                                 Long id,
                                 SendMessageCommunitor communitor) {
        super(layoutResId, data);
        this.communitor = communitor;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder holder,
                           SchoolDetailListResponse.DataBean.ModulesBean bean) {

        // The play record is read again on every bind, so the last-listened badge reflects the
        // record as it stands when the row is drawn.
        PlayRecords records = PlayRecords.getDataFromDB(id + "");
        // With no record, lastPlayId is empty and the badge stays hidden for any module whose id
        // is not empty.
        String lastPlayId = records == null ? "" : records.getResId();

        holder.setGone(R.id.length, false)
                .setGone(R.id.tv_push_length, false);

        if (lastPlayId.equals(bean.getId())) {
            //更新最近上课的课节
            if (records != null) {
                // Writes this module's name into the record, or an empty name when it is null, so
                // the record carries the name this row shows.
                records.setResName(bean.getName() == null ? "" : bean.getName());
                records.saveDataToDB();
            }
            holder.getView(R.id.tv_last_listen).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_last_listen).setVisibility(View.GONE);
        }

        // Progress suffix: an empty schedule adds nothing, "40%" gives " | 已学40%", and "100%" is
        // rewritten so the text reads " | 已学完".
        String progress = bean.getSchedule().isEmpty() ? "" : " | 已学" + bean.getSchedule().replace("100%", "完");

        // Built once per bind and captured by the click handlers below, so every play from this
        // row reads and updates the same object.
        ResBean.ItemsBean pushBean = new ResBean.ItemsBean();
        pushBean.setPoster(bean.getPoster());
        pushBean.setDuration(bean.getDuration());
        pushBean.setChannelId(String.valueOf(id));
        pushBean.setName(bean.getName());
        pushBean.setSchedule(bean.getSchedule());
        pushBean.setIfContinue(false);
        pushBean.setFile_path(bean.getFile_path());
        // A null module id throws NullPointerException here, while the row is being bound.
        pushBean.setRes_id(Objects.requireNonNull(bean.getId()));
        // The outgoing count starts one above the shown count: with 5 plays it holds 6, and
        // playRes displays 6 before raising it to 7 for the next play.
        pushBean.setPlay_times(bean.getPlay_times() + 1);
        ImageLoadUtils.loadRoundIcon(mContext,
                PictureQuality.s100(bean.getPoster()),
                holder.getView(R.id.tv_push_icon));

        holder.setText(R.id.tv_push_name, bean.getName())
                .setText(R.id.tv_push_describ, bean.getDescr())
                .setText(R.id.tv_push_length, TimeUtils.secToTime(bean.getDuration()))
                .setText(R.id.tv_push_num, bean.getPlay_times()
                        + "次 | 时长:" + TimeUtils.secToTime(bean.getDuration())
                        + progress);

        // Only an empty schedule or an exact "0%" or "100%" skips the prompt, so a schedule of
        // "40%" goes through ifContinuePlay.
        holder.getView(R.id.fl_play).setOnClickListener(v -> {
            // Counts the click on the module itself; this value appears only after a rebind,
            // because playRes sets the visible text from pushBean.
            bean.setPlay_times(bean.getPlay_times() + 1);

            //未学习或已学习 0% 100% 不提示直接播放；
            if (pushBean.getSchedule().isEmpty()
                    || pushBean.getSchedule().equals("0%")
                    || pushBean.getSchedule().equals("100%")) {
                playRes(holder, pushBean, progress);
            } else {
                //已学习的提示继续播放 or 重头播放
                ifContinuePlay(holder, pushBean, progress);
            }
        });
        holder.getView(R.id.iv_device_res_more_menu).setOnClickListener(v -> {
            // The menu takes a play callback and a detail callback, each returning Unit for the
            // Kotlin function; play applies the same prompt rule as the play area but leaves the
            // module's own count unchanged.
            DialogKt.showResMoreMenu(mContext, BeanExtensionsKt.asBaseRes(bean), () -> {
                //播放
                if (pushBean.getSchedule().isEmpty()
                        || pushBean.getSchedule().equals("0%")
                        || pushBean.getSchedule().equals("100%")) {
                    playRes(holder, pushBean, progress);
                } else {
                    //已学习的提示继续播放 or 重头播放
                    ifContinuePlay(holder, pushBean, progress);
                }
                return Unit.INSTANCE;
            }, () -> {
                //详情
                mContext.startActivity(DetailWebActivity.initIntent(
                        mContext, URLHelper.RES_DETIAL_PREFIX + bean.getId(),
                        bean.getName(), String.valueOf(bean.getId()), "day_list"));
                return Unit.INSTANCE;
            });

        });
        //课本推送
        holder.getView(R.id.iv_push_to_audio).setOnClickListener(v -> {
            // Opens the push screen for this module's id.
            mContext.startActivity(PushToAudioActivity.initIntent(mContext, bean.getId()));
        });

        // Tapping anywhere else on the row opens the module's web detail page with source tag
        // "day_list".
        holder.itemView.setOnClickListener(v -> {
            mContext.startActivity(DetailWebActivity.initIntent(
                    mContext, URLHelper.RES_DETIAL_PREFIX + bean.getId(), bean.getName(), String.valueOf(bean.getId()), "day_list"));
        });

        CheckBox checkBox = holder.getView(R.id.cb_select);
        // Read on every bind, so a change to the activity's multi-select flag shows only after the
        // rows are bound again.
        if (SchoolTypeActivity.getMulti()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is attached before setChecked so that, on a recycled view, the state
        // written during setChecked goes to this row's bean rather than the one bound before.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> bean.setSelect(isChecked));
        checkBox.setChecked(bean.getSelect());
    }

    private void playRes(BaseViewHolder holder, ResBean.ItemsBean pushBean, String progress) {

        // Copies the channel id from the field again, so an id set with setId after binding still
        // reaches this play, and marks the source as "O".
        pushBean.setChannelId(String.valueOf(id));
        pushBean.setFrom("O");
        communitor.sendMsg(Res2List.to(pushBean));
        // Shows the count as it was before this play, then raises the stored count so the next tap
        // shows one more.
        int playTime = pushBean.getPlay_times();
        pushBean.setPlay_times(playTime + 1);
        holder.setText(R.id.tv_push_num, playTime
                + "次 | 时长:" + TimeUtils.secToTime(pushBean.getDuration())
                + progress);
    }

    /**
     * Takes effect on later binds and plays; rows already drawn keep the badge based on the old id
     * until they are bound again.
     */
    public void setId(Long id) {
        this.id = id;
    }

    private void ifContinuePlay(BaseViewHolder holder, ResBean.ItemsBean pushBean, String progress) {
        // Both buttons play the item and differ only in the ifContinue flag; dismissing the dialog
        // any other way plays nothing.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该资源已学" + pushBean.getSchedule() + ",是否继续播放？")
                .setPositiveButton("继续播放", (dialog, which) -> {
                    pushBean.setIfContinue(true);
                    playRes(holder, pushBean, progress);
                }).setNegativeButton("从头播放", (dialog, which) -> {
            pushBean.setIfContinue(false);
            playRes(holder, pushBean, progress);
        }).create().show();
    }
}
