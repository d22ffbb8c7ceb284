/*
 * Holds one album's data as a Kotlin data class whose constructor defaults let trailing fields be
 * omitted, and @JvmOverloads gives Java callers matching overloads. pay_mode is declared in the
 * class body, so it is left out of equals, hashCode, toString and copy, and its getter turns a
 * null set during deserialization into "vipFree".
 */
package com.branevia.heard.model.network

/**
 * 专辑
 */
data class ChannelItem @JvmOverloads constructor(var id: Long,                 //专辑ID
                               var channel_name: String,        //专辑名称
                               var click_times: Int = 0,//播放量
                               var price: Double = 0.00,//价格
                               var pay_num: Int = 0,//购买数量
                               var activity_count: Int = 0,//活动数量，大于0表示专辑参与优惠活动
                               var poster: String = "",//封面图片
                               var descr: String = "",//专辑说明
                               var res_count: Int = 0,//音频数量
                               var price_vip: String = "0",
                               var is_new: Int = 0,//1新品未购买，0-非新品
                               var coll_times: Int = 0,//是否已收藏：0-未收藏，其他-已收藏
                               var borrow_state: Int = 0,//音频有无正在借阅中：0-表示不存在，1-表示存在
                               var borrow_price: Double = 0.0,//当前借阅的价格，大于0-表示借阅中
                               var purchased: Int = 0,//是否已购买：0-未购买，其他-已购买
                               var free_for_vip: Int = 0,//是否全部免费：1-专辑全部为免费音频，其他-非全部免费
                               var discount: Discount? = null,

               ) {
    // 反序列化时字段可能被置为null，此时返回默认值
    var pay_mode: String = "vipFree"
        get() = field ?: "vipFree"

    /**
     * Keeps its constructor values in nullable properties whose getters substitute a default
     * instead of returning null.
     */
    class Discount(
        activity_product_id: String? = "",
        discount_value: Int? = 0,
        discount_amount: Double? = 0.00
    ) {
        var activity_product_id: String? = activity_product_id
            get() = field ?: ""
        /**
         * For example, a discount_value set to null reads back as 0.
         */
        var discount_value: Int? = discount_value
            get() = field ?: 0
        /**
         * A null discount_amount likewise reads as 0.0.
         */
        var discount_amount: Double? = discount_amount
            get() = field ?: 0.0
    }
}
