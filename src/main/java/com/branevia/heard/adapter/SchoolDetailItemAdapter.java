/*
 * Displays the modules of a school or channel detail page with BaseQuickAdapter. On each bind it
 * reads the channel's last play record from the local database and marks the matching row as last
 * listened. It also builds a playable ResBean.ItemsBean from the module and wires the row's play,
 * push, more-menu, detail and checkbox handlers. Playing a partly learned item first asks whether
 * to resume, through ifContinuePlay. Both paths end in playRes, which sends the item to the
 * communitor and rewrites the play-count line.
 */
package com.branevia.heard.adapter;

import android.app.AlertDialog;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.activity.SchoolDetailActivity;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.SchoolDetailListResponse;
import com.branevia.heard.utils.rxjava.util.PlayRecords;
import com.branevia.heard.utils.rxjava.util.Res2List;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class SchoolDetailItemAdapter extends BaseQuickAdapter<SchoolDetailListResponse.DataBean.ModulesBean, BaseViewHolder> {
    private SendMessageCommunitor communitor;
    /**
     * Channel id. It is the key for the play record lookup and is copied into every ResBean as its
     * channelId.
     */
    private Long id;
    public SchoolDetailItemAdapter(int layoutResId, @Nullable List<SchoolDetailListResponse.DataBean.ModulesBean> data, Long id,SendMessageCommunitor communitor) {
        super(layoutResId, data);
        this.communitor = communitor;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDetailListResponse.DataBean.ModulesBean item) {

        // Runs a database read on every bind, keyed by the id as a string.
        PlayRecords playRecords = PlayRecords.getDataFromDB(id + "");
        // Starts as an empty string, so the equals below still works when no play record exists.
        String localResId = "";
        if (playRecords != null) {
            localResId = playRecords.getResId();
        }
        // Both length views are hidden on every bind, so a recycled row never shows them.
        helper.setGone(R.id.length,false).setGone(R.id.tv_push_length,false);

        // When this module is the last one played, its current name is written back to the stored
        // record each time the row binds.
        if (localResId.equals(item.getId())) {
            if (playRecords != null) {
                playRecords.setResName(item.getName() == null ? "" : item.getName());
                playRecords.saveDataToDB();
            }

            helper.getView(R.id.tv_last_listen).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_last_listen).setVisibility(View.GONE);

        }

        // A new bean is made per bind, and all three click handlers below share it. Play-count
        // increments therefore add up across clicks until the row is bound again.
        ResBean.ItemsBean resBean = new ResBean.ItemsBean();
        resBean.setPoster(item.getPoster());
        resBean.setDuration(item.getDuration());
        resBean.setChannelId(String.valueOf(id));
        resBean.setName(item.getName());
        resBean.setSchedule(item.getSchedule());
        resBean.setIfContinue(false);
        resBean.setFile_path(item.getFile_path());
        resBean.setPlay_times(item.getPlay_times());
        // Throws NullPointerException when the module has no id.
        resBean.setRes_id(Objects.requireNonNull(item.getId()));
        // Builds the progress suffix. An empty schedule gives nothing; "45%" gives " | 已学45%";
        // "100%" gives " | 已学完".
        final String schedule = item.getSchedule().isEmpty() ? "" : " | 已学" + item.getSchedule().replace("100%", "完");
        ImageLoadUtils.loadRoundIcon(mContext, item.getPoster(),(ImageView) helper.getView(R.id.tv_push_icon));
        // The last line reads, for example, "8次 | 时长:" followed by the duration, then the progress
        // suffix. playRes rewrites it after playback starts.
        helper.setText(R.id.tv_push_name,item.getName())
                .setText(R.id.tv_push_describ,item.getDescr())
                .setText(R.id.tv_push_length,TimeUtils.secToTime(item.getDuration()))
                .setText(R.id.tv_push_num,item.getPlay_times() + "次 | 时长:" + TimeUtils.secToTime(item.getDuration()) + schedule);
        helper.getView(R.id.fl_play).setOnClickListener((v) -> {
            // The count is raised on both the bean and the module, so the new number survives a
            // rebind built from the module.
            resBean.setPlay_times(item.getPlay_times() + 1);
            item.setPlay_times(item.getPlay_times() + 1);
            // Asks whether to resume only when the schedule string is non-empty, is not "0%"
            // and does not contain "100%". Other values start playback directly.
            if (!resBean.getSchedule().isEmpty() && !resBean.getSchedule().equals("0%") && !resBean.getSchedule().contains("100%")) {
                ifContinuePlay(helper, resBean, schedule);
            } else {
                playRes(helper, resBean, schedule);

            }
        });

        // Opens the push-to-audio screen for this module's id.
        helper.getView(R.id.iv_push_to_audio).setOnClickListener((v) -> mContext.startActivity(PushToAudioActivity.initIntent(mContext,item.getId())));

        // The menu's first callback repeats the play-button logic, and the second opens the same
        // detail page as a row tap. Each callback returns Unit.INSTANCE because the dialog helper
        // takes Kotlin function types.
        helper.getView(R.id.iv_device_res_more_menu).setOnClickListener((v) -> {
            DialogKt.showResMoreMenu(mContext,
                    BeanExtensionsKt.asBaseRes(item)
                    , () -> {
                        resBean.setPlay_times(item.getPlay_times() + 1);
                        item.setPlay_times(item.getPlay_times() + 1);
                        if (!resBean.getSchedule().isEmpty() && !resBean.getSchedule().equals("0%") && !resBean.getSchedule().contains("100%")) {
                            ifContinuePlay(helper, resBean, schedule);
                        } else {
                            playRes(helper, resBean, schedule);

                        }
                        return Unit.INSTANCE;
                    },
                    () -> {
                        mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + item.getId(), item.getName(), item.getId() + "", "day_list"));
                        return Unit.INSTANCE;
                    });

        });

        // Tapping the row outside its buttons opens the resource's web detail page.
        helper.itemView.setOnClickListener((v) -> {
            mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + item.getId(), item.getName(), item.getId() + "", "day_list"));
        });

        CheckBox checkBox = helper.getView(R.id.cb_select);
        // The old listener is removed before setChecked. Otherwise a recycled row's listener would
        // write this state into the item it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.getSelect());
        // Whether checkboxes show is read from SchoolDetailActivity's static multi-select state at
        // bind time, so switching modes needs a rebind to take effect.
        if (SchoolDetailActivity.getMulti()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            item.setSelect(isChecked);
        }));
    }

    /**
     * Marks the bean with the channel id and source "O", sends it to the communitor, then
     * refreshes the count line from the bean's raised play count.
     */
    private void playRes(BaseViewHolder holder, ResBean.ItemsBean resBean, String schedule) {
        resBean.setChannelId(String.valueOf(id));
        resBean.setFrom("O");
        communitor.sendMsg(Res2List.to(resBean));
        holder.setText(R.id.tv_push_num,resBean.getPlay_times() + "次 | 时长:" + TimeUtils.secToTime(resBean.getDuration()) + schedule);
    }

    /**
     * Shows a dialog with two buttons: one resumes with ifContinue true, one restarts from the
     * beginning with ifContinue false. Both call playRes. Closing the dialog any other way plays
     * nothing.
     */
    private void ifContinuePlay(BaseViewHolder holder, ResBean.ItemsBean resBean, String Schedule) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("该资源已学" + resBean.getSchedule() + ",是否继续播放？")
                .setPositiveButton("继续播放", (_dialog, _i ) -> {
                    resBean.setIfContinue(true);
                    playRes(holder, resBean, Schedule);
                })
                .setNegativeButton("从头播放", (_dialog,_i) -> {
                    resBean.setIfContinue(false);
                    playRes(holder, resBean, Schedule);
                })
                .create()
                .show();
    }
}
