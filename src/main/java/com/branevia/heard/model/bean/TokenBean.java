/*
 * Holds the three text values a token refresh returns: the new access token, its lifetime and the
 * new refresh token. LoginBean holds the same values under camel-case names.
 */
package com.branevia.heard.model.bean;

/** A refreshed access token. */
public class TokenBean {
    private String access_token;
    /**
     * expires_in is text, so any arithmetic on the lifetime needs it parsed first.
     */
    private String expires_in;
    private String refresh_token;

    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }

    public String getExpires_in() { return expires_in; }
    public void setExpires_in(String expires_in) { this.expires_in = expires_in; }

    public String getRefresh_token() { return refresh_token; }
    public void setRefresh_token(String refresh_token) { this.refresh_token = refresh_token; }
}
