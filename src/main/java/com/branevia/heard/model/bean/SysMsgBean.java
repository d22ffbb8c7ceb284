/*
 * Holds a page of system messages: the next start offset and a list of ItemsBean. Each item is one
 * message with its id, title, poster, creation time as text and a read flag.
 */
package com.branevia.heard.model.bean;

import java.util.List;

/** A page of system messages, with the offset to ask for next. */
public class SysMsgBean {
    /**
     * start reads 0 when absent, the same as the other paged beans.
     */
    private int start;
    private List<ItemsBean> items;

    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }

    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }

    public static class ItemsBean {
        /**
         * The message id is a boxed Long, so it stays null if missing.
         */
        private Long id;
        private String title;
        private String poster;
        private String create_time;
        /**
         * if_read is an int flag rather than a boolean, so it reads 0 when the field is absent.
         */
        private int if_read;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }

        public String getPoster() { return poster; }
        public void setPoster(String poster) { this.poster = poster; }

        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }

        public int getIf_read() { return if_read; }
        public void setIf_read(int if_read) { this.if_read = if_read; }
    }
}
