/*
 * Draggable list of audio items already added, showing each item's rounded poster, name and
 * duration. Tapping delete posts a DeleteRes with the row's position on the default EventBus, and
 * the subscriber removes the item.
 */
package com.branevia.heard.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.DeleteRes;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlreadyAddAudioAdapter extends BaseItemDraggableAdapter<ResBean.ItemsBean, BaseViewHolder> {

    public AlreadyAddAudioAdapter(@LayoutRes int layoutResId, @Nullable List<ResBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResBean.ItemsBean item) {
        // tab_sel_zennetra is used as the placeholder image.
        ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getPoster()), helper.getView(R.id.riv_icon), R.drawable.tab_sel_zennetra);
        helper.setText(R.id.tv_dir_name, item.getName())
                .setText(R.id.tv_time, "时长: " + TimeUtils.secToTime(item.getDuration()));
        helper.getView(R.id.tv_del).setOnClickListener(v -> {
            DeleteRes event = new DeleteRes();
            // The position is read when the tap happens, not captured at bind, so it stays correct
            // after drags have reordered rows.
            event.pos = helper.getLayoutPosition();
            EventBus.getDefault().post(event);
        });
    }
}
