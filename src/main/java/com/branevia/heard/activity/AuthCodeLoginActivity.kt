/*
 * Lets the user sign in with a phone number and SMS code, or start a WeChat login instead. One
 * TextWatcher watches both input fields and enables the send and login controls by their lengths.
 * Before either login path runs, clearCache wipes cached lists, play records, collections and
 * stored WeChat credentials, so the new session starts empty. Sending a code shows a toast on
 * success, then disables the send control and starts its countdown.
 */
package com.branevia.heard.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.model.network.ChannelResData
import com.branevia.heard.model.network.DataBean
import com.branevia.heard.model.network.HomeDataBean
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.RegularTools
import com.branevia.heard.utils.SecurityUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.CollectListResponse
import com.branevia.heard.utils.rxjava.util.PlayRecords
import com.branevia.heard.utils.rxjava.util.TimerUtil
import com.branevia.heard.utils.shared.User
import com.tencent.mm.opensdk.openapi.IWXAPI

import com.branevia.heard.model.manager.LoginProxy

import kotlinx.android.synthetic.main.activity_auth_code_login.*

import org.jetbrains.anko.startActivity

/**
 * 验证码登录
 */
class AuthCodeLoginActivity : AActivity(), TextWatcher {

    private var mWxApi: IWXAPI? = null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_auth_code_login)
        // Listeners are wired before the phone is prefilled, so setting the text below fires
        // afterTextChanged and the buttons start in the right enabled state.
        whenClick()
        et_phone.setText(User.phone())
    }

    private fun whenClick() {
        tv_send_auth_code.setOnClickListener {
            // Beyond the 11-character gate in afterTextChanged, the number must also pass
            // RegularTools.isMobile before any code is requested.
            if (!RegularTools.isMobile(et_phone.text.toString())) {
                showTip("请输入正确的手机号", false)
            } else {
                sendAuthCode() //发送验证码
            }
        }

        bt_login.setOnClickListener {
            // Data from any earlier session is cleared before the new login result can load fresh
            // data.
            clearCache()
            // The callback's int chooses the next screen: 0 opens the main screen, 1 opens
            // nickname entry, and any other value opens nothing. In every case this screen then
            // finishes.
            LoginProxy.loginV3(this, 1, et_phone.text.toString(), et_auth_code.text.toString(), {
                when (it) {
                    0 -> {
                        startActivity<MainActivity>()
                        finish()
                    }
                    1 -> {
                        startActivity<InputNicknameActivity>()
                    }
                    else -> {
                    }
                }
                finish()
            })
        }

        iv_wx_login.setOnClickListener {
            clearCache()
            doRegistToWX("snsapi_login_lnint")
        }

        tv_service_terms.setOnClickListener {
            startActivity(DetailWebActivity.initIntent(
                    this, URLHelper.USER_TERMS, getString(R.string.user_terms)))
        }

        et_phone.addTextChangedListener(this)
        et_auth_code.addTextChangedListener(this)
    }

    fun clearCache() {
        ChannelResData.clear()
        DataBean.deleteAllDataFromDB()
        HomeDataBean.clear()
        ResBean.clear()
        PlayRecords.clear()
        // The last city time is reset to the string "0" rather than removed.
        User.editLastCityTime("0")
        User.clearWxOpenId()
        User.clearWxPass()
        CollectListResponse.clear()
    }

    private fun sendAuthCode() {
        val service = HttpUtil.user().sendMessage(
                et_phone.text.toString(),
                SecurityUtils.getDeviceUNID(applicationContext), "login")

        Request.request(service, "发送验证码",
                object : Result<ResultBean<String>>() {
                    override fun get(response: ResultBean<String>) {
                        if (response.ret) {
                            Toast.makeText(mContext, "验证码发送成功，注意查收", Toast.LENGTH_SHORT).show()
                            // Clicks are blocked before the countdown starts, so the code cannot
                            // be resent during it. TimerUtil gets 60000 ms in total with a 1000 ms
                            // step, which is 60 one-second ticks, and the label "重新发送".
                            tv_send_auth_code.isClickable = false
                            TimerUtil.timer(tv_send_auth_code, "重新发送", 60000, 1000)
                        }
                    }

                    override fun over(success: Boolean) {

                    }

                })
    }

    /**
     * The method ignores s and reads both fields, because the same watcher serves both. For
     * example, an 11-character phone with a 5-character code leaves login disabled but send
     * enabled.
     */
    override fun afterTextChanged(s: Editable?) {
        bt_login.isEnabled =
                if (!TextUtils.isEmpty(et_phone.text.toString())
                        && et_phone.text.toString().length == 11) {
                    !TextUtils.isEmpty(et_auth_code.text.toString())
                            && et_auth_code.text.toString().length == 6
                } else {
                    false
                }

        tv_send_auth_code.isEnabled =
                (!TextUtils.isEmpty(et_phone.text.toString())
                        && et_phone.text.toString().length == 11)
    }


    /**
     * The TextWatcher interface requires this method, but only afterTextChanged does any work.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
