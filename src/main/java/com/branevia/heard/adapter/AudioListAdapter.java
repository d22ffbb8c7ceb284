/*
 * Shows audio resources in a RecyclerView, one row per item with cover, name, description, play
 * count and duration, and wires taps to detail screens, playback and a push screen. Playback is
 * sent through the hosting Context, which must implement SendMessageCommunitor. Each row works out
 * whether its item is playable, and that flag gates the play, menu and push actions. In
 * multi-select mode rows show checkboxes whose state lives on the items, so it survives recycling
 * and selectAll.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.activity.SeriseDetailActivity;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.view.SendMessageCommunitor;

import java.util.List;

import kotlin.Unit;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.DeviceViewHolder> {

    private Context mContext;
    /**
     * May be null, which shows no rows. setmItemsList swaps it without notifying, so the caller
     * must trigger a refresh.
     */
    private List<ResBean.ItemsBean> mItemsList;
    /**
     * Read on every bind. setMutiSelect changes it and rebinds all rows.
     */
    private boolean mutiSelect = false;
    private SendMessageCommunitor sendMessage;

    public AudioListAdapter(Context mContext, List<ResBean.ItemsBean> mItemsList) {
        this.mContext = mContext;
        this.mItemsList = mItemsList;
        // The cast throws ClassCastException unless the Context implements SendMessageCommunitor.
        sendMessage=(SendMessageCommunitor) mContext;
    }
    public void setmItemsList(List<ResBean.ItemsBean> mItemsList){
        this.mItemsList=mItemsList;
    }
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        final ResBean.ItemsBean bean = mItemsList.get(position);
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(bean.getPoster()),holder.mIvAudioIcon,R.drawable.detail_btn_push_pre);
        holder.mTvAudioName.setText(bean.getName());
        holder.mTvAudioRecomments.setText(bean.getDescr());
        holder.mTvPlayTimes.setText(bean.getPlay_times() + "次");
        holder.mTvAudioLength.setText(TimeUtils.secToTime(bean.getDuration()));

        // An item is playable when its free flag is 0 or it is purchased (1). For example,
        // free_flag 1 with purchased 0 gives false, a lock icon and a warning toast on play.
        final boolean playable = bean.getFree_flag() == 0 || bean.getPurchased() == 1;
        if (playable) {
            holder.mIvPlay.setImageResource(R.mipmap.btn_play);
        } else {
            holder.mIvPlay.setImageResource(R.mipmap.icon_lock);
        }

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SeriseDetailActivity.class);
            intent.putExtra("channelId", bean.getChannel_id());
            intent.putExtra("search_res_id",bean.getRes_id());
            mContext.startActivity(intent);
        });

        holder.mIvAudioManage.setOnClickListener(v -> {
            // The first callback plays or warns, and the second opens the web detail page. Both
            // return kotlin Unit, the value a Kotlin function type expects.
            DialogKt.showResMoreMenu(mContext, BeanExtensionsKt.asBaseRes(bean), () -> {
                if (playable) {
                    sendMessage.sendMessage(bean.getRes_id());
                    // Only the label changes, not play_times. A stored count of 41 therefore shows
                    // 42 after any number of plays, until the row is rebound.
                    int num=bean.getPlay_times()+1;
                    holder.mTvPlayTimes.setText(num + "次");
                } else {
                    ToastUtil.warn("该资源暂不开放，敬请期待!");
                }
                return Unit.INSTANCE;
            }, () -> {
                if (playable) {
                    // Playable items get the longer intent, which adds the list tag, the current
                    // channel id from AApplication and the schedule. Locked items get the short
                    // form.
                    mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + bean.getRes_id(), bean.getName(), bean.getRes_id(), "day_list", AApplication.mCurrentClickChannelId+"", bean.getSchedule()));
                } else {
                    mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + bean.getRes_id(), bean.getName(), bean.getRes_id()));

                }
                return Unit.INSTANCE;
            }, playable);
        });

        holder.mIvPlay.setOnClickListener(v -> {
            if (playable) {
                sendMessage.sendMessage(bean.getRes_id());
                int num=bean.getPlay_times()+1;
                holder.mTvPlayTimes.setText(num + "次");
            } else {
                ToastUtil.warn("该资源暂不开放，敬请期待!");
            }
        });

        holder.mPushToAudio.setOnClickListener(v -> {
            if (playable) {
                mContext.startActivity(PushToAudioActivity.initIntent(mContext, bean));
            } else {
                ToastUtil.warn("该资源暂不开放，敬请期待!");
            }
        });
        // Visibility and checked state are set on every bind because holders are reused for other
        // items.
        if (mutiSelect) {
            holder.mCbSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mCbSelect.setVisibility(View.GONE);
        }
        if (bean.isSelected()) {
            holder.mCbSelect.setChecked(true);
        } else {
            holder.mCbSelect.setChecked(false);
        }
        holder.mCbSelect.setOnClickListener(v -> {
            // The CheckBox has already toggled by the time the click arrives, so its state is
            // copied onto the item.
            boolean checked = holder.mCbSelect.isChecked();
            holder.mCbSelect.setChecked(checked);
            bean.setSelected(checked);
        });

    }


    /**
     * Needs a non-null list. It marks every item, then rebinds all rows so the checkboxes follow.
     */
    public void selectAll(boolean select) {
        if (select) {
            for (ResBean.ItemsBean rodeoditemsBean : mItemsList) {
                rodeoditemsBean.setSelected(true);
            }
        } else {
            for (ResBean.ItemsBean rodeoditemsBean : mItemsList) {
                rodeoditemsBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setMutiSelect(boolean mutiSelect) {
        this.mutiSelect = mutiSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItemsList != null ? mItemsList.size() : 0;
    }

    /**
     * Its fields are set by ButterKnife.bind through the matching _ViewBinding class.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_audio_icon)
        ImageView mIvAudioIcon;
        @BindView(R.id.tv_audio_name)
        TextView mTvAudioName;
        @BindView(R.id.tv_audio_recomments)
        TextView mTvAudioRecomments;
        @BindView(R.id.tv_play_times)
        TextView mTvPlayTimes;
        @BindView(R.id.tv_audio_length)
        TextView mTvAudioLength;
        @BindView(R.id.iv_audio_edit)
        ImageView mIvAudioEdit;
        @BindView(R.id.cb_select)
        CheckBox mCbSelect;
        @BindView(R.id.iv_audio_manage)
        ImageView mIvAudioManage;
        @BindView(R.id.iv_play)
        ImageView mIvPlay;
        @BindView(R.id.iv_push_to_audio)
        ImageView mPushToAudio;

        public DeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //设置收藏ID
    public void setCollectId(String res_id, String id) {
        // Updates every item with the given res_id, not just the first. It does not notify, so no
        // row redraws.
        for (int i = 0; i < mItemsList.size(); i++) {
            if (mItemsList.get(i).getRes_id().equals(res_id)) {
                mItemsList.get(i).setCollectId(id);
            }
        }
    }
}
