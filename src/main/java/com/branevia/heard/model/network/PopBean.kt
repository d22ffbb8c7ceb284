/*
 * Plain mutable holder of string fields, each empty by default, with no behavior of its own.
 */
package com.branevia.heard.model.network

class PopBean {
    var descr: String = ""
    var update_time: String = ""
    var create_time: String = ""
    var data: String = ""
    var name: String = ""
    var template_id: String = ""
    var id: String = ""
    var pic: String = ""
    var type: String = ""
}
