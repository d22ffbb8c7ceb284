package com.branevia.heard.utils.player.model;

import com.branevia.heard.model.network.ResBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One entry of the phone player's queue, built from a resource. It is also the row of the recent
 * plays table (SongDBUtils), keyed by the resource id and ordered by playtime.
 */
@DatabaseTable(tableName = "song")
public class Song {

    @DatabaseField(id = true)
    private String id = "";
    @DatabaseField
    private String title = "";
    /** The resource's description, shown under the title in the notification. */
    @DatabaseField
    private String profile = "";
    @DatabaseField
    private String file_poster = "";
    /** Length in seconds. */
    @DatabaseField
    private int duration;
    /** The list (channel or group) the song was played from; play records are kept under it. */
    @DatabaseField
    private String channelId = "";
    /** Where the play came from, sent with the play position; empty means nothing is reported. */
    @DatabaseField
    private String from = "";
    /** Progress already learnt, such as "35%". */
    @DatabaseField
    private String schedule = "";
    @DatabaseField
    private String collect_id = "";
    @DatabaseField
    private int coll_state;
    @DatabaseField
    private int comment_times;
    /** When the song last started playing, in milliseconds. */
    @DatabaseField(columnName = "playtime")
    private long playtime;

    /** Continue from the learnt progress when the song starts (once). */
    private boolean ifContinue;
    /** True for a song made from a server resource, which carries collection state and comments. */
    private boolean resource;

    public Song() {
    }

    public Song(ResBean.ItemsBean item) {
        id = item.getRes_id();
        title = item.getName();
        profile = item.getDescr();
        file_poster = item.getPoster();
        duration = item.getDuration();
        channelId = item.getChannelId();
        from = item.getFrom();
        schedule = item.getSchedule();
        collect_id = item.getCollectId() == null ? "" : item.getCollectId();
        coll_state = item.getCollState();
        comment_times = item.getComment_times();
        ifContinue = item.getIfContinue();
        resource = true;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getProfile() {
        return profile;
    }

    public String getFile_poster() {
        return file_poster;
    }

    public int getDuration() {
        return duration;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getFrom() {
        return from;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public int getColl_state() {
        return coll_state;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public boolean isIfContinue() {
        return ifContinue;
    }

    public void setIfContinue(boolean ifContinue) {
        this.ifContinue = ifContinue;
    }

    public boolean isResource() {
        return resource;
    }
}
