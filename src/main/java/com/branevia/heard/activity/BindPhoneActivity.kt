/*
 * Lets the user either bind a first phone number or replace the stored one, with the mode decided
 * by whether `User.phone()` is empty. `initView` sets the title, button text and tip from that
 * check, then `whenClick` wires the send-code button, the submit button and the text listeners.
 * `sendAuthCode` asks the server for a code tagged with the current mode and starts a countdown on
 * the send button. Submit routes to `bindPhone` or `changePhone`, which both send the phone, the
 * device id and the code. After a successful bind, the server's reply can trigger `reLogin` before
 * the screen closes.
 */
package com.branevia.heard.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.manager.LoginProxy
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.RegularTools
import com.branevia.heard.utils.SecurityUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.BindPhoneResponse
import com.branevia.heard.utils.rxjava.util.TimerUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.TitleBar
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : AActivity(), TextWatcher {
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_bind_phone)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // The same emptiness check is repeated in the submit handler and in `sendAuthCode`, so the
        // mode is read from `User` at each step rather than kept in a field.
        if (User.phone().isEmpty()) {
            titleBar.setTitle("绑定手机号")
            bt_login.setText("绑定手机号")
            tv_tip.visibility = View.GONE
        } else {
            titleBar.setTitle("更换手机号")
            bt_login.setText("更换手机号")
            tv_tip.visibility = View.VISIBLE
        }
        titleBar.setBackgroundC(R.color.white)
        titleBar.setLeftImage(R.drawable.btn_black_return)
        titleBar.setLeftClickBack(true)
        whenClick()
    }

    private fun whenClick() {
        tv_send_auth_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The format check runs before any request; a bad number only shows a tip.
                if (!RegularTools.isMobile(et_phone.getText().toString())) {
                    showTip("请输入正确的手机号", false)
                    return
                }
                sendAuthCode()
            }
        })

        findViewById<Button>(R.id.bt_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!RegularTools.isMobile(et_phone.getText().toString())) {
                    showTip("请输入正确的手机号", false)
                    return
                }
                if (User.phone().isEmpty()) {
                    bindPhone()
                } else {
                    changePhone()
                }
            }
        })
        et_phone.addTextChangedListener(this)
        et_auth_code.addTextChangedListener(this)
    }

    private fun sendAuthCode() {
        // Tells the server which flow the code belongs to; for example, an empty stored phone
        // sends "bindPhone".
        val header = if (User.phone().isEmpty()) "bindPhone" else "changePhone"
        Request.request(HttpUtil.user().sendMessage(et_phone.getText().toString(), SecurityUtils.getDeviceUNID(applicationContext), header),
                "发送验证码", object : Result<ResultBean<String>>() {
            override fun get(response: ResultBean<String>) {
                if (response.ret) {
                    Toast.makeText(mContext, "验证码发送成功，注意查收", Toast.LENGTH_SHORT).show()
                    // The send button stops taking clicks and goes to `TimerUtil` with the resend
                    // label, a 60 * 1000 = 60000 ms span and a 1000 ms step.
                    tv_send_auth_code.setClickable(false)
                    TimerUtil.timer(tv_send_auth_code, "重新发送", 60 * 1000, 1000L)
                }
            }

            override fun over(success: Boolean) {

            }

        })
    }

    private fun bindPhone() {
        Request.request(HttpUtil.user().bindPhone(et_phone.getText().toString(), SecurityUtils.getDeviceUNID(applicationContext),
                et_auth_code.getText().toString()),
                "绑定手机号", object : Result<BindPhoneResponse>() {
            override fun get(response: BindPhoneResponse) {
                if (response.ret) {
                    ToastUtil.show("绑定成功")
                    // This must run before `reLogin`, because a non-WeChat relogin reads
                    // `User.phone()` as its account.
                    User.editPhone(et_phone.getText().toString())
                    // Kotlin's nullable `equals` gives false when `data` or `need_login` is null,
                    // so a missing flag just closes the screen.
                    if (response.data?.need_login.equals("yes")) {
                        reLogin()
                    } else {
                        finish()
                    }
                }
            }

            override fun over(success: Boolean) {

            }

        })
    }

    private fun changePhone() {
        Request.request(HttpUtil.user().changePhone(et_phone.getText().toString(), SecurityUtils.getDeviceUNID(applicationContext),
                et_auth_code.getText().toString()),
                "绑定手机号", object : Result<HttpResponse>() {
            override fun get(response: HttpResponse) {
                // The new number is stored at once, but the screen closes only when the dialog's
                // button is pressed.
                User.editPhone(et_phone.getText().toString())
                AlertDialog.Builder(this@BindPhoneActivity)
                        .setMessage("手机号已成功更换为" + et_phone.getText() + "，下次登录请记得使用这个手机号！")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                            finish()
                        }).create().show()
            }

            override fun over(success: Boolean) {

            }

        })
    }

    private fun reLogin() {
        // Picks the credential pair to match the login type: `openId`/`wxPass` with type 3 for
        // WeChat, otherwise phone/password with type 2; the callback finishes whatever Int it
        // receives.
        val wxLogin = User.loginType() == 1//是否为微信登录
        var account = User.phone()
        var password = User.password()
        if (wxLogin) {
            account = User.openId()
            password = User.wxPass()
        }
        LoginProxy.loginV3(this, if (wxLogin) 3 else 2, account, password, { _: Int ->
            finish()
        })
    }

    // Both fields share this listener, so each edit recomputes both buttons from both fields. For
    // example, an 11-digit phone with a 5-character code enables sending but keeps submit
    // disabled.
    override fun afterTextChanged(s: Editable?) {
        bt_login.setEnabled(!TextUtils.isEmpty(et_phone.getText().toString())
                && et_phone.getText().toString().length == 11
                && !TextUtils.isEmpty(et_auth_code.getText().toString())
                && et_auth_code.getText().toString().length == 6)
        tv_send_auth_code.setEnabled(!TextUtils.isEmpty(et_phone.getText().toString())
                && et_phone.getText().toString().length == 11)
    }

    // Only `afterTextChanged` is used; these two are left empty.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
