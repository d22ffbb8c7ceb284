/*
 * Holds the string and integer constants for MQTT messaging. They cover topic prefixes built from
 * a "device/" root and two group IDs, command path suffixes under /control, reply path suffixes
 * mostly under /status, and the numeric or string codes for task and player values. Every member
 * is a compile-time constant, so no state is shared and no call order matters. The nested classes
 * only group the constants and have no instance members.
 */
package com.branevia.heard.model.mqtt;

public class MqttConstant {

    public static final String MQTT_TOPIC_CLIENTS = "clients/";
    public static final String MQTT_GROUP_USER = "GID_usr";
    public static final String MQTT_TOPIC_DEVICE = "device/";
    public static final String MQTT_GROUP_BOX = "GID_box";
    /**
     * Concatenated to "device/GID_box"; changing either part changes this prefix too.
     */
    public static final String MQTT_TOPIC_DEVICE_PRE = MQTT_TOPIC_DEVICE + MQTT_GROUP_BOX;
    /**
     * Evaluates to "device/GID_usr", sharing the "device/" root with the prefix above.
     */
    public static final String MQTT_TOPIC_CLIENTS_PRE = MQTT_TOPIC_DEVICE + MQTT_GROUP_USER;


    /**
     * Command path suffixes; every one is built on MQTT_CONTROL, so PLAY is "/control/play" and
     * REBOOT is "/control/reboot".
     */
    public static final class Control {
        /**
         * Package-private, so code outside this package sees only the full paths and not the root
         * alone.
         */
        static final String MQTT_CONTROL = "/control";
        //play控制
        public static final String PLAY = MQTT_CONTROL + "/play";
        /**
         * Task commands share the "/control/task/" segment, e.g. TASK_OFF is
         * "/control/task/time_off".
         */
        public static final String TASK_OFF = MQTT_CONTROL + "/task/time_off";
        public static final String RESUME = MQTT_CONTROL + "/task/resume";
        public static final String PAUSE = MQTT_CONTROL + "/task/pause";
        public static final String NEXT = MQTT_CONTROL + "/task/next";
        public static final String PREV = MQTT_CONTROL + "/task/prev";
        public static final String CHANGE_MODE = MQTT_CONTROL + "/task/order";
        public static final String SWITCH_MODE = MQTT_CONTROL + "/mode/change";
        public static final String SWITCH_RES = MQTT_CONTROL + "/task/res/switch";

        //音量控制
        public static final String MUTE = MQTT_CONTROL + "/player/vol/mute";
        public static final String UNMUTE = MQTT_CONTROL + "/player/vol/unmute";
        public static final String SEL_VOL = MQTT_CONTROL + "/player/vol/set";

        //其他
        public static final String STOP = MQTT_CONTROL + "/stopRec/task";
        public static final String REBOOT = MQTT_CONTROL + "/reboot";
        public static final String ROM_UPDATE = MQTT_CONTROL + "/ota_update/start";
        public static final String WIFI_SET = MQTT_CONTROL + "/wifi/set";

        public static final String NETWORK_SET = MQTT_CONTROL + "/network/set";

        public static final String SEEK_POS = MQTT_CONTROL + "/task/seek";

        public static final String ADD_TTS_TASK = MQTT_CONTROL + "/task_tts/add";
        public static final String GET_TASK_LIST = MQTT_CONTROL + "/task/list/get";
        public static final String ADD_TASK = MQTT_CONTROL + "/task/add";
        /**
         * EDIT_TASK and MQTT_TOPIC_MODIFY both resolve to "/control/task/modify", so the two names
         * give the same string.
         */
        public static final String EDIT_TASK = MQTT_CONTROL + "/task/modify";
        public static final String TOGGLE_LOCK_TASK = MQTT_CONTROL + "/task/lock";
        public static final String DEL_ALL_TASK = MQTT_CONTROL + "/task/del_all";
        public static final String MQTT_TOPIC_MODIFY = MQTT_CONTROL + "/task/modify";
        public static final String DEL_TASK = MQTT_CONTROL + "/task/del";

        public static final String GET_SPEAKER_STATUS = MQTT_CONTROL + "/sys/get";

