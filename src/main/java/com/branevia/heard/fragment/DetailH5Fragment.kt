/*
 * Inflates a detail layout that holds a WebView and loads no data.
 */
package com.branevia.heard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.branevia.heard.AFragment
import com.branevia.heard.R

class DetailH5Fragment:AFragment(){
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        var view=inflater!!.inflate(R.layout.fragment_detail_h5,container,false)
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is emptied and then destroyed with the view.
        view.findViewById<WebView>(R.id.webView).removeAllViews()
        view.findViewById<WebView>(R.id.webView).destroy()
    }
}
