package com.branevia.heard.model.network

/**饮迷组织自定义皮肤公用实体类*/
class OrgThemeData(
        var timestampLast: String = "",
        var needRefresh: Int = 1,
        var style: String = "standard",
        var pages: ArrayList<OrgThemePage> = ArrayList()
)
