/*
 * Shows and changes the settings of a connected BLE device through a comma-separated text command
 * protocol. On start, the activity registers itself with BleUtil as the info listener, turns on
 * notifications and, once that works, writes GET_STATUS. Replies reach info() and are sent on by
 * handleResult, which picks the handler from the third field and updates the rows. Click handlers
 * send commands built from the current apOpen, lineIsOpen, wifiIsOpen, fwIsOpen and audioMode
 * values, and those values change only when a matching reply arrives.
 */
package com.branevia.heard.ble

import com.branevia.heard.widget.menu.setDesc
import com.branevia.heard.widget.menu.getDesc
import com.branevia.heard.widget.menu.setDescIcon
import com.branevia.heard.widget.menu.setShowArrow
import com.clj.fastble.data.BleDevice
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.listner.BleInfoListener
import com.branevia.heard.listner.BleNotifySuccess
import com.branevia.heard.listner.BleWriteSuccess
import com.branevia.heard.listner.OnAudioModeChanged
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.util.DialogUtil
import kotlinx.android.synthetic.main.activity_ble_device_info.*
import org.jetbrains.anko.startActivity

class BleDeviceInfoActivity : AActivity(), BleInfoListener {

    /**
     * Read lazily from the "device" extra the first time it is used in initView; it titles the
     * page, goes to BleUtil and is forwarded to the IP config and WiFi pages.
     */
    private val bleDevice by lazy {
        intent.getParcelableExtra<BleDevice>("device")
    }

    private var apOpen = false

    private var fwIsOpen = false //4G是否开启
    private var lineIsOpen = false //以太网是否开启
    private var wifiIsOpen = false //wifi 是否开启

    private var receiveData = ""

    /**
     * The escaped $ keeps Kotlin from reading a string template; every command written here ends
     * in \r\n.
     */
    private val GET_STATUS = "\$,CALL,GET_STATUS,0\r\n"

