/*
 * Caches one school resource response per organization in the current user's ObjectBox store.
 * saveDataToDB keys the row by the current org id and stores the whole object as Gson JSON.
 * getDataFromDB reads that row back and rebuilds a new instance from the JSON, so the nested
 * DataBean tree is restored from text rather than from columns.
 */
package com.branevia.heard.model.network

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.branevia.heard.utils.BoxFactory
import com.branevia.heard.utils.shared.User
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import kotlin.jvm.JvmStatic

@Entity
class SchoolResResponse : HttpResponse() {
    companion object {

        @JvmStatic
        private val box: Box<SchoolResResponse> by lazy { BoxFactory.currentUserBox().boxFor(SchoolResResponse::class.java) }

        @JvmStatic
        fun clear() {
            box.removeAll()
        }

        @JvmStatic
        fun getDataFromDB(orgId: Long): SchoolResResponse? {
            // An org id of 0 returns null before the box is touched.
            if(orgId==0L) return null
            // A failing read gives null, and a missing row gives null through the safe call below.
            var myResR = try {
                box.get(orgId)
            } catch (e: Exception) {
                return null
            }
            return myResR?.let {
                // Only the stored jsonString is used, so id and data come from the JSON.
                val data = Gson().fromJson<SchoolResResponse>(it.jsonString, object : TypeToken<SchoolResResponse>() {
                }.type)
                return@let data
            }
        }
    }

    /**
     * Set by hand from User.orgId(), so put replaces that org's row instead of adding a new one.
     */
    @Id(assignable = true)
    var id: Long = 0

    /**
     * ObjectBox skips this field; it is persisted only inside jsonString.
     */
    @Transient
    var data: DataBean? = null

    var jsonString: String = ""

    fun saveDataToDB() {
        id = User.orgId()
        jsonString = Gson().toJson(this)
        box.put(this)
    }

    class DataBean {

        var id: Long = 0
        var needRefresh: Int = 0
        var oldSchoolRes:String = "no"
        var timestampLast: String? = ""
        var modules: ArrayList<ModulesBean>? = ArrayList()


        class ModulesBean : MultiItemEntity {

            var item_type: Int = 0

            // Lets a multi-item adapter choose the row layout from item_type.
            override fun getItemType(): Int {
                return item_type
            }

            var numMax: Int = 0
            var name: String? = ""
            var type: String? = ""
            @SerializedName("more_data")
            var moreData: String = ""
            var items: List<ItemsBean>? = ArrayList()


            class ItemsBean {
                var head_pic:String? = ""
                var org_id:String?=""
                var teacher_name:String? = ""
                var click_times:Int = 0
                var res_count:Int = 0
                var id:Long = 0
                var name:String? = ""
                var icon:String? = ""
                var type:String? = ""
                var data: ClassifyDataBean? = null
                var poster:String? = ""
                var teacher_id:String = ""
                var count:Int = 0
                var descr:String = ""
                var classify_id:String? = ""


                class ClassifyDataBean  {

                    var classify_id: Long = 0
                    var classify_res_id: Long = 0
                    var is_add_home:Int = 0
                    var is_top:Int = 0

                }
            }
        }
    }
}
