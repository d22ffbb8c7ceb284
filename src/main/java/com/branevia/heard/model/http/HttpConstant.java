/*
 * Holds shared constants for the HTTP layer and the rest of the app. These include the form field
 * names the interceptors add and sign, and the POST method and 200 status they compare against.
 * Grouped value sets cover log, collection, resource and permission types, plus object-storage
 * bucket names and endpoints. Nested classes group related values; every member is static and
 * final.
 */
package com.branevia.heard.model.http;

public class HttpConstant {

    public static final class Response {
        /**
         * The only status after which the base interceptor buffers and un-gzips the body.
         */
        public static final int OK = 200;
    }

    public static final class Method {
        /**
         * Compared with OkHttp's Request.method(), which is uppercase; any other method is
         * rejected by the base and signing interceptors.
         */
        public static final String POST = "POST";
    }

    public static final class LogType {
        public static final String LOG_OBJ_TYPE_RES = "res";
        public static final String LOG_OBJ_TYPE_CHANNEL = "channel";
        public static final String LOG_OBJ_TYPE_OTHER = "other";
        // 话题
        public static final String LOG_OBJ_TYPE_TOPIC = "topic";

        public static final String LOG_TYPE_GRADE = "grade";
        public static final String LOG_TYPE_ACTIVE = "active";
        public static final String LOG_TYPE_CONSUME = "consume";
        public static final String LOG_TYPE_VIEW = "view";
        public static final String LOG_TYPE_SEARCH = "search";
        public static final String LOG_TYPE_SEARCH_CLICK = "search_click";
        public static final String LOG_TYPE_CLICK = "click";
        public static final String LOG_TYPE_TASK = "task";
        public static final String LOG_TYPE_LIKE = "like";
        public static final String LOG_TYPE_COLLECT = "collect";
        public static final String LOG_TYPE_UNCOLLECT = "uncollect";
        public static final String LOG_TYPE_COMMENT = "comment";
        public static final String LOG_TYPE_USE = "use";
        public static final String LOG_TYPE_DISLIKE = "dislike";
    }

    /**
     * 收藏类型
     */
    public static final class CollectType {
        public static final String COLLECT_CHANNEL = "C";
        public static final String COLLECT_RES = "R";
        public static final String COLLECT_TAG = "T";
    }
    public static final class ResType {
        public static final String RES_TYPE_MUSIC = "music";
        public static final String RES_TYPE_VOICE = "voice";
    }


    /**
     * 权限操作
     */
    public static final class ActionType {
        // 制作(W):Write,使用(R):Query
        public static final String ACTIONS_TYPE_W = "W";
        public static final String ACTIONS_TYPE_R = "R";
        /**
         * Combines both actions in one value.
         */
        public static final String ACTIONS_TYPE_RW = "RW";
    }

    public static final class Bukect {
        /**
         * Spliced into every bucket name, so BUKECT_LOG is log-test-bukect.
         */
        private static final String DEBUG = "test-";
        public static final String BUKECT_TYPE_LOG = "log";

        public static final String BUKECT_TYPE_IMG = "img";
        public static final String BUKECT_TYPE_VOD = "vod";

        public static final String BUKECT_LOG = BUKECT_TYPE_LOG + "-" + DEBUG + "bukect";
        public static final String BUKECT_IMG = BUKECT_TYPE_IMG + "-" + DEBUG + "bukect";
        public static final String BUKECT_VOD = BUKECT_TYPE_VOD + "-" + DEBUG + "bukect";
        /**
         * A comma-joined list of the three names: log-test-bukect,img-test-bukect,vod-test-bukect.
         */
        public static final String BUKECT_ALL = BUKECT_LOG + "," + BUKECT_IMG + "," + BUKECT_VOD;

        public static final String OSS_END_POINT = "https://oss-cn-hangzhou.aliyuncs.com";
        public static final String UPLOADED_URL_MID = ".oss-cn-hangzhou.aliyuncs.com/";
    }

    public static final String RES_NOTEXIST = "资源不存在";
    public static final String OSS_URL_PREFIX = "http://";
    public static final String TOKEN_INEFFICACY = "token失效";
    /**
     * Sent as the source value: as a form field by the base interceptor and as a header by the
     * signing interceptor.
     */
    public static final String VERSION_TYPE = "AN";
    public static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    public static final String TYPE_ORG_QCR = "ORG_JOIN"; //通过二维码加入企业
    public static final String HEADER_SOURCE = "source";
    /**
     * access_token, timestamp and nonce are the only fields fed into the signature; sig names the
     * field that carries the result.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String ORG_ID = "org_id_pub";
    public static final String TIMESTAMP = "timestamp";
    public static final String NONCE = "nonce";
    public static final String SIG_NAME = "sig";
    /**
     * Key passed to SecurityUtils.getHmacMd5Str by the signing interceptor.
     */
    public static final String SIG_KEY = "YOUR_SIG_KEY";
    // 加入企业方式
    public static final String JOIN_QRCODE = "qrcode";
    public static final String JOIN_SEARCH = "search";
    public static final String INDUSTRY_DICTS = "industrys";
}
