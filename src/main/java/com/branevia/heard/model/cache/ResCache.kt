/*
 * Keeps an in-memory map from resource id to a Bundle holding a name, poster URL and description,
 * and answers lookups asynchronously. getResInfo reads the map on a background thread and calls
 * back on the UI thread. A cached entry with a non-blank poster is returned directly, and id "-1"
 * gets fixed text. Any other id is fetched, stored through put and then looked up again.
 */
package com.branevia.heard.model.cache

import android.os.Bundle
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 资源的缓存
 */
object ResCache {
    private val cache : MutableMap<String,Bundle> = HashMap()
    @JvmStatic
    @JvmOverloads
    fun getResInfo(resId: String, result: (resId: String, posterUrl : String ,name: String, desc: String) -> Unit, fail: () -> Unit = {}) {
        doAsync {
            val value = cache[resId]
            // An entry whose poster is blank counts as a miss and goes on to the branches below.
            if (value != null && !value.getString("poster").isNullOrBlank()) {
                uiThread {
                    result(resId, value.getString("poster"), value.getString("name"), value.getString("desc"))
                }
            } else {
                if (resId == "-1"){
                    uiThread {
                        // For this id, fail runs first, then result receives an empty poster and
                        // fixed text.
                        fail()
                        result(resId,"","信息推送","即时信息推送")
                    }
                }else {
                    Request.request(HttpUtil.resource().getResById(resId), "获取资源", false, object : Result<ResultBean<ResBean.ItemsBean>>() {
                        override fun get(response: ResultBean<ResBean.ItemsBean>?) {
                            if (response != null) {
                                val data = response.data
                                if (data != null) {
                                    put(data)
                                    // put always stores a non-blank poster, so this second call is
                                    // answered from the map. It passes no fail, so the default
                                    // no-op is used.
                                    getResInfo(resId, result)
                                }
                            }
                        }

                        // called after every request, whether it succeeded or not
                        override fun over(success: Boolean) {
                            uiThread {
                                fail()
                            }
                        }

                    })
                }
            }
        }
    }
    @JvmStatic
    fun put(res : ResBean.ItemsBean) {
        // Null fields are turned into empty strings before they are stored.
        put(res.res_id ?: "",res.name ?: "", res.poster ?: "",res.descr ?:"")
    }
    @JvmStatic
    fun put(resId: String,name : String,poster: String,desc : String){
        // relative poster paths are resolved against the image host
        val url = if (poster.startsWith("http://") || poster.startsWith("https://")) poster else  "https://media.example$poster"
        // The keys "name", "poster" and "desc" must match the ones getResInfo reads. A later put
        // for the same id replaces the earlier entry.
        cache[resId] = bundleOf("name" to name,"poster" to url,"desc" to desc)
    }
    @JvmStatic
    fun hasCache(resId: String) : Boolean {
        // This only checks that the key exists, unlike getResInfo, which also requires a non-blank
        // poster.
        return cache.containsKey(resId)
    }
}
