/*
 * Shows and edits one speaker, read from the "device" extra in initData. It listens for
 * "/status/sys" reports and keeps only this speaker's, matched through MqttUtils.isReportOf on mac
 * and zone. The IP row opens SpeakerIPSettingActivity with the latest status. If no status has
 * come yet, it sets mIpWaiting and asks again, and mStatusObserver opens the screen when the
 * answer arrives. Renaming and unbinding are HTTP requests. A successful unbind posts
 * DeviceManageRemove on EventBus and closes the screen.
 */
package com.branevia.heard.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.DeviceManageRemove;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.mqttbean.GetAudioStatusResultBean;
import com.branevia.heard.model.mqtt.MqttUtils;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.AddDeviceResult;
import com.branevia.heard.utils.shared.User;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Settings of one speaker ("device"): its name, the audio test, its IP and Wi-Fi set-up, and
 * unbinding it. Rows the speaker has no use for stay hidden.
 */
public final class DeviceSettingActivity extends AActivity {
    /**
     * Set from the intent in initData; every action below reads it.
     */
    private DevicesBean mDevice;
    /** The speaker's status (/status/sys), which the IP screen shows; null until it answers. */
    private GetAudioStatusResultBean mStatus;
    /** The IP screen was asked for before the status came: it opens when the status comes. */
    private boolean mIpWaiting;
    /**
     * Null reports and reports from other speakers are dropped. Later matching reports keep
     * replacing mStatus. The flag is cleared before opening, so one waiting tap opens the IP
     * screen only once.
     */
    private final Observer<GetAudioStatusResultBean> mStatusObserver = status -> {
        if (status == null || !MqttUtils.isReportOf(mDevice, status.getMac(), status.getZone())) return;
        mStatus = status;
        if (mIpWaiting) {
            mIpWaiting = false;
            openIpSetting();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        initTitleBar("听学机设置");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mDevice = (DevicesBean) getIntent().getExtras().get("device");
        ((TextView) findViewById(R.id.tv_device_setting_name)).setText(mDevice.getDeviceName());
        // Registered before the status request on the next line, so the answer reaches
        // mStatusObserver. Tying it to this activity's lifecycle stops delivery once the screen is
        // destroyed.
        Speaker.observed("/status/sys", GetAudioStatusResultBean.class).observe(this, mStatusObserver);
        Speaker.with(mDevice).getSpeakerStatus();
    }

    private void openIpSetting() {
        // The IP screen gets the speaker as "speaker" and the last report as "status".
        startActivity(new Intent(this, SpeakerIPSettingActivity.class).putExtra("speaker", mDevice).putExtra("status", mStatus));
    }

    public void onViewClicked(View view) {
        // Row ids map to actions as follows: ll_share_device renames, ll_voice_reports opens the
        // audio test with the mac as "device_sn", ll_work_time opens IP set-up, ll_silent_reply
        // opens Wi-Fi set-up and ll_temp_unbind unbinds after a confirmation.
        switch (view.getId()) {
            case R.id.ll_share_device:
                rename();
                break;
            case R.id.ll_voice_reports:
                startActivity(new Intent(this, AudioTestActivity.class).putExtra("device_sn", mDevice.getMac()));
                break;
            case R.id.ll_work_time:
                if (mStatus != null) {
                    openIpSetting();
                } else {
                    // Another tap while waiting only sends the request again. The flag is already
                    // set, so the screen still opens once.
                    mIpWaiting = true;
                    Speaker.with(mDevice).getSpeakerStatus();
                }
                break;
            case R.id.ll_silent_reply:
                startActivity(new Intent(this, WirelessSetActivity.class).putExtra("speaker", mDevice));
                break;
            case R.id.ll_temp_unbind:
                new AlertDialog.Builder(this)
                        .setMessage("确认解除绑定该听学机？")
                        .setPositiveButton("解除绑定", (dialog, which) -> unbind())
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    private void rename() {
        EditText input = new EditText(this);
        // The editor starts with the current name.
        input.setText(mDevice.getDeviceName());
        new AlertDialog.Builder(this)
                .setTitle("修改名称")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // A name that is blank after trimming sends nothing. The dialog still closes,
                    // as AlertDialog buttons dismiss it.
                    if (name.isEmpty()) {
                        ToastUtil.show("名称不能为空");
                        return;
                    }
                    // Sent with the org id and the device id. Both the bean and the label change
                    // only after the server's success answer, so the shown name never runs ahead
                    // of the server.
                    Request.request(HttpUtil.device().rename(String.valueOf(User.orgId()), String.valueOf(mDevice.getId()), name),
                            "修改听学机名称", new Result<ResultBean<String>>() {
                                @Override
                                public void get(ResultBean<String> response) {
                                    mDevice.setDeviceName(name);
                                    ((TextView) findViewById(R.id.tv_device_setting_name)).setText(name);
                                }

                                @Override
                                public void over(boolean success) {
                                }
                            });
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void unbind() {
        // The request uses the device's id. On success the event carries the same bean, so whoever
        // listens can drop that speaker before this screen closes.
        Request.request(HttpUtil.device().unbind(String.valueOf(mDevice.getId())), "解除绑定", new Result<AddDeviceResult>() {
            @Override
            public void get(AddDeviceResult response) {
                DeviceManageRemove event = new DeviceManageRemove();
                event.item = mDevice;
                EventBus.getDefault().post(event);
                ToastUtil.show("已解除绑定");
                finish();
            }

            @Override
            public void over(boolean success) {
            }
        });
    }
}
