package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.util.RequestMap;
import com.branevia.heard.utils.rxjava.util.TaskUtil;
import com.branevia.heard.view.PushDeviceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Presenter for pushing resources to speakers as a task: it holds the resources to push, loads
 * one by id, and sends the task (new, or an edit of an existing one) with the speakers, time,
 * volume and repeat that the view holds. A time conflict with another task asks whether to take
 * its place (TaskUtil).
 */
public class PushDeviceSelectPresenter extends APresenter<PushDeviceView> {

    private final List<ResBean.ItemsBean> mListTask = new ArrayList<>();

    public static PushDeviceSelectPresenter newInstance(@NonNull PushDeviceView mView) {
        PushDeviceSelectPresenter presenter = new PushDeviceSelectPresenter();
        presenter.mView = mView;
        return presenter;
    }

    /**
     * The resources to push; the view adds to it.
     */
    public List<ResBean.ItemsBean> getMListTask() {
        return mListTask;
    }

    /**
     * Loads the resource whose id the view holds.
     */
    public void getResDetail() {
        String resId = mView.getResId();
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        mView.showLoadView();
        Request.request(HttpUtil.resource().getResById(resId), "通过ID获取资源",
                new Result<ResultBean<ResBean.ItemsBean>>() {
                    @Override
                    public void get(ResultBean<ResBean.ItemsBean> bean) {
                        if (bean.getData() != null) {
                            mView.getResSuccess(bean.getData());
                        }
                    }

                    @Override
                    public void over(boolean success) {
                        mView.hideLoadView();
                    }
                });
    }

    /**
     * Sends the task: a new one when taskId is empty, else an edit of that task.
     *
     * @param order    the play order (0 for immediate play)
     * @param duration how long the task plays, in minutes (0 for no limit)
     */
    public void pushTask(String taskId, int order, int duration) {
        List<ResBean.ItemsBean> resList = mView.getTaskList();
        List<DevicesBean> devices = mView.getSelectDevice();
        if (resList == null || resList.isEmpty()) {
            mView.pushDeviceFail("没有推送内容");
            return;
        }
        if (devices == null || devices.isEmpty()) {
            mView.pushDeviceFail("请选择听学机");
            return;
        }
        ArrayList<String> resIds = new ArrayList<>();
        for (ResBean.ItemsBean res : resList) {
            resIds.add(res.getRes_id());
        }
        List<String> deviceIds = new ArrayList<>();
        for (DevicesBean device : devices) {
            deviceIds.add(String.valueOf(device.getId()));
        }
        boolean isAdd = TextUtils.isEmpty(taskId);
        String appTaskId = UUID.randomUUID().toString();
        String zones = MqttUtils.getItcZones(devices);
        HashMap<String, String> params = isAdd
                ? RequestMap.addTask(appTaskId, mView.getTaskName(), resIds, "", deviceIds, 0,
                mView.getPlayType(), mView.getVolume(), mView.getLoopMode(), mView.getPlayDate(),
                mView.getPlayTime(), mView.getPlayWeek(), zones)
                : RequestMap.editTask(taskId, appTaskId, mView.getTaskName(), resIds, "", deviceIds,
                0, mView.getPlayType(), mView.getVolume(), mView.getLoopMode(),
                mView.getPlayDate(), mView.getPlayTime(), mView.getPlayWeek(), zones);
        params.put("play_order-INT", String.valueOf(order));
        params.put("task_duration-INT", String.valueOf(duration));

        mView.showLoadView();
        Result<ResultBean<String>> result = new Result<ResultBean<String>>() {
            @Override
            public void get(ResultBean<String> bean) {
                ToastUtil.show("推送成功");
            }

            @Override
            public boolean fail(int code, String msg) {
                if (TaskUtil.handleResult(mView.getContext(), code, msg, params, isAdd)) {
                    return true;
                }
                mView.pushDeviceFail(msg);
                return false;
            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        };
        if (isAdd) {
            Request.request(HttpUtil.device().addTask(RequestMap.INSTANCE.parseDataNoZero(params)),
                    "推送任务", result);
        } else {
            Request.request(HttpUtil.device().editOnlineTask(params), "编辑任务", result);
        }
    }
}
