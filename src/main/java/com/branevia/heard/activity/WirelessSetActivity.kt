/*
 * Lets the user view and change a speaker's Wi-Fi name and password. The form is filled first from
 * the status passed in the intent, then again from every /status/sys report for this speaker.
 * Pressing set checks the fields and asks for confirmation; confirming sends wifiSet and sets
 * asked. The next /status/wifi/set reply for this speaker closes the screen on success. initData
 * registers both observers before requesting the speaker status, so the reply to that request is
 * caught, and onDestroy removes them.
 */
package com.branevia.heard.activity

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.os.Bundle

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.PushToListen
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetAudioStatusResultBean
import com.branevia.heard.model.bean.mqttbean.StatusWifiSetBean
import com.branevia.heard.model.mqtt.MqttUtils
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.NetUtils
import com.branevia.heard.utils.rxjava.ToastUtil

import kotlinx.android.synthetic.main.activity_wireless_set.*

import org.greenrobot.eventbus.EventBus

class WirelessSetActivity : AActivity() {

    val speaker: DevicesBean by lazy {
        intent.getParcelableExtra<DevicesBean>("speaker")
    }

    /**
     * Optional: when the extra is absent the fields stay blank until the first /status/sys report
     * arrives.
     */
    val status: GetAudioStatusResultBean? by lazy {
        intent.getParcelableExtra<GetAudioStatusResultBean>("status")
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_wireless_set)

        initTitleBar("无线配置")

        status?.apply {
            et_ssid.setText(wifi_ssid)
            et_password.setText(wifi_passwd)
            // onlineState 1 means online; any other value, including 0, is shown as offline.
            tv_status.text = if (speaker.onlineState == 1) "在线" else "离线"
            tv_ip.text = wifi_ip
        }

        bt_set.setOnClickListener {
            val input = et_ssid.text.toString()
            if (input.isEmpty()) {
                ToastUtil.show("WIFI名称为空")
                return@setOnClickListener
            }
            val pwd = et_password.text.toString()
            // An empty password is accepted as is; otherwise the length must be 8 to 63 inclusive,
            // so 7 characters are rejected, 8 and 63 pass, and 64 is rejected.
            if ((pwd?.isNotEmpty() == true) && (pwd.length < 8 || pwd.length > 63)) {
                ToastUtil.show("密码长度在8-63位之间")
                return@setOnClickListener
            }
            dialogTip()
        }

        // The password is cleared only when the phone's network differs from the typed name, so
        // tapping again on the same network keeps the password already entered.
        tv_current_wifi.setOnClickListener { 
            val wifiName = NetUtils.getCurrentWifi(this)
            if (wifiName != et_ssid.text.toString()) {
                et_ssid.setText(wifiName)
                et_password.setText("")
            }
        }
    }

    /**
     * Drops null values and reports whose mac and zone do not match this speaker, so other devices
     * on the same topic cannot overwrite the form.
     */
    private val sysStatusObserver = Observer<GetAudioStatusResultBean> {
        it?.takeIf { MqttUtils.isReportOf(speaker, it.mac, it.zone) }?.let { getAudioStatus(it) }
    }
    /** Set once 确定 sends the Wi-Fi: the bus hands a new observer its last answer, which was not to this request. */
    private var asked = false
    /**
     * On a matching reply, success posts PushToListen and closes the screen; failure shows a
     * message and leaves the form open for another try.
     */
    private val wifiSetObserver = Observer<StatusWifiSetBean> {
        if (!asked || !MqttUtils.isReportOf(speaker, it?.mac, it?.zone)) return@Observer
        (it?.ret ?: throw NullPointerException()).let {
            ToastUtil.show(if (it) "设置成功" else "设置失败")
            if (it) {
                EventBus.getDefault().post(PushToListen())
                finish()
            }
        }
    }

    private fun initObserver() {
        Speaker.observed("/status/sys", GetAudioStatusResultBean::class.java)
            .observe(this, sysStatusObserver)
    }

    /**
     * Unlike the prefill in initView, this also disables the set button while the speaker is
     * offline, and it overwrites anything the user has typed.
     */
    private fun getAudioStatus(result: GetAudioStatusResultBean) {
        et_ssid.setText(result.wifi_ssid)
        et_password.setText(result.wifi_passwd)
        tv_status.text = if (speaker.onlineState == 1) "在线" else "离线"
        bt_set.isEnabled = speaker.onlineState == 1
        tv_ip.text = result.wifi_ip
    }

    /**
     * Only the positive button sends anything; cancelling just dismisses the dialog and leaves
     * asked unchanged.
     */
    private fun dialogTip() {
        val dialog = AlertDialog.Builder(this@WirelessSetActivity)
            .setTitle("提示")
            .setMessage("保存配置并重启听学机")
            .setPositiveButton("确定") { _, _ ->
                asked = true
                // The fields are read when the user confirms, not when set was pressed, so edits
                // made while the dialog is open are sent.
                Speaker.with(speaker).wifiSet(et_ssid.text.toString(), et_password.text.toString())
            }
            .setNegativeButton("取消") { _, _ ->
                    }
            .create()
        dialog.show()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        initObserver()
        Speaker.observed("/status/wifi/set", StatusWifiSetBean::class.java)
            .observe(this, wifiSetObserver)
        // This runs after both observers are registered, so the status answer it triggers reaches
        // sysStatusObserver.
        Speaker.with(speaker).getSpeakerStatus()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same two observers, one for each topic registered in initObserver and
        // initData.
        Speaker.observed("/status/sys", GetAudioStatusResultBean::class.java)
            .removeObserver(sysStatusObserver)
        Speaker.observed("/status/wifi/set", StatusWifiSetBean::class.java)
            .removeObserver(wifiSetObserver)
    }

}
