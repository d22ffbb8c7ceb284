/*
 * Holds a response whose optional payload gives one teacher's name, phone, org id and id, each a
 * string defaulting to empty.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class FindTeacherReponse : HttpResponse() {
    /**
     * code : 0
     * message : SUCCESS
     */

    var data: DataBean? = null

    class DataBean {
        var teacher_name = ""
        var phone = ""
        var org_id = ""
        var id = ""
    }
}
