/*
 * Builds one behaviour log row for the ORMLite table "log". iniDefault fills in the id, the user,
 * the organisation and the time, and leaves bhv_type, bhv_obj and obj_type null. The caller must
 * set those three before the bean is saved.
 */
package com.branevia.heard.model.bean.databasebean;

import android.content.Context;

import com.branevia.heard.utils.shared.User;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * One behaviour log record (what the user did, to what), kept until it is uploaded.
 */
@DatabaseTable(tableName = "log")
public class LogBean {
    /**
     * The primary key is a random UUID string, so every record from iniDefault gets its own row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private Long user_id;
    @DatabaseField
    private Long org_id;
    @DatabaseField
    private String bhv_time;
    @DatabaseField
    private String bhv_type;
    @DatabaseField
    private String bhv_obj;
    @DatabaseField
    private String obj_type;

    /**
     * A record with a new id, the current user and organisation and the current time; the caller
     * sets what was done.
     */
    public static LogBean iniDefault(Context context) {
        LogBean bean = new LogBean();
        bean.id = UUID.randomUUID().toString();
        // The user and organisation ids are copied when the record is made, so the record keeps
        // them even if they change before the upload.
        bean.user_id = User.uid();
        bean.org_id = User.orgId();
        // The time is local wall-clock text to the second, with no zone offset, so records made in
        // the same second have equal bhv_time values.
        bean.bhv_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        return bean;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public Long getUser_id() { return user_id; }
    public void setUser_id(Long user_id) { this.user_id = user_id; }

    public Long getOrg_id() { return org_id; }
    public void setOrg_id(Long org_id) { this.org_id = org_id; }

    public String getBhv_time() { return bhv_time; }
    public void setBhv_time(String bhv_time) { this.bhv_time = bhv_time; }

    public String getBhv_type() { return bhv_type; }
    public void setBhv_type(String bhv_type) { this.bhv_type = bhv_type; }

    public String getBhv_obj() { return bhv_obj; }
    public void setBhv_obj(String bhv_obj) { this.bhv_obj = bhv_obj; }

    public String getObj_type() { return obj_type; }
    public void setObj_type(String obj_type) { this.obj_type = obj_type; }
}
