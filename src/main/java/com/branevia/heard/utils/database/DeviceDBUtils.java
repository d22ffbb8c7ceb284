/*
 * Wraps an ORMLite DAO for DevicesBean rows keyed by Long, taken from the current user's
 * ADBHelper. Each method catches SQLException, prints it and returns 0, null or nothing. deleteAll
 * removes rows by first reading them all through getAll.
 */
package com.branevia.heard.utils.database;

import android.content.Context;

import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * DAO wrapper for DevicesBean. Unlike the other cached tables, its rows survive onUpgrade (unless
 * they can't be copied to the new columns) but are emptied by clearDbCache.
 */
public class DeviceDBUtils {
    private ADBHelper dbHelper;
    private Dao<DevicesBean, Long> dao = null;

    public DeviceDBUtils(Context mContext) {
        // Runs on each construction since dao starts null; if getDao fails, later calls that reach
        // the DAO throw NullPointerException.
        if (dao == null) {
            dbHelper = ADBHelper.getInstance(mContext);
            try {
                dao = dbHelper.getDao(DevicesBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void createOrUpdate(DevicesBean devicesBean) {
        // Null is skipped; an existing id updates the row and a new id inserts it.
        if (null != devicesBean) {
            try {
                dao.createOrUpdate(devicesBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public int insert(DevicesBean devicesBean) {
        int result = 0;
        try {
            result = dao.create(devicesBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches on the bean's id and returns the number of rows changed, so 0 means either no such
     * row or a failed update.
     */
    public int update(DevicesBean deviceBean) {
        int result = 0;
        try {
            result = dao.update(deviceBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(DevicesBean deviceBean) {
        try {
            dao.delete(deviceBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole table and passes that list to a single delete by ids.
     */
    public void deleteAll() {
        try {
            dao.delete(getAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public ArrayList<DevicesBean> getAll() {
        ArrayList<DevicesBean> onlineBean = null;
        try {
            onlineBean = (ArrayList<DevicesBean>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return onlineBean;
    }

    public void release() {
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }
}
