/*
 * Area record stored in ObjectBox and also used as an element of the area list response. One
 * static Box shared by all instances does every read and write. init must run first to fetch that
 * box from BoxFactory. After that, instances save themselves, and static helpers bulk-save, clear
 * the box, or query by level, parent code or a substring of the name.
 */
package com.branevia.heard.model.network;

import com.branevia.heard.utils.BoxFactory;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

@Entity
public class DataBean {

    /**
     * Null until init succeeds; every method that uses it throws NullPointerException before then,
     * and it stays null if init's exception is caught.
     */
    private static Box<DataBean> dataBeanBox;

    /**
     * assignable = true takes area_id from the data rather than generating it, so saving a record
     * with an existing ID overwrites the stored record with that ID.
     */
    @Id(assignable = true)
    private Long area_id;
    private String area_code;
    private String parent_code;
    private int area_level;
    private String area_path;
    private String area_name;
    private String full_name;
    private int sub_count;
    private int sort_order;

    public void saveDataToDB() {
        dataBeanBox.put(this);
    }

    /**
     * Any failure is printed and swallowed, so callers get no signal and the box simply stays
     * null.
     */
    public static void init() {
        try {
            dataBeanBox = BoxFactory.appBox().boxFor(DataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveAllDataToDB(List<DataBean> list) {
        // Puts the whole list in one call; entries sharing an area_id end up as one stored record.
        dataBeanBox.put(list);
    }

    public static void deleteAllDataFromDB() {
        dataBeanBox.removeAll();
    }

    public static List<DataBean> getDataFromDBByLevel(int level) {
        // Each call builds a new query and returns the matches as a list, empty if none match.
        return dataBeanBox.query().equal(DataBean_.area_level, level).build().find();
    }

    public static List<DataBean> getDataFromDBByParentCode(String parent_code) {
        return dataBeanBox.query().equal(DataBean_.parent_code, parent_code).build().find();
    }

    public static List<DataBean> getDataFromDBByKey(String key) {
        // contains matches key anywhere inside area_name, not only at its start.
        return dataBeanBox.query().contains(DataBean_.area_name, key).build().find();
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public int getArea_level() {
        return area_level;
    }

    public void setArea_level(int area_level) {
        this.area_level = area_level;
    }

    public String getArea_path() {
        return area_path;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public int getSub_count() {
        return sub_count;
    }

    public void setSub_count(int sub_count) {
        this.sub_count = sub_count;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }
}
