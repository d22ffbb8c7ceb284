/*
 * Holds one classification of series: its id, name, description, poster and a link to a detail
 * page, all set and read as they are.
 */
package com.branevia.heard.model.bean;

/** A series classification. */
public class SeriseTypeBean {
    /**
     * id is a primitive long and reads 0 when the data leaves it out.
     */
    private long id;
    private String classify_name;
    private String descr;
    private String poster;
    /**
     * detail_url is stored as given; nothing here checks that it is a valid link.
     */
    private String detail_url;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getClassify_name() { return classify_name; }
    public void setClassify_name(String classify_name) { this.classify_name = classify_name; }

    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }

    public String getPoster() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }

    public String getDetail_url() { return detail_url; }
    public void setDetail_url(String detail_url) { this.detail_url = detail_url; }
}
