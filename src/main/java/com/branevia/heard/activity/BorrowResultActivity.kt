/*
 * Shows the outcome of a borrow: the title comes from the "title" extra, and two buttons either
 * open MyBorrowActivity or simply close this screen.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R

class BorrowResultActivity : AActivity() {
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_borrow_result)
        initTitle()
        val tv_serise_name = findViewById<TextView>(R.id.tv_serise_name)
        tv_serise_name.setText(intent.getStringExtra("title"))

        val tv_price = findViewById<TextView>(R.id.tv_price)
        // A missing "price" extra reads as 0.0, and a price of 12.5 shows as "12.5元/天".
        tv_price.setText(intent.getDoubleExtra("price", 0.0).toString() + "元/天")

        findViewById<TextView>(R.id.tv_watch_borrow).setOnClickListener {
            val intent = Intent(this@BorrowResultActivity, MyBorrowActivity::class.java)
            startActivity(intent)
            // Finishing here means that going back from MyBorrowActivity skips this screen.
            finish()
        }
        findViewById<TextView>(R.id.tv_over).setOnClickListener {
            finish()
        }
        val price = findViewById<TextView>(R.id.tv_price)
        // The same price view is looked up again and hidden here, so the text set above is not
        // displayed.
        price.visibility = View.GONE

    }

    private fun initTitle() {
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.layout_left).setOnClickListener {
            finish()
        }
        mTitleBar.setTitle("结果确认")
    }
}
