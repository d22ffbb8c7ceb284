/*
 * Collects the server hosts, web page paths and API endpoint paths that the app's requests are
 * built from, grouped by service area into nested classes. Most endpoints join a base prefix,
 * which holds a service name and version, to an operation name, so editing a prefix moves every
 * endpoint built on it. Nearly all values are compile-time constants, which Java copies into the
 * classes that read them, so those classes must be recompiled after a change. NO_DEVICE and
 * MANAGE_DEVICE are the exception: they call another class once, when UrlConstant is first
 * initialized.
 */
package com.branevia.heard.model;

/**
 * Top-level fields hold whole hosts or page paths, while the nested classes hold paths with no
 * host and no leading slash, which join to a host ending in a slash with exactly one separator.
 */
public class UrlConstant {
    /**
     * YOUER_IP, TEST_IP, BASE_IP and HOST end in a slash, so appending User.LOGIN gives a single
     * separator before "user/v1/login". DEV_IP ends without a slash and needs one added before a
     * relative path.
     */
    public static final String YOUER_IP = "http://youer.zennetra.net:9080/";
    public static final String DEV_IP = "https://api-dev.zennetra.net/8081/api";       //开发IP
    public static final String TEST_IP = "http://api-test.zennetra.net/";
    public static final String BASE_IP = "https://api.zennetra.net/";                  //正式IP
    /**
     * Holds the same string as BASE_IP but is a separate constant, so changing one leaves the
     * other, and every class compiled against it, unchanged.
     */
    public static final String HOST = "https://api.zennetra.net/";                     //正式IP

    //有赞链接
    public static final String YOUZAN_IP = "https://uic.youzan.com/";

    /**
     * Holds a path with no host that ends in the "#/" fragment start, so a page route can be
     * appended directly after it.
     */
    public static final String BASE_QR_CODE = "/h5/qrCode//index.html#/";
    /**
     * Not a compile-time constant: host() runs once, during class initialization, and the result
     * is frozen, so later changes to what host() returns are not seen here. Reading this field
     * triggers that initialization. If host() throws, the class fails with
     * ExceptionInInitializerError, and later uses get NoClassDefFoundError.
     */
    public static final String NO_DEVICE = com.branevia.heard.utils.shared.User.host() + "/h5/deviceintrov2.html";
    /**
     * Initialized after NO_DEVICE in textual order with its own call to host(), so class
     * initialization calls host() twice.
     */
    public static final String MANAGE_DEVICE = com.branevia.heard.utils.shared.User.host() + "/h5/v1/intro/teacher";

    //福利社
    public static final String ZENNETRA_SHOPPING = "/h5/shop/index.html";
    /**
     * CART, COUPONS, HELP and MY_ORDER each append a hash route to the shop page path above. For
     * example, CART becomes "/h5/shop/index.html#/carts", so editing that path moves all four.
     */
    public static final String CART = ZENNETRA_SHOPPING + "#/carts";//购物车
    public static final String COUPONS = ZENNETRA_SHOPPING + "#/coupons";//我的优惠券
    public static final String HELP = ZENNETRA_SHOPPING + "#/hands";//操作指南
    public static final String MY_ORDER = ZENNETRA_SHOPPING + "#/orders";//我的订单
    /**
     * Stands alone rather than building on the shop page path, and already ends in "#/" so a route
     * can follow.
     */
    public static final String BUY_CENTER = "/h5/buyCenter/index.html#/";//订购中心
    /**
     * Unlike the API hosts, this one has no trailing slash, so any path joined to it needs its own
     * leading slash.
     */
    public static final String POSTER_BASE = "https://hlimg-bucket.oss-cn-beijing.aliyuncs.com";

    /**
     * API paths for the user service. Not the same class as com.branevia.heard.utils.shared.User used
     * above.
     */
    public static final class User {

        /**
         * Each endpoint below is one of these private prefixes plus an operation name. LOGIN is
         * "user/v1/login" and LOGIN_V2 is "user/v2/login", so two versions of one operation differ
         * only in the prefix chosen.
         */
        private static final String USER_BASE = "user/v1/";
        private static final String USER_BASE_V2 = "user/v2/";
        private static final String USER_BASE_V3 = "user/v3/";
        /**
         * The teacher and org prefixes put the role before the version, giving paths like
         * "user/teacher/v1/audit_stu", whereas USER_BASE puts the version right after "user/".
         */
        private static final String USER_TEACHER = "user/teacher/v1/";
        private static final String USER_ORG = "user/org/v1/";

