/*
 * Holds what a login returns: the user id, the access and refresh tokens and the token lifetime as
 * text, plus three credential fields. TokenBean carries the same token values under underscore
 * names.
 */
package com.branevia.heard.model.bean;

/** The user and credentials a login returns. */
public class LoginBean {
    /**
     * userId is a boxed Long, so it is null until a login fills it.
     */
    private Long userId;
    private String accessToken;
    private String expiresIn;
    private String refreshToken;
    /**
     * password, wxPassword and openId start as empty strings, not null, so callers can read them
     * without a null check unless something sets them to null later.
     */
    private String password = "";
    private String wxPassword = "";
    private String openId = "";

    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public String getExpiresIn() { return expiresIn; }
    public void setExpiresIn(String expiresIn) { this.expiresIn = expiresIn; }

    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getWxPassword() { return wxPassword; }
    public void setWxPassword(String wxPassword) { this.wxPassword = wxPassword; }

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
}
