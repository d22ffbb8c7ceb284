/*
 * Caches a channel page response in an ObjectBox box, keyed by the page's first classify id, with
 * the whole object kept as a JSON string in data. saveDataToDB sets the id, serializes the object
 * and stores it. getDataFromDB loads by id and parses that JSON into a new object, which restores
 * page and needRefresh, fields ObjectBox does not persist.
 */
package com.branevia.heard.model.network

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import com.branevia.heard.utils.BoxFactory
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

@Entity
data class ChannelResData(
    @Transient
    var page: ChannelResPage?,
    @Transient
    var needRefresh: Int,
    var timestampLast: String,
    @Id(assignable = true) var id:Long = 0,
) {

    private constructor() : this(null, 0, "0")

    @Expose(serialize = false, deserialize = false)
    var data: String = ""

    fun saveDataToDB() {
        // Classify [7, 3] gives id 7; a null page or an empty list gives 1, so such pages
        // overwrite each other.
        id = this.page?.params?.classify?.firstOrNull() ?:1
        // Plain Gson() ignores @Expose, so data is emptied first to keep the old JSON from nesting
        // inside the new one.
        data = ""
        data = Gson().toJson(this)
        channelResBoxStore.put(this)
    }

    data class ChannelResPage(
        var total: Int,
        var start: Int,
        var limit: Int,
        var totalPage: Int,
        var currentPage: Int,
        var params: Params,
        var items: ArrayList<ChannelItem> = arrayListOf()
    ) {
        data class Params(
            var classify: ArrayList<Long>
        )
    }

    companion object {

        private val channelResBoxStore: Box<ChannelResData> by lazy {
            BoxFactory.currentUserBox().boxFor(ChannelResData::class.java)
        }

        @JvmStatic
        fun getDataFromDB(classify: Long): ChannelResData? {
            val data = channelResBoxStore.get(classify)
            if (data != null) {
                return Gson().fromJson(
                    data.data,
                    object : TypeToken<ChannelResData>() {}.type
                )
            }
            return null
        }

        @JvmStatic
        fun clear() {
            channelResBoxStore.removeAll()
        }
    }
}
