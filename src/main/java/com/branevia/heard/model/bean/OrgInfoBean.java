/*
 * Holds one organisation's details: its id, name, logo, industry, contact details, area,
 * administrator, expiry time and QR code. All of them are text except the boxed id. There is no
 * logic, only getters and setters.
 */
package com.branevia.heard.model.bean;

import java.io.Serializable;

/** The details of an organisation; Serializable so a screen can hand it to the one that edits it. */
public class OrgInfoBean implements Serializable {
    /**
     * The id is a boxed Long, so it stays null when absent rather than reading 0.
     */
    private Long id;
    private String org_name;
    private String org_logo;
    private String industry;
    private String email;
    private String address;
    private String area_name;
    /**
     * adminName and expireTime are camel case while the others use underscores. When Gson fills
     * the bean, each key must match its field's name, so renaming org_name to orgName would leave
     * that field null.
     */
    private String adminName;
    private String tel;
    /**
     * expireTime is kept as the server's text; nothing here parses it into a date.
     */
    private String expireTime;
    private String qrcode;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getOrg_name() { return org_name; }
    public void setOrg_name(String org_name) { this.org_name = org_name; }

    public String getOrg_logo() { return org_logo; }
    public void setOrg_logo(String org_logo) { this.org_logo = org_logo; }

    public String getIndustry() { return industry; }
    public void setIndustry(String industry) { this.industry = industry; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public String getArea_name() { return area_name; }
    public void setArea_name(String area_name) { this.area_name = area_name; }

    public String getAdminName() { return adminName; }
    public void setAdminName(String adminName) { this.adminName = adminName; }

    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }

    public String getExpireTime() { return expireTime; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }

    public String getQrcode() { return qrcode; }
    public void setQrcode(String qrcode) { this.qrcode = qrcode; }
}
