package com.branevia.heard.model.bean.mqttbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A speaker's player report (/status/player, /player/put): its volume, the zone (endpoints of an intercom server) it speaks for and the tasks it plays; mac is set from the message envelope. Java, as callers read its values both as nullable and as not null. */
public class GetPlayStatusRespBean {
    private int volume;
    private String zone;
    private List<TaskListBean> taskList = new ArrayList<>();
    /** The speaker's MAC, from the message envelope; not read from the report. */
    private transient String mac = "";

    public int getVolume() { return volume; }
    public void setVolume(int volume) { this.volume = volume; }

    public String getZone() { return zone; }
    public void setZone(String zone) { this.zone = zone; }

    public List<TaskListBean> getTaskList() { return taskList; }
    public void setTaskList(List<TaskListBean> taskList) { this.taskList = taskList; }

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }

    /** One task on the speaker: what plays, where in it, who pushed it, whether it is locked and its sleep timer. */
    public static class TaskListBean implements Serializable {
        private String taskId;
        /** PLAYING, PAUSED, STOPPED or NOPLAY */
        private String status;
        private int type;
        private int order;
        private String resId;
        private String resName;
        private String poster;
        /** length of the resource playing, in seconds */
        private int dur;
        /** position in the resource playing, as a share of its length (0 to 1) */
        private float pos;
        /** index (from 1) of the resource playing in the task */
        private int currRes = 1;
        private int resCount;
        /** 1 while the queue plays its first resource, or its last */
        private int isFirstRes;
        private int isLastRes;
        /** "yes": only its creator or an admin may stop it */
        private String controlLock = "";
        private Long createUser;
        private String userName;
        private TimeOff timeOff;

        public String getTaskId() { return taskId; }
        public void setTaskId(String taskId) { this.taskId = taskId; }

        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }

        public int getOrder() { return order; }
        public void setOrder(int order) { this.order = order; }

        public String getResId() { return resId; }
        public void setResId(String resId) { this.resId = resId; }

        public String getResName() { return resName; }
        public void setResName(String resName) { this.resName = resName; }

        public String getPoster() { return poster; }
        public void setPoster(String poster) { this.poster = poster; }

        public int getDur() { return dur; }
        public void setDur(int dur) { this.dur = dur; }

        public float getPos() { return pos; }
        public void setPos(float pos) { this.pos = pos; }

        public int getCurrRes() { return currRes; }
        public void setCurrRes(int currRes) { this.currRes = currRes; }

        public int getResCount() { return resCount; }
        public void setResCount(int resCount) { this.resCount = resCount; }

        public int getIsFirstRes() { return isFirstRes; }
        public int getIsLastRes() { return isLastRes; }

        public String getControlLock() { return controlLock; }
        public void setControlLock(String controlLock) { this.controlLock = controlLock; }

        public Long getCreateUser() { return createUser; }
        public void setCreateUser(Long createUser) { this.createUser = createUser; }

        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }

        public TimeOff getTimeOff() { return timeOff; }
        public void setTimeOff(TimeOff timeOff) { this.timeOff = timeOff; }

        /** The sleep timer of a task: its mode (1 and 2 count down), its length and what is left, in seconds. */
        public static class TimeOff implements Serializable {
            private int mode;
            private int seconds;
            private int timeRemain;

            public int getMode() { return mode; }
            public void setMode(int mode) { this.mode = mode; }

            public int getSeconds() { return seconds; }
            public void setSeconds(int seconds) { this.seconds = seconds; }

            public int getTimeRemain() { return timeRemain; }
            public void setTimeRemain(int timeRemain) { this.timeRemain = timeRemain; }
        }
    }
}
