/*
 * Shows the device's recent resources from DeviceResentBean as rows with poster, name, play time,
 * duration and play count. The adapter owns its list: setmNavList replaces the contents and
 * reports removal and then insertion to the RecyclerView. Each bound row gets several click
 * targets. The play frame and the menu's play option post a PlayDeviceHistory event on EventBus
 * and raise the shown count. The row and the menu's detail option open DetailWebActivity, and the
 * push button opens PushToAudioActivity.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.eventbus.PlayDeviceHistory;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.bean.DeviceResentBean;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 设备推送的Adapter
 */

public class IndexDevicePushAdapter extends RecyclerView.Adapter<IndexDevicePushAdapter.PushViewHolder> {
    /**
     * This Context is given at construction and used for inflating rows, loading images, showing
     * the menu and starting activities.
     */
    private Context mContext;
    /**
     * setmNavList copies elements into this list, so later changes to the caller's list are not
     * seen until setmNavList is called again.
     */
    private List<DeviceResentBean.ItemsBean> indexDevicePushList = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay. Otherwise the old size is saved before
     * clearing so that the removal range is right. For example, 3 old and 5 new rows report
     * removal of 0 to 2, then insertion of 0 to 4. An empty list just clears the rows.
     */
    public void setmNavList(List<DeviceResentBean.ItemsBean> data) {
        if (data == null) return;
        int itemCountBeforeClear = indexDevicePushList.size();
        indexDevicePushList.clear();
        notifyItemRangeRemoved(0, itemCountBeforeClear);
        indexDevicePushList.addAll(data);
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * The list is filled through setmNavList, so a null list gives an empty adapter.
     */
    public IndexDevicePushAdapter(Context mContext, List<DeviceResentBean.ItemsBean> mNavList) {
        this.mContext = mContext;
        setmNavList(mNavList);
    }

    @Override
    public PushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, and the RecyclerView attaches it itself.
        View maView = LayoutInflater.from(mContext).inflate(
                R.layout.item_audio_push, parent, false);
        return new PushViewHolder(maView);
    }

    @Override
    public void onBindViewHolder(PushViewHolder holder, int position) {
        DeviceResentBean.ItemsBean resentItemBean = indexDevicePushList.get(position);
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(resentItemBean.getPoster()), holder.mTvPushIcon);
        holder.mTvPushName.setText(resentItemBean.getName());
        // The bracket class holds T, the comma and Z, so each of them becomes a space. For
        // example, "aTb,cZ" shows as "a b c ". A null play_time throws NullPointerException here.
        holder.mTvPlayTime.setText(resentItemBean.getPlay_time().replaceAll("[T,Z]", " "));
        int second = resentItemBean.getDuration();
        holder.mTvPushLength.setText(TimeUtils.secToTime(second));
        // The count is followed by 次 (times), so 7 shows as 7次.
        holder.mTvPushNum.setText(String.format("%s次", String.valueOf(resentItemBean.getPlay_times())));

        // Listeners are set again on each bind, which replaces those left from the item this
        // holder showed before.
        holder.mPushToAudio.setOnClickListener(v -> {
            mContext.startActivity(PushToAudioActivity.initIntent(mContext, resentItemBean.getRes_id()));
        });
        holder.mIvResMore.setOnClickListener(v -> {
            // The menu takes two Kotlin function callbacks: the first plays and the second opens
            // the details. Each returns Unit.INSTANCE because a Java lambda for a Unit-returning
            // Kotlin function must return a value.
            DialogKt.showResMoreMenu(mContext, BeanExtensionsKt.asBaseRes(resentItemBean), () -> {
                PlayDeviceHistory deviceHistory = new PlayDeviceHistory();
                deviceHistory.id = resentItemBean.getRes_id();
                EventBus.getDefault().post(deviceHistory);
                // Only the label shows play_times + 1; the bean is left unchanged. For example, 7
                // shows 8次 until the row is bound again, which brings back 7次.
                int num = resentItemBean.getPlay_times() + 1;
                holder.mTvPushNum.setText(String.format(Locale.getDefault(), "%d次", num));
                return Unit.INSTANCE;
            }, () -> {
                mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + resentItemBean.getRes_id(), resentItemBean.getName(),
                        resentItemBean.getRes_id(), "day_list"));
                return Unit.INSTANCE;
            });
        });
        holder.itemView.setOnClickListener(v -> {
            mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + resentItemBean.getRes_id(), resentItemBean.getName(),
                    resentItemBean.getRes_id(), "day_list"));
        });
        // This repeats the menu's play callback: it posts the event, then raises the shown count.
        holder.mFlPlay.setOnClickListener(v -> {
            PlayDeviceHistory deviceHistory = new PlayDeviceHistory();
            deviceHistory.id = resentItemBean.getRes_id();
            EventBus.getDefault().post(deviceHistory);
            int num = resentItemBean.getPlay_times() + 1;
            holder.mTvPushNum.setText(String.format(Locale.getDefault(), "%d次", num));
        });
    }

    @Override
    public int getItemCount() {
        return indexDevicePushList != null ? indexDevicePushList.size() : 0;
    }

    /**
     * Returns null on an empty list. Otherwise position must be in range, or List.get throws
     * IndexOutOfBoundsException.
     */
    public DeviceResentBean.ItemsBean getItemAt(int position) {
        return indexDevicePushList == null || indexDevicePushList.size() == 0 ? null
                : indexDevicePushList.get(position);
    }

    /**
     * The fields are package-visible rather than private because the binding class assigns them
     * directly. ButterKnife.bind fills them once per inflated row.
     */
    class PushViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_push_icon)
        ImageView mTvPushIcon;
        @BindView(R.id.tv_push_name)
        TextView mTvPushName;
        @BindView(R.id.tv_push_length)
        TextView mTvPushLength;
        @BindView(R.id.tv_push_num)
        TextView mTvPushNum;
        @BindView(R.id.tv_push_describ)
        TextView mTvPlayTime;
        @BindView(R.id.iv_device_res_more_menu)
        ImageView mIvResMore;
        @BindView(R.id.fl_play)
        FrameLayout mFlPlay;
        @BindView(R.id.iv_head)
        ImageView mIvHead;
        @BindView(R.id.iv_push_to_audio)
        LinearLayout mPushToAudio;

        public PushViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
