/*
 * Builds "$,CALL,...\r\n" text commands, sends them to one stored BLE device over a write
 * characteristic, and rebuilds replies from fragments arriving on a notify characteristic. Write,
 * bleNotify and disconnect all pass the stored device, which stays null until setBleDevice runs.
 * Once bleNotify has subscribed, each complete reply, with its line breaks removed, goes to every
 * registered listener (info, IP and Wi-Fi list). Each listener must then check the command name
 * itself. Two helpers convert SSID text to and from hexadecimal.
 */
package com.branevia.heard.ble

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.listner.BleInfoListener
import com.branevia.heard.listner.BleIpListener
import com.branevia.heard.listner.BleNotifySuccess
import com.branevia.heard.listner.BleWifiListListener
import com.branevia.heard.listner.BleWriteSuccess

object BleUtil {

    /**
     * 开关状态
     *
     * @param type 开关类型
     * @param enable true->ENABLE false->DISABLE
     */
    fun setSwitchState(type: String, enable: Boolean): String {
        // For example, setSwitchState("X", true) gives "$,CALL,SET_SWITCH_STATE,2,X,ENABLE\r\n".
        // In every command built here, the number after the command name equals the count of
        // fields that follow it.
        return "$,CALL,SET_SWITCH_STATE,2,$type,${if (enable)"ENABLE" else "DISABLE"}\r\n"
    }

    fun switchAp(enable: Boolean): String {
        // Here the state is part of the command name: switchAp(false) gives
        // "$,CALL,DISABLE_AP_MODE,0\r\n", with no fields after the 0.
        return "$,CALL,${if (enable)"ENABLE" else "DISABLE"}_AP_MODE,0\r\n"
    }

    private var bleDevice: BleDevice? = null

    /**
     * Listeners are single slots: each setter replaces the earlier one, and nothing in this object
     * clears them.
     */
    private var ipResultListener:BleIpListener? = null

    private var infoResultListener:BleInfoListener? = null

    private var wifiListener:BleWifiListListener? = null

    fun setBleDevice(device: BleDevice) {
        this.bleDevice = device
    }

    fun setIpResultListener(listener: BleIpListener) {
        ipResultListener = listener
    }

    fun setInfoResultListener(listener: BleInfoListener) {
        infoResultListener = listener
    }

    fun setWifiListListener(listener: BleWifiListListener) {
        wifiListener = listener
    }

    fun disconnect() {
        BleManager.getInstance().disconnect(bleDevice)
    }

    /**
     * 发送数据
     */
    fun write(data: String) {
        // The string is encoded with the platform default charset. Commands go to characteristic
        // ffe1, while bleNotify listens on ffe2 of the same service.
        BleManager.getInstance().write(bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb",
                data.toByteArray(),
                object :BleWriteCallback(){
                    // Only logs. Replies to the command reach callers through bleNotify's
                    // listeners, not through this callback.
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                        EasyLog.e("写入成功:$data")
                    }

                    override fun onWriteFailure(exception: BleException) {
                        EasyLog.e("写入失败",exception.description)
                    }
                })
    }

    /**
     * Holds the reply being assembled across notifications; a fragment that starts with "$,RET"
     * clears it first.
     */
    private var receiveData = ""

    /**
     * notify learns whether the subscription succeeded, and success is told true after each
     * completed reply.
     */
    fun bleNotify(notify: BleNotifySuccess?=null,success:BleWriteSuccess?=null) {
        BleManager.getInstance().notify(
                bleDevice,
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe2-0000-1000-8000-00805f9b34fb",
                object : BleNotifyCallback() {
                    override fun onNotifySuccess() {
                        EasyLog.e("通知成功")
                        notify?.notifySuccess(true)
                    }

                    override fun onNotifyFailure(exception: BleException) {
                        EasyLog.e("通知失败")
                        notify?.notifySuccess(false)
                    }

                    override fun onCharacteristicChanged(data: ByteArray) {
                        // A fragment starting with "$,RET" opens a reply, one ending in "\n"
                        // closes it, and any other fragment is appended. For example,
                        // "$,RET,WIFI_SCAN," then "0,TRUE\r\n" yield "$,RET,WIFI_SCAN,0,TRUE".
                        when {
                            String(data).startsWith("$,RET") && !String(data).endsWith("\n") -> {
                                receiveData = ""
                                receiveData += String(data)
                            }
                            String(data).endsWith("\n") -> {
                                // Covers a reply that fits in one fragment: the reset drops any
                                // leftovers before the whole reply is taken.
                                if (String(data).startsWith("$,RET")) {
                                    receiveData = ""
                                }
                                receiveData += String(data)
                                // Removes CR and LF anywhere in the reply, not only at its end.
                                receiveData = receiveData.replace("\n", "").replace("\r", "")
                                // Every listener receives every reply, whatever the command.
                                infoResultListener?.info(receiveData)
                                ipResultListener?.result(receiveData)
                                wifiListener?.wifiList(receiveData)
                                EasyLog.e("数据拼接完成$receiveData")
                                success?.writeSuccess(true)
                            }
                            else -> {
                                receiveData += String(data)
                            }
                        }
                    }
                })
    }

    /**
     * Reads the text in pairs of hex digits after removing spaces, then decodes the bytes with the
     * default charset. For example, "4142" gives "AB". An odd last digit is dropped, and a pair
     * that fails to parse leaves a zero byte.
     */
    fun hexStringToString(s: String?): String {
        if (s == null || s == "") {
            return ""
        }
        var s: String = s
        s = s.replace(" ", "")
        val baKeyword = ByteArray(s.length / 2)
        for (i in baKeyword.indices) {
            try {
                baKeyword[i] = (0xff and Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16)).toByte()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        try {
            s = String(baKeyword)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return s
    }

    fun strTo16(s: String): String {
        var result = ""
        for (i in s.indices) {
            // Digits are not padded, so a character below 0x10 adds a single hex digit. For
            // example, "AB" gives "4142".
            result = result + Integer.toHexString(s[i].toInt())
        }
        return result
    }
}
