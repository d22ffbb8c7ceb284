/*
 * Caches the home page response in an ObjectBox box as a single record. saveDataToDB serializes
 * the whole object to JSON in data and replaces any stored record. getDataFromDB reads the first
 * record back and parses that JSON, so the @Transient lists and nested beans survive only inside
 * that string. The nested data classes give the shape of the response's item lists and counts.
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
import java.io.Serializable

@Entity
class HomeDataRes(
        var timestampLast: String?,
        @Transient
        var needRefresh: Int?,

        @Transient
        var total: TotalBean?,//(更新、滑动条、导航条、推荐、大师系列、经典系列的数量)
        @Transient
        var update: List<HomeResWithPay>?,//有时更新,付费
        @Transient
        var slider: List<HomeResWithPay>?,//焦点图
        @Transient
        var nav: List<HomeRes>?,//导航


        @Transient
        var perfect: List<HomeRes>?,//推荐
        @Transient
        var master: List<HomeResWithDiscount>?,//大师系列、资源
        @Transient
        var classic: List<HomeResWithDiscount>?,//经典系列、专辑
        @Transient
        var today: TodayList?,//今日

        @Transient
        var code_name: ArrayList<Any>?,

        @Id
        var id: Long = 0
) : Serializable {

    // Holds the whole object as JSON; only this and the non-transient fields are stored in the box
    @Expose(serialize = false, deserialize = false)
    var data: String = ""

    companion object {
        /**
         * The box is opened lazily on first use, so it stays bound to whichever store
         * BoxFactory.currentUserBox() returned at that moment.
         */
        private val homeBoxStore: Box<HomeDataRes> by lazy { BoxFactory.currentUserBox().boxFor(HomeDataRes::class.java) }

        @JvmStatic
        fun clear() {
            // Deletes every cached record, so the next getDataFromDB returns null.
            homeBoxStore.removeAll()
        }

        @JvmStatic
        fun getDataFromDB(): HomeDataRes? {
            val homeDataRes: HomeDataRes?
            if (homeBoxStore.count() > 0) {
                // Only the first record is read, which is enough because saveDataToDB keeps at
                // most one. The result is a new object parsed from JSON, not the stored entity
                // itself.
                val homeData = homeBoxStore.all[0]
                val typeToken = object : TypeToken<HomeDataRes>() {}.type
                homeDataRes = Gson().fromJson(homeData.data, typeToken)
            } else {
                homeDataRes = null
            }

            return homeDataRes
        }
    }


    fun saveDataToDB() {
        // Clearing data first keeps the previous JSON from being nested inside the new JSON,
        // because a plain Gson() ignores @Expose and also serializes this field.
        data = ""
        data = Gson().toJson(this)
        // Removing all records before the put keeps the box at one record, which is what
        // getDataFromDB's index 0 read depends on.
        homeBoxStore.removeAll()
        // Only timestampLast, id and data are stored. An id of 0 lets ObjectBox assign a new one.
        homeBoxStore.put(this)
    }



    data class HomeResWithPay(
            var id: Long?,//banner ID.
            var purchased: Int?,//0表示未购买，1表示已购买.
            var free_flag: Int?,//是否免费状态 0付费 1免费.
            var click_times: Int?,//banner点击次数.
            var update_time: String?,//banner更新时间.
            var start_time: String?,//banner有效开始时间.
            var end_time: String?,//banner有效截止时间.
            var name: String?,//banner名字.
            var data: String?,
            var pic: String?,//图片.
            var type: String?//banner类型 entity:对应实体 link:网页
    ) : Serializable

    /**
     * This is like HomeResWithPay, but it carries a price and an optional discount instead of
     * free_flag.
     */
    data class HomeResWithDiscount(
            var id: Long?,//banner ID.
            var purchased: Int?,//0表示未购买，1表示已购买.
            var price: Double?,//banner价格.
            var click_times: Int?,//banner点击次数.
            var update_time: String?,//banner更新时间.
            var start_time: String?,//banner有效开始时间.
            var end_time: String?,//banner有效截止时间.
            var name: String?,//banner名字.
            var data: String?,
            var pic: String?,//图片.
            var type: String?,//banner类型 entity:对应实体 link:网页
            var res_count: Int?,//同名下所有资源数量.
            var pay_num: Int?,//显示与否状态 0显示 1不显示.
            var channel_desc: String?,//价目表描述.

            var discount: DiscountBean?//折扣

    ) : Serializable {

        /**
         * Every parameter has a default, so Kotlin generates a no-arg constructor, and Gson leaves
         * fields missing from the JSON at these zero values.
         */
        data class DiscountBean(
                var activity_product_id: Long = 0,//活动id
                var discount_value: Int = 0,//打折比例 0-100(七折则为70)
                var discount_amount: Double = 0.0,//折扣金额
                var new_price: Double = 0.0//打折后的价格
        ) : Serializable
    }

    data class HomeRes(
            var id: Long?,//天天听实体id.
            var click_times: Int?,//banner点击次数.
            var update_time: String?,//banner更新时间.
            var start_time: String?,//banner有效开始时间.
            var end_time: String?,//banner有效截止时间.
            var name: String?,//banner名字.
            var data: String?,
            var pic: String?,//图片.
            var type: String?//banner类型 pic:图片 article:文章 catalog:目录
    ) : Serializable


    data class TodayList(
            var title: String?,//标题名
            var left_img: String?,//左侧图片
            var list: List<TodayRes>?//列表
    ) : Serializable {

        data class TodayRes(
                var res_name: String?,//资源名称.
                var res_id: Long?,//资源id.
                var duration: Int?,//资源时长.
                var name: String?//资源所属.
        ) : Serializable
    }


    /**
     * These are the per-section item counts. As with DiscountBean, the defaults give a no-arg
     * constructor, so absent counts parse as 0.
     */
    data class TotalBean(
            var update: Int = 0,//有时更新
            var slider: Int = 0,//焦点图
            var nav: Int = 0,//导航
            var perfect: Int = 0,//推荐
            var master: Int = 0,//大师系列
            var classic: Int = 0//经典系列
    ) : Serializable

}
