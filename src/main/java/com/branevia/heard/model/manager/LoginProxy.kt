/*
 * Logs the user in against the server and copies what the login and profile responses return into
 * the app's stored state. Each login path builds its request in loginMethodV3, which also records
 * which credential kind to reuse. login() later replays that record with the saved phone and
 * password, or openId and wxPass, without callbacks. Successful responses go through dealResult,
 * which spreads the payload over tokens, MQTT settings, profile, organisation theme, tags,
 * templates and the new-VIP flag, while getPortrait refreshes only the profile through
 * dealPortrait. requestLogin maps a reply to one of the RESULT_ codes and connects Speaker
 * afterwards.
 */
package com.branevia.heard.model.manager

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.branevia.heard.AApplication
import com.branevia.heard.model.bean.LoginBean
import com.branevia.heard.model.bean.MqttTokenBean
import com.branevia.heard.model.bean.ResTopicBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.bean.databasebean.OrgsBean
import com.branevia.heard.model.bean.databasebean.PortraitBean
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.network.LoginBeanV2
import com.branevia.heard.model.network.OrgThemeData
import com.branevia.heard.model.network.Template
import com.branevia.heard.utils.SecurityUtils
import com.branevia.heard.utils.SysIntentUtils
import com.branevia.heard.utils.database.OrgDBUtils
import com.branevia.heard.utils.database.UserDBUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.MqttShared
import com.branevia.heard.utils.shared.TokenShared
import com.branevia.heard.utils.shared.User
import com.branevia.heard.viewmodel.OrgThemeViewModel
import io.reactivex.Observable

object LoginProxy {
    const val TYPE_PHONE_CODE = 1//验证码登录
    const val TYPE_PHONE_PASSWORD = 2//密码登录
    const val TYPE_OPENID = 3//微信登录
    const val TYPE_WX_CODE = 4//微信登录

    const val RESULT_FINISH = 0//直接关闭
    const val RESULT_JUMP_NICKNAME = 1//跳到昵称
    const val RESULT_JUMP_BIND_PHONE = 2//跳到绑定手机号

    @JvmStatic
    fun login(mContext: Context): Boolean {
        // The stored type only says which credential pair to reuse: loginMethodV3 stores
        // TYPE_PHONE_CODE after openId or WeChat-code logins, so that value selects openId and
        // wxPass sent as TYPE_OPENID, while any other value resends phone and password as
        // TYPE_PHONE_PASSWORD.
        val passwordLogin = User.loginType() != LoginProxy.TYPE_PHONE_CODE
        val userName = if (passwordLogin) User.phone() else User.openId()
        val password = if (passwordLogin) User.password() else User.wxPass()
        val loginType = if (passwordLogin) LoginProxy.TYPE_PHONE_PASSWORD else LoginProxy.TYPE_OPENID

        // Returns false when no request was built or the reply has ret false; only a ret true
        // result is written into stored state.
        return loginMethodV3(mContext, loginType, userName, password)?.let {
            val result = Request.call(it)
            if (result.ret) {
                LoginProxy.dealResult(result.data)
                true
            } else {
                false
            }
        } ?: false
    }

    @JvmStatic
    @JvmOverloads
    fun loginV3(context: Context, loginType: Int, userName: String, password: String,
                onLogin: (Int) -> Unit = {}, onFail: () -> Unit = {},
                onFails: (String) -> Unit = {}) {
        loginMethodV3(context, loginType, userName, password)?.let {
            requestLogin(it, onLogin, onFails, onFail)
        }
    }

    private fun loginMethodV3(mContext: Context, loginType: Int, userName: String, password: String):
            Observable<ResultBean<LoginBeanV2>>? {
        val uuid = SecurityUtils.getDeviceUNID(mContext)
        val logType = "AN"
        val version = "V1.0"
        val model: String = Build.MANUFACTURER
        // An org id of 0 is sent as an empty string, a nonzero id as its decimal text.
        val orgId = User.orgId().let { if (it == null || it != 0L) it.toString() else "" }
        // Each type fills a different pair of the first six loginV3 slots and leaves the others
        // empty. The type saved with User.editLogin is what login() reads next time, and it is
        // saved when the request is built, before any reply. An unknown type returns null, so
        // loginV3 sends nothing and login() returns false.
        return when (loginType) {
            TYPE_PHONE_CODE -> {
                User.editLogin(TYPE_PHONE_PASSWORD)
                HttpUtil.user().loginV3(userName, password, "", "", "", "",
                                        logType, version, uuid, model, orgId)
            }
            TYPE_PHONE_PASSWORD -> {
                User.editLogin(TYPE_PHONE_PASSWORD)
                // The password goes in the fourth slot, not the second slot that the code login
                // uses.
                HttpUtil.user().loginV3(userName, "", "", password, "", "",
                                        logType, version, uuid, model, orgId)
            }
            TYPE_OPENID -> {
                User.editLogin(TYPE_PHONE_CODE)
                HttpUtil.user().loginV3("", "", "", "", userName, password,
                                        logType, version, uuid, model, orgId)
            }
            TYPE_WX_CODE -> {
                User.editLogin(TYPE_PHONE_CODE)
                HttpUtil.user().loginV3("", "", userName, "", "", "",
                                        logType, version, uuid, model, orgId)
            }
            else -> null
        }
    }

