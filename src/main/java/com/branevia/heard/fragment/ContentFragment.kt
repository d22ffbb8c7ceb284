/*
 * Shows rich-text content for the resource id carried by ShowContentText events. The plain
 * TextView is visible at first and the WebView is hidden. When a new valid id arrives, the WebView
 * is shown and configured once, and the HTML in descr is requested and loaded. A null response or
 * an empty descr switches back to the TextView. The fragment registers with EventBus in initData,
 * and onDestroyView unregisters it and destroys the WebView.
 */
package com.branevia.heard.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import com.branevia.heard.AFragment
import com.branevia.heard.R
import com.branevia.heard.eventbus.ShowContentText
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.response.DevicePlayContentResponse

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContentFragment : AFragment() {
    /**
     * Stays true until webSetting runs, so the WebView is configured once, on the first valid
     * fetch.
     */
    private var first = true
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        var view = inflater!!.inflate(R.layout.fragment_content, container, false)
        val tv = view.findViewById<TextView>(R.id.tv_text)
        tv.visibility = View.VISIBLE
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.visibility = View.GONE
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun webSetting() {
        // 设置WebView属性，能够执行Javascript脚本
        val settings: WebSettings = view.findViewById<WebView>(R.id.webView).getSettings()
        settings.setJavaScriptEnabled(true)
        view.findViewById<WebView>(R.id.webView).settings.setDefaultTextEncodingName("utf-8")
        // Zero ARGB is fully transparent.
        view.findViewById<WebView>(R.id.webView).setBackgroundColor(0x00000000)
        view.findViewById<WebView>(R.id.webView).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        first = false
    }

    /**
     * Last id received, invalid ones included.
     */
    private var currentResId = ""

    private fun getData(resId: String) {
        // A "-1" or empty id leaves the current views and content unchanged.
        if (resId == "-1" || TextUtils.isEmpty(resId))
            return
        if (first)
            webSetting()
        // The views switch before the response arrives, so the WebView is already visible while
        // the request is in flight.
        view.findViewById<TextView>(R.id.tv_text).visibility = View.GONE
        view.findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
        val observable = HttpUtil.res().devicePlayText(resId)
        Request.request(observable,
                "播控详情富文本", object : Result<DevicePlayContentResponse>() {

            override fun get(response: DevicePlayContentResponse?) {
                // The safe calls on view cover a response that arrives after the view is gone.
                if (response == null) {
                    view?.findViewById<TextView>(R.id.tv_text)?.visibility = View.VISIBLE
                    view?.findViewById<WebView>(R.id.webView)?.visibility = View.GONE
                    return
                }
                if (TextUtils.isEmpty(response.dataBean.descr)) {
                    view?.findViewById<TextView>(R.id.tv_text)?.visibility = View.VISIBLE
                    view?.findViewById<WebView>(R.id.webView)?.visibility = View.GONE
                    return
                }
                // A null base URL; descr is loaded as HTML text.
                view?.findViewById<WebView>(R.id.webView)?.loadDataWithBaseURL(null, response.dataBean?.descr, "text/html", "UTF-8", null);
            }

            override fun over(success: Boolean) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showContentText(text: ShowContentText) {

        // The comparison runs before the update, so a repeated id makes no request. Example: "-1"
        // arrives, getData returns, and currentResId becomes "-1"; a second "-1" is skipped.
        if (currentResId != text.resId)
            getData(text.resId)
        currentResId = text.resId

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Child views are removed before destroy.
        view.findViewById<WebView>(R.id.webView).removeAllViews()
        view.findViewById<WebView>(R.id.webView).destroy()
        EventBus.getDefault().unregister(this)
    }

}
