/*
 * Holds a QR code's data and expiry as text, together with the id, logo and area of the
 * organisation it points to. Serializable lets the whole record be written as one object.
 */
package com.branevia.heard.model.bean;

import java.io.Serializable;

/** A QR code: the data it holds, when it expires (empty: never) and the organisation it leads to. */
public class QCRBean implements Serializable {
    private String qrcode_data;
    /**
     * expires_in stays text here; nothing in this bean parses it or checks the empty case.
     */
    private String expires_in;
    /**
     * org_id is a boxed Long, null when the code names no organisation.
     */
    private Long org_id;
    private String org_logo;
    private String area_name;

    public String getQrcode_data() { return qrcode_data; }
    public void setQrcode_data(String qrcode_data) { this.qrcode_data = qrcode_data; }

    public String getExpires_in() { return expires_in; }
    public void setExpires_in(String expires_in) { this.expires_in = expires_in; }

    public Long getOrg_id() { return org_id; }
    public void setOrg_id(Long org_id) { this.org_id = org_id; }

    public String getOrg_logo() { return org_logo; }
    public void setOrg_logo(String org_logo) { this.org_logo = org_logo; }

    public String getArea_name() { return area_name; }
    public void setArea_name(String area_name) { this.area_name = area_name; }
}