    /** The form the Kotlin callers write, a trailing block that gets the portrait. */
    @JvmStatic
    @JvmName("getPortraitThen")
    fun getPortrait(success: (PortraitBean) -> Unit) = getPortrait(success, {})

    /**
     * JvmOverloads also generates a one-argument getPortrait(Function1) from this method, which is
     * why the one-lambda form above takes a different JVM name.
     */
    @JvmStatic
    @JvmOverloads
    fun getPortrait(success: (PortraitBean) -> Unit = {}, fail: () -> Unit = {}) {
        val uid = User.uid()
        val orgId = User.orgId()
        (if (orgId == null || orgId != 0L) {
            HttpUtil.user().getUserProtrait("$uid", "${orgId!!}")
        } else {
            HttpUtil.user().getUserProtrait("$uid")
        }).run {
            Request.request(this, "", object : Result<ResultBean<PortraitBean>>() {
                override fun get(response: ResultBean<PortraitBean>?) {
                    // A null response ends here without calling dealPortrait or success.
                    val bean = response ?: return

                    bean.data.run {
                        dealPortrait(this)
                        success(this)
                    }
                }

                // fail runs only when the request reports that it did not succeed, apart from get.
                override fun over(success: Boolean) {
                    if (!success) fail()
                }
            })
        }
    }

    private fun requestLogin(request: Observable<ResultBean<LoginBeanV2>>,
                             onLogin: (Int) -> Unit,
                             onFails: (String) -> Unit,
                             onFail: () -> Unit) {
        request.run {
            Request.request(this, "登录", object :
                    Result<ResultBean<LoginBeanV2>>() {
                override fun get(response: ResultBean<LoginBeanV2>) {
                    if (response.ret) {
                        val responseData = response.data
                        dealResult(responseData)

                        // A present wxInfo marks WeChat as bound and hides the bind tip; a missing
                        // one only clears the bound flag.
                        if (responseData.wxInfo == null) {
                            User.editBindWX(false)
                        } else {
                            User.editShowBindWxTip(false)
                            User.editBindWX(true)
                        }
                        // Phone binding wins over choosing a nickname: when both needBinding and
                        // needNicknamed are "yes", the caller gets RESULT_JUMP_BIND_PHONE.
                        onLogin(when {
                                        responseData.needBinding == "yes" -> RESULT_JUMP_BIND_PHONE
                                        responseData.needNicknamed == "yes" -> RESULT_JUMP_NICKNAME
                                        else -> RESULT_FINISH
                                    }
                        )
                        // Speaker connects only after dealResult has stored the MQTT settings and
                        // after onLogin has returned.
                        Speaker.connect()
                    } else {
                        // A ret false reply stores nothing and passes the server message to
                        // onFails.
                        onFails(response.err_msg)
                    }
                }

                override fun over(success: Boolean) {
                    if (!success) {
                        onFail()
                    }
                }

                override fun fail(errCode: Int, errMsg: String): Boolean {
                    // These two codes also drop the stored uid and MQTT client id and disconnect
                    // Speaker before showing the message; every code still reaches onFails and the
                    // base handling.
                    if (errCode == 40029 || errCode == 4010054) {
                        User.clearUid()
                        MqttShared.clearClientId()
                        Speaker.disConnect()
                        ToastUtil.show(errMsg)
                    }
                    onFails(errMsg)
                    return super.fail(errCode, errMsg)
                }
            })
        }
    }

    /**
     * Also used by login(). dealLogin runs first, so the uid and tokens are stored before the
     * portrait and the rest are processed.
     */
    @JvmStatic
    fun dealResult(data: LoginBeanV2) {
        dealLogin(data.login)
        dealMqttToken(data.mqttToken)
        dealPortrait(data.portrait)
        dealInterface(data.orgTheme)
        dealTags(data.tags)
        dealTemplate(data.homeTemplate, data.defTemplateId)
        // The flag is true only for the exact string "yes".
        User.editNewVip(data.isNewVip == "yes")
    }

    private fun dealTemplate(homeTemplate: List<Template>?, defTemplate: String?) {
        // A null list leaves the stored template and template count unchanged.
        if (homeTemplate == null) return
        User.editTemplateSize(homeTemplate.size)
        when (homeTemplate.size) {
            // With exactly one template it becomes the stored one; with more, the stored choice
            // stays unless the check below replaces it.
            1 -> User.editTemplate(homeTemplate[0].id)
            else -> {
            }
        }
        // Example: templates [A, B] with stored C and default B gives B, while stored A keeps A.
        // An empty list makes any non-empty default win.
        if (defTemplate != null && defTemplate.isNotEmpty()) {
            val templateIds = homeTemplate.map { it.id }
            if (!templateIds.contains(User.template())) User.editTemplate(defTemplate)
        }
    }

