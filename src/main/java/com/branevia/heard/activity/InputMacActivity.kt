/*
 * Screen for typing a MAC address by hand. initIntent builds the Intent that launches it. The
 * title bar gets a back action and a right-hand confirm text. The onClick handler reads the text
 * field into mac and shows a tip dialog, and an empty input gets a warning instead.
 */
package com.branevia.heard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.branevia.heard.AActivity
import com.branevia.heard.R

class InputMacActivity : AActivity() {
    companion object {
        @JvmStatic
        fun initIntent(context: Context): Intent {
            return Intent(context, InputMacActivity::class.java)
        }
    }

    /**
     * Holds the last text read on confirm. It is overwritten on each tap.
     */
    private var mac = ""

    override fun initView() {
        setContentView(R.layout.activity_input_mac)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initDefaultTitleBar("扫码添加")
        mTitleBar.setRightText("确定")
        mTitleBar.setLeftClickBack(true)
        mTitleBar.onClick({
            val input = findViewById<EditText>(R.id.et_input)
            mac = input.text.toString()
            if(mac == ""){
                showTipDialog("Mac地址不能为空！")
            }else{
                showTipDialog("返回")
            }
        })
    }

    /**
     * The loading hooks from AActivity are routed to the loading-dialog helpers.
     */
    override fun showLoadView() {
        showLoadingDialog()
    }

    override fun hideLoadView() {
        hideLoadingDialog()
    }


}
