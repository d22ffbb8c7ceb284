/*
 * Renders the devices already added, showing each device's name and its online or offline text.
 * Each row shows the delete control and hides the add control. Tapping delete posts a
 * DeviceManageRemove carrying the item on the default EventBus, and the subscriber performs the
 * removal.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.DeviceManageRemove;
import com.branevia.heard.model.bean.databasebean.DevicesBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddedDeviceAdapter extends BaseQuickAdapter<DevicesBean, BaseViewHolder> {
    public AddedDeviceAdapter(int layoutResId, @Nullable List<DevicesBean> device_num) {
        super(layoutResId, device_num);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DevicesBean item) {
        helper.setText(R.id.tv_device, item.getDeviceName())
                .setText(R.id.tv_online, item.getOnlineState() == 1 ? "设备在线" : "设备离线");
        // Both visibilities are set on every bind so a recycled row never keeps the other state.
        helper.getView(R.id.ll_del).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_add).setVisibility(View.GONE);
        helper.getView(R.id.ll_del).setOnClickListener(v -> {
            DeviceManageRemove event = new DeviceManageRemove();
            event.item = item;
            EventBus.getDefault().post(event);
        });

    }

}
