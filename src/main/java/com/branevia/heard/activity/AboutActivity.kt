/*
 * Shows the about screen. initView inflates the layout, fills the version row and wires three taps
 * (an update check, the service terms screen and a web page screen), and initData sets the title
 * bar. Other screens open it through initIntent.
 */
package com.branevia.heard.activity

import com.branevia.heard.widget.menu.setDesc
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.model.manager.UpdateManager
import com.branevia.heard.widget.menu.SettingItem

class AboutActivity : AActivity() {
    override fun initView() {
        setContentView(R.layout.activity_about)
        (findViewById<View>(R.id.si_current_version) as SettingItem).setDesc("V1.0")

        (findViewById<View>(R.id.si_check_version) as SettingItem).setOnClickListener { UpdateManager(mContext).checkUpdateInfo(true) }

        (findViewById<View>(R.id.tv_terms) as TextView).setOnClickListener { startActivity(ServiceTermActivity.initIntent(mContext)) }

        (findViewById<View>(R.id.si_zenneTra_home) as SettingItem).setOnClickListener { startActivity(DetailWebActivity.initIntent(mContext, "http://www.home-page.example")) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initDefaultTitleBar("关于")
        mTitleBar.setLeftClickBack(true)
    }

    companion object {

        @JvmStatic
        fun initIntent(context: Context): Intent {
            // No extras or flags are added, so the screen needs no input to start.
            return Intent(context, AboutActivity::class.java)
        }
    }
}
