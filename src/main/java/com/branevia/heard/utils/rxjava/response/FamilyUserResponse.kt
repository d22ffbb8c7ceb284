/*
 * Holds a response whose optional payload is a list of users, each with an id, VIP level, name,
 * picture and edit flag.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class FamilyUserResponse : HttpResponse() {
    /**
     * code : 0
     * message : SUCCESS
     */

    var data: DataBean? = null

    class DataBean {
        /**
         * Starts as an empty list, so it is never null once data is present.
         */
        var users = mutableListOf<UserBean>()

        class UserBean {
            var id: Long = 0L
            var isEdit = false
            var vip_level = 0
            var username = ""
            var head_pic = ""
        }
    }
}
