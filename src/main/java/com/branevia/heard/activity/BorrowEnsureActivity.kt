/*
 * Borrow-confirmation screen that shows the poster, title and daily price passed in the intent and
 * lets a radio group pick `autoStoreDay` from 1 to 3. On opening, a wallet request refreshes the
 * stored balance and new-VIP flag, then `judgeMoney` decides what the confirm button does. If the
 * stored balance covers the price, it calls `borrow`; otherwise it opens the wallet screen. A
 * successful borrow posts a `BorrowSuccess` event and closes the screen.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.BorrowSuccess
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.MyWalletResponse
import com.branevia.heard.utils.shared.User
import kotlinx.android.synthetic.main.activity_borrow_ensure.*
import org.greenrobot.eventbus.EventBus

/**
 * Describe: 借听确认页
 */
class BorrowEnsureActivity : AActivity() {
    private var poster: String=""
    private var title: String=""
    private var price: Double = 0.0
    private var channelId: Long = 0L
    /**
     * Stays 3 unless the radio group reports a change, since only `onCheckedChanged` writes it.
     */
    private var autoStoreDay = 3

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_borrow_ensure)
        initTitle()
        poster = intent.getStringExtra("poster")
        title = intent.getStringExtra("title")
        price = intent.getDoubleExtra("price", 0.0)
        getMyMoney()
        channelId = intent.getLongExtra("channel_id", 0L)
        ImageLoadUtils.loadRoundIcon(this, poster, iv_head)
        tv_title.text = title
        tv_borrow_price.text = "$price 元/天"

        rg.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                if (checkedId == rb_one.id) {
                    autoStoreDay = 1
                } else if (checkedId == rb_two.id) {
                    autoStoreDay = 2
                } else if (checkedId == rb_three.id) {
                    autoStoreDay = 3
                }
            }
        })
    }

    private fun initTitle() {
        initTitleBar()
        mTitleBar.setBackgroundC(R.color.white)
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_black)
        mTitleBar.findViewById<View>(R.id.ll_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        mTitleBar.setTitle("借听确认")
    }

    private fun borrow() {
        // The extra defaults to 0L when it is absent, so 0 marks missing topic data and no request
        // is sent.
        if (channelId == 0L) {
            ToastUtil.show("专题信息不正确")
            return
        }
        // Channel id and price go out as strings; a price of 0.5 is sent as "0.5".
        Request.request(HttpUtil.pay().borrowAdd("AN", channelId.toString(),
                autoStoreDay, price.toString()), "添加借听", object : Result<HttpResponse>() {

            // The result is acted on here, not in `get`: only a successful call posts the event
            // and finishes.
            override fun over(success: Boolean) {
                if (success) {
                    EventBus.getDefault().post(BorrowSuccess())
                    finish()
                }
            }

            override fun get(response: HttpResponse?) {
            }
        })
    }

    private fun getMyMoney() {
        Request.request(HttpUtil.pay().myWallet("AN"), "获取钱包",false, object : Result<MyWalletResponse>() {
            override fun get(response: MyWalletResponse?) {
                // `judgeMoney` runs even when `ret` is false or the response is null, comparing
                // against whatever balance was stored earlier.
                if (response?.ret == true) {
                    User.editTingBi(response.data.balance.toString())
                    // Only the exact string "yes" gives true; null or any other value gives false.
                    User.editNewVip(if ("yes".equals(response.data.isNewVip)) true else false)
                }
                judgeMoney()
            }

            override fun over(success: Boolean) {
            }
        })
    }

    private fun judgeMoney() {
        // Until the wallet reply arrives, this code has put no listener on `tv_ensure`. For
        // example, a stored balance of "2.5" against a price of 3.0 takes the recharge branch.
        if (User.restTingBi().toDouble() >= price) {
            tv_ensure.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    borrow()
                }

            })
        } else {
            // Only the short-balance branch changes the label; the other branch keeps the layout's
            // text.
            tv_ensure.text = "余额不足，去充值"
            tv_ensure.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@BorrowEnsureActivity,MyWalletActivity::class.java))
                }

            })
        }
    }
}
