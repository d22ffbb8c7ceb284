/*
 * Converts between the server's resource beans and the player's Song objects, and formats play
 * times as clock labels. Pushed-device items are first copied into resource beans, so they become
 * songs through the same Song constructor in converToRes as plain resources do. The two reverse
 * conversions build a fresh bean from each song's getters. Every converter returns a new list in
 * input order, and a null input gives an empty list.
 */
package com.branevia.heard.utils.player.utils;

import com.branevia.heard.model.bean.IndexDevicePushBean;
import com.branevia.heard.model.bean.ResentPlayBean;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Conversions between the server's resource beans and the player's songs, and time labels.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 215000 gives "03:35".
     */
    public static String formatTime(long millis) {
        // Negative input is clamped to zero, which gives "00:00". Integer division drops leftover
        // milliseconds, so 215999 still yields 215 seconds.
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        // This is read as (seconds % 3600) / 60, the minutes within the hour. For example, 3725
        // seconds gives 1 hour, 2 minutes and 5 seconds, printed "1:02:05".
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Server resources to songs, in order. */
    public static List<Song> converToRes(List<ResBean.ItemsBean> items) {
        List<Song> songs = new ArrayList<>();
        if (items == null) {
            return songs;
        }
        for (ResBean.ItemsBean item : items) {
            songs.add(new Song(item));
        }
        return songs;
    }

    /** Resources pushed to a device (the device's recent pushes) to songs, in order. */
    public static List<Song> converTopush(List<IndexDevicePushBean.ItemsBean> items) {
        List<ResBean.ItemsBean> resItems = new ArrayList<>();
        if (items != null) {
            for (IndexDevicePushBean.ItemsBean item : items) {
                // Only the six fields below are set. Channel, origin, schedule and collection
                // state are left as the new bean has them.
                ResBean.ItemsBean resItem = new ResBean.ItemsBean();
                resItem.setRes_id(item.getRes_id());
                resItem.setName(item.getName());
                resItem.setDescr(item.getDescr());
                resItem.setPoster(item.getPoster());
                resItem.setDuration(item.getDuration());
                resItem.setCollectId(item.getCollect_id());
                resItems.add(resItem);
            }
        }
        return converToRes(resItems);
    }

    /** Songs back to server resources, for lists that show resources. */
    public static List<ResBean.ItemsBean> converFromRes(List<Song> songs) {
        List<ResBean.ItemsBean> items = new ArrayList<>();
        if (songs == null) {
            return items;
        }
        for (Song song : songs) {
            // Each song gets its own new bean, so changing a returned item's fields does not
            // change the song.
            ResBean.ItemsBean item = new ResBean.ItemsBean();
            item.setRes_id(song.getId());
            item.setName(song.getTitle());
            item.setDescr(song.getProfile());
            item.setPoster(song.getFile_poster());
            item.setDuration(song.getDuration());
            item.setChannelId(song.getChannelId());
            item.setFrom(song.getFrom());
            item.setSchedule(song.getSchedule());
            item.setCollectId(song.getCollect_id());
            item.setCollState(song.getColl_state());
            item.setComment_times(song.getComment_times());
            items.add(item);
        }
        return items;
    }

    /** Recently played songs (newest first) as the recent-play rows of the owner page. */
    public static List<ResentPlayBean.ItemsBean> converToRensentPlay(List<Song> songs) {
        List<ResentPlayBean.ItemsBean> items = new ArrayList<>();
        if (songs == null) {
            return items;
        }
        for (Song song : songs) {
            // Only five song fields are carried into each row.
            ResentPlayBean.ItemsBean item = new ResentPlayBean.ItemsBean();
            item.setRes_id(song.getId());
            item.setRes_name(song.getTitle());
            item.setRes_poster(song.getFile_poster());
            item.setFile_duration(song.getDuration());
            item.setCollect_id(song.getCollect_id());
            items.add(item);
        }
        return items;
    }
}
