/*
 * Renders each device that can be added as a row with its name and an online or offline label,
 * hides the more-options area and shows the add area. Tapping add posts a DeviceManageAdd event
 * carrying that row's item on the default EventBus, where a subscriber handles the actual add.
 */
package com.branevia.heard.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.DeviceManageAdd;
import com.branevia.heard.utils.rxjava.response.CanAddDevieResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CanAddDeviceAdapter extends BaseQuickAdapter<CanAddDevieResponse.DataBean, BaseViewHolder> {
    public CanAddDeviceAdapter(int layoutResId, @Nullable List<CanAddDevieResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CanAddDevieResponse.DataBean item) {
        // Online state 1 maps to the online label; any other value, including 0 or an unexpected
        // code, shows offline.
        helper.setText(R.id.tv_device_name, item.getDevice_name())
                .setText(R.id.tv_online, item.getOnline_state() == 1 ? "设备在线" : "设备离线");

        // Both visibilities are set on every bind so a recycled row cannot keep the opposite state
        // from an earlier item.
        helper.getView(R.id.ll_more).setVisibility(View.GONE);
        helper.getView(R.id.ll_add).setVisibility(View.VISIBLE);

        // The lambda captures this bind's item, and each convert replaces the listener, so a
        // recycled row posts its current item.
        helper.getView(R.id.ll_add).setOnClickListener(v -> {
            DeviceManageAdd add = new DeviceManageAdd();
            add.item = item;
            EventBus.getDefault().post(add);
        });
    }

}
