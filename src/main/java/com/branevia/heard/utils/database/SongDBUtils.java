/*
 * Wraps an ORMLite DAO for Song rows keyed by String, taken from the current user's ADBHelper, and
 * serves the play list ordered by playtime. The Context is kept so deleteAll can fetch the helper
 * again and empty the table with TableUtils.clearTable instead of deleting row by row. Failures
 * print a stack trace and return 0, null or nothing.
 */
package com.branevia.heard.utils.database;

import android.content.Context;
import android.util.Log;

import com.branevia.heard.utils.player.model.Song;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class SongDBUtils {
    private ADBHelper dbHelper;
    private Dao<Song, String> dao = null;

    private Context mContext;

    public SongDBUtils(Context mContext) {
        this.mContext = mContext;
        // dao is always null here; if getDao fails, it stays null for the object's lifetime.
        if (dao == null) {
            dbHelper = ADBHelper.getInstance(mContext);
            try {
                dao = dbHelper.getDao(Song.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void createOrUpdate(Song logBean) {
        if (null != logBean) {
            try {
                // Inserts or updates by id, and the resulting status is written to the error log
                // on each call.
                Dao.CreateOrUpdateStatus mCreateOrUpdateStatus = dao.createOrUpdate(logBean);
                Log.e("CreateOrUpdateStatus", mCreateOrUpdateStatus.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public int insert(Song logBean) {
        int result = 0;
        try {
            result = dao.create(logBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(Song logBean) {
        int result = 0;
        try {
            result = dao.update(logBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(Song logBean) {
        try {
            dao.delete(logBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Looks up the helper for the current uid again, so if the user changed since
            // construction, this clears the new user's Song table, not the one dao reads.
            TableUtils.clearTable(ADBHelper.getInstance(mContext).getConnectionSource(), Song.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public ArrayList<Song> getAll() {
        ArrayList<Song> onlineBean = null;
        // A false second argument to orderBy sorts descending, so playtimes 100, 300 and 200 come
        // back as 300, 200, 100. Catching Exception also turns a failed cast into a null result.
        try {
            // Most recently played first
            onlineBean = (ArrayList<Song>) dao.queryBuilder().orderBy("playtime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onlineBean;
    }

    public Song getById(String id) {
        Song logBean = null;
        try {
            logBean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logBean;
    }

    /**
     * Returns the title, or null when the id has no row or the query fails.
     */
    public String getNameById(String id) {
        try {
            Song song = dao.queryForId(id);
            return song != null ? song.getTitle() : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void updateUser() {
    }

    public void release() {
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }
}
