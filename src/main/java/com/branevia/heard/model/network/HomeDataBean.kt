/*
 * Caches the home page in a single ObjectBox row as a Gson JSON snapshot of the whole bean.
 * saveDataToDB serializes itself into the data field and replaces any stored row. getDataFromDB
 * rebuilds a bean from that JSON, including the module list that ObjectBox itself does not store.
 * Module and item beans are Gson and Serializable payloads, and ModulesBean also drives list view
 * types.
 */
package com.branevia.heard.model.network

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.branevia.heard.utils.BoxFactory
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import java.io.Serializable

// 首页数据
@Entity
class HomeDataBean(
    var timestampLast:String="",
    @Transient
    var needRefresh:Int=1,
    @Transient
    var modules:MutableList<ModulesBean> = mutableListOf(),
    @Id
    var id:Long = 0
){
    /**
     * Holds the JSON snapshot. A plain Gson() instance only honors this annotation when configured
     * to, so the field is still written into the JSON.
     */
    @Expose(serialize = false, deserialize = false)
    var data:String = ""

    fun saveDataToDB() {
        // Blanking first keeps the previous snapshot from being nested inside the new JSON; the
        // output carries an empty data value instead.
        this.data = ""
        this.data = Gson().toJson(this)
        // Clearing before put keeps at most one row, so getDataFromDB's first element is always
        // the latest save.
        homeBoxStore.removeAll() // 仅限定存更新一条
        homeBoxStore.put(this)
    }

    companion object {
        @JvmStatic
        private val homeBoxStore:Box<HomeDataBean> by lazy { BoxFactory.currentUserBox().boxFor(HomeDataBean::class.java) }

        @JvmStatic
        fun getDataFromDB():HomeDataBean? {
            // Stays null when nothing has been saved, so callers must handle a missing cache.
            var tmp:HomeDataBean? = null
            if(homeBoxStore.count() > 0) {
                val data = homeBoxStore.all[0].data
                val type = object :TypeToken<HomeDataBean>(){}.type
                // Rebuilds from JSON rather than using the entity fields, which restores modules
                // and needRefresh that ObjectBox skips.
                tmp = Gson().fromJson<HomeDataBean>(data, type)
            }
            return tmp
        }
        /*清空本地保存的首页数据*/
        @JvmStatic
        fun clear() {
           // After this, getDataFromDB returns null until the next save.
           homeBoxStore.removeAll()
        }
    }
    data class ModulesBean(
        var type: String = "",
        var name: String = "",//模块名字
        var moduleName: String = "",
        var title: String = "",
        var numMax: Int = 0,//配置中最多可以显示多少项
        var reserve1: String = "4",
        var left_img: String = "",
        var more_data: String = "",
        var place_name: String = "",
        var module_id: Long = 0,
        var sortNum: Int = 0,//模块在整个页面中的位置
        var functionality: Int = 0,//功能 0-无，1-查看更多 2-你未播放完的专辑，3-你未播放完的期刊
        var limit: Int = 0,//限制显示项数
        var items:MutableList<HomeModuleBean> = mutableListOf(),
        var more_type:String="",
        var item_type:Int = 0
    ): Serializable,MultiItemEntity {
        override fun getItemType(): Int {
            // The multi-item adapter uses this value to pick the view layout for each module.
            return item_type
        }
    }

    class HomeModuleBean : Serializable {

        var borrow_price:Double = 0.toDouble()
        var borrow_state : Int=0
        var res_id:Long = 0
        var res_name: String = ""
        var pic:String = ""
        var create_time:Int=0
        var descr: String = ""
        var duration:Int=0
        var download_flag: Int=0

        @SerializedName("area_click_users")
        var areaClickUsers: Int=0
        var purchased:Int=0
        var data:String=""
        var pay_num:Int=0
        var free_for_vip: Int=0
        var discount: DiscountBean? =null
        var play_times:Int=0
        var end_time: String=""
        var coll_times: Int=0
        var content_descr: String=""
        var is_new:Int=0
        var price:Double = 0.0
        var click_times:Int=0
        var update_time: String=""
        var start_time: String=""
        var res_count: Int = 0
        var pay_mode: String = "vipFree"
        var select: Boolean=false
        var item:MutableList<ItemBean> = mutableListOf()
        var id:Long = 0
        @SerializedName("class_click_users")
        var classClickUsers: Int=0
        var comment_times: Int=0
        var name: String=""
        var size: Int=0
        var upload_source: String=""
        var type: String=""
        var guide_time: String = "0"
        var studyCounts: Int = 0
        var price_vip: String = "0"
        var org_id: String = ""//跳转商品的 内容组织
        var channel_desc: String = ""
        var zennetra: String = ""
        var endpoint: String = ""
        // 基本参数：跳转参数
        var url: String = ""
        var eq: String = ""
        var file_path: String = ""
        var bucket_name: String = ""

        constructor()
        data class ItemBean(var id:Long = 0,
                            var type: String="",
                            var data: String="",
                            var pic: String="",
                            var name: String="") : Serializable
    }

    /**
     * discount_amount and new_price have no defaults, so Kotlin callers must pass both.
     */
    data class DiscountBean(
    var activity_product_id:Long = 0,
    var discount_value:Int=0,
    var discount_amount:Double,
    var new_price:Double
    ):Serializable

}
