/*
 * Wraps an ORMLite DAO for LogBean rows keyed by String, obtained from the current user's
 * ADBHelper. LogBean is not among the classes ADBHelper creates, drops or clears, so this table is
 * not reset by that helper's upgrade or cache clearing. Failures print a stack trace and return 0,
 * null or nothing.
 */
package com.branevia.heard.utils.database;

import android.content.Context;
import android.util.Log;

import com.branevia.heard.model.bean.databasebean.LogBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class LogDBUtils {
    private ADBHelper dbHelper;
    private Dao<LogBean, String> dao = null;

    private Context mContext;

    public LogDBUtils(Context mContext) {
        this.mContext = mContext;
        // dao is null at this point, so the lookup always happens; a failed getDao leaves dao
        // null.
        if (dao == null) {
            dbHelper = ADBHelper.getInstance(mContext);
            try {
                dao = dbHelper.getDao(LogBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void createOrUpdate(LogBean logBean) {
        if (null != logBean) {
            try {
                // The returned status says whether a row was created or updated, and it is written
                // to the error log on every call.
                Dao.CreateOrUpdateStatus mCreateOrUpdateStatus = dao.createOrUpdate(logBean);
                Log.e("CreateOrUpdateStatus", mCreateOrUpdateStatus.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public int insert(LogBean logBean) {
        int result = 0;
        try {
            result = dao.create(logBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(LogBean logBean) {
        int result = 0;
        try {
            result = dao.update(logBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(LogBean logBean) {
        try {
            dao.delete(logBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public ArrayList<LogBean> getAll() {
        ArrayList<LogBean> onlineBean = null;
        try {
            onlineBean = (ArrayList<LogBean>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return onlineBean;
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public LogBean getById(String id) {
        LogBean logBean = null;
        try {
            logBean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logBean;
    }

    public static void updateUser() {
    }

    public void release() {
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }
}
