/*
 * Login screen that offers a WeChat sign-in and a phone-code sign-in, and hides a host chooser
 * behind a run of five quick taps on an image. When it is built, it stops the shared player and
 * starts a square wave animation, which runs while the screen is resumed. Before starting either
 * login, it wipes the cached channel, home, resource, play-record and collection data and clears
 * the stored WeChat credentials. The WeChat path must create and register the API object before
 * wxLogin reads it.
 */
package com.branevia.heard.activity

import android.content.Intent
import android.graphics.Paint
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.branevia.heard.AActivity
import com.branevia.heard.ActivityManager
import com.branevia.heard.R
import com.branevia.heard.model.mqtt.Speaker
import com.branevia.heard.model.network.ChannelResData
import com.branevia.heard.model.network.DataBean
import com.branevia.heard.model.network.HomeDataBean
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.player.PlayManager
import com.branevia.heard.utils.rxjava.response.CollectListResponse
import com.branevia.heard.utils.rxjava.util.DialogUtil
import com.branevia.heard.utils.rxjava.util.PlayRecords
import com.branevia.heard.utils.shared.User
import com.branevia.heard.widget.waveview.WaveHelper
import com.branevia.heard.widget.waveview.WaveView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class LoginV2Activity:AActivity() {

    private var mWxApi:IWXAPI?=null

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_login_v2)

        ActivityManager.getInstance().finishAfterActivity(this)
        // The player teardown runs in release, unregister, exit order, and any exception from it
        // is swallowed so the screen still finishes building.
        try {
            PlayManager.getInstance(applicationContext).release()
            PlayManager.getInstance(applicationContext).unregisterCallback(this)
            PlayManager.getInstance(applicationContext).exit()
        }catch (e:Exception){}

        val tv = findViewById<TextView>(R.id.tip)
        // The underline flag is added to the existing paint flags. It does not replace them.
        tv.paint.flags=tv.paint.flags or Paint.UNDERLINE_TEXT_FLAG

        findViewById<WaveView>(R.id.wave).setShapeType(WaveView.ShapeType.SQUARE)
        // The helper starts in onResume and is cancelled in onDestroy, and it stays null until
        // this line runs, which the ?. calls there allow for.
        waveHelper =  WaveHelper(findViewById<WaveView>(R.id.wave))
        whenClick()
    }

    override fun onResume() {
        super.onResume()
        waveHelper?.start()
        // Each return to this screen drops the Speaker connection.
        Speaker.disConnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        waveHelper?.cancel()
    }

    private fun whenClick(){
        findViewById<FrameLayout>(R.id.bt_login).setOnClickListener {
            clearCache()
            registToWX()
        }

        findViewById<Button>(R.id.bt_phone_login).setOnClickListener {
            clearCache()
            startActivity(Intent(this,AuthCodeLoginActivity::class.java))
        }

        // The first tap only sets up the tap counter in addEgg, which replaces this listener, so
        // only taps after that one are counted.
        findViewById<ImageView>(R.id.iv).setOnClickListener {
            addEgg()
        }
    }

    private fun clearCache() {
        ChannelResData.clear()
        DataBean.deleteAllDataFromDB()
        HomeDataBean.clear()
        ResBean.clear()
        PlayRecords.clear()
        User.editLastCityTime("0")
        User.clearWxOpenId()
        User.clearWxPass()
        CollectListResponse.clear()
    }

    private var waveHelper:WaveHelper?=null

    private fun addEgg(){
        // share() gives buffer and debounce one subscription to this source; without it the create
        // block would run twice and the second click listener would replace the first.
        val flowable = Flowable.create(object :FlowableOnSubscribe<Any>{
            override fun subscribe(emitter: FlowableEmitter<Any>) {
                findViewById<ImageView>(R.id.iv)
                        .setOnClickListener {
                            emitter.onNext(Unit)
                        }
            }
        }, BackpressureStrategy.BUFFER)
                .share()
        // Taps are grouped until 300 ms pass with no tap, and then debounce emits and closes the
        // buffer. For example, five taps 100 ms apart followed by a pause give a list of size 5,
        // which passes the filter, while six taps give 6 and are dropped.
        flowable.buffer(flowable.debounce(300, TimeUnit.MILLISECONDS))
                /**将每次触发的事件count转换为后面的times*/
                .map { t -> t.size }
                /**只保留连续点击五次的事件*/
                .filter { t -> t == 5 }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :Subscriber<Int>{
                    override fun onSubscribe(s: Subscription) {
                        // Requesting 3 items means the host dialog can open at most three times
                        // for this subscription.
                        s.request(3)
                    }
                    override fun onNext(integer: Int?) {
                        DialogUtil.dialogChooseHost(this@LoginV2Activity)
                    }
                    override fun onError(t: Throwable) {
                        (t as java.lang.Throwable).printStackTrace()
                    }
                    override fun onComplete() {
                    }
                })
    }

    /**
     * 微信登陆
     */
    private fun registToWX() {
        // A new API object is created and registered on every login tap, and it replaces any
        // earlier one held in mWxApi.
        mWxApi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WX_APP_ID", false)
        mWxApi?.registerApp("YOUR_WX_APP_ID")
        wxLogin()
    }

    /**
     * 微信登录
     */
    private fun wxLogin() {
        // mWxApi is non-null here only because registToWX assigns it just before it calls this
        // method.
        if (!mWxApi!!.isWXAppInstalled) {
            Toast.makeText(applicationContext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "snsapi_login_lnint"
        // Nothing in this class handles the reply to this request.
        mWxApi?.sendReq(req)
    }
}
