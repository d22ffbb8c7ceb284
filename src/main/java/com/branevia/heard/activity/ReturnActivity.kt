/*
 * Screen that only shows a static layout over AActivity's base setup.
 */
package com.branevia.heard.activity

import com.branevia.heard.AActivity
import com.branevia.heard.R

/**
 * 返回
 */
class ReturnActivity:AActivity() {
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_return)
    }
}
