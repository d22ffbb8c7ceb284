/*
 * Holds a VIP plan listing: an HttpResponse subclass with an isRet flag and a list of DataBean
 * entries, each giving one plan's type code, display name, regular and first-time price, days
 * granted and new-user flag.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class VipResponse : HttpResponse() {
    /**
     * ret : true
     * query :
     * data : [{"id":3,"vip_type":"8","vip_type_name":"月卡","price":100,"price_first":50,"remark":"","days_given":30,"isNew_user":false},{"id":4,"vip_type":"9","vip_type_name":"季卡","price":200,"price_first":100,"remark":"","days_given":90,"isNew_user":false},{"id":5,"vip_type":"10","vip_type_name":"半年卡","price":150,"price_first":100,"remark":"","days_given":180,"isNew_user":false},{"id":6,"vip_type":"11","vip_type_name":"年卡","price":330,"price_first":200,"remark":"","days_given":365,"isNew_user":false}]
     */

    var isRet: Boolean = false
    /**
     * Defaults to null rather than an empty list, so readers must check for null before iterating.
     */
    var data: List<DataBean>? = null

    class DataBean {
        /**
         * id : 3
         * vip_type : 8
         * vip_type_name : 月卡
         * price : 100.000
         * price_first : 50.000
         * remark :
         * days_given : 30
         * isNew_user : false
         */

        var id: Long = 0
        /**
         * A string even though the sample values are digits, so compare it as text.
         */
        var vip_type: String? = ""
        var vip_type_name: String? = ""
        /**
         * Double, so fractional amounts such as 100.000 fit.
         */
        var price: Double = 0.toDouble()
        var price_first: Double = 0.toDouble()
        var remark: String? = ""
        var days_given: Int = 0
        var isNew_user: Boolean = false
    }
}
