/*
 * Shows a scanned listening device and lets the user bind it to their current organization.
 * initData reads the intent extras: a non-empty bindMsg opens an info dialog, and device_sn is
 * either loaded into the web view as a URL (when show_h5 is true) or passed to getInfo. getInfo
 * fills the status, name, description and info grid, and stores mac. The add button runs
 * addToList, which checks mac and the name and asks for confirmation when the user has more than
 * one organization. It then calls add, which on success posts BindSuccess, opens
 * BindDevSuccessActivity with the returned device_id and finishes.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import butterknife.ButterKnife

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.QrInfoAdapter
import com.branevia.heard.eventbus.BindSuccess
import com.branevia.heard.model.bean.databasebean.OrgsBean
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.database.OrgDBUtils
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.AddDeviceResult
import com.branevia.heard.utils.rxjava.response.ScanQrResult
import com.branevia.heard.utils.shared.User

import kotlinx.android.synthetic.main.activity_audio_info.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class AudioInfoActivity : AActivity() {
    /**
     * Stays empty until getInfo gets a response with a mac. addToList refuses to bind while it is
     * empty, and in the H5 branch getInfo is never called.
     */
    private var mac: String = ""
    /**
     * Read from the name field only in addToList, just before add sends it.
     */
    private var deviceName: String = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_audio_info)
        ButterKnife.bind(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // When show_h5 is true this value is treated as a URL rather than a serial number. If the
        // extra is absent, nothing is loaded and mac stays empty.
        val device_sn = intent.getStringExtra("device_sn")
        val showH5 = intent.getBooleanExtra("show_h5", false)
        val bindMsg: String = intent.getStringExtra("bindMsg") ?: ""
        if (bindMsg.isNotEmpty()) {
            AlertDialog.Builder(this)
                    .setTitle("听学机已绑定")
                    .setMessage(bindMsg)
                    .setPositiveButton("我知道了") { dialogInterface, _ -> dialogInterface.dismiss() }
                    .show()
        }

        if (device_sn != null) {
            if (showH5) {
                ll_content.visibility = View.GONE
                ll_content_h5.visibility = View.VISIBLE
                bt_add.visibility = View.GONE
                webView.loadUrl(device_sn)
            } else {
                bt_add.visibility = View.VISIBLE
                getInfo(device_sn)
            }
        }
        initTitle()
        bt_add.setOnClickListener { addToList() }
        val bean: OrgsBean? = OrgDBUtils(this).get(User.orgId())
        // If the local database has no row for the current orgId, the label shows the prefix with
        // an empty organization name.
        tv_org_add_to.text = "绑定到:${bean?.orgName ?: ""}"
        // Family users, or an orgId of -1, get a name pre-filled from the user's name plus a fixed
        // suffix, with the cursor placed at the end. Otherwise the field keeps its layout default.
        if (User.isFamily() || User.orgId() == -1L) {
            et_device_name.setText(User.name() + "的智慧听学机")
            et_device_name.setSelection(et_device_name.length())
        }
    }

    private fun initTitle() {
        title_bar.setBackgroundC(R.color.white)
        title_bar.setTitle("绑定听学机")
        title_bar.setLeftClickBack(true)
        title_bar.setLeftImage(R.mipmap.nav_btn_back_black)
    }

    private fun addToList() {
        if (mac.isEmpty()) {
            ToastUtil.show("获取Mac地址失败")
            return
        }
        deviceName = et_device_name.text.toString()
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.show("请填写设备名称")
            return
        }
        // With several organizations the dialog repeats the target-organization label and the
        // entered name. Only the positive button calls add; cancel just closes the dialog.
        if (User.numOfOrgs() > 1) {
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("${tv_org_add_to.text}\n\n听学机名称：${deviceName}")
                    .setPositiveButton("确定") { _, _ ->
                        add()
                    }
                    .setNegativeButton("取消") { _, _ ->

                    }.create().show()
        } else {
            add()
        }
    }

    /**
     * When ret is false the response is ignored with no message. over ignores the success flag, so
     * failures show nothing here.
     */
    private fun add() {
        Request.request(HttpUtil.device()
                .addToList(mac, User.orgId()!!.toString(), deviceName), "绑定听学机到列表", object : Result<AddDeviceResult>() {
            override fun get(response: AddDeviceResult?) {
                if (response!!.ret) {
                    ToastUtil.show("绑定成功")
                    // Posted before this screen finishes, so any EventBus subscriber hears about
                    // the new binding.
                    EventBus.getDefault().post(BindSuccess())
                    startActivity<BindDevSuccessActivity>(
                            "device_id" to response.data?.device_id
                    )
                    finish()
                }
            }

            override fun over(success: Boolean) {
            }
        })
    }

    /**
     * Sets up a two-column grid and adapter on the first call. Later calls only notify the adapter
     * that already exists.
     */
    private fun initRecyclerView(result: MutableList<ScanQrResult.DataBean.DeviceInfoBean>) {
        if (recyclerView.adapter != null) {
            recyclerView.adapter?.notifyDataSetChanged()
            return
        }
        RvUtil.initRvGrid(recyclerView, applicationContext, 2)
        recyclerView.setHasFixedSize(false)
        val mQrInfoAdapter = QrInfoAdapter(R.layout.adapter_qr_info, result)
        recyclerView.adapter = mQrInfoAdapter
    }

    private fun getInfo(device_sn: String) {
        Request.request(HttpUtil.device().scanDeviceQrCode(device_sn, "AN"), "扫描", object : Result<ScanQrResult>() {
            override fun get(response: ScanQrResult?) {
                if (response != null) {
                    val data = response.data
                    if (data != null) {
                        // An online_state of 1 shows the online icon, text and text colour. Any
                        // other value shows the offline icon and text and leaves the colour
                        // unchanged.
                        if (data.online_state == 1) {
                            ImageLoadUtils.loadImage(this@AudioInfoActivity, R.mipmap.icon_online, this@AudioInfoActivity.iv_status)
                            this@AudioInfoActivity.tv_status?.text = "设备在线"
                            this@AudioInfoActivity.tv_status?.setTextColor(Color.parseColor("#33cc71"))
                        } else {
                            ImageLoadUtils.loadImage(this@AudioInfoActivity, R.mipmap.icon_offline, this@AudioInfoActivity.iv_status)
                            this@AudioInfoActivity.tv_status?.text = "设备离线"
                        }
                        // An empty title falls back to a fixed default device name.
                        this@AudioInfoActivity.tv_device_name?.text = if (data.title.isEmpty()) "听学时代智能听学机" else data.title
                        this@AudioInfoActivity.tv_device_info?.text = data.device_descr
                        this@AudioInfoActivity.initRecyclerView(data.device_info!!)
                        // A null mac becomes an empty string, so addToList still blocks binding.
                        mac = data.mac ?: ""
                        tv_device_mac.text = "MAC地址:${mac}"
                    }
                }
            }

            override fun over(success: Boolean) {
            }
        })
    }
}
