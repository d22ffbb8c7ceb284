/*
 * Shows a VIP page whose layout follows the user's cached VIP state, refreshes that state and the
 * product list from the server on each resume, and sells the "month12" product. onResume draws
 * from values cached in User. getVip then writes the server state back into User and redraws,
 * while getVipList binds the buy buttons to prePay. prePay requires a bound phone and asks for a
 * pay type, then pay requests a signed order and hands it to WeChat, or to Alipay on a worker
 * thread whose result returns through mHandler. A PaySuccess event shows a success dialog and
 * reloads both requests.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.pelvivel.thread.GeekThreadManager
import com.pelvivel.thread.ThreadPriority
import com.pelvivel.thread.ThreadType
import com.pelvivel.thread.task.GeekRunnable
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.eventbus.PaySuccess
import com.branevia.heard.extension.showPaySuccess
import com.branevia.heard.listner.ChoosePayTypeOver
import com.branevia.heard.utils.image.ImageLoadUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.WXManager
import com.branevia.heard.utils.rxjava.response.PayResponse
import com.branevia.heard.utils.rxjava.response.VipResponse
import com.branevia.heard.utils.rxjava.response.VipStateResponse
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.utils.shared.User

import kotlinx.android.synthetic.main.activity_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class VipActivity : AActivity() {

    /**
     * Tag used by the result-code logging in mHandler.
     */
    val TAG = "VipActivity"

    override fun initView() {
        super.initView()
        // Must run before initTitle, because title_bar is a synthetic view that only exists once
        // activity_vip is inflated.
        setContentView(R.layout.activity_vip)
        initTitle()
    }

    private fun initTitle() {
        title_bar.setBackgroundC(R.color.white)
        title_bar.setTitle("VIP专区")
        title_bar.setLeftClickBack(true)
        title_bar.setLeftImage(R.mipmap.nav_btn_back_black)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Registration lets event() receive PaySuccess; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }


    override fun onResume() {
        super.onResume()
        // The first draw uses values already cached in User, so the page is filled before either
        // network reply arrives.
        showView()

        //更新状态
        getVip()
        getVipList()
    }

    /**
     * 获取vip状态
     */
    private fun getVip() {
        Request.request(HttpUtil.pay().vip(), "", object : Result<VipStateResponse>() {
            override fun get(response: VipStateResponse?) {
                if (response != null && response.data != null) {
                    val data = response.data
                    // Any nonzero vip_level counts as VIP (level 2 gives true, 0 gives false);
                    // both values are stored before showView so the redraw reads them.
                    User.editVip(data!!.vip_level != 0)
                    User.editVipDueTime(data.due_time)
                    showView(data.word)
                }
            }

            override fun over(success: Boolean) {

            }

        })
    }

    private fun showView(clause: String = "") {
        tv_name.setText(User.name())

        // Every branch below reads User.vip() again, so it reflects the latest editVip call.
        iv_vip.setImageResource(if (User.vip()) R.mipmap.img_vip_detail else R.mipmap.img_vip_gray)
        if (User.vip()) {
            cl_opened.visibility = View.VISIBLE
            cl_not_open.visibility = View.GONE
            cl_vip_tequan.visibility = View.VISIBLE
            bt_open.visibility = View.GONE
        }else{
            cl_opened.visibility = View.GONE
            cl_not_open.visibility = View.VISIBLE
            cl_vip_tequan.visibility = View.GONE
            bt_open.visibility = View.VISIBLE

        }

        if (User.vip()) {
            tv_top_due_time_tip.setText("有效期至:${User.vipDueTime()}")

            tv_due_time.setText("您的听学会员将在${User.vipDueTime()}过期")
        } else {
            // A non-VIP user sees the raw stored due time, unless newVip() is true, in which case
            // the not-opened text replaces it.
            tv_top_due_time_tip.setText(User.vipDueTime())
            if (User.newVip()) {
                tv_top_due_time_tip.setText("暂未开通会员")
            }
        }

        ImageLoadUtils.loadCircleHead(this, User.head(), iv_head)
    }

    /**
     * 支付成功
     * @param success
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(success: PaySuccess) {
        // Once the success dialog calls back, both requests run again so the page switches to the
        // opened layout with the new due time.
        showPaySuccess(this, 3) {
            getVip()
            getVipList()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // After this the activity no longer receives PaySuccess events.
        EventBus.getDefault().unregister(this)
    }

    private fun getVipList() {
        // Prices and buttons are updated only when ret is true and data is non-empty; otherwise
        // the previous text and listeners stay.
        Request.request(HttpUtil.pay().vipList("AN"), "vip列表", object : Result<VipResponse>() {
            override fun get(response: VipResponse?) {
                if (response != null && response.ret) {
                    if (response.data != null && response.data!!.isNotEmpty()) {
                        // Takes the first entry whose vip_type is "month12"; its price fills both
                        // the renewal button and the cost label.
                        val month12: VipResponse.DataBean? = response.data?.filter {
                            it.vip_type == "month12"
                        }?.get(0)
                        tv_charge_up.setText("立即续费/${month12?.price}元")
                        tv_cost_ting.setText("￥${month12?.price}")


                        // Both buttons buy the same month12 item, and each resume rebinds them,
                        // replacing the earlier listener with the freshly loaded item.
                        bt_open.setOnClickListener { prePay(month12) }
                        tv_charge_up.setOnClickListener { prePay(month12) }
                    }
                }
            }

            override fun over(success: Boolean) {

            }

        })

    }

    fun prePay(item: VipResponse.DataBean?) {
        val phone = User.phone()
        // Payment needs a bound phone; the user is sent to BindPhoneActivity and must tap again
        // afterwards, and the return triggers onResume, which reloads the page.
        if (phone.isEmpty()) {
            ToastUtil.show("实名制要求，请先绑定手机号")
            mContext.startActivity(Intent(mContext, BindPhoneActivity::class.java))
            return
        }

        DialogUtil.dialogPayType(mContext, object : ChoosePayTypeOver {
            override fun over(payType: String) {
                // Id and name are passed as strings; the payType string chosen in the dialog
                // selects the branch taken in pay.
                val productId = item?.id.toString()
                pay(payType, productId, item?.vip_type_name.toString())
            }
        })
    }

    /**
     * 支付
     */
    private fun pay(payType: String, productId: String, productName: String) {
        // The server returns order_sign_data for the chosen channel; a payType other than "wxpay"
        // or "alipay" starts nothing.
        Request.request(HttpUtil.pay().buyTingBi("vip", productId, productName, payType), "购买会员", object : Result<PayResponse>() {
            override fun get(res: PayResponse?) {
                if (res != null && res.ret) {
                    when (payType) {
                        "wxpay" -> {
                            try {
                                val data1 = res!!.data
                                val order_sign_data = data1!!.order_sign_data
                                // For WeChat, order_sign_data is a JSON string; if any of the five
                                // keys is missing, getString throws, the exception is printed, and
                                // no payment is launched.
                                val jsonObject = JSONObject(order_sign_data)
                                val data: String = jsonObject.getString("partnerid")
                                val data2: String = jsonObject.getString("prepayid")
                                val data3: String = jsonObject.getString("noncestr")
                                val data4: String = jsonObject.getString("timestamp")
                                val data5: String = jsonObject.getString("sign")
                                val wxappid = "YOUR_WX_APP_ID"
                                WXManager.instance(this@VipActivity, wxappid).pay(wxappid, data, data2, data3, data4, data5)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        "alipay" -> {
                            val data1 = res.data
                            val order_sign_data = data1!!.order_sign_data
                            // The Alipay call runs on a high-priority real-time worker from
                            // GeekThreadManager, and its result map travels back through mHandler.
                            GeekThreadManager.getInstance().execute(object : GeekRunnable(ThreadPriority.HIGH) {
                                override fun run() {
                                    val alipay = PayTask(this@VipActivity)
                                    val result = alipay.payV2(order_sign_data, true)
                                    val msg = Message()
                                    msg.obj = result
                                    mHandler.sendMessage(msg)
                                }
                            }, ThreadType.REAL_TIME_THREAD)
                        }
                    }
                }
            }


            override fun over(success: Boolean) {
            }

        })

    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // obj is the map returned by payV2, read by its "resultStatus" key.
            val result = msg.obj as Map<*, *>

            try {
                val resultStatus = result.get("resultStatus")
                // Only "9000" posts PaySuccess, which reaches event() in this same activity and
                // refreshes the page; every other listed code is only logged.
                if (resultStatus == "9000") {
                    EventBus.getDefault().post(PaySuccess())
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show()
                } else if (resultStatus == "8000") {
                    Log.e(TAG, "handleMessage: 8000")
                } else if (resultStatus == "5000") {
                    Log.e(TAG, "handleMessage: 5000")
                } else if (resultStatus == "4000") {
                    Log.e(TAG, "handleMessage: 4000")
                } else if (resultStatus == "6001") {
                    Log.e(TAG, "handleMessage: 6001")
                } else if (resultStatus == "6002") {
                    Log.e(TAG, "handleMessage: 6002")
                } else if (resultStatus == "6004") {
                    Log.e(TAG, "handleMessage: 6004")
                }
            } catch (e: IllegalAccessError) {
                e.printStackTrace()
            }


            // Every value of the result map is logged one by one and then as one concatenated
            // string; this does not change any state.
            var sb = ""
            for (obj in result.values) {
                Log.i("aaa", "handleMessage: $obj")
                sb += obj
            }
            Log.i("aaa", "handleMessage: $sb")
        }
    }
}
