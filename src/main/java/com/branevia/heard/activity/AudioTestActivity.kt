/*
 * Loads a device by serial number and lets a tester push that device's resource list to it as a
 * playback task. getInfo calls scanDeviceQrCode with "sampling" or "AN", depending on the
 * isSampling extra. It turns each returned resource into an AddTask.ResListData in ress, keeps the
 * raw bean in list for the adapter, subscribes Speaker to a key built from mac and model, and
 * stores the response in productInfoBean. pushImTask needs productInfoBean, builds one
 * DevicesBean, adds it to DeviceCache, sends ress to it through Speaker and then finishes.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import butterknife.ButterKnife

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.TestAudioAdapter
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.AddTask
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.ScanQrResult

import kotlinx.android.synthetic.main.activity_audio_test.*

class AudioTestActivity : AActivity() {

    // Only read in pushImTask, where it becomes the task order. Nothing in this class changes it
    // from 0.
    private var loopType = 0
    // Only read in pushImTask, where it becomes the task type. Nothing in this class changes it
    // from 0.
    private var playMode = 0
    private var productInfoBean: ScanQrResult.DataBean? = null
    // The adapter holds this same list, so getInfo clears and refills it in place, and
    // notifyDataSetChanged then shows the new rows.
    private var list = ArrayList<ScanQrResult.DataBean.ResBean>()
    // Filled in step with list, one entry per resource, and sent as the task's resources in
    // pushImTask.
    private val ress = ArrayList<AddTask.ResListData>()

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_audio_test)
        ButterKnife.bind(this)
        initTitle()
        // The listener is set before any data arrives, so pushImTask checks productInfoBean
        // itself.
        tv_push.setOnClickListener { pushImTask() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val deviceSn = this.intent.getStringExtra("device_sn")
        if (deviceSn != null) {
            getInfo(deviceSn)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getInfo(deviceSn: String) {
        val isSampling = intent.getBooleanExtra("isSampling", false)
        val call = if (isSampling) "sampling" else "AN"
        Request.request(HttpUtil.device().scanDeviceQrCode(deviceSn, call), "扫描", object : Result<ScanQrResult>() {
            override fun get(response: ScanQrResult?) {
                if (response != null) {
                    val data = response.data
                    if (data != null) {
                        list.clear()
                        for (res in data.res) {
                            val resListData = AddTask.ResListData().apply {
                                dur = res.duration
                                id = res.res_id
                                name = res.res_name
                                poster = res.poster
                            }
                            ress.add(resListData)
                            list.add(res)
                        }
                        initRecyclerView()
                        // The device name is followed by a status in parentheses, online only when
                        // online_state is 1.
                        tv_device_name.text = "${data.device_name}(${if (data.online_state == 1) "在线)" else "离线)"}"
                        // The bind-state label is hidden when the message is blank.
                        tv_device_bind_state.visibility = if (data.binded_msg.isBlank()) View.GONE else View.VISIBLE
                        tv_device_bind_state.text = data.binded_msg

                        // This local list shadows the field list and holds the single key passed
                        // to Speaker.subscribe.
                        val list = mutableListOf<String>()

                        // Dashes are removed from the mac and the model is appended after an
                        // underscore. For example, mac "AA-BB-CC" with model "M1" gives
                        // "AABBCC_M1".
                        list.add(data.mac.replace("-", "") + "_" + data.device_model)

                        Speaker.subscribe(list)
                        productInfoBean = data

                        ImageLoadUtils.loadImage(applicationContext, data.photo, iv_device_pic)
                        var info = ""
                        // Builds one "name:value" line per entry in top, each ending with a
                        // newline. An empty top leaves the info text empty.
                        for (mi in data.top) {
                            info += mi.name + ":" + mi.value + "\n"
                        }
                        tv_device_info.text = info
                    }
                }
            }

            override fun over(success: Boolean) {
            }
        })
    }

    private fun initTitle() {
        title_bar.setBackgroundC(R.color.white)
        title_bar.setTitle("听学机测试")
        title_bar.setLeftClickBack(true)
        title_bar.setLeftImage(R.mipmap.nav_btn_back_black)
    }

    private fun initRecyclerView() {
        if (recyclerView.adapter != null) {
            recyclerView.adapter?.notifyDataSetChanged()
            return
        }
        RvUtil.initRvLinear(recyclerView, applicationContext)
        val mTestAudioAdapter = TestAudioAdapter(R.layout.adapter_test_audio, list)
        recyclerView.adapter = mTestAudioAdapter
    }

    private fun pushImTask() {
        if (productInfoBean == null) {
            ToastUtil.show("获取设备信息不正确")
            return
        }

        val devicesBean = DevicesBean()
        devicesBean.mac = productInfoBean?.mac
        // device_id is converted to Long; a missing id stays null.
        devicesBean.id = productInfoBean?.device_id?.toLong()
        // A missing or blank device name is replaced with a fixed test name.
        devicesBean.deviceName = (productInfoBean?.device_name ?: "").let { if (it.isBlank()) "测试听学机" else it }
        devicesBean.deviceModel = productInfoBean?.device_model
        devicesBean.vol = -1
        devicesBean.isAdd = true

        val devices = mutableListOf(devicesBean)

        // The device goes into DeviceCache before Speaker is given the same list.
        DeviceCache.addDevices(devices)

        // playMode is passed as the task type, loopType as the play order, and the loop itself is
        // fixed at -1.
        Speaker.with(devices)
                .apply {
                    addTask("", ress,
                            loop = -1,
                            type = playMode,
                            order = loopType)
                }
        // The screen closes straight after the task is handed to Speaker, without waiting for any
        // reply from the device.
        finish()
    }
}
