/*
 * Describes one titled page of an organisation's custom theme: text is the heading and each Action
 * pairs a module key with its status and a replacement display name. The companion holds the
 * string keys for module; some values repeat or differ by one letter, so the key alone does not
 * always tell which entry is meant.
 */
package com.branevia.heard.model.network

/**组织自定义主题下pages面板中actions的集合*/
class OrgThemePage(
        /**text：一级标题*/
        var text: String,
        /**一级标题下的控件列表*/
        var actions: ArrayList<Action> = ArrayList()
) {
    /**一级标题下可点击控件（二级标题）实体类*/
    class Action(
            /**模块标识*/
            var module: String,
            /**启用、禁用，额外参数*/
            var status: String,
            /**如果要混合/个性化可替换成不同的名称*/
            var moduleName: String
    ) {
        /**
         * Constants only; none of the values are checked against Action.module in this class.
         */
        companion object {
            //部分主题编辑模块名称
            const val QR_CODE = "qrcode"
            const val SETTING_SETTING = "setting"
            /**热播*/
            const val HOME_TOP = "top"
            /**看点*/
            const val MARK = "mark"
            /**动态*/
            const val APP_PUSH_MESSAGE_NEW = "pushMessageNew"
            /**气泡开关*/
            const val APP_PUSH_MESSAGE = "pushMessage"
            /**
             * APP_BOX_AS_WISH and APP_PHONE_AS_WISH differ only in their first word, in both name
             * and value.
             */
            const val APP_BOX_AS_WISH = "boxAsWish"
            const val APP_PHONE_AS_WISH = "phoneAsWish"
            /**我的成长*/
            const val MY_SCHOOL = "school"
            /**订单*/
            const val MY_ORDER = "orders"
            const val MY_COLLECT = "collect"
            /**
             * The value does not echo the constant name, so search by value, not by name, when
             * tracing a module.
             */
            const val MY_HELP = "hands"
            /**购物车*/
            const val MY_CART = "carts"
            /**借阅*/
            const val MY_BORROW = "borrow"
            /**播放记录*/
            const val MY_RECORD = "record"
            const val MY_HISTORY = "history"
            /**上次播放*/
            const val MY_LAST_PLAY = "lastPlay"
            /**优惠券*/
            const val MY_COUPONS = "coupons"
            /**购买*/
            const val MY_PURCHASED = "purchased"

            /**侧滑门户设置模块名称*/
            const val SETTING_SCHOOL = "school"
            /**订单*/
            const val SETTING_ORDER = "order"
            /**VIP*/
            const val SETTING_VIP = "vip"
            /**帮助*/
            const val SETTING_HELP = "help"
            /**关于*/
            const val SETTING_ABOUT = "about"
            const val SETTING_WALLET = "wallet"

            const val SETTING_FEEDBACK = "feedback"
            /**已选兴趣标签*/
            const val SETTING_TAGS = "tags"
            /**
             * The value uses an underscore, unlike the camel-case values around it.
             */
            const val MY_SHOPPING = "tj_shop"

            /**小i呼叫按钮show隐藏配置*/
            const val SI_CALL = "mycall"
            /**个人页面vip 入口判断
             * 动态修改使用
             * 判断是不是走新vip 还是老vip
             * **/
            const val SETTING_NEW_VIP = "newVip"
            /***
             *
             * 集团界面底部购买中心按钮
             * **/
            const val BUY_CENTER = "buycenter"
            /***
             *商城
             * **/
            const val APP_SHOPPING = "shopping"
        }

    }
}