        //登录注册
        public static final String LOGIN = USER_BASE + "login";                                            //登录
        public static final String LOGIN_V2 = USER_BASE_V2 + "login";                                      //教师账号登录
        public static final String VCODE_SEND = USER_BASE + "vcode/send";                                  //发送验证码
        public static final String VCODE_CHECK = USER_BASE + "vcode/check";                                //验证验证码
        public static final String REGIST_PHONE = USER_BASE + "regist_phone";                              //手机号注册
        public static final String PASSWORD_MODIFY = USER_BASE + "password_modify";                        //密码修改
        public static final String PASSWORD_RESET = USER_BASE + "password_reset";                          //密码重置
        /**
         * Uses the teacher prefix rather than USER_BASE, giving "user/teacher/v1/get_by_phone".
         */
        public static final String FIND_TEACHER_BY_PHONE = USER_TEACHER + "get_by_phone";                  //代建教师

        //个人信息
        public static final String PORTRAIT_GET = USER_BASE_V3 + "portrait_get";                           //获取个人信息
        /**
         * Reads go through the v3 prefix, since PORTRAIT_GET is "user/v3/portrait_get", while this
         * write uses v1, so the read and write paths for the profile are versioned separately.
         */
        public static final String PORTRAIT_SET = USER_BASE + "portrait_set";                              //修改个人信息
        public static final String MY_SCORES = USER_BASE_V3 + "queryMark";                                 //我的积分信息(包括优币)

        //源文件管理
        public static final String USER_LIST = USER_BASE + "user_list";                                                            //查询源文件用户列表
        public static final String AUDIT_STUDENT = USER_TEACHER + "audit_stu";                                             //资源分享到校内
        public static final String MSG_LIST = USER_BASE + "query_school_message";                                          //消息列表
        public static final String OSS_STS_GET = USER_BASE + "oss_sts_get";                                                //获取sts
        public static final String CREATE_RES_DIR = USER_ORG + "save_classify";                                             //创建文件夹
        public static final String QUERY_DIR_TREE = USER_ORG + "query_classify_tree";                                       //获取目录树结构
        public static final String QUERY_CHILDREN_DIR = USER_ORG + "query_classify";                                        //获取该文件夹下的目录下子元素
        /**
         * These are two distinct org endpoints: "user/org/v1/res_accredit" here, and
         * "user/org/v1/accredit" for the variant suffixed 1.
         */
        public static final String TEACHER_AUDIT_RES_2_STUDENT = USER_ORG + "res_accredit";
        public static final String TEACHER_AUDIT_RES_2_STUDENT1 = USER_ORG + "accredit";
        public static final String QUERY_STUDENT = USER_TEACHER + "query_student";                                                                      //查看老师的学生
        public static final String QUERY_STUDENT_GROUP = USER_TEACHER + "query_group";                        //查询群组
        public static final String CREATE_STUDENT_GROUP = USER_TEACHER + "save_group";                                      //新建群组
        public static final String DELETE_STUDENT_GROUP = USER_TEACHER + "delete_group";                                      //删除群组
        public static final String DELETE_STUDENT = USER_TEACHER + "delete_stu";                                      //移除学生---删除
        public static final String MOVE_STUDENT_GROUP = USER_TEACHER + "move_group";                                        //移除学生---移动
        public static final String WORKS_SUBMIT = USER_BASE + "works_submit";                                              //上传作品
        public static final String COMMENT_WORKS = USER_TEACHER + "comment_stu_works";                                             //批阅作品
        public static final String WORKS_ADD_TO_SCHOOL = USER_TEACHER + "works_add_schoolres";                                            //学生作品共享到校园
        public static final String MQTT_TOKEN_GET = USER_BASE + "mqtt_token_get";                                            //获取mqtt token
        public static final String TOKEN_REFRESH = USER_BASE + "token_refresh";                                            //刷新校验Token
        public static final String GET_FAIL_INFO = USER_BASE + "tts_message/msgpush_details";                                                                       //获取推送失败次数
        public static final String CREATE_FAMILY = USER_BASE + "family/create";                                                                       //家庭自助创建班级
        /**
         * Resolves to "user/v1/qrcode/create", the same string as QRCODE_CREATE below. The two are
         * separate constants, so an edit to one does not carry over to the other.
         */
        public static final String CREATE_FAMILY_QR = USER_BASE + "qrcode/create";                                                                       //家庭自助创建班级二维码

