/*
 * Gson-mapped home screen settings: title and icon default to empty strings, pop-up and reading
 * module to null.
 */
package com.branevia.heard.model.network

import com.google.gson.annotations.SerializedName

data class SpecialParam (
    @SerializedName(value = "home_title")
    var homeTitle: String = "",
    @SerializedName(value = "home_icon")
    var homeIcon: String = "",
    /*弹框参数*/
    var pop: PopBean? = null,
    var readModule: HomeDataBean.ModulesBean? = null
)
