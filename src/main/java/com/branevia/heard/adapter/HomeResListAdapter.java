/*
 * Lists home resources, each row with its name, its formatted duration, a play button, a button
 * that opens PushToAudioActivity, and a row tap that opens the detail page. The newMoudle flag is
 * fixed at construction. It picks which HomeModuleBean fields every step reads: getId and getName
 * when true, getRes_id and getRes_name otherwise.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.eventbus.PlayNewRecommend;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 今日更新列表
 */
public class HomeResListAdapter extends BaseQuickAdapter<HomeDataBean.HomeModuleBean, BaseViewHolder> {

    /**
     * This value is copied into each PlayNewRecommend event posted from this adapter.
     */
    private String channelId;
    private boolean newMoudle;

    /**
     * This constructor leaves newMoudle false, so the res_ fields are read.
     */
    HomeResListAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data, String channelId) {
        super(layoutResId, data);
        this.channelId = channelId;
    }

    HomeResListAdapter(int layoutResId, @Nullable List<HomeDataBean.HomeModuleBean> data, String channelId, boolean newMoudle) {
        super(layoutResId, data);
        this.channelId = channelId;
        this.newMoudle = newMoudle;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.HomeModuleBean item) {
        String name = newMoudle ? item.getName() : item.getRes_name();
        helper.setText(R.id.tv_res_name, name)
                .setText(R.id.tv_time, TimeUtils.secToTime(item.getDuration()))
                .setOnClickListener(R.id.iv_play_audio, v -> {
                    // Playback is not started here. A PlayNewRecommend event carrying the chosen
                    // id as a string and the channel id is posted on the default EventBus for a
                    // subscriber to handle.
                    PlayNewRecommend recommend = new PlayNewRecommend();
                    recommend.id = String.valueOf(newMoudle ? item.getId() : item.getRes_id());
                    recommend.channelId = channelId;
                    EventBus.getDefault().post(recommend);
                })
                .setOnClickListener(R.id.ll_push_to_audio, v -> {
                    // The resource counts as missing when the id of the field set in use is 0.
                    if ((newMoudle ? item.getId() : item.getRes_id()) == 0) {
                        Toast.makeText(mContext, "资源不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        // The id is converted to a string for the intent, so an id of 42 is passed
                        // as "42".
                        mContext.startActivity(PushToAudioActivity.initIntent(mContext, String.valueOf(newMoudle ? item.getId() : item.getRes_id())));
                    }
                });

        // A row tap opens DetailWebActivity with RES_DETIAL_PREFIX followed by the id as the URL.
        // It also passes the name, the id as a string, and the tag day_list.
        helper.itemView.setOnClickListener(view -> {
            mContext.startActivity(DetailWebActivity.initIntent(mContext, URLHelper.RES_DETIAL_PREFIX + (newMoudle ? item.getId() : item.getRes_id()),
                    newMoudle ? item.getName() : item.getRes_name(), String.valueOf(newMoudle ? item.getId() : item.getRes_id()), "day_list"));
        });
    }
}
