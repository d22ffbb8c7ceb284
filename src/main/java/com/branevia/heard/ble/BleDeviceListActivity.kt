/*
 * Scans for BLE devices through BleManager and lists the ones with a non-empty name in a
 * RecyclerView, falling back to an empty-state layout. initView sets the 10 s scan rule before the
 * first scan. Pull-to-refresh and the empty layout's retry each start a new scan. Every scan also
 * starts a timer thread that posts message 0 to the handler after 11 s. The handler then hides the
 * loading dialog, and shows a timeout toast only if onScanFinished has not set isComplete.
 */
package com.branevia.heard.ble

import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.adapter.BleListAdapter
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.widget.EmptyLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.vincent.filepicker.ToastUtil

class BleDeviceListActivity : AActivity(), EmptyLayout.EmptyRetry, OnRefreshListener {

    /**
     * The list is handed to BleListAdapter by reference, so each finished scan clears and refills
     * it in place.
     */
    private var list: ArrayList<BleDevice> = ArrayList()
    /**
     * This is reset to false at the start of each scan and set to true in onScanFinished; the
     * handler reads it to decide on the toast.
     */
    private var isComplete = false
    /**
     * The handler reacts only to what == 0, and the callback returns false, so the message is not
     * marked as handled.
     */
    private var handler: Handler = Handler(Handler.Callback {
        if (it.what == 0) {
            emptyLayout?.show()
            hideLoadingDialog()
            if (!isComplete) {
                ToastUtil.getInstance(this@BleDeviceListActivity).showToast("扫描超时")
            }
        }
        false
    })

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_ble_device_list)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(this)
        initTitleBar("设备列表")
        rulesOfBle()
        scan()
    }

    /**
     * This must run before scan so that the 10000 ms timeout applies to it.
     */
    private fun rulesOfBle() {
        val scanRuleConfig = BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)              // 扫描超时时间
                .build()                            // 创建配置对象
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    override fun onResume() {
        super.onResume()
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        emptyLayout?.showNoNet("暂无网络", this@BleDeviceListActivity)
    }

    private fun scan() {
        isComplete = false
        // The thread sleeps 11000 ms, one second past the scan timeout, so a scan that finishes
        // normally has already set isComplete.
        Thread {
            Thread.sleep(11000)
            val msg = Message()
            msg.what = 0
            handler.sendMessage(msg)
        }.start()
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                EasyLog.i("开始扫描")
                showLoadingDialog("正在扫描设备")
            }

            override fun onScanning(bleDevice: BleDevice) {
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                hideLoadingDialog()
                EasyLog.i("扫描完成")
                isComplete = true
                list.clear()
                // In this filter, Elvis binds tighter than >, so a null name becomes 0 > 0 and is
                // dropped; for example, the names "HC-08", "" and null leave only "HC-08".
                list.addAll(scanResultList.filter { it.name?.length ?: 0 > 0 })
                if (list.isEmpty()) {
                    emptyLayout?.showNoData("暂无数据")
                    return
                }
                emptyLayout?.show()
                initRecyclerView()
            }
        })
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView)?.run {
            // The first result creates the adapter, and later scans only notify it because it
            // holds the same list.
            if (this.adapter == null) {
                RvUtil.initRvLinear(this, this@BleDeviceListActivity)
                adapter = BleListAdapter(R.layout.adapter_ble_item, list)
            } else {
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun read(bleDevice: BleDevice) {
        // This reads characteristic ffe1 of service ffe0 on the given device.
        BleManager.getInstance().read(
                bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb",
                object : BleReadCallback() {
                    override fun onReadSuccess(data: ByteArray) {
                        // 读特征值数据成功
                    }

                    override fun onReadFailure(exception: BleException) {
                        // 读特征值数据失败
                    }
                })
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        scan()
        // The refresh indicator closes after 1000 ms, whether or not the scan has finished.
        refreshlayout?.finishRefresh(1000)
    }

    override fun retry() {
        scan()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown failures are logged and not rethrown.
        try {
            BleManager.getInstance().disconnectAllDevice()
            BleManager.getInstance().destroy()
        } catch (e: Exception) {
            EasyLog.e(e.toString())
        }
    }
}
