/*
 * Shows the Wi-Fi networks that the BLE device reports and the one it is connected to. Opening the
 * screen or tapping refresh sends WIFI_SCAN. Each reply, delivered through the Wi-Fi list
 * listener, triggers the next step: a successful scan requests GET_WIFI_LIST, the list reply fills
 * the adapter and requests GET_WIFI_INFO, and that reply shows the current SSID. A successful
 * ADD_WIFI reply also requests GET_WIFI_INFO.
 */
package com.branevia.heard.ble

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.clj.fastble.data.BleDevice
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.BleWifiAdapter
import com.branevia.heard.listner.BleWifiListListener
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.ToastUtil

class BleWifiActivity : AActivity(),BleWifiListListener {

    private val bleDevice by lazy { intent.getParcelableExtra<BleDevice>("device") }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_ble_wifi)
        initTitleBar("WIFI网络列表")
        showLoadingDialog("正在扫描WiFi列表...")
        // Registered before the first write, so the scan reply reaches this screen. It replaces
        // any earlier Wi-Fi listener.
        BleUtil.setWifiListListener(this)
        BleUtil.write("$,CALL,WIFI_SCAN,0\r\n")
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            showLoadingDialog("正在扫描WiFi列表...")
            BleUtil.write("$,CALL,WIFI_SCAN,0\r\n")
        }
    }

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val wifiList = ArrayList<WifiItem>()

    private fun initRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The first call sets up the layout and adapter; later calls only refresh the view.
        if (recyclerView.adapter==null) {
            RvUtil.initRvLinear(recyclerView, this)
            recyclerView.adapter = BleWifiAdapter(R.layout.adapter_ble_wifi_item, wifiList)
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun wifiList(data: String?) {
        if (data!!.isEmpty()) return
        // Fields are comma-separated: field 0 is "$", field 1 is "RET" and field 2 is the command
        // name, which selects the branch.
        val result = data.split(",")
        when(result[2]) {
            "WIFI_SCAN" -> {
                // "FALSE" in field 4 means the scan failed. Otherwise the loading dialog stays
                // open until the list reply arrives.
                if (result[4] == "FALSE") {
                    hideLoadingDialog()
                    ToastUtil.warn("提交Wi-Fi扫描失败")
                } else {
                    BleUtil.write("$,CALL,GET_WIFI_LIST,0\r\n")
                }
            }
            "GET_WIFI_LIST" -> {
                // Asked for before parsing; its reply arrives later as a separate GET_WIFI_INFO
                // call.
                BleUtil.write("$,CALL,GET_WIFI_INFO,1,N\r\n")
                hideLoadingDialog()
                if (result[4]=="FALSE") {
                    ToastUtil.warn("没有Wi-Fi扫描结果")
                } else {
                    wifiList.clear()
                    try {
                        // From field 4 on, entries come in triples of hex SSID, signal and
                        // password format. For example, fields 4 to 9 give two networks. An
                        // incomplete last triple throws, and the catch still shows the rows parsed
                        // so far.
                        for (i in 4 until result.size step 3) {
                            wifiList.add(WifiItem(
                                    BleUtil.hexStringToString(result[i]),
                                    result[i + 1],
                                    result[i + 2]))
                        }
                        initRecyclerView()
                    } catch (e : Exception) {
                        initRecyclerView()
                    }
                }
            }
            "GET_WIFI_INFO" -> {
                // This reply keeps its status in field 5 and the hex-encoded SSID in field 6.
                if (result[5] == "FALSE") {
                    findViewById<FrameLayout>(R.id.choosed).visibility = View.GONE
                    ToastUtil.warn("获取当前WiFi信息错误")
                } else {
                    findViewById<FrameLayout>(R.id.choosed).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_current_wifi).text = BleUtil.hexStringToString(result[6])
                }
            }
            "ADD_WIFI" -> {
                if (result[4] == "FALSE") {
                    ToastUtil.error("密码错误或SSID不存在")
                } else {
                    ToastUtil.succeed("成功连接并加入Wi-Fi列表")
                    // Refreshes the current network display after a successful join.
                    BleUtil.write("$,CALL,GET_WIFI_INFO,1,N\r\n")
                }
            }
        }
    }
}
