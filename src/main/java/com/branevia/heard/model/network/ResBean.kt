/*
 * Caches a channel's resource list on the device. Each object is an ObjectBox row keyed by channel
 * id. Its whole state, including the ItemsBean list that ObjectBox does not store, is kept as a
 * Gson JSON string in data. saveDataToDB writes the row, getDataFromDB parses it back into a new
 * object, and clear empties the box.
 */
package com.branevia.heard.model.network

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.branevia.heard.model.bean.BaseBean
import com.branevia.heard.utils.BoxFactory
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import java.io.Serializable

@Entity
class ResBean : BaseBean() {
    /**
     * Assignable so saveDataToDB can use the channel id as the key, and saving the same channel
     * again overwrites its row.
     */
    @Id(assignable = true)
    var id: Long = 0

    var timestampLast = "0"


    /**
     * Holds the JSON snapshot written by saveDataToDB; getDataFromDB reads only this column.
     */
    @Expose(serialize = false, deserialize = false)//序列化和反序列化都不参与
    var data = "";


    /**
     * The ObjectBox Transient annotation only keeps these fields out of database columns; Gson
     * does not honour it, so they are still written into the JSON in data.
     */
    @Transient
    @Deprecated("v2版本使用缓存,不在使用分页")
    var start = 0

    @Deprecated("v2版本使用缓存,不在使用分页")
    @Transient
    var limit = 0

    @Deprecated("v2版本使用缓存,不在使用分页")
    @Transient
    var total = 0

    @Transient
    var purchased = 0

    @Transient
    var needRefresh = 0


    /**
     * A null field yields a new empty list that is not stored, so entries added to it are not kept
     * on this object; Gson reads the field directly, not through this getter.
     */
    @Transient
    var items: MutableList<ItemsBean>? = null
        get() {
            return if (null == field) {
                ArrayList<ItemsBean>()
            } else {
                field
            }
        }


    fun saveDataToDB(channelId: Long) {
        id = channelId
        data = Gson().toJson(this)
        resBoxStore.put(this)
    }

    /**
     * One playable entry of the list; several getters turn null into an empty string because Gson
     * can set null even on a non-null Kotlin property such as channel_name.
     */
    class ItemsBean : Serializable {


        var channel_name: String = ""
            get() {
                return if (null == field) {
                    ""
                } else {
                    field


                }
            }
        var content_descr = ""

        var bucket_name: String? = null

        var endpoint: String? = null
        var eq: String? = null
        var name: String = ""
        var res_id: String = ""

        var group_id: Long = 0
        var channel_id: Long = 0
        var coll_times: Int = 0
        var play_times: Int = 0
        var comment_times: Int = 0
        var channel_click_times: Int = 0
        var download_flag: Int = 0
        var free_flag: Int = 0
        var purchased: Int = 0
        var ifContinue: Boolean = false//记录续播,默认不续播

        var sort = 0
        var file_path: String? = null
        var duration: Int = 0//音频秒长
        var size: Int = 0//音频大小,单位byte
        var upload_source: String? = null//上传源
        var mime: String? = null
        var url: String? = null
        var poster: String? = null
            get() {

                return if (null == field) {
                    ""


                } else {
                    field

                }
            }

        var md5: String=""

        var schedule: String = ""
        var from: String = ""

        @SerializedName("collect_id")
        var collectId: String? = null


        @SerializedName("coll_state")
        var collState: Int = 0

        var isSelected: Boolean = false

        var channelId = "0"
        var channel_poster: String = ""
        var isSelect: Boolean = false
        var descr: String? = null
            get() {
                return if (null == field) {
                    ""
                } else {
                    field

                }
            }


        var create_time: String? = null
    }

    companion object {
        @JvmStatic
        private val resBoxStore: Box<ResBean> by lazy {
            // Resolved once, on first use, from the box BoxFactory reports as current then, and
            // reused afterwards.
            BoxFactory.currentUserBox().boxFor(ResBean::class.java)
        }

        @JvmStatic
        fun getDataFromDB(channelId: Long): ResBean? {
            val resBean = resBoxStore.get(channelId)
            if (resBean != null) {
                // Returns a new object built from the JSON, not the stored row; an empty data
                // string makes Gson return null here.
                val fromJson = Gson().fromJson<ResBean>(resBean.data, object : TypeToken<ResBean>() {

                }.type)
                return fromJson
            }
            return null
        }

        @JvmStatic
        fun clear() {
            resBoxStore.removeAll()
        }


    }



}
