/*
 * Shows a list of speaker devices with their online or playback state and lets the user pick
 * several of them, keeping the picked device ids in selectedDevice. convert first reconciles the
 * stored selection with whether the device can be chosen now, then wires the tap handler and fills
 * the name, status text and cover. toggleSelect and setSelect both update the list and the two
 * selected-state views, then report the count and list to the listener. setDefaultSelected and
 * resetDefaultSelected change the list without touching views or the listener, so their effect
 * shows only when rows are next bound.
 */
package com.branevia.heard.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.mqttbean.GetPlayStatusRespBean;
import com.branevia.heard.model.cache.ResCache;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ChooseAudioAdapter extends BaseQuickAdapter<DevicesBean, BaseViewHolder> {
    /**
     * Chosen device ids, kept free of duplicates by the contains checks; getSelectItems and the
     * listener receive this same list, not a copy.
     */
    private ArrayList<Long> selectedDevice = new ArrayList<>();
    private OnDeviceSelectedListener deviceSelectedListener;

    public ChooseAudioAdapter(@LayoutRes int layoutResId, @Nullable List<DevicesBean> data) {
        super(layoutResId);
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicesBean item) {
        View rlChoose = helper.getView(R.id.rl_choose);
        Long deviceId = item.getId();
        //判断当前音箱是否被选中
        boolean select = selectedDevice.contains(deviceId);
        // canSelect needs online state 1 and MqttUtils.canOperate to accept the current task with
        // the true flag; that flag's meaning lives in MqttUtils.
        final boolean canSelect = item.getOnlineState() == 1 &&
                MqttUtils.canOperate(item.getTaskList(), true);
        // Because setSelect notifies the listener, every bind fires onSelect, not only taps.
        setSelect(helper, deviceId, select && canSelect);
        rlChoose.setOnClickListener(v -> {
            //设备离线
            if (item.getOnlineState() == 0) {
                Toast.makeText(mContext, "设备离线", Toast.LENGTH_SHORT).show();
            } else if (item.getOnlineState() == 1) {
                GetPlayStatusRespBean.TaskListBean taskBean = item.getTaskList();
                //无任务，选中
                if (taskBean == null) {
                    // With no task the device is free, so the tap just flips its selection.
                    toggleSelect(helper, deviceId);
                } else {
                    //有任务，且是当前用户播放
                    if (MqttUtils.canOperate(taskBean)) {
                        toggleSelect(helper, deviceId);
                    } else {
                        //用户不可操作，提示用户，排除
                        ToastUtil.show("正在播放" + taskBean.getUserName() + "的任务，请稍后重试");
                    }
                }
            }
        });

        // Text and avatar depend on online state; any state other than 0 or 1 leaves whatever the
        // recycled view last showed.
        switch (item.getOnlineState()) {
            case 0:
                helper.setText(R.id.tv_name, item.getDeviceName())
                        .setText(R.id.tv_play_content, "设备离线")
                        .setTextColor(R.id.tv_play_content, Color.parseColor("#999999"));
                helper.setImageResource(R.id.iv_ele_avatar, R.drawable.img_logo);
                // Forces offline rows out of the selection and notifies the listener.
                setSelect(helper, deviceId, false);
                break;
            case 1:
                {
                    GetPlayStatusRespBean.TaskListBean taskListBean = item.getTaskList();
                    // An empty task id is shown like no task; a null task id goes to the else
                    // branch, because "".equals(null) is false.
                    if (taskListBean == null || "".equals(taskListBean.getTaskId())) {
                        helper.setText(R.id.tv_name, item.getDeviceName())
                                .setText(R.id.tv_play_content, "设备在线")
                                .setTextColor(R.id.tv_play_content, Color.parseColor("#23bf2e"));
                        helper.setImageResource(R.id.iv_ele_avatar, R.drawable.img_logo);
                    }else{
                        if (!MqttUtils.canOperate(taskListBean)){
                            // A task this user cannot operate deselects the row, which again
                            // notifies the listener.
                            setSelect(helper, deviceId, false);
                        }
                        String status = "";
                        // Only PAUSED and PLAYING get a prefix; any other status leaves it empty,
                        // so just the resource name is shown.
                        switch (taskListBean.getStatus()) {
                            case "PAUSED":
                                status = "暂停:";
                                break;
                            case "PLAYING":
                                status = "正在播放:";
                                break;
                            default:

                                break;
                        }

                        // status is copied into a final local because the lambda may only capture
                        // effectively final variables.
                        String finalStatus = status;
                        // Name, status and cover are filled in only when ResCache calls back with
                        // the resource's name and cover URL; the callback returns Unit.INSTANCE
                        // because it is a Kotlin function type.
                        ResCache.getResInfo(taskListBean.getResId(), (resId, coverUrl, resName, resDesc) -> {
                            helper.setText(R.id.tv_name, item.getDeviceName())
                                    .setText(R.id.tv_play_content,finalStatus + resName)
                                    .setTextColor(R.id.tv_play_content, Color.parseColor("#23bf2e"));
                            // The cover is requested at s100 size, with img_logo as the
                            // placeholder.
                            ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(coverUrl),
                                    (ImageView) helper.getView(R.id.iv_ele_avatar), R.drawable.img_logo);
                            return Unit.INSTANCE;
                        });
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Flips membership of deviceId, mirrors it onto both selected-state views, then reports the
     * new count and list.
     */
    private void toggleSelect(BaseViewHolder helper, Long deviceId) {
        if (selectedDevice.contains(deviceId)) {
            // deviceId is a Long, so remove(Object) runs and the id is removed by value, not
            // treated as an index.
            selectedDevice.remove(deviceId);
        } else {
            selectedDevice.add(deviceId);
        }
        helper.getView(R.id.rl_choose).setSelected(selectedDevice.contains(deviceId));
        helper.getView(R.id.iv_select_icon).setSelected(selectedDevice.contains(deviceId));
        if (deviceSelectedListener != null) {
            deviceSelectedListener.onSelect(selectedDevice.size(), selectedDevice);
        }
    }

    /**
     * Forces deviceId into or out of the selection without duplicating it; like toggleSelect it
     * updates both views and notifies the listener even when nothing changed.
     */
    private void setSelect(BaseViewHolder helper, Long deviceId, boolean select) {
        if (select) {
            if (!selectedDevice.contains(deviceId)) {
                selectedDevice.add(deviceId);
            }
        } else {
            if (selectedDevice.contains(deviceId)) {
                selectedDevice.remove(deviceId);
            }
        }
        helper.getView(R.id.rl_choose).setSelected(selectedDevice.contains(deviceId));
        helper.getView(R.id.iv_select_icon).setSelected(selectedDevice.contains(deviceId));
        if (deviceSelectedListener != null) {
            deviceSelectedListener.onSelect(selectedDevice.size(), selectedDevice);
        }
    }

    /**
     * Adds the id without redrawing or notifying; on the next bind convert keeps it only if the
     * device can be selected.
     */
    public void setDefaultSelected(Long deviceId) {
        if (!selectedDevice.contains(deviceId)) {
            selectedDevice.add(deviceId);
        }
    }

    /**
     * Empties the selection without notifying the listener or redrawing rows.
     */
    public void resetDefaultSelected(){
        this.selectedDevice.clear();
    }

    /**
     * Returns the live list, so later taps change what the caller holds.
     */
    public List<Long> getSelectItems() {
        return selectedDevice;
    }

    public void setOnDeviceSelectedListener(OnDeviceSelectedListener deviceSelectedListener) {
        this.deviceSelectedListener = deviceSelectedListener;
    }

    public interface OnDeviceSelectedListener {
        /**
         * At each call here count equals items.size().
         */
        void onSelect(int count, ArrayList<Long> items);
    }

}
