/*
 * Lets VIP users open family resources and sends other users to VipActivity. The page body is a
 * web view loaded from User.host(). The button label and click handler are set again on each
 * resume, so a change in User.vip() while the user is away shows on return. After a successful
 * open request, getPortrait runs before the app chooses the next screen and closes this one.
 */
package com.branevia.heard.activity

import android.content.Intent
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.manager.LoginProxy
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import kotlinx.android.synthetic.main.activity_open_res_permission.*

class OpenResPermissionActivity : AActivity(){

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_open_res_permission)
        initTitleBar("开通家庭资源")
        webView.loadUrl(User.host() + "h5/v1/family/res/open")
    }

    override fun onResume() {
        super.onResume()

        bt_open.text = if (User.vip()) "开通家庭资源" else "开通VIP"
        bt_open.setOnClickListener {
            if (User.vip()){
                openPermission()
            } else{
                startActivity(Intent(this, VipActivity::class.java))
            }
        }

    }

    private fun openPermission() {
        // When User.uid() is 0, the click sends no request and shows nothing.
        if (User.uid() != 0L){
            Request.request(HttpUtil.user().openResPermission(User.uid()),"开通家庭资源", object : Result<HttpResponse>() {

                override fun get(response: HttpResponse?) {
                    ToastUtil.show("开通家庭资源成功")
                    // The target screen is chosen inside the getPortrait callback, so
                    // User.isFamily() is read only after that call returns. finish() follows the
                    // navigation.
                    LoginProxy.getPortrait { _ ->
                        if (User.isFamily()) {
                            startActivity(Intent(this@OpenResPermissionActivity, FamilyResActivity::class.java))
                        } else {
                            startActivity(Intent(this@OpenResPermissionActivity, SchoolResActivity::class.java))
                        }
                        finish()
                    }
                }

                // Nothing happens on completion, so a failed request shows no message from this
                // handler.
                override fun over(success: Boolean) {

                }
            })
        }

    }

}
