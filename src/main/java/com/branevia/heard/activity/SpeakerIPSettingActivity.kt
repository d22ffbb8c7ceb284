/*
 * Lets the user view and edit a speaker's network settings: IP mode (dhcp or a static address),
 * mask, gateway, DNS and cache server IP. The IP row's desc string is the shared state, where
 * "dhcp" means automatic and any other value is a static address. showIpInfo fills the rows once
 * from the optional status, and showIpDialog writes the chosen mode back into that desc. On save,
 * submitConfig reads the rows, validates them with RegularTools.isIPAddr and sends them through
 * Speaker.with(speaker).editIp before finishing.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.extension.setStatusBarColor
import com.branevia.heard.model.bean.databasebean.DevicesBean
import com.branevia.heard.model.bean.mqttbean.GetAudioStatusResultBean
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.RegularTools
import com.branevia.heard.utils.rxjava.ToastUtil
import kotlinx.android.synthetic.main.activity_speaker_ip_setting.*

class SpeakerIPSettingActivity : AppCompatActivity() {

    // Read lazily from the "speaker" extra and used only when submitConfig sends the edit.
    val speaker: DevicesBean by lazy { intent.getParcelableExtra<DevicesBean>("speaker") }

    // Read from the "status" extra on first access, when a caller sends one: it fills showIpInfo.
    val status: GetAudioStatusResultBean? by lazy { intent.getParcelableExtra<GetAudioStatusResultBean>("status") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_ip_setting)
        setStatusBarColor()
        title_bar.setTitle("网络设置")
        title_bar.setBackgroundC(R.color.white)
        title_bar.setLeftImage(R.mipmap.nav_btn_back_black)
        title_bar.setLeftClickBack(true)

        si_ip_config_IP.setOnClickListener {
            showIpDialog()
        }

        si_ip_config_dns.setOnClickListener { }

        si_ip_config_mask.setOnClickListener {  }

        si_ip_config_gate.setOnClickListener {  }

        si_ip_config_cache.setOnClickListener {  }

        btn_save_ip_config.setOnClickListener {
            submitConfig()
        }

        // Runs after the listeners are set, so the rows show the received status before any user
        // input.
        showIpInfo()
    }

    private fun showIpInfo() {
        // With no status, nothing is filled and the rows keep their layout defaults.
        status?.let {
            //自动获取IP情况下，不显示Mask、Gate、DNS
            si_ip_config_IP.desc = if (it.networkType == "dhcp") "dhcp" else it.eth_ip

            // In dhcp mode the mask, gate and DNS rows are only hidden, so they keep whatever
            // input they already had.
            if (it.networkType == "dhcp") {
                si_ip_config_dns.visibility = View.GONE
                si_ip_config_mask.visibility = View.GONE
                si_ip_config_gate.visibility = View.GONE
            } else {
                si_ip_config_dns.input = it.dns
                si_ip_config_mask.input = it.mask
                si_ip_config_gate.input = it.gate
                si_ip_config_dns.visibility = View.VISIBLE
                si_ip_config_mask.visibility = View.VISIBLE
                si_ip_config_gate.visibility = View.VISIBLE
            }

            // The cache server IP is filled in both modes.
            si_ip_config_cache.input = it.cacheServerIp
        }
    }

    /**
     * 检查输入是否为IP格式，是则提交网络配置
     */
    private fun submitConfig() {
        // Four cases reach editIp. With an empty cache and dhcp mode, it sends ("dhcp", "", "",
        // "", ""). With a filled cache, static mode and all three static rows empty, netMode stays
        // "" and only the cache IP carries a value.
        var newMask = ""//设置Mask
        var newGate = ""//设置网关
        var newDNS = ""//默认DNS
        var netMode = ""//dhcp或IP地址

        // When the cache field is empty, the cache address is never validated and is sent as "".
        if(si_ip_config_cache.input.isEmpty()){//没有填写缓存服务器IP
            if(si_ip_config_IP.desc=="dhcp"){//网络模式为DHCP
                netMode = "dhcp"
            }else {////网络模式为IP
                // checkConfig has already shown a toast, so returning here sends nothing and keeps
                // the screen open.
                if(!checkConfig())return
                netMode = si_ip_config_IP.desc
                newMask = si_ip_config_mask.input
                newGate = si_ip_config_gate.input
                newDNS = si_ip_config_dns.input
            }
        }else {//填写了缓存服务器IP
            if(si_ip_config_IP.desc=="dhcp"){//网络模式为DHCP
                newMask = ""//设置Mask
                newGate = ""//设置网关
                newDNS = ""//默认DNS
                netMode = "dhcp"
            }else {////网络模式为IP
                if(si_ip_config_mask.input.isEmpty()&&si_ip_config_gate.input.isEmpty()
                        &&si_ip_config_dns.input.isEmpty()){
                    newMask = ""//设置Mask
                    newGate = ""//设置网关
                    newDNS = ""//默认DNS
                    netMode = ""
                }else {
                    if(!checkConfig())return
                    netMode = si_ip_config_IP.desc
                    newMask = si_ip_config_mask.input
                    newGate = si_ip_config_gate.input
                    newDNS = si_ip_config_dns.input
                }
            }
            // The cache IP is checked after the network rows, so a bad mask, gate or DNS is
            // reported first.
            if(!RegularTools.isIPAddr(si_ip_config_cache.input)){
                ToastUtil.show("请输入正确的缓存服务器地址!\n例:192.168.1.1")
                return
            }
        }
        // The arguments are passed in the order mode, mask, gateway, DNS, cache IP.
        Speaker.with(speaker).editIp(netMode,newMask,newGate,newDNS,si_ip_config_cache.input)
        ToastUtil.show("修改完成")
        finish()
    }


    /**
     * 检查网络配置的输入
     */
    private fun checkConfig(): Boolean {

        // The checks run in the order mask, gateway, DNS, and only the first failure is shown.
        if (!RegularTools.isIPAddr(si_ip_config_mask.input)) {
            ToastUtil.show("请输入正确的mask地址!\n例:255.255.255.0")
            return false
        }
        if (!RegularTools.isIPAddr(si_ip_config_gate.input)) {
            ToastUtil.show("请输入正确的gate地址!\n例:192.168.1.1")
            return false
        }
        if (!RegularTools.isIPAddr(si_ip_config_dns.input)) {
            ToastUtil.show("请输入正确的DNS地址!\n例:255.255.255.255")
            return false
        }
        return true
    }

    /**
     * 修改IP地址对话框内容
     */
    private fun showIpDialog() {
        // ip is the mode when the dialog opens. newIp is only assigned inside the OK handler.
        var ip = si_ip_config_IP.desc
        var newIp = ip
        val inflate =
                LayoutInflater.from(this).inflate(R.layout.dialog_set_speaker_ip, null)
        val rgSpeakerIPSetting = inflate.findViewById<RadioGroup>(R.id.rg_speaker_net_mode)
        val etSpeakerIP = inflate.findViewById<EditText>(R.id.et_speaker_ip)
        val tvLabelSpeakerIP = inflate.findViewById<TextView>(R.id.tv_label_speaker_ip)

        //显示IP状态（DHCP或IP地址）
        if (ip == "dhcp") {//自动获取IP
            // The radio selection and the visibility of the address field start from the current
            // desc.
            rgSpeakerIPSetting.check(R.id.rb_speaker_ip_dhcp)
            etSpeakerIP.visibility = View.GONE
            tvLabelSpeakerIP.visibility = View.GONE
        } else {
            rgSpeakerIPSetting.check(R.id.rb_speaker_ip_address)
            etSpeakerIP.setText(ip)
            etSpeakerIP.setSelection(ip.length)
            etSpeakerIP.visibility = View.VISIBLE
            tvLabelSpeakerIP.visibility = View.VISIBLE
        }
        // Switching the radio only toggles the field. Nothing is written until OK passes
        // validation.
        rgSpeakerIPSetting.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_speaker_ip_address -> {
                    etSpeakerIP.visibility = View.VISIBLE
                    tvLabelSpeakerIP.visibility = View.VISIBLE
                }
                R.id.rb_speaker_ip_dhcp -> {
                    etSpeakerIP.visibility = View.GONE
                    tvLabelSpeakerIP.visibility = View.GONE
                }
            }
        }
        // The positive button gets an empty handler here and a real one on show. This way invalid
        // input leaves the dialog open instead of letting it auto-dismiss. Because the dialog is
        // not cancelable, the two buttons are the only way out.
        val dialog = AlertDialog.Builder(this)
                .setTitle("修改IP地址")
                .setView(inflate)
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }.setPositiveButton("确定") { _, _ ->
                }.setCancelable(false)
                .create()
        // getButton is called only after the dialog is shown, which is why the handler is attached
        // here.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if (rgSpeakerIPSetting.checkedRadioButtonId == R.id.rb_speaker_ip_dhcp) {//选择DHCP
                    newIp = "dhcp"
                    si_ip_config_IP?.desc = newIp
                    dialog.dismiss()
                } else {
                    val text = etSpeakerIP.text.toString()
                    if (RegularTools.isIPAddr(text)) {
                        newIp = text
                        si_ip_config_IP?.desc = newIp
                        dialog.dismiss()
                    } else {
                        ToastUtil.show("请输入正确的IP地址!\n例:192.168.3.170")
                    }
                }

            }
        }
        // Runs after both cancel and confirm. It recomputes row visibility from the final desc, so
        // cancelling leaves the rows as they were.
        dialog.setOnDismissListener {
            val desc = si_ip_config_IP.desc
            si_ip_config_dns.visibility = if(desc=="dhcp") View.GONE else View.VISIBLE
            si_ip_config_mask.visibility = if(desc=="dhcp") View.GONE else View.VISIBLE
            si_ip_config_gate.visibility = if(desc=="dhcp") View.GONE else View.VISIBLE
        }
        dialog.show()
    }
}
