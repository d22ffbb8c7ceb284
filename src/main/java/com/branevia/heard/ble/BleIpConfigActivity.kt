/*
 * This activity reads and edits a device's Ethernet settings over BLE. initView registers the
 * activity as BleUtil's IP result listener and sends GET_ETH_CONFIG. Replies come back through
 * result(), which parses them into the IP, mask, gateway and DNS items and hides the last three in
 * DHCP mode. The IP item's description holds the current mode, either the literal "dhcp" or a
 * static address. The reply parser and the IP dialog write it; the dialog, its dismiss listener
 * and submitConfig read it. Saving validates the fields, writes a SET_ETH_CONFIG command and
 * closes the activity without waiting for a reply.
 */
package com.branevia.heard.ble

import com.branevia.heard.widget.menu.setDesc
import com.branevia.heard.widget.menu.getDesc
import com.branevia.heard.widget.menu.setInput
import com.branevia.heard.widget.menu.getInput
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import com.clj.fastble.data.BleDevice
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.listner.BleIpListener
import com.branevia.heard.utils.RegularTools
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.widget.menu.SettingItem

class BleIpConfigActivity : AActivity(), BleIpListener {

    /**
     * Read from the launching intent's "device" extra only on first access.
     */
    private val bleDevice by lazy { intent.getParcelableExtra<BleDevice>("device") }
    /**
     * Holds the latest reply. Each result() call overwrites it, and a null reply becomes an empty
     * string.
     */
    private var receiveData: String = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_speaker_ip_setting)
        initTitleBar("网络设置")
        // The cache item starts hidden, but submitConfig still reads its input to choose between
        // its two branches.
        findViewById<SettingItem>(R.id.si_ip_config_cache).visibility = View.GONE

        findViewById<SettingItem>(R.id.si_ip_config_IP).setOnClickListener {
            showIpDialog()
        }
        findViewById<SettingItem>(R.id.si_ip_config_dns).setOnClickListener {
        }
        findViewById<SettingItem>(R.id.si_ip_config_mask).setOnClickListener {
        }
        findViewById<SettingItem>(R.id.si_ip_config_gate).setOnClickListener {
        }
        findViewById<Button>(R.id.btn_save_ip_config).setOnClickListener {
            submitConfig()
        }

        // The listener is registered before the request is written, so the reply to GET_ETH_CONFIG
        // has a receiver in result().
        BleUtil.setIpResultListener(this)
        BleUtil.write("\$,CALL,GET_ETH_CONFIG,0\r\n")
    }

    /**
     * Null and empty replies are dropped before any parsing, so handleResult only sees non-empty
     * text.
     */
    override fun result(result: String?) {
        receiveData = result ?: ""
        if (receiveData.isEmpty())
            return
        handleResult()
    }

    // Reply format: $,RET,<command>,<field count>,<fields...>\r\n
    private fun handleResult() {
        // Only replies are parsed; BleUtil hands over each complete one without its line ending.
        if (receiveData.startsWith("$,RET")) {
            // Stripping CR and LF keeps them out of the last field, so the DNS value is shown
            // without line-ending characters.
            receiveData = receiveData.replace("\r", "")
                .replace("\n", "")
            val sp = receiveData.split(",")
            when (sp[2]) {
                "GET_ETH_CONFIG" -> {
                    // A count of "1" means DHCP, and no field after index 3 is read. Any count
                    // other than 1 or 5 leaves the views unchanged.
                    if (sp[3] == "1") {
                        findViewById<SettingItem>(R.id.si_ip_config_IP).setDesc("dhcp")
                        findViewById<SettingItem>(R.id.si_ip_config_dns).visibility = View.GONE
                        findViewById<SettingItem>(R.id.si_ip_config_mask).visibility = View.GONE
                        findViewById<SettingItem>(R.id.si_ip_config_gate).visibility = View.GONE
                    } else if (sp[3] == "5") {
                        // The IP goes into the description, which stores the mode, while mask,
                        // gateway and DNS go into the inputs that checkConfig and submitConfig
                        // read back.
                        findViewById<SettingItem>(R.id.si_ip_config_IP).setDesc(sp[5])
                        findViewById<SettingItem>(R.id.si_ip_config_dns).setInput(sp[8])
                        findViewById<SettingItem>(R.id.si_ip_config_mask).setInput(sp[6])
                        findViewById<SettingItem>(R.id.si_ip_config_gate).setInput(sp[7])
                        findViewById<SettingItem>(R.id.si_ip_config_dns).visibility = View.VISIBLE
                        findViewById<SettingItem>(R.id.si_ip_config_mask).visibility = View.VISIBLE
                        findViewById<SettingItem>(R.id.si_ip_config_gate).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun submitConfig() {
        var ip = ""
        var mask = ""
        var gate = ""
        var dns = ""
        // With an empty cache input, DHCP mode sends the DHCP command directly, and a static
        // address first has to pass checkConfig.
        if (findViewById<SettingItem>(R.id.si_ip_config_cache).getInput().isEmpty()) {
            if (findViewById<SettingItem>(R.id.si_ip_config_IP).getDesc() != "dhcp") {
                if (checkConfig()) {
                    ip = findViewById<SettingItem>(R.id.si_ip_config_IP).getDesc()
                    mask = findViewById<SettingItem>(R.id.si_ip_config_mask).getInput()
                    gate = findViewById<SettingItem>(R.id.si_ip_config_gate).getInput()
                    dns = findViewById<SettingItem>(R.id.si_ip_config_dns).getInput()
                } else
                    return
            } else
                ip = "dhcp"
        } else {
            // With a non-empty cache input, the same mode handling applies, and the cache input
            // must also be an IP address. That check runs last, so errors in mask, gateway or DNS
            // are reported first.
            if (findViewById<SettingItem>(R.id.si_ip_config_IP).getDesc() != "dhcp") {
                if (findViewById<SettingItem>(R.id.si_ip_config_mask).getInput().isEmpty() &&
                    findViewById<SettingItem>(R.id.si_ip_config_gate).getInput().isEmpty() &&
                    findViewById<SettingItem>(R.id.si_ip_config_dns).getInput().isEmpty()
                ) {
                    ip = ""
                    mask = ""
                    gate = ""
                    dns = ""
                }
                else if (checkConfig()) {
                    ip = findViewById<SettingItem>(R.id.si_ip_config_IP).getDesc()
                    mask = findViewById<SettingItem>(R.id.si_ip_config_mask).getInput()
                    gate = findViewById<SettingItem>(R.id.si_ip_config_gate).getInput()
                    dns = findViewById<SettingItem>(R.id.si_ip_config_dns).getInput()
                } else
                    return
            } else
                ip = "dhcp"
            if (!RegularTools.isIPAddr(findViewById<SettingItem>(R.id.si_ip_config_cache).getInput())) {
                ToastUtil.show("请输入正确的缓存服务器地址!\n例:192.168.1.1")
                return
            }
        }

        if (ip == "dhcp") {
            BleUtil.write("\$,CALL,SET_ETH_CONFIG,1,DHCP\r\n")
        } else {
            BleUtil.write("\$,CALL,SET_ETH_CONFIG,5,STATIC,$ip,$mask,$gate,$dns\r\n")
        }
        // The success toast and finish() follow the write at once, and no reply is awaited.
        ToastUtil.show("修改完成")
        finish()
    }

    /**
     * Checks mask, then gateway, then DNS, and stops at the first failure with a single toast. The
     * IP itself is not checked here because the dialog already validated it before setting the
     * description.
     */
    private fun checkConfig(): Boolean {
        if (!RegularTools.isIPAddr(
                findViewById<SettingItem>(R.id.si_ip_config_mask).getInput()
            )
        ) {
            ToastUtil.show("请输入正确的mask地址!\n例:255.255.255.0")
            return false
        }
        if (!RegularTools.isIPAddr(
                findViewById<SettingItem>(R.id.si_ip_config_gate).getInput()
            )
        ) {
            ToastUtil.show("请输入正确的gate地址!\n例:192.168.1.1")
            return false
        }
        if (!RegularTools.isIPAddr(
                findViewById<SettingItem>(R.id.si_ip_config_dns).getInput()
            )
        ) {
            ToastUtil.show("请输入正确的DNS地址!\n例:255.255.255.255")
            return false
        }
        return true
    }

    private fun showIpDialog() {
        val curAddr: String = findViewById<SettingItem>(R.id.si_ip_config_IP).getDesc()
        // A null parent is passed because the AlertDialog hosts this view.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_set_speaker_ip, null)
        val rg_net_mode = dialogView.findViewById<RadioGroup>(R.id.rg_speaker_net_mode)
        val et_ip = dialogView.findViewById<EditText>(R.id.et_speaker_ip)
        val tv_label_ip = dialogView.findViewById<TextView>(R.id.tv_label_speaker_ip)

        // The dialog opens in the mode currently stored in the IP item's description.
        if (curAddr == "dhcp") {
            rg_net_mode.check(R.id.rb_speaker_ip_dhcp)
            et_ip.visibility = View.GONE
            tv_label_ip.visibility = View.GONE
        } else {
            rg_net_mode.check(R.id.rb_speaker_ip_address)
            et_ip.setText(curAddr)
            et_ip.setSelection(curAddr.length)
            et_ip.visibility = View.VISIBLE
            tv_label_ip.visibility = View.VISIBLE
        }

        // Switching modes only shows or hides the address field. Nothing is written to the IP item
        // until the positive button is pressed.
        rg_net_mode.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_speaker_ip_dhcp -> {
                    et_ip.visibility = View.GONE
                    tv_label_ip.visibility = View.GONE
                }
                R.id.rb_speaker_ip_address -> {
                    et_ip.visibility = View.VISIBLE
                    tv_label_ip.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }

        // The positive button gets an empty listener here and is rebound on show. With cancelable
        // false, only the two buttons can close the dialog.
        val dialog = AlertDialog.Builder(this)
            .setTitle("修改IP地址")
            .setView(dialogView)
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("确定") { _, _ -> }
            .setCancelable(false)
            .create()
        // The positive button is rebound on show so the dialog stays open on invalid input
        dialog.setOnShowListener {
            // getButton returns the button only once the dialog is shown, which is why the
            // rebinding happens inside the show listener.
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                // Choosing DHCP stores "dhcp" and discards any typed address.
                if (rg_net_mode.checkedRadioButtonId == R.id.rb_speaker_ip_dhcp) {
                    val ipItem = findViewById<SettingItem>(R.id.si_ip_config_IP)
                    ipItem?.setDesc("dhcp")
                    dialog.dismiss()
                } else {
                    val ipAddr = et_ip.text.toString()
                    if (RegularTools.isIPAddr(ipAddr)) {
                        val ipItem = findViewById<SettingItem>(R.id.si_ip_config_IP)
                        ipItem?.setDesc(ipAddr)
                        dialog.dismiss()
                    } else
                        ToastUtil.show("请输入正确的IP地址!\n例:192.168.3.170")

                }
            }
        }
        // This runs after both cancel and confirm and re-syncs visibility from the stored
        // description, so cancelling leaves the previous mode's layout in place.
        dialog.setOnDismissListener {
            val ip = findViewById<SettingItem>(R.id.si_ip_config_IP).getDesc()
            findViewById<SettingItem>(R.id.si_ip_config_dns).visibility =
                if (ip == "dhcp") View.GONE else View.VISIBLE
            findViewById<SettingItem>(R.id.si_ip_config_mask).visibility =
                if (ip == "dhcp") View.GONE else View.VISIBLE
            findViewById<SettingItem>(R.id.si_ip_config_gate).visibility =
                if (ip == "dhcp") View.GONE else View.VISIBLE
        }
        dialog.show()
    }
}
