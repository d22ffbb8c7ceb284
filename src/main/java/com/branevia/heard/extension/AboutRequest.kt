/*
 * Kotlin extensions that turn a network call into lambda callbacks, set up a RecyclerView once and
 * then only refresh it, and switch an EmptyLayout between its no-data and content states. The two
 * request functions both end in Request.request, with the receiver form passing its lambda as the
 * success callback.
 */
package com.branevia.heard.extension

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.branevia.heard.R
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.RtlGridLayoutManager
import com.branevia.heard.utils.RvUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.widget.EmptyLayout
import io.reactivex.Observable

/**
 * Wraps the lambdas in an anonymous Result so callers never subclass it; success gets each
 * response passed to get(), and over runs whenever Request signals completion.
 */
fun <T : HttpResponse> request(o: Observable<T>, tag: String = "",
                         over: () -> Unit = { },
                         success: (T) -> Unit = { }) {
    Request.request(o, tag, object : Result<T>() {
        override fun get(response: T) {
            success(response)
        }

        // The success flag is dropped, so over() runs the same way on success and on failure.
        override fun over(success: Boolean) = over()
    })
}

/**
 * request() with the observable as receiver: msg is the log tag, onNext gets the response.
 */
fun <T : HttpResponse> Observable<T>.request(msg: String = "", onNext: (T?) -> Unit = {}) =
    request(this, msg, success = onNext)

fun RecyclerView.init(ctx: Context, init: (RecyclerView) -> Unit = {}) {
    // Layout setup and init run only while no adapter is attached; once init has set one, later
    // calls just refresh the data, and if init sets none, the next call sets the layout up again.
    if (adapter == null) {
        RvUtil.initRvLinear(this, ctx)
        init(this)
    } else adapter?.notifyDataSetChanged()
}

fun RecyclerView.initGrid(ctx: Context, count: Int, init: RecyclerView.() -> Unit = {}) {
    if (adapter == null) {
        RvUtil.initRvGrid(this, ctx, count)
        init()
    } else adapter?.notifyDataSetChanged()
}

fun RecyclerView.initRtlGrid(count: Int, init: RecyclerView.() -> Unit = {}) {
    if (adapter == null) {
        setHasFixedSize(true)
        isNestedScrollingEnabled = false
        layoutManager = RtlGridLayoutManager(context, count)
        init()
    } else adapter?.notifyDataSetChanged()
}

fun RecyclerView.notify() {
    adapter?.notifyDataSetChanged()
}

fun <T> EmptyLayout.isEmpty(list: ArrayList<T>,
                  tip: String = "页面暂无数据，刷新一下试试~",
                  mipmap: Int = R.mipmap.img_prompt_xgsj) {
    // An empty list shows the tip and image, anything else shows the normal content.
    if (list.isEmpty()) {
        showNoData(tip)
        setEmptyIv(mipmap)
    } else show()
}
