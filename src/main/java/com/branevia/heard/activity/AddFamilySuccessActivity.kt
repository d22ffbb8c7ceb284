/*
 * Confirms that the user joined a family and, on tap, switches the app to it. It fetches the
 * user's family list through LoginProxy, sets User.orgId to the new family and checks that the
 * user is still a member. If so, it updates the shared User flags, clears the speaker topics,
 * refreshes the device cache and theme, and posts ChangeOrg before it opens MyFamilyActivity. If
 * the family is missing from the list, it puts back the previous org id and closes.
 */
package com.branevia.heard.activity

import android.content.Intent
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.ChangeOrg
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.manager.LoginProxy
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.OrgThemeViewModel
import kotlinx.android.synthetic.main.activity_add_family_success.*
import org.greenrobot.eventbus.EventBus
import java.util.NoSuchElementException

class AddFamilySuccessActivity : AActivity() {
    /**
     * Stays 0 when the launching intent has no familyId extra.
     */
    private var familyId = 0L
    private var familyName = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_add_family_success)
        initTitleBar("结果确认")
        familyId = intent.getLongExtra("familyId", 0)
        familyName = intent.getStringExtra("familyName")
        tv_add_success.text = "恭喜您已成功加入“$familyName”！\n\n如需查看家庭信息可进入“管理-家庭信息”"
        tv_watch_family.setOnClickListener {
            LoginProxy.getPortrait({ data ->
                val previousOrgId = User.orgId()
                try {
                    // Set first because the lookup below compares each family against
                    // User.orgId().
                    User.editOrgId(familyId)
                    // throws NoSuchElementException when the user is no longer in this family
                    val currentFamily = data.orgs.first { bean -> bean.orgId == User.orgId() }
                    // Inverts free: "no" makes the user a test user ("yes"), and any other value
                    // gives "no".
                    User.editTestUser(if (currentFamily.free == "no") "yes" else "no")
                    User.editIndustry("famliy")
                    // The admin VIP flag is true only when adminVIP equals 2.
                    User.editFamilyAdminInfo(currentFamily.adminId, currentFamily.adminName, currentFamily.adminVIP == 2)
                    Speaker.clearTopic()
                    DeviceCache.refresh {
                        true
                    }
                    OrgThemeViewModel.changeTheme()
                    // Posted only after every User field and cache is updated, so subscribers see
                    // the new family.
                    EventBus.getDefault().post(ChangeOrg())
                    startActivity(Intent(this, MyFamilyActivity::class.java))
                    finish()
                } catch (e: NoSuchElementException) {
                    User.editOrgId(previousOrgId)
                    ToastUtil.show("您已被${familyName}管理员移除")
                    finish()
                }
            })
        }
    }
}
