/*
 * Models a paged list of scheduled playback tasks. The payload carries the page start, limit and
 * total, and each task carries its timing, weekdays, volume, play mode and a list of audio
 * sources. Besides the parsed fields, each task keeps a local open flag that, together with the
 * derived more flag, decides through currentList whether all sources or only the first three are
 * exposed. The open flag is set first and currentList is read afterwards, and more is recomputed
 * from the source list on every read.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class HistoryTaskListResponse : HttpResponse() {
    /**
     * code : 0
     * message : SUCCESS
     * data : {"start":"0","limit":"10","total":"43","items":[{"id":"1122","task_name":"第0页第0条","control_lock":"0","task_repeat":"2","tts_text":"第0页第0条","task_start_time":"09:42","task_week":"1234567","play_volume":"60","task_duration":"0","expire_time":"0000-00-00 00:00:00","play_mode":"1","task_source_list":[{"res_id":"64","res_name":"1000首儿歌","schedule":{},"play_duration_int":0}]},{"id":"1121","task_name":"第0页第1条","control_lock":"0","task_repeat":"2","tts_text":"第0页第1条","task_start_time":"09:42","task_week":"1234567","play_volume":"60","task_duration":"0","expire_time":"0000-00-00 00:00:00","play_mode":"1","task_source_list":[{"res_id":"64","res_name":"1000首儿歌","schedule":{},"play_duration_int":0}]},{"id":"1120","task_name":"演示炒饭","control_lock":"0","task_repeat":"2","tts_text":"演示炒饭","task_start_time":"07:24","task_week":"1234567","play_volume":"50","task_duration":"0","expire_time":"0000-00-00 00:00:00","play_mode":"1","task_source_list":[{"res_id":"45","res_name":"daojishi","schedule":{},"play_duration_int":0}]},{"id":"1118","task_name":"测试2","control_lock":"0","task_repeat":"2","tts_text":"测试2","task_start_time":"03:15","task_week":"1234567","play_volume":"60","task_duration":"5","expire_time":"0000-00-00 00:00:00","play_mode":"3","task_source_list":[{"res_id":"64","res_name":"1000首儿歌","schedule":{},"play_duration_int":0},{"res_id":"59","res_name":"上午好","schedule":{},"play_duration_int":0}]},{"id":"1114","task_name":"晚上跳过了11.25","control_lock":"0","task_repeat":"2","tts_text":"晚上跳过了11.25","task_start_time":"01:04","task_week":"1234567","play_volume":"60","task_duration":"4","expire_time":"0000-00-00 00:00:00","play_mode":"3","task_source_list":[{"res_id":"132","res_name":"ok","schedule":{},"play_duration_int":0},{"res_id":"131","res_name":"ok","schedule":{},"play_duration_int":0}]},{"id":"1113","task_name":"这个闹钟加了单曲循环和随机播放","control_lock":"0","task_repeat":"3","tts_text":"这个闹钟加了单曲循环和随机播放","task_start_time":"00:44","task_week":"1234567","play_volume":"15","task_duration":"2","expire_time":"0000-00-00 00:00:00","play_mode":"3","task_source_list":[{"res_id":"122","res_name":"ok","schedule":{},"play_duration_int":0},{"res_id":"121","res_name":"ooooo","schedule":{},"play_duration_int":0}]},{"id":"1112","task_name":"夜episode拖延时间","control_lock":"0","task_repeat":"3","tts_text":"夜episode拖延时间","task_start_time":"00:19","task_week":"1234567","play_volume":"20","task_duration":"5","expire_time":"0000-00-00 00:00:00","play_mode":"3","task_source_list":[{"res_id":"129","res_name":"ackmybackk","schedule":{},"play_duration_int":0},{"res_id":"125","res_name":"迷人的人","schedule":{},"play_duration_int":0}]},{"id":"1109","task_name":"闹钟错了","control_lock":"0","task_repeat":"2","tts_text":"闹钟错了","task_start_time":"23:39","task_week":"1234567","play_volume":"60","task_duration":"5","expire_time":"0000-00-00 00:00:00","play_mode":"3","task_source_list":[{"res_id":"134","res_name":"u want it","schedule":{},"play_duration_int":0},{"res_id":"133","res_name":"u want it","schedule":{},"play_duration_int":0}]},{"id":"1108","task_name":"nine","control_lock":"0","task_repeat":"2","tts_text":"nine","task_start_time":"23:32","task_week":"1234567","play_volume":"60","task_duration":"5","expire_time":"0000-00-00 00:00:00","play_mode":"2","task_source_list":[{"res_id":"139","res_name":"迷人的人","schedule":{},"play_duration_int":0},{"res_id":"138","res_name":"ackmybackk","schedule":{},"play_duration_int":0}]}]}
     */

    var data: DataBean? = null

    class DataBean {
        /**
         * start, limit and total start at 0, so an empty page reports zero for each.
         */
        var start: Int = 0
        var limit: Int = 0
        var total: Int = 0
        /**
         * Starts empty rather than null, so iterating items needs no null check once data is
         * present.
         */
        var items: MutableList<ItemBean> = mutableListOf()

        /**
         * One task in the page; times such as task_start_time and expire_time stay as raw strings
         * and are not parsed here.
         */
        class ItemBean {
            var id: String = ""
            var task_id: String = ""
            var task_name: String = ""
            var control_lock: String = ""
            var task_repeat: Int = 0
            var last_play_res_id :String = ""
            var tts_text: String = ""
            var user_name: String = ""
            var task_start_time: String = ""
            var task_week: String = ""
            var play_volume: Int = 0
            var task_duration: Int = 0
            var task_type: Int = 0
            var play_time: String = ""
            var play_day: String = ""
            var create_time: String = ""
            var expire_time: String = ""
            var org_id: String = ""
            // create_user_id starts as "0", while the other String fields start empty.
            var create_user_id: String = "0"
            var update_time: String = ""
            var play_mode: Int = 0
            // conflict starts at 1, unlike the other Int fields, which start at 0.
            var conflict: Int = 1
            var task_device_list: MutableList<String> = mutableListOf()
            // Declared as ArrayList so currentList can return it as its own result without
            // conversion.
            var task_source_list: ArrayList<TaskSourceListBean> = arrayListOf()

            // Local view state with no counterpart in the sample payload; false by default, so a
            // task starts collapsed to at most three sources.
            var open = false

            // True whenever there are more than three sources
            var more = false
                get() = task_source_list.size > 3

            // Returns the sources a view should show. When open, it yields the task's own list.
            // When closed with more than three sources, it yields a new list of the first three.
            // When closed with three or fewer, it yields the task's own list again. For example,
            // five sources closed give a three-item copy, and five sources open give all five.
            // Only the truncated case is a separate list, so changes to the result reach
            // task_source_list in the other two cases but not in that one.
            val currentList: ArrayList<TaskSourceListBean>
                get() {
                    val list: ArrayList<TaskSourceListBean>
                    if (open) {
                        list = this.task_source_list
                    } else if (!open && more) {
                        list = ArrayList()
                        // take(3) copies references to the first three sources in their original
                        // order.
                        list.addAll(this.task_source_list.take(3))
                    } else {
                        list = this.task_source_list
                    }
                    return list
                }

            // One audio source of a task; its own more and open flags are separate from the
            // task-level flags that drive currentList.
            class TaskSourceListBean {
                var res_id: String = ""
                var res_name: String = ""
                var duration: Int = 0
                var more: Boolean = false
                var eq: String = ""
                var md5: String = ""
                var schedule: String = ""
                var poster: String = ""
                var open: Boolean = false
            }
        }
    }
}
