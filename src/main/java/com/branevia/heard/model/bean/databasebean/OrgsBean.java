/*
 * Maps one organisation to a row of the table "orgs", keyed by orgId, and also serves as the
 * element type of the Gson JSON kept in PortraitBean's orgs column. The annotated fields are table
 * columns. devices and deptsList are not, so they survive only inside that JSON. defaultOrg is
 * transient, so both Gson and ORMLite skip it.
 */
package com.branevia.heard.model.bean.databasebean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/** One of the user's organisations (or families), with the user's role in it and its licence state. */
@DatabaseTable(tableName = "orgs")
public class OrgsBean {
    /**
     * orgId is the primary key, so two rows in "orgs" can't share an organisation id. Because it
     * is a Long, it is null until it is set.
     */
    @DatabaseField(id = true)
    private Long orgId;
    @DatabaseField
    private String orgName;
    @DatabaseField
    private String orgLogo;
    @DatabaseField
    private String industry;
    /** 1: the user administers it */
    @DatabaseField
    private int adminFlag;
    /**
     * This plain boolean is stored as its own column and defaults to false when the server omits
     * it.
     */
    @DatabaseField
    private boolean promoter_flag;
    /** "no": members can't authorise themselves */
    @DatabaseField
    private String addAuthSelf;
    /** "yes": a paying (not trial) organisation */
    @DatabaseField
    private String free;
    /** 1: the licence expired */
    @DatabaseField
    private int expired;
    /** 1: the licence expires soon */
    @DatabaseField
    private int expireSoon;
    /** yyyy-MM-dd */
    @DatabaseField
    private String expireTime;
    /** 0: a family that has not signed up for the paid service */
    @DatabaseField
    private int signed;
    /**
     * The administrator's id is a Long, so it stays null when the server leaves it out.
     */
    @DatabaseField
    private Long adminId;
    @DatabaseField
    private String adminName;
    /** 2: the administrator is a VIP */
    @DatabaseField
    private int adminVIP;
    /**
     * devices and deptsList have no DatabaseField. A bean read from the "orgs" table has them
     * null, and only the JSON in PortraitBean keeps them.
     */
    private List<DevicesBean> devices;
    private List<DeptsBean> deptsList;

    public Long getOrgId() { return orgId; }
    public void setOrgId(Long orgId) { this.orgId = orgId; }

    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }

    public String getOrgLogo() { return orgLogo; }
    public void setOrgLogo(String orgLogo) { this.orgLogo = orgLogo; }

    public String getIndustry() { return industry; }
    public void setIndustry(String industry) { this.industry = industry; }

    public int getAdminFlag() { return adminFlag; }
    public void setAdminFlag(int adminFlag) { this.adminFlag = adminFlag; }

    public boolean isPromoter_flag() { return promoter_flag; }
    public void setPromoter_flag(boolean promoter_flag) { this.promoter_flag = promoter_flag; }

    public String getAddAuthSelf() { return addAuthSelf; }
    public void setAddAuthSelf(String addAuthSelf) { this.addAuthSelf = addAuthSelf; }

    public String getFree() { return free; }
    public void setFree(String free) { this.free = free; }

    public int getExpired() { return expired; }
    public void setExpired(int expired) { this.expired = expired; }

    public int getExpireSoon() { return expireSoon; }
    public void setExpireSoon(int expireSoon) { this.expireSoon = expireSoon; }

    public String getExpireTime() { return expireTime; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }

    public Long getAdminId() { return adminId; }
    public void setAdminId(Long adminId) { this.adminId = adminId; }

    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }

    public int getAdminVIP() { return adminVIP; }
    public void setAdminVIP(int adminVIP) { this.adminVIP = adminVIP; }

    public List<DevicesBean> getDevices() { return devices; }
    public void setDevices(List<DevicesBean> devices) { this.devices = devices; }

    public List<DeptsBean> getDeptsList() { return deptsList; }
    public void setDeptsList(List<DeptsBean> deptsList) { this.deptsList = deptsList; }
    /** Marks the organisation chosen in a list; not from the server. */
    private transient boolean defaultOrg;
    public boolean isDefault() { return defaultOrg; }
    public void setDefault(boolean defaultOrg) { this.defaultOrg = defaultOrg; }

    public int getSigned() { return signed; }
    public void setSigned(int signed) { this.signed = signed; }
}