        public static final String UPDATE_NO_READ = USER_BASE + "update_message_status";                                   //更新未读消息数量
        /**
         * Built on the teacher prefix, giving "user/teacher/v1/get_message_stamp".
         */
        public static final String IF_HAVE_AUTH_MSG = USER_TEACHER + "get_message_stamp";

        public static final String BUCKETS = USER_BASE + "buckets";

        /**
         * An operation name may hold more segments, so this gives "user/v1/org/query_all". The org
         * endpoints further down repeat the "org/" segment inline instead of using a prefix.
         */
        public static final String ALL_SCHOOL = USER_BASE + "org/query_all";
        public static final String SCHOOL_LIST = USER_BASE + "query_my_school";                                            //可以申请加入的学校(热门有共创和培训学校)
        public static final String STUDENT_APPLY_LIST = USER_TEACHER + "query_message";                                   //查看学生申请加入学校列表(老师)
        public static final String STUDENT_SCHOOL_RES = USER_BASE + "query_school_home";                                   //查询已加入学校的所有学校
        /**
         * Built on the v3 prefix, giving "user/v3/home/new_arrival".
         */
        public static final String TODAY_UPDATE = USER_BASE_V3 + "home/new_arrival";                                 //家庭端获取当日更新
        public static final String SCENE_LIST = USER_BASE + "scene/list";                                                       //获取通用场景列表
        public static final String APPLY_SCHOOL_RES = USER_BASE + "apply_school_res";                                      //申请加入学校
        public static final String ORG_APPLY_REVIEW = USER_BASE + "org/apply_review";                                      //加入学校审核
        public static final String ORG_APPLY_LIST = USER_BASE + "org/apply_list";                                          //查看学生申请加入学校列表(组织)
        public static final String USER_IMPORT = USER_BASE + "org/user_import";                                            //表格导入
        public static final String AREA_LIST = USER_BASE + "area_list";                                                    //获取地区列表
        public static final String AREA_SYNC = USER_BASE + "area_sync";                                                    //获取地区更新状态
        public static final String LOCATION_RECOMMEND = USER_BASE + "location_recommend";                                  //推荐地区
        public static final String MOVE_JB_RES_DIR = USER_BASE + "org/v1/move_classify";                                  //移动资源目录对应的目录--------------移动到其他目录
        /**
         * Uses USER_ORG like CREATE_RES_DIR and QUERY_DIR_TREE, giving
         * "user/org/v1/delete_classify".
         */
        public static final String DELETE_JB_DIR = USER_ORG + "delete_classify";

        public static final String COMMON_IMG = USER_BASE + "get_common_img";
        /**
         * ORG_JOIN through ORG_CREATE share "user/v1/org/" written into each name, so changing
         * that segment means editing all six lines.
         */
        public static final String ORG_JOIN = USER_BASE + "org/join";
        public static final String ORG_MODIFY = USER_BASE + "org/modify";
        public static final String ORG_QUIT = USER_BASE + "org/quit";
        public static final String ORG_GET = USER_BASE + "org/get";
        public static final String ORG_QUERY = USER_BASE + "org/query";
        public static final String ORG_CREATE = USER_BASE + "org/create";

        public static final String BIND_PHONE = USER_BASE + "bindPhone ";//绑定微信
        public static final String CHANGE_PHONE = USER_BASE + "changePhone";//更换手机号
        public static final String DELETE_RECORD = USER_BASE + "delete_record";//删除录制标签
        public static final String DELETE_ADD_RECORD = USER_BASE + "tts_message/add_record";//删除录制标签
        public static final String SYS_MESSAGE = USER_BASE + "sys_message";//系统消息
        public static final String SYS_MESSAGE_READED = USER_BASE + "sys_message_readed";//系统消息已读
        public static final String PUSH_HISTORY = USER_BASE + "tts_message/push_history";//推送记录
        public static final String DELETE_PUSH_HISTORY = USER_BASE + "tts_message/delete";//删除推送记录
        public static final String DICTS = USER_BASE + "dicts";
        public static final String QRCODE_CREATE = USER_BASE + "qrcode/create";//创建二维码
        public static final String CHECK_UPDATE = USER_BASE + "check_update";//获取更新信息
        public static final String MY_TEACHER = USER_BASE + "query_my_teacher";//我的老师
        public static final String OPEN_RES_PERMISSION = USER_BASE + "family/set/signed";//开通班级资源权限
        public static final String FAMILY_USER = USER_BASE + "family/get/users";//查看家长列表

