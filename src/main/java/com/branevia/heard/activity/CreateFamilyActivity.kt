/*
 * Creates a family from a button on a screen that also loads a web page from the user's host.
 * After a successful create, the login portrait is reloaded. If the new family's id appears among
 * the user's orgs, it becomes the current org: stored flags are updated, per-org state is reset,
 * ChangeOrg is posted and MyFamilyActivity replaces this screen.
 */
package com.branevia.heard.activity

import android.content.Intent
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.manager.LoginProxy
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.eventbus.ChangeOrg
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.CreateFamilyResponse
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.OrgThemeViewModel
import kotlinx.android.synthetic.main.activity_create_family.*
import org.greenrobot.eventbus.EventBus

/**
 * 创建家庭
 */
class CreateFamilyActivity : AActivity() {
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_create_family)
        initTitleBar("创建家庭")
        bt_crate.setOnClickListener {
            createFamily()
        }
        webView.loadUrl(User.host() + "h5/v1/family/create")
    }

    /**
     * 创建家庭
     */
    private fun createFamily() {
        Request.request(HttpUtil.user().createFamily(), "创建家庭", object : Result<CreateFamilyResponse>() {
            override fun get(response: CreateFamilyResponse?) {
                LoginProxy.getPortrait { result ->

                    var flag = 0
                    // Counts the orgs whose id equals the returned id, with a missing id compared
                    // as 0; if none match, nothing is switched and the user stays on this screen.
                    result.orgs?.filter { it.orgId == response?.data?.id ?: 0 }?.forEach {
                        flag++
                    }
                    if (flag > 0) {
                        User.editOrgId(response?.data?.id ?: 0)
                        // Elvis binds before ==, so this reads (free ?: "") == "no": a free value
                        // of "no" stores "yes", and any other value or no current org stores "no".
                        User.editTestUser(if (User.currentOrg()?.free ?: "" == "no") "yes" else "no")
                        User.editIndustry("famliy")
                        Speaker.clearTopic()
                        DeviceCache.refresh { true }
                        //切换主题色
                        OrgThemeViewModel.changeTheme()
                        EventBus.getDefault().post(ChangeOrg())

                        startActivity(Intent(applicationContext, MyFamilyActivity::class.java))
                        finish()
                    }
                }
            }

            override fun over(success: Boolean) {

            }

        })
    }
}
