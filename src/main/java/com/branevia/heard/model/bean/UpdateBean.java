/*
 * Holds the newest version's code, download link and change log as text, plus an int flag that
 * says whether the update is forced.
 */
package com.branevia.heard.model.bean;

/** The newest app version the server offers. */
public class UpdateBean {
    /**
     * version_code is text, so it must be parsed before comparing it with the app's own number. As
     * strings, "10" sorts before "9".
     */
    private String version_code;
    private String download_url;
    private String update_log;
    /** 1: the update is forced */
    private int forced_flag;

    public String getVersion_code() { return version_code; }
    public void setVersion_code(String version_code) { this.version_code = version_code; }

    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }

    public String getUpdate_log() { return update_log; }
    public void setUpdate_log(String update_log) { this.update_log = update_log; }

    public int getForced_flag() { return forced_flag; }
    public void setForced_flag(int forced_flag) { this.forced_flag = forced_flag; }
}
