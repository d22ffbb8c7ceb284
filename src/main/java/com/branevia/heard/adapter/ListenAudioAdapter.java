/*
 * Renders one card per speaker device and turns taps on it into speaker commands and event-bus
 * posts. convert picks the card state from the device: offline (state 0), online and idle, or
 * online with a task, which ViewHolder.setPlaying fills from the task and cached resource info.
 * For an online device it wires the volume bar, delete, lock and play controls, and each control
 * runs its command through MqttUtils.operateTask and the Speaker wrapper. Row taps record the
 * device id in BlankFragment and post an OpenListen event.
 */
package com.branevia.heard.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.DeleteTask;
import com.branevia.heard.eventbus.OpenListen;
import com.branevia.heard.fragment.BlankFragment;
import com.branevia.heard.listner.Function;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean;
import com.branevia.heard.model.cache.ResCache;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class ListenAudioAdapter extends BaseQuickAdapter<DevicesBean, ListenAudioAdapter.ViewHolder> {

    /**
     * All rows share this instance, and a row click is ignored whenever its check returns true for
     * the view id.
     */
    private AntiShake util = new AntiShake();

    public ListenAudioAdapter(@LayoutRes int layoutResId, @Nullable List<DevicesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, DevicesBean item) {
        helper.setDeviceInfo(item);
        // An online state other than 0 or 1 reaches neither branch, so such a device gets only its
        // name and the grey text colours set at the end.
        if (item.getOnlineState() == 0) {
            helper.setDeviceOffLine();
        }

        if (item.getOnlineState() == 1) {
            helper.setDeviceOnline(item);
            helper.setVolSeekListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds the progress when the drag began, so the bar can snap back to it.
                int pos = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    pos = seekBar.getProgress();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // If operateTask returns false and the device has a task, the bar goes back to
                    // its start value, so a drag from 40 to 70 shows 40 again. If operateTask
                    // returns false and there is no task list, the volume is sent directly.
                    if (!MqttUtils.operateTask(item.getTaskList(), () -> {
                        Speaker.with(item).setVol(seekBar.getProgress());
                        return null;
                    })) {
                        if (item.getTaskList() != null) {
                            seekBar.setProgress(pos);
                        } else {
                            Speaker.with(item).setVol(seekBar.getProgress());
                        }
                    }
                }
            });

            // The controls are wired only when a task with a non-empty id exists; otherwise the
            // card shows the idle state.
            if (item.getTaskList() != null && !TextUtils.isEmpty(item.getTaskList().getTaskId())) {
                helper.setPlaying(item);
                // When the device has no task list, a new empty TaskListBean is passed, so
                // operateTask still gets a non-null argument.
                helper.clearTask(() -> MqttUtils.operateTask(item.getTaskList() == null ? new GetPlayStatusRespBean.TaskListBean() : item.getTaskList(), () -> {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确认结束播放?")
                            .setPositiveButton("确认", (d, i) -> {
                                // The task id is read again when the user confirms, not when the
                                // dialog opened. The removal is then posted as DeleteTask with the
                                // row's adapter position at that moment.
                                if (item.getTaskList() != null && !TextUtils.isEmpty(item.getTaskList().getTaskId())) {
                                    Speaker.with(item).removeTask(item.getTaskList().getTaskId());
                                    DeleteTask deleteTask = new DeleteTask();
                                    deleteTask.pos = helper.getAdapterPosition();
                                    EventBus.getDefault().post(deleteTask);
                                }
                            })
                            .setNegativeButton("取消", (d, i) -> d.dismiss())
                            .create().show();
                    return null;
                }));
                helper.toggleLock(() -> MqttUtils.operateTask(item.getTaskList(), () -> {
                    // Sends the current user id and the whole task to lockTask. The lock icon
                    // itself changes only when the row is bound again.
                    Speaker.with(item).lockTask(User.uid(), item.getTaskList());
                    return null;
                }));
                helper.togglePlay(() -> MqttUtils.operateTask(item.getTaskList(), () -> {
                    // Play and pause change the button image and label at once, before any new
                    // status is bound. For example, a tap on a PLAYING task shows the play image
                    // and the 播放 label.
                    if (!TextUtils.isEmpty(item.getTaskList().getTaskId())) {
                        if ("PLAYING".equals(item.getTaskList().getStatus())) {
                            ResCache.getResInfo(item.getTaskList().getResId(), (url, mediaId, desc, media_type) -> {
                                // If the first callback argument is -1 or the description is 信息推送,
                                // pausing is refused with a toast and the button stays as it was.
                                if ("-1".equals(url) || desc.equals("信息推送")) {
                                    ToastUtil.show("信息推送不支持暂停操作");
                                } else {
                                    ((ImageView) helper.getView(R.id.iv_audio_play)).setImageResource(R.mipmap.btn_play);
                                    helper.setText(R.id.tv_audio_play, "播放");
                                    Speaker.with(item).pause(item.getTaskList().getTaskId());
                                }
                                return Unit.INSTANCE;
                            });
                        } else {
                            ((ImageView) helper.getView(R.id.iv_audio_play)).setImageResource(R.mipmap.btn_stop);
                            helper.setText(R.id.tv_audio_play, "暂停");
                            Speaker.with(item).resume(item.getTaskList().getTaskId());
                        }
                    }
                    return null;
                }));
            } else {
                helper.setNoTask();
            }
        }

        // These run after the state helpers and override the grey colours that setDeviceOnline
        // sets, so online cards end up #333333 and all others #999999.
        helper.setTextColor(R.id.tv_voice_area, Color.parseColor(item.getOnlineState() == 1 ? "#333333" : "#999999"));
        helper.setTextColor(R.id.tv_audio_name, Color.parseColor(item.getOnlineState() == 1 ? "#333333" : "#999999"));

        helper.itemView.setOnClickListener((v) -> {
            // Only this row tap goes through the shared check. The control-area tap below posts
            // the same OpenListen event without it.
            if (util.check(v.getId())) return;
            BlankFragment.setCurrentOpenedId(item.getId());
            OpenListen openListen = new OpenListen();
            openListen.isOpen = true;
            EventBus.getDefault().post(openListen);
        });
        helper.getView(R.id.fl_audio_control).setOnClickListener(view -> {
            BlankFragment.setCurrentOpenedId(item.getId());
            OpenListen openListen = new OpenListen();
            openListen.isOpen = true;
            EventBus.getDefault().post(openListen);
        });
    }

    /**
     * Row holder with helpers that set each card state. convert calls setDeviceInfo first, then
     * either setDeviceOffLine, or setDeviceOnline followed by setPlaying or setNoTask, and
     * setPlaying itself falls back to setNoTask for a stopped task.
     */
    public class ViewHolder extends BaseViewHolder {

        /**
         * Resource id of the last task bound to this holder; it starts empty and is updated from
         * the task on each setPlaying call.
         */
        private String resId = "";

        public ViewHolder(View view) {
            super(view);
        }

        void setDeviceInfo(DevicesBean item) {
            setText(R.id.tv_voice_area, item.getDeviceName());
        }

        void setDeviceOffLine() {
            // setVisible(false) keeps the lock views in the layout but invisible, while
            // setGone(false) removes the delete and play views from the layout.
            setBackgroundRes(R.id.rl_back, R.mipmap.img_offline)
                    .setText(R.id.tv_audio_name, "设备离线")
                    .setText(R.id.tv_player_time, "")
                    .setTextColor(R.id.tv_audio_name, Color.parseColor("#999999"))
                    .setTextColor(R.id.tv_voice_area, Color.parseColor("#999999"))
                    .setVisible(R.id.iv_audio_lock, false).setVisible(R.id.tv_audio_lock, false)
                    .setGone(R.id.iv_audio_del, false).setGone(R.id.tv_audio_del, false)
                    .setGone(R.id.iv_audio_play, false).setGone(R.id.tv_audio_play, false);
            Glide.with(mContext).load(R.mipmap.offline_icon_speakers).into((ImageView) getView(R.id.iv_audio));
            Glide.with(mContext).load(R.mipmap.offline_icon_music).into((ImageView) getView(R.id.iv_audio_play_status));
            Glide.with(mContext).load(R.mipmap.offline_icon_volume).into((ImageView) getView(R.id.iv_audio_voice));
            // The volume bar is disabled and set to zero, and the status area is made unclickable,
            // so the play toggle cannot fire for an offline device.
            getView(R.id.sb_voice).setEnabled(false);
            ((SeekBar) getView(R.id.sb_voice)).setProgress(0);
            getView(R.id.fl_audio_status).setClickable(false);
        }

        void setDeviceOnline(DevicesBean item) {
            setBackgroundRes(R.id.rl_back, R.mipmap.img_online)
                    .setTextColor(R.id.tv_audio_name, Color.parseColor("#999999"))
                    .setTextColor(R.id.tv_voice_area, Color.parseColor("#999999"))
            ;
            Glide.with(mContext).load(R.mipmap.offline_icon_speakers).into((ImageView) getView(R.id.iv_audio));
            Glide.with(mContext).load(R.mipmap.icon_volume).into((ImageView) getView(R.id.iv_audio_voice));
            // The bar is enabled again here because a recycled holder may have been disabled by
            // setDeviceOffLine.
            getView(R.id.sb_voice).setEnabled(true);
            ((SeekBar) getView(R.id.sb_voice)).setProgress(item.getVolume());
        }

        void setNoTask() {
            setVisible(R.id.iv_audio_lock, false).setVisible(R.id.tv_audio_lock, false)
                    .setText(R.id.tv_audio_name, "设备空闲")
                    .setText(R.id.tv_player_time, "")
                    .setGone(R.id.iv_audio_play, false).setGone(R.id.tv_audio_play, false)
                    .setGone(R.id.iv_audio_del, false).setGone(R.id.tv_audio_del, false);
            Glide.with(mContext).load(R.mipmap.icon_music).into((ImageView) getView(R.id.iv_audio_play_status));
            getView(R.id.fl_audio_status).setClickable(false);
            getView(R.id.sb_voice).setEnabled(true);
        }

        void setPlaying(DevicesBean item) {
            GetPlayStatusRespBean.TaskListBean task = item.getTaskList();
            // Elapsed seconds are getPos() times getDur(), truncated to int; for example, 0.25 and
            // 200 give 50, which is shown through TimeUtils.secToTime.
            int pos = (int) (task.getPos() * task.getDur());
            setBackgroundRes(R.id.rl_back, R.mipmap.img_online)
                    .setText(R.id.tv_player_time, TimeUtils.secToTime(pos))
                    .setGone(R.id.iv_audio_del, true).setGone(R.id.tv_audio_del, true)
                    .setGone(R.id.iv_audio_play, true).setGone(R.id.tv_audio_play, true);
            getView(R.id.fl_audio_status).setClickable(true);
            // After this step resId always equals the task's resource id.
            if (!resId.equals(task.getResId())) {
                resId = task.getResId();
            }
            // With an empty resource id the stopped check and the name text are skipped, but the
            // rest of the card is still filled.
            if (!resId.isEmpty()) {
                if ("STOPPED".equals(task.getStatus())) {
                    setNoTask();
                    // A stopped task shows the idle card and returns early, so the volume, lock
                    // and play views stay as setNoTask left them.
                    return;
                }
                String s = "";
                switch (task.getStatus()) {
                    case "PLAYING":
                        s = "正在播放:";
                        break;
                    case "PAUSED":
                        s = "暂停:";
                        break;
                    default:
                        break;
                }
                // The prefix is copied into a variable that is never reassigned, because the
                // lambda below can only capture effectively final locals.
                String status = s;
                // The cover image and the prefixed description are set when ResCache calls back;
                // for example, a PLAYING task reads 正在播放: followed by the description.
                ResCache.getResInfo(task.getResId(), (code, pic, desc, media_type) -> {
                    ImageLoadUtils.loadRoundIcon(getListenAudioAdapter().mContext, PictureQuality.s100(pic), (ImageView) getView(R.id.iv_audio_play_status), R.mipmap.icon_music);
                    setText(R.id.tv_audio_name, status + desc);
                    return Unit.INSTANCE;
                });
            }
            getView(R.id.sb_voice).setEnabled(true);
            ((SeekBar) getView(R.id.sb_voice)).setProgress(item.getVolume());
            ImageButton lock = getView(R.id.iv_audio_lock);
            lock.setVisibility(View.VISIBLE);
            // A value of yes shows icon_lock with 锁定 and no shows icon_locked with 解锁. Null or any
            // other value hides the lock button, and the label below copies its visibility.
            if (task.getControlLock() == null) {
                lock.setVisibility(View.INVISIBLE);
            } else if ("yes".equals(task.getControlLock())) {
                Glide.with(mContext).load(R.drawable.icon_lock).into(lock);
                setText(R.id.tv_audio_lock, "锁定");
            } else if ("no".equals(task.getControlLock())) {
                Glide.with(mContext).load(R.drawable.icon_locked).into(lock);
                setText(R.id.tv_audio_lock, "解锁");
            } else {
                lock.setVisibility(View.INVISIBLE);
            }
            getView(R.id.tv_audio_lock).setVisibility(lock.getVisibility());
            // Any status other than PLAYING, PAUSED included, shows the play image and the play
            // label.
            if ("PLAYING".equals(task.getStatus())) {
                Glide.with(mContext).load(R.mipmap.btn_stop).into((ImageView) getView(R.id.iv_audio_play));
            } else {
                Glide.with(mContext).load(R.mipmap.btn_play).into((ImageView) getView(R.id.iv_audio_play));
            }
            setText(R.id.tv_audio_play, "PLAYING".equals(task.getStatus()) ? "暂停" : "播放");
        }

        /**
         * clearTask, toggleLock and togglePlay only attach the given Function as a click listener,
         * and the command runs when the view is tapped.
         */
        void clearTask(Function function) {
            getView(R.id.iv_audio_del).setOnClickListener((v -> function.run()));
        }

        void setVolSeekListener(SeekBar.OnSeekBarChangeListener listener) {
            ((SeekBar) getView(R.id.sb_voice)).setOnSeekBarChangeListener(listener);
        }

        void toggleLock(Function function) {
            getView(R.id.iv_audio_lock).setOnClickListener(v -> function.run());
        }

        void togglePlay(Function function) {
            getView(R.id.fl_audio_status).setOnClickListener((v -> function.run()));
        }

        private ListenAudioAdapter getListenAudioAdapter() {
            return ListenAudioAdapter.this;
        }
    }
}
