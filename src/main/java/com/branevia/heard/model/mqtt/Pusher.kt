/*
 * Handles push messages on a background thread and dispatches them by topic suffix. An
 * "/auth/change" topic refreshes either the device cache or the organisation. A "/borrow/change"
 * topic posts a ReturnBorrow event, and any other topic is only logged.
 */
package com.branevia.heard.model.mqtt

import com.zennetra.utillib.log.EasyLog
import com.branevia.heard.eventbus.ChangeOrg
import com.branevia.heard.eventbus.ReturnBorrow
import com.branevia.heard.model.cache.DeviceCache
import com.branevia.heard.model.manager.LoginProxy
import com.branevia.heard.viewmodel.OrgThemeViewModel
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.json.JSONObject

object Pusher {

    private val log = EasyLog.t("PUSH")

    @JvmStatic
    fun receive(message: JSONObject?) {
        doAsync {
            if (message != null) {
                // getString throws when "topic" is missing, and the exception is raised inside the
                // async block.
                val topic = message.getString("topic")
                log.info("收到推送消息($topic)", message.toString())
                when {
                    topic.endsWith("/auth/change") -> {
                        updateOrgAndDev(message)
                    }
                    topic.endsWith("/borrow/change") -> {
                        EventBus.getDefault().post(ReturnBorrow())
                    }
                }
            }
        }
    }

    private fun updateOrgAndDev(message: JSONObject) {
        // "dev" only refreshes the device cache. "org" first reloads the portrait, and its
        // callback clears Speaker topics before refreshing devices, changing the theme and posting
        // ChangeOrg. Any other type does nothing.
        when (message.getString("type")) {
            "dev" -> DeviceCache.refresh { true }
            "org" -> LoginProxy.getPortrait({ _ ->
                Speaker.clearTopic()
                DeviceCache.refresh { true }
                OrgThemeViewModel.changeTheme()
                EventBus.getDefault().post(ChangeOrg())
            })
        }
    }
}
