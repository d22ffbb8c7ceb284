/*
 * Lists organizations, each with a name and a string id; the list starts empty rather than null.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class AllSchoolResponse : HttpResponse() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var org_name: String = ""
        var id: String = ""
    }
}
