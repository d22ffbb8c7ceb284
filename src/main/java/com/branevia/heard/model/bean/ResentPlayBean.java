/*
 * Holds a page of recently played resources as a start offset and a list of ItemsBean. Only
 * ItemsBean is an ORMLite table, mapped to resent_play; the outer page with its offset is never
 * stored.
 */
package com.branevia.heard.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/** The resources played lately; each item is also kept in the local database. */
public class ResentPlayBean {
    /**
     * start is the offset for the next page request and reads 0 when absent.
     */
    private int start;
    private List<ItemsBean> items;

    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }

    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }

    /**
     * ORMLite builds rows through a no-argument constructor, which the implicit default one
     * supplies; adding another constructor would remove it.
     */
    @DatabaseTable(tableName = "resent_play")
    public static class ItemsBean implements Serializable {
        /**
         * res_id is the primary key, so a later save of the same resource through createOrUpdate
         * replaces its row instead of adding a duplicate.
         */
        @DatabaseField(id = true)
        private String res_id;
        @DatabaseField
        private String res_name;
        @DatabaseField
        private String res_poster;
        @DatabaseField
        private int file_duration;
        @DatabaseField
        private String collect_id;

        public String getRes_id() { return res_id; }
        public void setRes_id(String res_id) { this.res_id = res_id; }

        public String getRes_name() { return res_name; }
        public void setRes_name(String res_name) { this.res_name = res_name; }

        public String getRes_poster() { return res_poster; }
        public void setRes_poster(String res_poster) { this.res_poster = res_poster; }

        public int getFile_duration() { return file_duration; }
        public void setFile_duration(int file_duration) { this.file_duration = file_duration; }

        public String getCollect_id() { return collect_id; }
        public void setCollect_id(String collect_id) { this.collect_id = collect_id; }
    }
}
