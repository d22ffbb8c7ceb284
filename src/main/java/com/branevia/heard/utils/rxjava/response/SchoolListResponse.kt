/*
 * Carries a list of school entries from an HTTP response, each holding description, id, name and
 * logo strings.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

import java.util.ArrayList

class SchoolListResponse : HttpResponse() {


    var data: List<DataBean> = ArrayList()


    class DataBean {
        var school_res_descr: String = ""
        var id: String = ""
        var org_name: String = ""
        var org_logo: String = ""
    }
}
