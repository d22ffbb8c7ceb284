/*
 * Response model for a list of online tasks: it extends HttpResponse with a data list of DataBean
 * entries, each holding a task's schedule, target devices and nested source items, plus two values
 * derived when the entry is built.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class OnlineTaskListResponse : HttpResponse() {
    /**
     * Starts as an empty list rather than null, though the type still allows null.
     */
    var data: List<DataBean>? = ArrayList<DataBean>()

    class DataBean {
        var play_mode: Int = 0
        var task_repeat: Int = 0
        var open = false
        var play_volume: Int = 0
        var id: String = ""
        var task_name: String = ""
        var create_user_id: String = ""
        var play_day: String = ""
        var tts_text: String = ""
        var task_week: String = ""
        var play_time: String = ""
        var task_type: Int = 0
        var task_source = 2
        var user_name: String = ""
        var control_lock: String = "yes"
        var update_time: String = ""
        var expire_time: String = ""
        var org_id: String = ""
        var task_duration: Int = 0
        var create_time: String = ""
        var task_time_list: List<List<String>> = ArrayList<List<String>>()
        var task_device_list: List<String> = ArrayList<String>()
        var task_source_list: MutableList<TaskSourceListBean> = ArrayList<TaskSourceListBean>()
        var more: Boolean //判断0展开1收起按钮是否显示
        var currentList: MutableList<TaskSourceListBean>

        // Runs after the property initializers above, so it sees their defaults: an empty
        // task_source_list and open false; more becomes false and currentList becomes that same
        // list object, and later reassigning task_source_list leaves both unchanged.
        init {
            more = task_source_list.size > 3
            if (open) {
                currentList = task_source_list
            } else if (open && more) {
                currentList = task_source_list.subList(0, 3)
            } else {
                currentList = task_source_list
            }
        }

        // One source item of a task; its own open and more flags are plain fields that nothing
        // here sets.
        class TaskSourceListBean {
            var res_id: String = ""
            var duration: Int = 0
            var res_name: String? = ""
            var open: Boolean = false
            var more: Boolean = false
            var poster: String = ""
            var md5: String = ""
            var eq: String = ""
        }
    }
}
