/*
 * Stores one play record per channel id in the current user's ObjectBox store, with a JSON copy of
 * the record's fields held in data, which getDataFromDB parses to rebuild a record instead of
 * returning the stored row.
 */
package com.branevia.heard.utils.rxjava.util

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import com.branevia.heard.utils.BoxFactory
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@Entity
class PlayRecords{
    companion object {
        private val playRecordStore: Box<PlayRecords> by lazy {
            BoxFactory.currentUserBox().boxFor(PlayRecords::class.java)
        }

        @JvmStatic
        fun clear() {
            playRecordStore.removeAll()
        }

        @JvmStatic
        fun getDataFromDB(channelId:String, ):PlayRecords? {
            val list = playRecordStore.query()
                .equal(PlayRecords_.id, channelId).build().findFirst()
            if (list != null) {
                val json = list.data
                return Gson().fromJson(json, object : TypeToken<PlayRecords>() {}.type)
            }
            return null
        }
    }
    @Id
    var idd: Long = 0
    @Unique
    var id: String = "0"
    var pos: Int = 0
    var resId: String = ""
    var resName: String = ""
    @Expose(deserialize = false, serialize = false)
    var data: String = ""
    fun saveDataToDB(){
        data = Gson().toJson(this)

        // The code updates the existing row here because id is @Unique and a new object's idd is
        // still 0, so putting this object would insert a second row with the same id.
        val obj = playRecordStore.query()
            .equal(PlayRecords_.id,id)
            .build().findFirst()
        if(obj != null){
            obj.resId = resId
            obj.resName = resName
            obj.pos = pos
            // A Gson made with the no-argument constructor ignores @Expose, so clearing data first
            // keeps the old JSON out of the new string.
            obj.data = ""
            obj.data = Gson().toJson(obj)
            playRecordStore.put(obj)
        }else{
            playRecordStore.put(this)
        }
    }
}
