/*
 * Shows one read-only text about the authorization expiry of the organization returned by
 * User.currentOrg(). onCreate sets the layout, configures the title bar so its left image acts as
 * back, then initData builds one of four messages and writes it into a single TextView.
 */
package com.branevia.heard.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.branevia.heard.R
import com.branevia.heard.model.bean.databasebean.OrgsBean
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.TitleBar

class ExpireInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expire_info)
        initTitleBar()
        initData()
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle("查看信息")
        titleBar.setBackgroundC(R.drawable.bg_white)
        titleBar.setLeftImage(R.drawable.nav_btn_back_black)
        titleBar.setLeftClickBack(true)
    }

    private fun initData() {
        var str = ""
        // A null result means there is no current organization, which leads to the fallback
        // message.
        val bean: OrgsBean? = User.currentOrg()
        if (bean != null) {
            // When both flags are 1, the expired wording wins because the inner branch tests
            // expired first. With expireSoon=1 and expired=0, the soon-to-expire wording is used.
            if (bean.expireSoon == 1 || bean.expired == 1) {
                // Converts expireTime from the "yyyy-MM-dd" pattern into the year/month/day
                // pattern used in the message.
                val time: String = TimeUtils.transform(bean!!.expireTime, "yyyy-MM-dd", "yyyy年MM月dd号")
                if (bean!!.expired == 1) {
                    str = "您所在的【" + bean!!.orgName + "】授权时间已经到期，部分功能与资源将无法使用，请及时续费,授权到期时间为" + time + "!"
                } else {
                    str = "您所在的【" + bean!!.orgName + "】授权时间即将到期，请立即充值,授权到期时间为" + time + "！"
                }
            } else {
                // Neither flag is 1 here, so only the plain expiry date is shown, without any
                // warning.
                val time: String = TimeUtils.transform(bean!!.expireTime, "yyyy-MM-dd", "yyyy年MM月dd号")
                str = "您所在的【" + bean!!.orgName + "】授权到期时间为" + time
            }
        } else {
            str = "暂无授权信息"
        }
        findViewById<TextView>(R.id.tv_expire_info).setText(str)
    }
}