    private var audioMode = "LOCAL"

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_ble_device_info)
        initTitleBar(bleDevice.name)

        // The device and listener are set before notifications start, ahead of the GET_STATUS
        // write.
        BleUtil.setBleDevice(bleDevice)
        BleUtil.setInfoResultListener(this)
        // The dialog is hidden when notifications fail, or when the write reports back, whether it
        // succeeded or not.
        showLoadingDialog("正在获取数据")
        BleUtil.bleNotify(object : BleNotifySuccess {
            override fun notifySuccess(success: Boolean) {
                if (success) {
                    // The status request is written only after notifications are enabled.
                    BleUtil.write(GET_STATUS)
                } else {
                    hideLoadingDialog()
                }
            }
        }, object : BleWriteSuccess {
            override fun writeSuccess(success: Boolean) {
                hideLoadingDialog()
            }
        })

        whenClick()
    }

    private fun whenClick() {
        si_line_status.setOnClickListener {
            startActivity<BleIpConfigActivity>("device" to bleDevice)
        }

        // Sends the opposite of apOpen; the flag itself changes only in the ENABLE_AP_MODE or
        // DISABLE_AP_MODE reply.
        si_ap_switch.setOnClickListener {
            BleUtil.write(BleUtil.switchAp(!apOpen))
        }

        // The same pattern applies here: handleSwitchState flips lineIsOpen only when the reply
        // reports TRUE.
        si_line_switch.setOnClickListener {
            BleUtil.write(BleUtil.setSwitchState("ETH", !lineIsOpen))
        }

        si_wifi_switch.setOnClickListener {
            BleUtil.write(BleUtil.setSwitchState("WLAN", !wifiIsOpen))
        }

        si_fw_switch.setOnClickListener {
            BleUtil.write(BleUtil.setSwitchState("LTE", !fwIsOpen))
        }

        si_audio_mode.setOnClickListener {
            DialogUtil.audioMode(this, OnAudioModeChanged {
                // $it is the mode chosen in the dialog; the current audioMode is passed to the
                // dialog as well.
                BleUtil.write("$,CALL,SET_AUDIO_SELECT,1,$it\r\n")
            }, audioMode)
        }

        si_wifi_status.setOnClickListener {
            // While AP mode is on, the WiFi page is not opened, which matches the arrow hidden by
            // setShowArrow(!apOpen).
            if (apOpen)
                return@setOnClickListener
            startActivity<BleWifiActivity>("device" to bleDevice)
        }

        fl_disconnect.setOnClickListener {
            BleUtil.disconnect()
            ToastUtil.show("已断开")
            finish()
        }
    }

    private fun handleResult() {
        // For example, "$,CALL,SET_SWITCH_STATE,1,ETH,TRUE" gives index 2 SET_SWITCH_STATE, index
        // 4 ETH and index 5 TRUE; commands that match no branch are ignored.
        val results = receiveData.split(",")
        when (results[2]) {
            "GET_STATUS" -> {
                showInfo(results)
            }
            "ENABLE_AP_MODE" -> {
                // Field 4 reads TRUE only on success; any other value leaves apOpen false and the
                // toast reports failure.
                apOpen = results[4] == "TRUE"
                si_ap_switch.setDescIcon(resources.getDrawable(if (apOpen) R.mipmap.btn_open else R.mipmap.btn_off))
                si_ap_switch.desc = if (apOpen) "开" else "关"
                ToastUtil.show("开启${if (apOpen) "成功" else "失败"}")
                si_wifi_status.setShowArrow(!apOpen)
            }
            "DISABLE_AP_MODE" -> {
                apOpen = false
                si_ap_switch.setDescIcon(resources.getDrawable(if (apOpen) R.mipmap.btn_open else R.mipmap.btn_off))
                si_ap_switch.desc = if (apOpen) "开" else "关"
                si_wifi_status.setShowArrow(!apOpen)
            }
            "SET_SWITCH_STATE" -> {
                handleSwitchState(results)
            }
            "SET_AUDIO_SELECT" -> {
                handleSwitchAudio(results)
            }
        }
    }

    /**
     * 处理切换音频RESULT
     */
    private fun handleSwitchAudio(results: List<String>) {
        //切换成功
        if (results[5] == "TRUE") {
            // Keeps the mode name from the reply. "...,SET_AUDIO_SELECT,1,BT,TRUE" sets audioMode
            // to BT and shows the Bluetooth text, while an unknown name keeps the current
            // description.
            audioMode = results[4]
            si_audio_mode.setDesc(
                when (results[4]) {
                    "LOCAL" -> "网络音频播放模式"
                    "JACK" -> "音频输入播放模式"
                    "BT" -> "蓝牙播放模式"
                    else -> this.si_audio_mode.getDesc()
                }
            )
        } else {
            ToastUtil.show("切换失败")
        }
    }

    /**
     * The reply carries success but not the new state, so the flag is toggled. If lineIsOpen is
     * false, the click sends ETH as on and "ETH,TRUE" flips it to true; FALSE or an unknown
     * interface only shows the failure toast.
     */
    private fun handleSwitchState(results: List<String>) {
        if (results[4] == "ETH" && results[5] == "TRUE") {
            lineIsOpen = !lineIsOpen
            si_line_switch.setDescIcon(resources.getDrawable(if (lineIsOpen) R.mipmap.btn_open else R.mipmap.btn_off))
            si_line_switch.desc = if (lineIsOpen) "开" else "关"
        } else if (results[4] == "WLAN" && results[5] == "TRUE") {
            wifiIsOpen = !wifiIsOpen
            si_wifi_switch.setDescIcon(resources.getDrawable(if (wifiIsOpen) R.mipmap.btn_open else R.mipmap.btn_off))
            si_wifi_switch.desc = if (wifiIsOpen) "开" else "关"
        } else if (results[4] == "LTE" && results[5] == "TRUE") {
            fwIsOpen = !fwIsOpen
            si_fw_switch.setDescIcon(resources.getDrawable(if (fwIsOpen) R.mipmap.btn_open else R.mipmap.btn_off))
            si_fw_switch.desc = if (fwIsOpen) "开" else "关"
        } else {
            ToastUtil.show("切换失败")
        }
    }

    override fun info(info: String?) {
        // A null is treated like an empty reply, and both are dropped before parsing.
        receiveData = info ?: ""
        if (receiveData.isEmpty()) return
        handleResult()
    }

    /**
     * Layout of the GET_STATUS reply: fields 4–8 fill the model, hardware version, sn, mac and
     * software version rows; 9–12 are the AP, Ethernet, WLAN and LTE switches, "1" meaning on; 13
     * is the audio code; and 14–16 are connection states, "0" meaning not connected.
     */
    private fun showInfo(results: List<String>) {
        si_name.desc = bleDevice.name
        si_model.desc = results[4]
        si_hard_version.desc = results[5]
        si_sn.desc = results[6]
        si_mac.desc = results[7]
        si_soft_version.desc = results[8]

        apOpen = results[9] == "1"
        si_ap_switch.setDescIcon(resources.getDrawable(if (apOpen) R.mipmap.btn_open else R.mipmap.btn_off))
        si_ap_switch.desc = if (apOpen) "开" else "关"
        si_wifi_status.setShowArrow(!apOpen)

        lineIsOpen = results[10] == "1"
        si_line_switch.setDescIcon(resources.getDrawable(if (lineIsOpen) R.mipmap.btn_open else R.mipmap.btn_off))
        si_line_switch.desc = if (lineIsOpen) "开" else "关"

        wifiIsOpen = results[11] == "1"
        si_wifi_switch.setDescIcon(resources.getDrawable(if (wifiIsOpen) R.mipmap.btn_open else R.mipmap.btn_off))
        si_wifi_switch.desc = if (wifiIsOpen) "开" else "关"

        fwIsOpen = results[12] == "1"
        si_fw_switch.setDescIcon(resources.getDrawable(if (!fwIsOpen) R.mipmap.btn_off else R.mipmap.btn_open))
        si_fw_switch.desc = if (fwIsOpen) "开" else "关"

        // Code 0 maps to LOCAL, 1 to BT and anything else to JACK, keeping audioMode in step with
        // the description set below.
        audioMode = when (results[13]) {
            "0" -> "LOCAL"
            "1" -> "BT"
            else -> "JACK"
        }

        si_audio_mode.setDesc(
            when (results[13]) {
                "0" -> "网络音频播放模式"
                "1" -> "蓝牙播放模式"
                else -> "音频输入播放模式"
            }
        )

        si_line_status.desc = if (results[14] == "0") "未连接" else "已连接"
        si_wifi_status.desc = if (results[15] == "0") "未连接" else "已连接"
        si_fw_status.desc = if (results[16] == "0") "未连接" else "已连接"
    }
}
