/*
 * Gson-mapped template entry that also carries a local selection flag.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

data class Template (
    var id: String,
    var name: String,
    @SerializedName(value = "nick_name")
    var nickName: String?,
    var descr: String,
    var icon: String,
    var poster: String
){
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var isSelected = false
}
