/*
 * Inflates a detail list layout; it loads no data and registers for no events.
 */
package com.branevia.heard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.branevia.heard.AFragment
import com.branevia.heard.R

class DetailListFragment:AFragment() {
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        var view=inflater!!.inflate(R.layout.fragment_detail_list,container,false)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun getList(){

    }
}
