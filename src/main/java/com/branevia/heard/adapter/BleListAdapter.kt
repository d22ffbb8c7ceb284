/*
 * Lists scanned Bluetooth LE devices with their name and a connection label read from BleManager
 * each time a row is bound. Tapping a row decides what to do from the device's bond state: only an
 * unbonded device starts a connect. Tapping the more area opens BleDeviceInfoActivity, and only
 * for a connected device. The connect callbacks write their progress straight into the row's view
 * holder.
 */
package com.branevia.heard.adapter

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.view.View
import android.widget.ProgressBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.branevia.heard.R
import com.branevia.heard.ble.BleDeviceInfoActivity
import com.branevia.heard.utils.rxjava.ToastUtil

import org.jetbrains.anko.startActivity

class BleListAdapter(layoutResId: Int, data: List<BleDevice>?) : BaseQuickAdapter<BleDevice, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BleDevice) {
        val bleDevice = item

        // This default stays in place for any state other than the four constants handled below.
        var tvStatus = "未连接"
        when(BleManager.getInstance().getConnectState(item)) {
            BluetoothProfile.STATE_DISCONNECTED -> tvStatus = "未连接"
            BluetoothProfile.STATE_CONNECTING -> tvStatus = "正在连接"
            BluetoothProfile.STATE_CONNECTED -> tvStatus = "已连接"
            BluetoothProfile.STATE_DISCONNECTING -> tvStatus = "正在断开连接"
        }

        helper.setText(R.id.tv_group_name, bleDevice.name)
            .setText(R.id.tv_status, tvStatus)

        // 点击直接连接
        helper.getView<View>(R.id.cl_item).setOnClickListener { 
            // The choice here uses the bond state, not the GATT connection state, so a bonded
            // device that is disconnected gets only a message and is not reconnected from this
            // row.
            if (bleDevice.device.bondState == BluetoothDevice.BOND_NONE) {
                connect(helper, item)
            } else if (bleDevice.device.bondState == BluetoothDevice.BOND_BONDING) {
                ToastUtil.warn("正在连接")
            } else if (bleDevice.device.bondState == BluetoothDevice.BOND_BONDED) {
                ToastUtil.show("已绑定")
            }
        }

        // 详情
        helper.getView<View>(R.id.fl_more).setOnClickListener { 
            when(BleManager.getInstance().getConnectState(item)) {
                BluetoothProfile.STATE_DISCONNECTED -> ToastUtil.warn("未连接")
                BluetoothProfile.STATE_CONNECTING -> ToastUtil.warn("正在连接")
                // The BleDevice is passed under the key device; every other state only shows a
                // warning.
                BluetoothProfile.STATE_CONNECTED -> mContext.startActivity<BleDeviceInfoActivity>("device" to item)
                BluetoothProfile.STATE_DISCONNECTING -> ToastUtil.warn("正在断开连接")
            }
        }

    }

    /**
     * Results go to the holder captured when the row was tapped. The row is not re-bound, so the
     * label written here stays until the next convert, which recomputes it from BleManager.
     */
    private fun connect(helper: BaseViewHolder, bleDevice: BleDevice) {
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            // The progress bar appears when the connect starts and is hidden again by each of the
            // three outcomes: fail, disconnect or success.
            override fun onStartConnect() {
                helper.setText(R.id.tv_status, "正在连接")
                helper.getView<ProgressBar>(R.id.pb).visibility = View.VISIBLE
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                helper.setText(R.id.tv_status, "连接失败")
                helper.getView<ProgressBar>(R.id.pb).visibility = View.GONE
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                helper.setText(R.id.tv_status, "已断开")
                helper.getView<ProgressBar>(R.id.pb).visibility = View.GONE
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                helper.setText(R.id.tv_status, "已连接")
                helper.getView<ProgressBar>(R.id.pb).visibility = View.GONE
            }

        })
    }

}