        public static final String GET_PLAYER_STATUS = MQTT_CONTROL + "/player/get";

        public static final String RESTART = MQTT_CONTROL + "/sys_reboot/start";

        public static final String AUDIO_MODE = MQTT_CONTROL + "/audio_mode/switch";

        public static final String TOGGLE_PERSON_VOICE = MQTT_CONTROL + "/eq_voice/switch";

        public static final String ENDPOINT_VOL_SET = MQTT_CONTROL + "/endpoint/vol/set";

        public static final String HUAMEI_CHANNEL = MQTT_CONTROL + "/channel/set";

        public static final String ENDPOINT_GET = MQTT_CONTROL + "/endpoint/get";

        public static final String TOGGLE_SPEAKER_BLUETOOTH = MQTT_CONTROL + "/bluetooth/switch";

        /**
         * Yields "/control/get/sys", a different string from GET_SPEAKER_STATUS
         * ("/control/sys/get") because the segment order differs, so the two are not
         * interchangeable.
         */
        public static final String GET_SYS = MQTT_CONTROL + "/get/sys";

    }

    /**
     * Reply path suffixes are written as literals, not built from a shared root; most begin with
     * "/status", but TASK_LIST_GET and PLAYER_STATUS_SELF end in "/put" instead.
     */
    public static final class Response {

        public static final String MQTT_STATUS = "/status";

        public static final String TASK_LIST = "/status/task/list";

        public static final String TASK_LIST_GET = "/task/list/put";

        public static final String TASK_STATUS = "/status/task";

        public static final String WIFI_SET = "/status/wifi/set";

        public static final String PLAYER_STATUS = "/status/player";

        public static final String PLAYER_STATUS_SELF = "/player/put";

        public static final String UPDATE = "/status/update";

        public static final String VOL = "/status/vol";

        public static final String ENDPOINT = "/status/endpoint";

        public static final String SYS_STATUS = "/status/sys";

    }


    public static final class PlayStatus {
        public static final String PLAYING = "PLAYING";
        public static final String PAUSED = "PAUSED";
        /**
         * The value is "NOPLAY" with no underscore, so the constant name and its string differ.
         */
        public static final String NO_PLAY = "NOPLAY";
        public static final String STOPPED = "STOPPED";
        public static final String WAIT = "WAIT";
        public static final String BREAK = "BREAK";
    }

    public static final class DeviceMode {
        public static final String NORMAL = "normal";
        public static final String BLUETOOTH = "bluetooth";
    }

    /**
     * Lock flags are the strings "yes" and "no", not booleans.
     */
    public static final class ControlLock {
        public static final String LOCK = "yes";
        public static final String UNLOCK = "no";
    }

    /**
     * Conflict policies are integer codes 0 to 2.
     */
    public static final class Conflict {
        public static final int SEIZE = 0;//抢占
        public static final int INSERT = 1;//插播
        public static final int QUEUE = 2;//排队
    }

    public static final class TaskOrder {
        public static final int ORDERED = 0;//顺序播放
        public static final int DISORDER = 1;//乱序播放
        public static final int SINGLE_LOOP = 2;//单曲循环
        public static final int ALL_LOOP = 3;//列表循环
    }

    /**
     * ONCE, TWO, THREE and FIVE equal their play count, but REPEAT is 1 and means looping, so the
     * value 1 does not mean one play, and no code exists for four.
     */
    public static final class TaskLoop {
        public static final int ONCE = 0;//播放一次
        public static final int REPEAT = 1;//循环播放
        public static final int TWO = 2;//播放二次
        public static final int THREE = 3;//播放三次
        public static final int FIVE = 5;//播放五次

    }

    /**
     * TaskType.REPEAT is 2 while TaskLoop.REPEAT is 1; the names match but the values do not, so
     * always qualify with the class.
     */
    public static final class TaskType {
        public static final int IMMEDIATE = 0;//即刻
        public static final int TIMING = 1;//定时
        public static final int REPEAT = 2;//重复
    }

    public static final class TaskScope {
        public static final String ALL = "all";
        public static final String CURRENT = "curr";
    }

}
