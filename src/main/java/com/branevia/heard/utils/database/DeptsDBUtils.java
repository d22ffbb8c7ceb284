/*
 * Wraps an ORMLite DAO for DeptsBean rows keyed by Long, obtained from the current user's
 * ADBHelper when constructed. SQLException is printed and turned into 0 or null results, and
 * deleteAll is built on getAll.
 */
package com.branevia.heard.utils.database;

import android.content.Context;

import com.branevia.heard.model.bean.databasebean.DeptsBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class DeptsDBUtils {
    private ADBHelper dbHelper;
    private Dao<DeptsBean, Long> dao = null;

    public DeptsDBUtils(Context mContext) {
        // Always true on construction; a failed getDao leaves dao null for the object's lifetime.
        if (dao == null) {
            dbHelper = ADBHelper.getInstance(mContext);
            try {
                dao = dbHelper.getDao(DeptsBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void createOrUpdate(DeptsBean deptsBean) {
        if (null != deptsBean) {
            try {
                dao.createOrUpdate(deptsBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the count ORMLite reports, or 0 when the insert fails, for example on a duplicate
     * id.
     */
    public int insert(DeptsBean deptsBean) {
        int result = 0;
        try {
            result = dao.create(deptsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(DeptsBean deptsBean) {
        int result = 0;
        try {
            result = dao.update(deptsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(DeptsBean deptsBean) {
        try {
            dao.delete(deptsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Reads the whole table into memory through getAll, then deletes those rows by id in a
            // single call.
            dao.delete(getAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the query fails, so callers must check before iterating.
     */
    public ArrayList<DeptsBean> getAll() {
        ArrayList<DeptsBean> onlineBean = null;
        try {
            onlineBean = (ArrayList<DeptsBean>) dao.queryForAll();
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
