/*
 * Maps one area to a row of the ORMLite area table. Rows that share a parent_code are the children
 * of one area, and area_level tells how deep a row sits. AreaSyncBean delivers batches of these
 * rows together with a version string.
 */
package com.branevia.heard.model.bean.databasebean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** An area (province, city or district), kept in the local database and looked up by parent_code. */
@DatabaseTable(tableName = "area")
public class AreaBean {
    /**
     * area_id is the text primary key, so saving an area that is already stored with
     * createOrUpdate overwrites its row.
     */
    @DatabaseField(id = true)
    private String area_id;
    @DatabaseField
    private String area_code;
    @DatabaseField
    private String area_name;
    /**
     * columnName pins the column to "parent_code", so queries written against that name keep
     * working even if the Java field is renamed.
     */
    @DatabaseField(columnName = "parent_code")
    private String parent_code;
    /** 1 province, 2 city, 3 district */
    @DatabaseField
    private int area_level;

    public String getArea_id() { return area_id; }
    public void setArea_id(String area_id) { this.area_id = area_id; }

    public String getArea_code() { return area_code; }
    public void setArea_code(String area_code) { this.area_code = area_code; }

    public String getArea_name() { return area_name; }
    public void setArea_name(String area_name) { this.area_name = area_name; }

    public String getParent_code() { return parent_code; }
    public void setParent_code(String parent_code) { this.parent_code = parent_code; }

    public int getArea_level() { return area_level; }
    public void setArea_level(int area_level) { this.area_level = area_level; }
}
