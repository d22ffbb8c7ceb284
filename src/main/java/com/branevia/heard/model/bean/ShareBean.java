/*
 * Holds what a share needs as plain text: a title, body, poster picture, link, share type and key.
 * No field has a default, so each stays null until set, and a reader must cope with a missing
 * poster or url.
 */
package com.branevia.heard.model.bean;

/** What a share shows: title, text, picture and link; type "mp" shares to the mini program with shareKey. */
public class ShareBean {
    private String shareTitle;
    private String shareText;
    private String poster;
    private String url;
    /**
     * type is plain text and is only compared by value elsewhere. A value that matches no known
     * type is not rejected here.
     */
    private String type;
    private String shareKey;

    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }

    public String getShareText() { return shareText; }
    public void setShareText(String shareText) { this.shareText = shareText; }

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getShareKey() { return shareKey; }
    public void setShareKey(String shareKey) { this.shareKey = shareKey; }
}
