/*
 * Holds a device list response: the totals devices_count and unline_count, plus per-device details
 * such as id, model, online_state, network address and the users linked to each device.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class ManagerManageResponse : HttpResponse() {

    /**
     * err_code : 0
     * err_msg : SUCCESS
     */

    var data: DataBean? = null

    class DataBean {
        var devices_count: Int = 0
        /**
         * This total is kept apart from items, so it is not derived from online_state here.
         */
        var unline_count: Int = 0
        var items: ArrayList<ItemsBean> = arrayListOf()

        class ItemsBean {
            var device_id: Long = 0
            var device_name: String=""
            var device_model: String = ""
            var online_state: Int = 0
            var user_count: Int = 0// 设备所关联的在使用账号数
            var device_ip: String = ""
            var mac: String = ""
            // Starts empty, so a device with no linked users still gives an iterable list.
            var userinfos: ArrayList<UserinfosBean> = arrayListOf()

            class UserinfosBean {
                var head_pic: String = ""
                var username: String = ""
            }
        }
    }
}