        //新增组织机构接口
        public static final String DEPT_QUERY = USER_BASE + "dept/query";//查看组织信息
        /**
         * The dept endpoints, starting with DEPT_QUERY just above, likewise spell "dept/" into
         * each name on top of USER_BASE. For example, DEPT_LIST is "user/v1/dept/list".
         */
        public static final String DEPT_CREATE = USER_BASE + "dept/create";//创建并加入组织机构
        public static final String DEPT_DELETE = USER_BASE + "dept/delete";//解散组织机构
        public static final String DEPT_QUIT_BATCH = USER_BASE + "dept/quit_batch";//移除学生
        public static final String DEPT_LIST = USER_BASE + "dept/list";//查看班级成员
        public static final String DEPT_MOVE_BATCH = USER_BASE + "dept/move_batch";//移动班级成员
    }

    /**
     * Most entries here are written as full literal paths under "device/" at version 2, such as
     * "device/task/v2/addTask", instead of prefix plus name. Only DEVICE_LIST, RENAME and
     * SCAN_QR_UNBIND use the private prefix below.
     */
    public static final class Device {

        public static final String ADD_COMMONLY = "device/ttstext/v2/add";//添加常用语记录
        public static final String CAN_ADD_DEVICES = "device/v2/getAddDeviceList";//查询当前机构可添加设备列表
        public static final String EDIT_ONLINE_TASK = "device/task/v2/editTask";//修改定时任务
        public static final String UPDATE_COMMONLY = "device/v2/updateTtsText";//修改常用语
        public static final String GET_COMMONLY = "device/ttstext/v2/group_record";//获取常用语记录
        public static final String HISTORY_TASK_LIST = "device/taskHistory/v2/getTaskHistory";//定时任务执行记录
        public static final String MANAGER_MANAGE_DEVICE = "device/v2/manage_devs";//管理员查看机构下分组设备列表
        public static final String GET_TASK_INFO = "device/task/v2/task_info";//根据定时任务ID获取定时任务信息
        public static final String DEL_COMMONLY = "device/v2/deleteTtsText";//删除常用语
        public static final String ADD_DEIVCE_PERMISSION = "device/v2/authBinding";//添加分组设备权限
        public static final String GET_COMMONLY_GROUP = "device/ttstext/v2/group";//账号所有常用语列表
        public static final String ONLINE_TASK_LIST = "device/task/v2/get";//在线任务列表
        public static final String IGNORE_TASK = "device/taskHistory/v2/ignore";//跳过某个任务
        public static final String DELETE_DEVICE_TASK = "device/task/v2/delTask";//删除定时任务
        public static final String ADD_ONLINE_TASK = "device/task/v2/addTask";//添加在线定时任务
        public static final String GET_BREAKS = "device/v2/get_breaks";//获取全部模板列表

        /**
         * Private to Device, so it does not clash with the field of the same name in Tag, which
         * holds "tag/v1/".
         */
        private static final String TAG_BASE = "device/v1/";
        public static final String DEVICE_LIST = TAG_BASE + "device_list";
        public static final String RENAME = TAG_BASE + "rename";
        /**
         * Scanning and binding use literal v2 paths, "device/v2/scan" and "device/v2/binding",
         * while unbinding is built on the v1 prefix as "device/v1/unbinding".
         */
        public static final String SCAN_QR_INFO = "device/v2/scan";
        public static final String SCAN_QR_BIND = "device/v2/binding";
        public static final String SCAN_QR_UNBIND = TAG_BASE + "unbinding";
    }

