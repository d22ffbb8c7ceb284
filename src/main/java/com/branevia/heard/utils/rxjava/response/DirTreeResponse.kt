/*
 * Models a server directory tree. data holds the top-level classify entries, each with level,
 * type, id, label and parent id. ChildrenBean refers to itself through children, so one class
 * serves every level below the top and the tree can be any depth. Ids and parent ids are strings
 * here.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class DirTreeResponse : HttpResponse() {

    var data: DataBean? = null

    class DataBean {
        /**
         * 分类列表
         */
        var classify_list: ArrayList<ClassifyListBean> = ArrayList()

        class ClassifyListBean {
            /**
             * 层级
             */
            var level: Int = 0

            /**
             * 类型
             */
            var type: Int = 0

            /**
             * id
             */
            var id: String = ""

            /**
             * 标签
             */
            var label: String = ""

            /**
             * 父id
             */
            var parentId: String = ""

            /**
             * 子节点
             */
            var children: ArrayList<ChildrenBean>? = ArrayList()

            // Unlike a top-level entry, a child also has a status.
            class ChildrenBean {
                /**
                 * 层级
                 */
                var level: Int = 0

                /**
                 * 状态
                 */
                var status: Int = 0

                /**
                 * 类型
                 */
                var type: Int = 0

                /**
                 * id
                 */
                var id: String = ""

                /**
                 * 标签
                 */
                var label: String = ""

                /**
                 * 父id
                 */
                var parentId: String = ""

                /**
                 * 子节点
                 */
                var children: ArrayList<ChildrenBean>? = ArrayList()
            }
        }
    }
}
