package com.branevia.heard.model.bean;

import java.io.Serializable;

/** A QR code: the data it holds and when it expires (empty: never). */
public class QCRBean implements Serializable {
    private String qrcode_data;
    private String expires_in;

    public String getQrcode_data() { return qrcode_data; }
    public void setQrcode_data(String qrcode_data) { this.qrcode_data = qrcode_data; }

    public String getExpires_in() { return expires_in; }
    public void setExpires_in(String expires_in) { this.expires_in = expires_in; }
}
