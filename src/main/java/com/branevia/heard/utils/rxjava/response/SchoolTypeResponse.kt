/*
 * Caches a tree of labelled type nodes in ObjectBox by storing the whole object as JSON in one
 * column. saveToDb sets the given id, serializes the object into dataString and puts it.
 * getDataFromDB loads the row by id and builds a fresh object from that JSON. ObjectBox's
 * @Transient keeps data, needRefresh and timestampLast out of the stored columns. Gson still
 * serializes them, so they persist only inside dataString.
 */
package com.branevia.heard.utils.rxjava.response

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.branevia.heard.model.network.HttpResponse
import com.branevia.heard.utils.BoxFactory

import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

import java.util.ArrayList

@Entity
class SchoolTypeResponse : HttpResponse() {

    @Id(assignable = true)
    var id: Long = 0

    @Transient
    var needRefresh: Int = 0

    @Transient
    var data: ArrayList<DataBean>? = ArrayList()

    @Transient
    var timestampLast: String? = "0"

    var dataString: String = ""
    fun saveToDb(id: Long) {
        this.id = id
        // Cleared first because dataString is itself serialized by Gson; otherwise the previous
        // JSON would be nested inside the new one.
        dataString = ""
        dataString = Gson().toJson(this)
        box.put(this)
    }

    /**
     * Nodes nest through children to any depth, and the whole tree goes into the JSON.
     */
    class DataBean {
        /**"id": 3,*/
        var id: Long = 0

        /**"level": 0,*/
        var level: Int = 0

        /**"parentId": 0,*/
        var parentId: Long = 0

        /**"type": 1,*/
        var type: Int = 0

        /**"label": "环保啊",*/
        var label: String? = ""

        /**"children": []*/
        var children: ArrayList<DataBean>? = ArrayList()
    }

    companion object {
        @JvmStatic
        private val box: Box<SchoolTypeResponse> by lazy {
            BoxFactory.currentUserBox().boxFor(SchoolTypeResponse::class.java)
        }

        @JvmStatic
        fun getDataFromDB(id: Long): SchoolTypeResponse? {
            // Id 0 returns null without a lookup; a missing row also yields null.
            if (id == 0L) {
                return null
            }
            val data = box.get(id)

            return data?.let {
                val dataFromDbType = object : TypeToken<SchoolTypeResponse>() {
                }.type
                Gson().fromJson<SchoolTypeResponse>(it.dataString, dataFromDbType)
            }
        }

        @JvmStatic
        fun clear() {
            box.removeAll()
        }
    }

}
