/*
 * Carries one page of recent pushes as a list of nested ItemsBean records plus the start offset.
 * IndexDevicePushBean reuses both classes by extending them. Because the page and its items are
 * Serializable, the whole page can be written as one object, for example into an Intent or Bundle
 * extra.
 */
package com.branevia.heard.model.bean;

import java.io.Serializable;
import java.util.List;

/** A page of what was pushed to a device lately, with the offset to ask for next. */
public class DeviceResentBean implements Serializable {
    /**
     * start is the offset to send with the next page request. It is a primitive int, so it reads 0
     * when the data leaves it out.
     */
    private int start;
    private List<ItemsBean> items;

    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }

    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }

    /**
     * ItemsBean must be Serializable too: serializing the outer bean walks the items list, and one
     * non-serializable element would make the whole write fail.
     */
    public static class ItemsBean implements Serializable {
        private String res_id;
        private String name;
        private String descr;
        private String poster;
        private int duration;
        /**
         * play_time is text and play_times a whole number. The names differ by one letter, so
         * check which one a caller means before swapping them.
         */
        private String play_time;
        private int play_times;
        private String collect_id;

        public String getRes_id() { return res_id; }
        public void setRes_id(String res_id) { this.res_id = res_id; }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getDescr() { return descr; }
        public void setDescr(String descr) { this.descr = descr; }

        public String getPoster() { return poster; }
        public void setPoster(String poster) { this.poster = poster; }

        public int getDuration() { return duration; }
        public void setDuration(int duration) { this.duration = duration; }

        public String getPlay_time() { return play_time; }
        public void setPlay_time(String play_time) { this.play_time = play_time; }

        public int getPlay_times() { return play_times; }
        public void setPlay_times(int play_times) { this.play_times = play_times; }

        public String getCollect_id() { return collect_id; }
        public void setCollect_id(String collect_id) { this.collect_id = collect_id; }
    }
}
