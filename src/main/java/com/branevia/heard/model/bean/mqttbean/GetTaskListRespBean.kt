/*
 * Models a task-list response that Gson parses, in which each task carries its resources and
 * display state that is never serialized. The listParams getter refreshes hasMore from the
 * resource count on each read. resShownList uses that flag together with isOpen to return either
 * all resources or only the first three. Resources can also be summed into a total duration or
 * converted into ResBean.ItemsBean entries.
 */
package com.branevia.heard.model.bean.mqttbean

import com.google.gson.annotations.SerializedName
import com.branevia.heard.model.bean.BaseBean
import com.branevia.heard.model.network.ResBean

class GetTaskListRespBean : BaseBean() {
    var isRet: Boolean = false
    @SerializedName("task_list")
    var taskList: MutableList<TaskListBean> = mutableListOf()
    /*不参与序列化和反序列化过程，外部赋值*/
    @Transient
    var mac: String = ""

    class TaskListBean : BaseBean() {
        var id: String = ""
        var zone: String? = null
        var name: String = ""
        /**
         * Reading status yields NOPLAY whenever the stored value is null, so callers never see
         * null even when the response lacked the key.
         */
        var status: String? = null
            get() = field ?: "NOPLAY"
        var loop: Int = 0
        var order: Int = 0
        var type: Int = 0
        @SerializedName("play_time")
        var playTime: String? = null
        @SerializedName("play_week")
        var playWeek: String? = null
        @SerializedName("play_date")
        var playDate: String? = null
        @SerializedName("control_lock")
        var controlLock: String = ""
        @SerializedName("create_user")
        var createUser: Long? = null
        var currentResId: String = ""
        @SerializedName("res_list")
        var resList: MutableList<ResListBean> = mutableListOf()

        /*
        * listParams.isOpen表示列表是否展开，不做序列化和反序列化处理
        * listParams.hasMore表示是否有超过3条可以显示，每次读取时重新计算，不做序列化和反序列化处理
        * */
        @Transient
        var listParams = Extensions()
            get() {
                // For example, four resources give hasMore true and three give false.
                field.hasMore = resList.size > 3
                return field
            }

        /**
         * With five resources and the list collapsed, this returns subList(0, 3), a view backed by
         * resList rather than a copy, so edits made through it change resList.
         */
        val resShownList: MutableList<ResListBean>
            get() {
                return when {
                    !listParams.hasMore -> resList
                    else -> if (listParams.isOpen) resList else resList.subList(0, 3)
                }
            }

        /**
         * Adds each resource's dur; an empty list yields 0, and durations of 30 and 45 yield 75.
         */
        fun getTaskDuration(): Int {
            var duration = 0
            for (i in resList.indices) {
                duration += resList[i].dur
            }
            return duration
        }

        class ResListBean {
            var id: String = ""
            var name: String = ""
            var dur: Int = 0
            var playTime: String = ""

            companion object {
                /**
                 * Copies name, maps id to res_id and dur to duration; playTime is not carried
                 * over.
                 */
                fun converTaskRes(res: ResListBean): ResBean.ItemsBean {
                    val itemsBean = ResBean.ItemsBean()
                    itemsBean.name = res.name
                    itemsBean.res_id = res.id
                    itemsBean.duration = res.dur
                    return itemsBean
                }
            }
        }

        companion object {

            /**
             * Converts each entry in order into a new list, so an empty input gives an empty list.
             */
            fun converTaskRes(res_list: List<ResListBean>): List<ResBean.ItemsBean> {
                val list = ArrayList<ResBean.ItemsBean>()
                for (i in res_list.indices) {
                    list.add(ResListBean.converTaskRes(res_list[i]))
                }
                return list
            }
        }

    }

    class Extensions {
        var isOpen: Boolean = false
        var hasMore: Boolean = false
    }
}
