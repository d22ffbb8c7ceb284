/*
 * Hosts a JsBridge BridgeWebView that shows a title and loads a URL, both taken from intent
 * extras. Each regist method registers one named JavaScript handler on the same web view. Each
 * method looks the view up by id, so it only works after initView has set the layout.
 */
package com.branevia.heard.activity

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.shared.TokenShared

class H5Activity : AActivity() {

    private var url: String = ""

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_h5)
        val title = intent.getStringExtra("title") ?: ""
        initTitleBar(title)
        // A missing "url" extra becomes an empty string, which is still passed to loadUrl.
        url = intent.getStringExtra("url")?:""

        findViewById<BridgeWebView>(R.id.bwv_h5).loadUrl(url)



    }


    //把app的access token提供给H5
    fun registGetAppToken() {
        // Ignores the incoming data and replies with the access token currently stored in
        // TokenShared.
        findViewById<BridgeWebView>(R.id.bwv_h5).registerHandler("getAppToken") { data, function ->
            function.onCallBack(TokenShared.getAccessToken())
        }

    }


    //接收H5的返回根目录请求，目标页面暂未处理
    fun registPopToWebRoot() {
        findViewById<BridgeWebView>(R.id.bwv_h5).registerHandler("useApp_PopToWebRoot") { data, function ->
            when (data) {
                "appHome" -> {
                }
                "appMy" -> {
                }
                "appSpeakerList" -> {
                }
                "appSetting " -> {
                }
            }
            // Every call gets an empty-string reply, whichever branch of the when matched or if
            // none matched.
            function.onCallBack("")
        }

    }




    //接收H5的本地播放请求，目前只提示
    fun registLocalPlayer() {
        // Only a toast is shown. The callback is never invoked, so the page gets no reply.
        findViewById<BridgeWebView>(R.id.bwv_h5).registerHandler("useApp_localPlayer") { data, function ->
            ToastUtil.show("调用本地播放")

        }


    }

    private fun parserData(data: String) {
        TODO("not implemented")
    }
}
