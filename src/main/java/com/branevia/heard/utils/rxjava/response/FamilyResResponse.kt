/*
 * Holds a server response with a flat list of classify entries under data, plus a needRefresh flag
 * on both the response and data and a last timestamp kept as a nullable string. Each entry places
 * itself in a hierarchy by level and parent_id rather than by nesting, and carries sort_num for
 * ordering.
 */
package com.branevia.heard.utils.rxjava.response

import com.branevia.heard.model.network.HttpResponse

class FamilyResResponse : HttpResponse() {

    var data: DataBean? = null

    var needRefresh = 0

    class DataBean {

        var needRefresh = 0

        /**
         * Kept as a nullable String here, unlike the Long timestampLast in CollectListResponse.
         */
        var timestampLast: String? = null

        /**
         * 分类列表
         */
        var classify_list: List<ClassifyListBean>? = null

        class ClassifyListBean {
            /**
             * 分类名称
             */
            var classify_name: String? = null

            /**
             * 分类类型
             */
            var classify_type = 0

            /**
             * 描述
             */
            var descr: String? = null

            /**
             * 图标
             */
            var icon: String? = null

            /**
             * id
             */
            var id = 0L

            /**
             * 层级
             */
            var level = 0

            /**
             * 组织id
             */
            var org_id: String? = null

            /**
             * 父id
             */

            var parent_id: Long = 0L

            /**
             * 海报
             */
            var poster: String? = null

            /**
             * 排序号码
             */
            var sort_num = 0
        }
    }
}
