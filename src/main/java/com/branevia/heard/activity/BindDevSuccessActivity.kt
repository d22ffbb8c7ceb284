/*
 * Shown after a device is bound, this screen offers two choices. One posts a PushToListen event.
 * The other opens Wi-Fi setup for the bound device, but only once fine-location permission is
 * granted.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.PushToListen
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.utils.PermissionUtil
import com.tbruyelle.rxpermissions.RxPermissions

import kotlinx.android.synthetic.main.activity_bind_dev_success.*

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener

import org.greenrobot.eventbus.EventBus

class BindDevSuccessActivity : AActivity() {
    private val deviceId:Long by lazy {
        // A missing extra yields 0, which is then used to match a cached device id.
        intent.getLongExtra("device_id",0)
    }
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_bind_dev_success)
        initTitleBar("绑定听学机")
        tv_back.setOnClickListener {
            // This screen only posts the event and does not finish itself.
            EventBus.getDefault().post(PushToListen())

        }
        tv_wifi_set.setOnClickListener {
            PermissionUtil.fineLocation(object : PermissionUtil.RequestPermission {
                override fun onRequestPermissionSuccess() {
                    val it = Intent(this@BindDevSuccessActivity, WirelessSetActivity::class.java)
                    // The cached device whose id equals deviceId is passed under the "speaker"
                    // extra.
                    it.putExtra("speaker",DeviceCache.getDevice {
                        it.id == deviceId
                    })
                    startActivity(it)
                    // This screen closes once Wi-Fi setup opens, so going back from setup skips
                    // it.
                    finish()
                }

                override fun onRequestPermissionFailure() {
                    // If permission is denied, the user only sees a toast and stays on this
                    // screen.
                    Toast.makeText(this@BindDevSuccessActivity, "请先打开位置信息!", Toast.LENGTH_SHORT).show()
                }

            }, RxPermissions.getInstance(this), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY))
        }
    }
}
