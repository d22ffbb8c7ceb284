package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class TodayUpdateResponse : HttpResponse() {
    /**
     * This sits beside data, not inside it, so it can be read even when data is null.
     */
    var needRefresh: Int = 0
    /**
     * Null until parsed, so callers must check it before reading the page.
     */
    var data: DataBean? = null

    class DataBean {
        /**
         * params : {"industry":"null","userId":"","orgId":"4b5c04ee8e0f4ecc9958129562998096"}
         * currentPage : 1
         * limit : 99999
         * start : 0
         * total : 1
         * totalPage : 1
         * items : []
         * querySql : null
         * totalPageArray : null
         */

        var params: ParamsBean? = null
        var currentPage: Int = 0
        /**
         * The sample asks for limit 99999 with start 0, so the whole list arrives as one page.
         */
        var limit: Int = 0
        var start: Int = 0
        var total: Int = 0
        var totalPage: Int = 0
        var querySql: String? = null
        var totalPageArray: Any? = null
        var items: List<ItemsBean> = arrayListOf()

        class ParamsBean {
            /**
             * industry : null
             * userId :
             * orgId : 4b5c04ee8e0f4ecc9958129562998096
             */

            var industry: String = ""
            var userId: String = ""
            var orgId: String = ""
        }

        class ItemsBean {
            /**
             * channel_id : 1145
             * descr :
             * duration : 45
             * enabled : false
             * file_path : Audio/41c39e1aac6dfdf9961ce7936a629bef024dd8ae8199902761d198019fe9ac63.mp3
             * free_flag : 0
             * id : 1175
             * isEdit : false
             * isSelected : false
             * name : 单品测试2
             * play_times : 49
             * price : 100
             * purchased : 0
             * size : 735258
             * update_time : 今日更新
             * url : full address of the audio file
             */

            var channel_id: Long = 0
            var duration: Int = 0
            var enabled: Boolean = false
            var file_path: String = ""
            /**
             * Defaults to 1, unlike the other flags, so an item without free_flag keeps 1.
             */
            var free_flag: Int = 1
            var id: Long = 0
            var isEdit: Boolean = false
            var isSelected: Boolean = false
            var name: String = ""
            var play_times: Int = 0
            var price: Int = 0
            var purchased: Int = 0
            var size: Int = 0
            /**
             * The sample holds display text here, not a timestamp, so it should not be parsed as a
             * date.
             */
            var update_time: String = ""
            /**
             * url is the full address, while file_path is relative, like "Audio/<hash>.mp3".
             */
            var url: String = ""
            var descr: String = ""
            var poster: String = ""
            var free_for_vip: Int = 0
        }
    }
}
