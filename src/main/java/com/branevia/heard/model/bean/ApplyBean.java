/*
 * Holds one page of join requests plus the offset to ask for next, with a plain getter and setter
 * for each field. The accessors keep the fields' underscore names, such as getApply_time.
 */
package com.branevia.heard.model.bean;

import java.util.List;

/** A page of requests to join the organisation, with the offset to ask for next. */
public class ApplyBean {
    /**
     * Being an int, start reads 0 until set, so 0 and unset look the same.
     */
    private int start;
    private List<ItemsBean> items;

    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }

    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }

    public static class ItemsBean {
        /**
         * A Long rather than a long, so id stays null when never set.
         */
        private Long id;
        private String username;
        /**
         * Kept as a String; nothing here parses it into a date.
         */
        private String apply_time;
        private String apply_note;
        private String review_note;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }

        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }

        public String getApply_time() { return apply_time; }
        public void setApply_time(String apply_time) { this.apply_time = apply_time; }

        public String getApply_note() { return apply_note; }
        public void setApply_note(String apply_note) { this.apply_note = apply_note; }

        public String getReview_note() { return review_note; }
        public void setReview_note(String review_note) { this.review_note = review_note; }
    }
}