    /**
     * Each endpoint chooses its own version prefix. COLLECT_LIST is "res/v1/collect/list", while
     * COLLECT_GROUP_LIST in the same collect group is "res/v4/collect/group_list".
     */
    public static final class Res {
        private static final String RES_BASE_V2 = "res/v2/";
        private static final String RES_BASE_V3 = "res/v3/";
        private static final String RES_BASE_V4 = "res/v4/";
        private static final String RES_BASE = "res/v1/";
        public static final String DAILY_LIST = RES_BASE + "daily_list";                                //每日悦听
        public static final String QUERY = RES_BASE + "query";                                                    //资源查询
        public static final String PLAY_MARK = RES_BASE_V2 + "play_mark";                                                    //记录播放
        public static final String RECOMMEND_LIST = RES_BASE + "recommend/list";                                    //首页推荐
        public static final String GROUP_LIST = RES_BASE + "group/list";                                                //分组推荐
        public static final String SEARCH_HOT = RES_BASE + "search_hot";                                                //热门搜索
        public static final String GET = RES_BASE + "get";                                                            //根据sid获取资源信息
        public static final String CHANNEL_QUERY = RES_BASE + "channel/query";                                                    //栏目查询
        public static final String CHANNEL_GET = RES_BASE + "channel/get";                                                        //单个栏目信息获取
        public static final String CLASSIFY_GET = RES_BASE + "classify/get";                                                    //分类信息
        public static final String COLLECT_MOVE = RES_BASE + "collect/move";                                                    //移动收藏到其他分组
        /**
         * Uses the same operation names as CHANNEL_QUERY and QUERY but on the v2 prefix, giving
         * "res/v2/channel/query" and "res/v2/query".
         */
        public static final String CHANNEL_QUERY_V2 = RES_BASE_V2 + "channel/query";                                                //栏目查询,v2版本
        public static final String QUERY_V2 = RES_BASE_V2 + "query";
        public static final String CHANNEL_HOT_C = RES_BASE + "channel/selectHotC";
        public static final String COLLECT_SAVE = RES_BASE + "collect/save";
        public static final String COLLECT_DELETE = RES_BASE + "collect/delete";
        public static final String COLLECT_LIST = RES_BASE + "collect/list";
        public static final String COLLECT_GROUP_SAVE = RES_BASE + "collect/group_save";
        public static final String COLLECT_GROUP_LIST = RES_BASE_V4 + "collect/group_list";
        public static final String COLLECT_GROUP_DELETE = RES_BASE + "collect/group_delete";
        public static final String COLLECT_GROUP_MODIFY = RES_BASE + "collect/group_modify";

        public static final String ADD_HOME = RES_BASE + "classify/classify_top_home";

        /**
         * Identical to ORG_FILE_SAVE further down ("res/v1/orgfile_save"), and CHANGE_JS_RES is
         * identical to MODIFY. Each duplicate is a separate constant, so edits to one do not reach
         * the other.
         */
        public static final String CREATE_JB_RES = RES_BASE + "orgfile_save";
        public static final String CHANGE_JS_RES = RES_BASE + "orgfile_modify";
        public static final String DELETE_JB_RES = RES_BASE + "delete_school_res";

        /**
         * Pairs with ADD_HOME, and both sit under "res/v1/classify/".
         */
        public static final String CANCEL_ADD_HOME = RES_BASE + "classify/delete_top_home";
        public static final String QUERY_TEACHER_UPLOAD = RES_BASE + "classify/query_teacher_upload";

        public static final String MODIFY = RES_BASE + "orgfile_modify";

        /**
         * Holds the same string as QUERY_RES_IN_DIR below, "res/v2/org_res_query".
         */
        public static final String SCHOOL_DETAIL = RES_BASE_V2 + "org_res_query";
        public static final String ORG_FILE_SAVE = RES_BASE + "orgfile_save";
        public static final String ORG_FILE_QUERY = RES_BASE + "orgfile_query";//查询自创资源

        public static final String CULTURE = RES_BASE + "classify/subcolumn_list";

        public static final String QUERY_RES_IN_DIR = RES_BASE_V2 + "org_res_query";
        public static final String GET_TEXT = RES_BASE_V2 + "get_text";
        public static final String SCHOOL_HOME = RES_BASE_V2 + "org_res_home";
        public static final String FAMILY_RES = RES_BASE_V2 + "org_group_query";
        public static final String TEACHER_RES = RES_BASE_V2 + "more/teacher_res";                                          //家庭端老师资源列表
        /**
         * Operation names can nest, giving "res/v1/classify/get/tree".
         */
        public static final String SCHOOL_TYPE = RES_BASE + "classify/get/tree";
        /**
         * Resolves to "res/v1/topic/query", a different path from Record.TOPIC_QUERY, which is
         * "record/v1/query". Because both share a simple name, callers must qualify them by class.
         */
        public static final String TOPIC_QUERY = RES_BASE + "topic/query";
        public static final String TOPIC_QUERY_FILTER = RES_BASE + "topic/filter_query";
    }