    private fun dealTags(tags: ArrayList<ResTopicBean>) {
        // Tags are kept as a set of topic names, so duplicate names collapse into one.
        User.editUserTags(tags.asSequence().map { it.topic_name }.toSet())
    }

    private fun dealLogin(responseData: LoginBean) {
        User.editUid(responseData.userId)

        responseData.accessToken.run {
            TokenShared.setAccessToken(this)
        }
        responseData.expiresIn.run {
            TokenShared.setExpiresIn(this)
        }
        responseData.refreshToken.run {
            TokenShared.setRefreshToken(this)
        }
        // Credentials are overwritten only when the server sends them non-empty, so login() keeps
        // the earlier ones otherwise; the tokens above are stored whatever they hold.
        if (responseData.password.isNotEmpty()) User.editPassword(responseData.password)
        if (responseData.wxPassword.isNotEmpty()) User.editWxPass(responseData.wxPassword)
        if (responseData.openId.isNotEmpty()) User.editOpenId(responseData.openId)
    }

    private fun dealInterface(responseData: OrgThemeData) {
        OrgThemeViewModel.changeOrgTheme(responseData)
    }

    @JvmStatic
    fun dealMqttToken(tokenBean: MqttTokenBean) {
        MqttShared.editAk(tokenBean.ak)
        MqttShared.editBroker(tokenBean.broker.replace("1883", "8883").replace("tcp", "ssl"))
        MqttShared.editClientId(tokenBean.client_id)
        MqttShared.editPassword(tokenBean.password)
    }

    @JvmStatic
    fun dealPortrait(portraitBean: PortraitBean) {
        // Read before the org list below may change it, so the org chosen earlier stays selected
        // while it is still listed.
        val orgId = User.orgId()

        // Any vip_level above 0 counts as VIP.
        User.editVip(portraitBean.vip_level > 0)
        User.editVipDueTime(portraitBean.due_time)
        User.editPhone(portraitBean.phone)
        // Name and head are kept when the field is null; area and sex are kept when null or empty.
        portraitBean.username?.run {
            User.editName(this)
        }
        portraitBean.head_pic?.run {
            User.editHead(this)
        }
        if (!TextUtils.isEmpty(portraitBean.area_name)) {
            User.editAreaName(portraitBean.area_name)
        }
        if (!TextUtils.isEmpty(portraitBean.area_id)) {
            User.editAreaId(portraitBean.area_id)
        }
        if (!TextUtils.isEmpty(portraitBean.sex)) {
            User.editSex(portraitBean.sex)
        }
        // The whole portrait is written to the user database on each call.
        UserDBUtils(AApplication.getContext()).createOrUpdate(portraitBean)
        // The organisations are stored one by one, where the screens read them (OrgDBUtils.get).
        portraitBean.orgs?.forEach { OrgDBUtils(AApplication.getContext()).createOrUpdate(it) }

        portraitBean.orgs.run {
            if (this != null && this.isNotEmpty()) {
                // Example: current org 7 with orgs [3, 7] selects 7, while [3, 5] falls back to 3,
                // which is then stored as the current org.
                var auth: OrgsBean? = this.firstOrNull { it.orgId == orgId }
                if (null == auth) {
                    auth = this[0]
                }
                auth?.run {
                    User.editAdminFlag(this.adminFlag)
                    User.editPromoter(this.isPromoter_flag)
                    User.editOrgId(this.orgId)
                    User.editIndustry(this.industry)
                    // Self-authorisation is on unless the org id is -1 or addAuthSelf is exactly
                    // "no".
                    User.editAuthSelf(this.let {
                        it.orgId != -1L && it.addAuthSelf != "no"
                    })
                    // The test-user flag is the inverse of free: free "yes" stores "no", and any
                    // other value stores "yes".
                    User.editTestUser(if (this.free == "yes") "no" else "yes")
                    // A null device list is stored as an empty one.
                    DeviceCache.setDevices(this.devices ?: arrayListOf())
                    if (User.isFamily()) {
                        // The admin counts as VIP only when adminVIP equals 2.
                        User.editFamilyAdminInfo(adminId, adminName, adminVIP == 2)
                    }
                }
            } else {
                // With no orgs, the stored org id and industry are cleared, and the device cache
                // is left as it is.
                User.clearOrgId()
                User.removeIndustry()
            }
        }

        // Runs after every portrait update, whatever the org list held.
        SysIntentUtils.clearWebViewCache(AApplication.getContext())
    }
}
