/*
 * Lets the user choose or switch a template from a list fetched from the server. onCreate lays out
 * the screen, then requests the templates, and a successful response replaces the adapter's list.
 * Whether User.template() is blank decides two things: the title ("选择" versus "切换") and whether
 * the tip is shown. Tapping any item only finishes the activity. A back press is refused with a
 * toast while the stored template is empty, so the screen cannot be left that way except by an
 * item click.
 */
package com.branevia.heard.activity

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.branevia.heard.R
import com.branevia.heard.adapter.TemplateAdapter
import com.branevia.heard.listner.OnItemClickListener
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.Template
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.TitleBar

class TemplateSwitchActivity : AppCompatActivity() {
    private val templateAdapter by lazy {
        TemplateAdapter().apply {
            // A click ignores the position and data and just closes the screen.
            this.setOnItemClickListener(object : OnItemClickListener<Template> {
                override fun onItemClick(position: Int, data: Template) {
                    this@TemplateSwitchActivity.finish()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_switch)
        initView()
        getTemplate()
    }

    private fun initView() {
        setStatusBarColor()

        findViewById<TitleBar>(R.id.title_bar)?.apply {
            this.setTitle("版本" + if (User.template().isBlank()) "选择" else "切换")
            this.setBackgroundC(R.color.white)
            this.setLeftImage(R.drawable.nav_btn_back_black)
            // The second callback goes through onBackPressed, so the title bar's back action is
            // subject to the same empty-template guard.
            this.onClick({}, { this@TemplateSwitchActivity.onBackPressed() }, {})
        }

        findViewById<RecyclerView>(R.id.rv_template)?.apply {
            this.layoutManager = LinearLayoutManager(this@TemplateSwitchActivity)
            this.adapter = templateAdapter
        }

        // The tip appears only while no template is stored.
        findViewById<TextView>(R.id.tv_template_switch_tip).visibility = if (User.template().isBlank()) View.VISIBLE else View.GONE
    }

    private fun getTemplate() {
        Request.request(
            HttpUtil.user().template,
            "",
            object : Result<ResultBean<List<Template>>>() {
                override fun get(response: ResultBean<List<Template>>?) {
                    // Only a non-null successful response replaces the templates; otherwise the
                    // previous list stays on screen.
                    if (response != null && response.ret) {
                        templateAdapter.templates.clear()
                        templateAdapter.templates.addAll(response.data)
                        templateAdapter.notifyDataSetChanged()
                    }
                }

                override fun over(success: Boolean) {}
            }
        )
    }


    override fun onBackPressed() {
        // The guard uses isEmpty while the title and tip use isBlank, so a whitespace-only value
        // lets the user leave even though the title still reads "选择".
        if (User.template().isEmpty()) {
            ToastUtil.show("请选择一个模板")
        } else {
            super.onBackPressed()
        }
    }

    private fun setStatusBarColor() {
        // Below API 19 the status bar is left untouched.
        if (Build.VERSION.SDK_INT >= 19) {
            // Only API 21 exactly gets an opaque bar in statubar_color, by drawing system bar
            // backgrounds and clearing translucency. For example, API 23 takes the else branch and
            // becomes translucent.
            if (Build.VERSION.SDK_INT == 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                if (Build.VERSION.SDK_INT >= 21) {
                    window.statusBarColor = resources.getColor(R.color.statubar_color)
                }
            } else {
                // other versions: translucent status bar
                window.attributes.flags = window.attributes.flags or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
        }
    }
}
