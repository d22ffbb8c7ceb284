/*
 * Caches a collection-list server response in an ObjectBox box for the current user, keyed by a
 * group id and stored as one JSON string. saveDataToDB sets the id to the group id, serializes the
 * whole object with Gson into jsonString, then puts the entity. getDataFromDB reads the entity by
 * id and builds a new object from jsonString, because data is @Transient and is not stored as a
 * column. clear empties the box. The box is created lazily on the first companion call.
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
class CollectListResponse : HttpResponse() {

    /**
     * The id is assigned by the caller rather than by ObjectBox, so saving again with the same
     * group id replaces the earlier entry.
     */
    @Id(assignable = true)
    var id = 0L

    /**
     * Holds the Gson JSON of the whole response, which is the only place the nested data survives
     * storage.
     */
    var jsonString = ""

    /**
     * 数据
     */
    @Transient
    var data: DataBean? = null

    /**
     * Paging block of the list: start and limit give the window, total the overall count, and
     * items the entries in this page.
     */
    class DataBean {
        /**
         * 云上收藏数据
         */
        var items: ArrayList<ItemsBean>? = null

        /**
         * 限制
         */
        var limit = 0

        /**
         * 开始
         */
        var start = 0

        /**
         * 时间戳上次
         */
        var timestampLast = 0L

        /**
         * 所有数据
         */
        var total = 0

        var needRefresh = 1

        class ItemsBean {
            /**
             * Id
             */
            var id: Long? = 0L

            /**
             * 数据内容
             */
            var data_content: DataContentBean? = null

            /**
             * 用户Id
             */
            var user_id: Long? = 0L

            /**
             * 组id
             */
            var group_id: Long? = 0L

            /**
             * 收藏类型
             */
            var coll_type: String? = ""

            /**
             * 数据id
             */
            var data_id: String? = ""

            /**
             * 数据名称
             */
            var data_name: String? = ""

            /**
             * 创造时间
             */
            var create_time: String? = ""

            /**
             * sort_num
             */
            var sort_num = 0

            /**
             * Gson fills these fields by reflection, so a value missing from the JSON keeps the
             * default shown here.
             */
            class DataContentBean {

                /**
                 * 收藏次数
                 */
                var coll_times: Int = 0

                /**
                 * 评论次数
                 */
                var comment_times: Int = 0

                /**
                 * 描述
                 */
                var descr: String = ""

                /**
                 * 下载标志
                 */
                var download_flag: Int = 0

                /**
                 * 持续时间
                 */
                var duration: Int = 0

                /**
                 * Org id
                 */
                var org_id: Long = 0

                /**
                 * Poster
                 */
                var poster: String = ""

                /**
                 * 播放次数
                 */
                var play_times: Int = 0

                /**
                 * 大小
                 */
                var size: Int = 0

                /**
                 * 资源id
                 */
                var res_id: String = ""

                /**
                 * 名称
                 */
                var name: String = ""

                var url: String = ""

                var endpoint: String = ""

                var file_path: String = "" //文件全称路径

                var bucket_name: String = "" //桶地址

                var eq: String = ""
                var upload_source: String = ""

                var isSelect: Boolean = false
            }
        }
    }

    /**
     * Must run on an object whose data is already filled, since only what is serialized here can
     * be read back.
     */
    fun saveDataToDB(groupId: Long) {
        this.id = groupId
        // The id is set first so the stored JSON also carries the group id.
        this.jsonString = Gson().toJson(this)
        box.put(this)
    }

    companion object {
        @JvmStatic
        private val box: Box<CollectListResponse> by lazy {
            // Because of lazy, the box stays bound to the store returned by the first call, even
            // if the current user changes later.
            BoxFactory.currentUserBox().boxFor(CollectListResponse::class.java)
        }

        @JvmStatic
        fun getDataFromDB(id: Long): CollectListResponse? {
            // Returns null when nothing was saved for this id; otherwise the result is a new
            // instance parsed from JSON, not the stored entity.
            box[id]?.let {
                return Gson().fromJson(
                    it.jsonString,
                    object : TypeToken<CollectListResponse>() {}.type
                )
            }
            return null
        }

        @JvmStatic
        fun clear() {
            // Removes every cached list in this box, for all group ids.
            box.removeAll()
        }
    }

}
