/*
 * Maps the user's profile to one row of the table "portrait", keyed by id. The organisation list
 * is not a separate relation: OrgListPersister writes the whole list as JSON into one column. So
 * the list is read and saved together with the profile, and changing an organisation means saving
 * the portrait again.
 */
package com.branevia.heard.model.bean.databasebean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.ArrayList;
import java.util.List;

/** The user's profile, kept in the local database with the user's organisations. */
@DatabaseTable(tableName = "portrait")
public class PortraitBean {
    /**
     * The primary key is a Long, so a new bean has a null id until it is set.
     */
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String username;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String head_pic;
    @DatabaseField
    private String sex;
    /** "yyyy-MM-dd", as portrait_get sends it */
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String area_id;
    @DatabaseField
    private String area_name;
    /** above 0: a VIP */
    @DatabaseField
    private int vip_level;
    /** when the VIP membership ends */
    @DatabaseField
    private String due_time;
    /**
     * The whole ArrayList is stored as one JSON text column. A null list is stored as NULL and is
     * read back as null, which is the case getOrglist covers.
     */
    @DatabaseField(persisterClass = OrgListPersister.class)
    private ArrayList<OrgsBean> orgs;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    public String getHead_pic() { return head_pic; }
    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }

    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }

    public String getArea_id() { return area_id; }
    public void setArea_id(String area_id) { this.area_id = area_id; }

    public String getArea_name() { return area_name; }
    public void setArea_name(String area_name) { this.area_name = area_name; }

    public int getVip_level() { return vip_level; }
    public void setVip_level(int vip_level) { this.vip_level = vip_level; }

    public String getDue_time() { return due_time; }
    public void setDue_time(String due_time) { this.due_time = due_time; }

    public ArrayList<OrgsBean> getOrgs() { return orgs; }
    public void setOrgs(ArrayList<OrgsBean> orgs) { this.orgs = orgs; }
    /** The user's organisations, never null. */
    public List<OrgsBean> getOrglist() { return orgs == null ? new ArrayList<>() : orgs; }
}
