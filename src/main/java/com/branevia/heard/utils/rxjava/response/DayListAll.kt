package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The summer listening list: one entry per day with its resources, the page's background picture
 * and the picture a share shows.
 */
class DayListAll : HttpResponse() {

    var data: DataBean = DataBean()

    class DataBean {
        var bgUrl: String = ""
        var shareMsgUrl: String = ""
        var dailyList: ArrayList<DailyListBean> = ArrayList()

        class DailyListBean {
            var date: String = ""
            var list: ArrayList<ListBean> = ArrayList()

            /**
             * A row of the list: item type 1 is a day's header (data holds the date), 2 a resource.
             * edit and selected are the screen's state, not the server's.
             */
            class ListBean() : MultiItemEntity {
                constructor(itemType: Int) : this() {
                    this.itemType = itemType
                }

                @Transient
                private var itemType: Int = 2

                override fun getItemType(): Int = itemType
                fun setItemType(itemType: Int) {
                    this.itemType = itemType
                }
                var data: String = ""
                var res_id: Long = 0
                var name: String? = ""
                var descr: String? = ""
                var poster: String? = ""
                var url: String = ""
                var duration: Int = 0
                var play_times: Int = 0
                @Transient
                var isEdit: Boolean = false
                @Transient
                var isSelected: Boolean = false
            }
        }
    }
}
