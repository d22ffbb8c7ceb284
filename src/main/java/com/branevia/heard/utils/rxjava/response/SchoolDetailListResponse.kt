/*
 * Caches a school detail list response in ObjectBox under an id chosen by the caller. data and
 * schedules are excluded from the entity's columns, so the whole object is stored as one Gson JSON
 * string. saveDataToDB sets the id, serialises the object and puts it. getDataFromDB fetches the
 * row by id and parses jsonString back into a new instance.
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

@Entity
class SchoolDetailListResponse: HttpResponse() {

    /**
     * assignable = true lets saveDataToDB store the row under the caller's id instead of one
     * ObjectBox would generate.
     */
    @Id(assignable = true)
    var id:Long = 0

    @Transient
    var data: DataBean? = null

    @Transient
    var schedules : Map<String,String> = HashMap()

    /**
     * Holds the serialised object; alongside id it is the only state persisted as a column here.
     */
    var jsonString = ""

    fun saveDataToDB(id : Long){
        // The id is set before serialising so the JSON carries the same id as the row.
        this.id = id
        jsonString = Gson().toJson(this)
        box.put(this)
    }

    companion object {
        @JvmStatic
        private val box: Box<SchoolDetailListResponse> by lazy {
            BoxFactory.currentUserBox().boxFor(SchoolDetailListResponse::class.java)
        }

        @JvmStatic
        fun getDataFromDB(id : Long): SchoolDetailListResponse? {
            // Id 0 is treated as "no entry" and returns null without touching the box.
            if(id == 0L) return null
            val data = box.get(id)

            return if(data != null) {
                // Returns the object parsed from jsonString rather than the stored entity, so data
                // and schedules come back populated.
                Gson().fromJson(data.jsonString,object : TypeToken<SchoolDetailListResponse>() {}.type)
            } else {
                null
            }
        }

        @JvmStatic
        fun clear() {
            box.removeAll()
        }
    }

    class DataBean{

        var res_list : ArrayList<ModulesBean>? = ArrayList()
        var last_play_res_id = ""
        var timestampLast : String? = "0"
        var needRefresh = 0

        //根据返回字段自定义
        class ModulesBean{


            var id : String? = ""
            var name : String? = ""
            var file_path : String? = ""
            var icon = ""
            /**
             * Copies icon's value when the object is constructed, which is "", so later
             * assignments to icon do not change poster.
             */
            var poster : String? = icon
            var descr : String? = ""
            var md5 = ""
            var duration = 0
            var schedule = ""
            var comment_times = 0
            var coll_times = 0
            var play_times = 0
            var select = false
        }
    }
}
