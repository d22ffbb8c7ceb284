/*
 * Sets the layout and title of this screen and attaches a click listener to the apply button.
 */
package com.branevia.heard.activity

import android.view.View
import android.widget.Button
import com.branevia.heard.AActivity
import com.branevia.heard.R

class JiaoBenApplyActivity : AActivity() {
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_jiao_ben_apply)
        initTitleBar("学校资源")
        // Called after setContentView because the button lookup needs the layout to be set.
        whenClick()
    }


    private fun whenClick() {

        findViewById<Button>(R.id.bt_apply).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            }

        })
    }
}
