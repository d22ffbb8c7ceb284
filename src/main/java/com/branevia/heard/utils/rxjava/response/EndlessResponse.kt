/*
 * Holds one further page of the home page's endless list and maps its items to the module bean the
 * home page shows. convertToModule builds a new HomeModuleBean and copies all sixteen fields of
 * the given item into it.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HomeDataBean
import com.branevia.heard.model.network.HttpResponse

/**
 * A further page of the home page's endless list.
 */
class EndlessResponse : HttpResponse() {

    var data: DataBean = DataBean()

    class DataBean {
        var items: ArrayList<ItemsBean> = ArrayList()

        /** A series of the endless list. */
        class ItemsBean {
            var id: Long = 0
            var res_id: Long = 0
            var name: String = ""
            var res_name: String = ""
            var pic: String = ""
            var descr: String = ""
            var duration: Int = 0
            var play_times: Int = 0
            var type: String = ""
            var url: String = ""
            var data: String = ""
            var res_count: Int = 0
            var price: Double = 0.0
            var pay_num: Int = 0
            var click_times: Int = 0
            var discount: HomeDataBean.DiscountBean? = null

            /** The home page's module row that shows the given item. */
            fun convertToModule(item: ItemsBean): HomeDataBean.HomeModuleBean =
                HomeDataBean.HomeModuleBean().apply {
                    // Inside apply, the bare names resolve to the new module's properties, so each
                    // line copies from the argument and never from the ItemsBean the method is
                    // called on. The discount object is shared by reference, not copied.
                    id = item.id
                    res_id = item.res_id
                    name = item.name
                    res_name = item.res_name
                    pic = item.pic
                    descr = item.descr
                    duration = item.duration
                    play_times = item.play_times
                    type = item.type
                    url = item.url
                    data = item.data
                    res_count = item.res_count
                    price = item.price
                    pay_num = item.pay_num
                    click_times = item.click_times
                    discount = item.discount
                }
        }
    }
}
