/*
 * Holds collection groups with a refresh timestamp and flag; needRefresh starts at 1, so a new
 * instance asks for the group list to be fetched again.
 */
package com.branevia.heard.utils.rxjava.response

class CollGroupList {

    /** 分享时间戳 每次拉最新值 需传入 */
    var timestampLast: Long = 0

    /** 是否需要刷新数据 0：不用刷新；1：需要刷新重新获取收藏夹列表 */
    var needRefresh: Int = 1

    var groupList: ArrayList<GroupItem>? = null

    class GroupItem {
        var group_id: Long = 0
        var user_id: Long = 0
        var group_name: String? = ""
        var group_descr: String? = ""
        var poster: String? = ""
        var total: Int = 0
        var sort_num: Int = 0
        var create_time: String? = ""
        var status: Int = 0
    }
}
