/*
 * Caches an organisation's grouped resources in ObjectBox as one JSON string per organisation. The
 * nested list is skipped by the store through @Transient but still written by Gson, so
 * saveDataToDB packs it into data under User.orgId() and getDataFromDB rebuilds a new object from
 * that string.
 */
package com.branevia.heard.model.network

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.branevia.heard.utils.BoxFactory
import com.branevia.heard.utils.shared.User
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

@Entity
class OrgResData(
        @Transient
        var orgFile: ArrayList<OrgFile> = ArrayList(),
        @Transient
        var needRefresh: Int = 0,
        var timestampLast: String = "0",
        @Id(assignable = true)
        var id: Long = 0
) {
    /**保存数据时用到的属性*/
    @Expose(serialize = false, deserialize = false)
    var data: String = ""

    fun saveDataToDB() {
        id = User.orgId()
        // Emptied first because plain Gson ignores @Expose, so the previous JSON would otherwise
        // be nested inside the new one.
        this.data = ""
        this.data = Gson().toJson(this)
        // With an assignable id, putting under the same org id overwrites that organisation's
        // earlier record.
        orgResBoxStore.put(this)
    }

    companion object {
        /**
         * Opened once on first use, then reused.
         */
        @JvmStatic
        private val orgResBoxStore: Box<OrgResData> by lazy { BoxFactory.currentUserBox().boxFor(OrgResData::class.java) }
        @JvmStatic
        fun getDataFromDB(): OrgResData? {
            val data = orgResBoxStore.get(User.orgId())
            // No record for the current org id yields null rather than an empty object.
            return if (data == null)
                null
            else
                Gson().fromJson<OrgResData>(data.data, object : TypeToken<OrgResData>() {}.type)
        }

        /**
         * 清除缓存
         */
        @JvmStatic
        fun clear() {
            // Clears records of all organisations, not just the current one.
            orgResBoxStore.removeAll()
        }
    }

    data class OrgFile(
            var total: Int = 0,
            @SerializedName(value = "group_name")
            var groupName: String = "",
            @SerializedName(value = "sort_num")
            var softNum: Long = 0,
            var items: ArrayList<DataItem> = ArrayList()
    ) {
        /**
         * Gson does not read this ObjectBox annotation, so these values are written into the saved
         * JSON too.
         */
        @Transient
        var isOpen: Boolean = false
        @Transient
        var state: Int = 1


        data class DataItem(
                @SerializedName(value = "res_id")
                var resId: String,
                @SerializedName(value = "name")
                var resName: String,
                var poster: String = "",
                var duration: Int = 0,
                @SerializedName(value = "play_times")
                var playTimes: Int = 0
        ) {
            @Transient
            var isEdit: Boolean = false
            @Transient
            var isSelected: Boolean = false
            @Transient
            var parentPos: Int = 0
        }
    }

}