    /**
     * Log endpoints use a v1 prefix, with one v2 variant.
     */
    public static final class Log {
        private static final String LOG_BASE = "log/v1/";
        private static final String LOG_BASE_V2 = "log/v2/";
        public static final String PUSH_PLAY_POS = LOG_BASE + "play_schedule_write ";//推送播放进度
        public static final String BEHAVIOR_LOG_WRITE = LOG_BASE + "behavior_log_write";//行为日志写入
        public static final String USER_PLAY_LOG_LIST = LOG_BASE + "user_play_log_list";//用户播放日志列表查询
        /**
         * The v1 and v2 variants share the operation name and differ only in prefix:
         * "log/v1/device_play_log_list" versus "log/v2/device_play_log_list".
         */
        public static final String DEVICE_PLAY_LOG_LIST = LOG_BASE + "device_play_log_list";//智能设备播放日志列表查询
        public static final String DEVICE_PLAY_LOG_LIST_V2 = LOG_BASE_V2 + "device_play_log_list";//智能设备播放日志列表查询,v2版本
    }

    /**
     * All three endpoints share the "share/v1/" prefix; for example, GET_URL is
     * "share/v1/get_url".
     */
    public static final class Share {
        private static final String SHARE_BASE = "share/v1/";
        public static final String GET_DAILY_URL = SHARE_BASE + "get_dailyurl";                //悦听日报分享地址获取
        public static final String GET_URL = SHARE_BASE + "get_url";                        //分享地址获取
        public static final String SHARE_APP = SHARE_BASE + "share_app";                    //app分享地址获取
    }

    /**
     * QUERY here ("tag/v1/query") shares its simple name with Res.QUERY and Bill.QUERY, so code
     * must qualify it by class to pick the right path.
     */
    public static final class Tag {
        private static final String TAG_BASE = "tag/v1/";
        public static final String QUERY = TAG_BASE + "query";
        public static final String USER_TAGS = TAG_BASE + "user_tags";
        public static final String UPDATE = TAG_BASE + "update";
    }

    public static final class Record {
        /**
         * Public, unlike the prefixes in every other nested class, so callers can build further
         * record paths from it.
         */
        public static final String RECORD_BASE = "record/v1/";
        public static final String TOPIC_QUERY = RECORD_BASE + "query";
        public static final String TOPIC_LIST = RECORD_BASE + "list";
        public static final String TOPIC_MODIFY = RECORD_BASE + "modify";
        public static final String TOPIC_DELETE = RECORD_BASE + "delete";
        public static final String TOPIC_SAVE = RECORD_BASE + "save";
        public static final String ADD_TO_SCHOOL = RECORD_BASE + "add_school_res";
        public static final String REMOVE_FROM_SCHOOL = RECORD_BASE + "remove_add_schoolres";
    }

    /**
     * QUERY here resolves to "bill/v1/card/query".
     */
    public static final class Bill {
        private static final String BILL_BASE = "bill/v1/";
        public static final String QUERY = BILL_BASE + "card/query";//优卡账单列表
        public static final String ORDER_SUBMIT = BILL_BASE + "order_submit";//订单提交
        public static final String ORDER_BUY = BILL_BASE + "order_buy";//购买
        public static final String PAY_RECORD = BILL_BASE + "pay_record";//支付查询
        public static final String ORDER_RECORD = BILL_BASE + "order_record";//订单查询
        public static final String VIP = BILL_BASE + "vip/getUserVip";//用户拥有vip查询
        public static final String VIP_LIST = BILL_BASE + "vip/query";//vip套餐列表
        public static final String BALANCE = BILL_BASE + "balance";//优币余额查询
        public static final String ORDER_ACTIVITY = BILL_BASE + "order_activity";//订购活动信息

        //借阅
        public static final String BORROWING = BILL_BASE + "borrow/get";                                                    //获取借阅列表
        /**
         * The borrow endpoints, from BORROWING just above, spell "borrow/" into each name. For
         * example, BORROW_RETURN is "bill/v1/borrow/restore", whose operation name differs from
         * the constant's name.
         */
        public static final String BORROW_RETURN = BILL_BASE + "borrow/restore";                                            //归还借阅
        public static final String BORROW_ADD = BILL_BASE + "borrow/add";                                                    //新增借阅
        public static final String BORROW_HISTORY = BILL_BASE + "borrow/getHistory";                                        //获取借阅历史记录
    }
}
