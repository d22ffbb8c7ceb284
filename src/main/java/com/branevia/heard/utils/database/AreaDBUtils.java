/*
 * Wraps an ORMLite DAO for AreaBean rows keyed by a String id, taken from the current user's
 * ADBHelper at construction. Every operation catches SQLException, prints it and returns a neutral
 * value: 0 for write counts, null for reads and nothing for void methods.
 */
package com.branevia.heard.utils.database;

import android.content.Context;

import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AreaDBUtils {
    private ADBHelper dbHelper;
    private Dao<AreaBean, String> dao = null;

    public AreaDBUtils(Context mContext) {
        // dao is still null here, so this always runs; if getDao fails, dao stays null and later
        // calls that reach it throw NullPointerException, which no method catches.
        if (dao == null) {
            dbHelper = ADBHelper.getInstance(mContext);
            try {
                dao = dbHelper.getDao(AreaBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void createOrUpdate(AreaBean areaBean) {
        // A null bean is ignored; otherwise the row is inserted or, if its id already exists,
        // updated.
        if (null != areaBean) {
            try {
                dao.createOrUpdate(areaBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public int insert(AreaBean areaBean) {
        int result = 0;
        try {
            result = dao.create(areaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int insert(List<AreaBean> beans) {
        int result = 0;
        try {
            // Returns the number of rows created from the whole list, or 0 if the batch fails.
            result = dao.create(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int update(AreaBean areaBean) {
        int result = 0;
        try {
            result = dao.update(areaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(AreaBean areaBean) {
        try {
            dao.delete(areaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<AreaBean> getAll() {
        ArrayList<AreaBean> onlineBean = null;
        try {
            onlineBean = (ArrayList<AreaBean>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return onlineBean;
    }

    public AreaBean getById(String id) {
        AreaBean areaBean = null;
        try {
            areaBean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return areaBean;
    }

    public List<AreaBean> getAreasByParent(String id) {
        List<AreaBean> list = null;
        try {
            // Matches rows whose parent_code column equals id exactly, so getAreasByParent("A")
            // returns every row with parent_code A. A failed query returns null rather than an
            // empty list.
            list = dao.queryForEq("parent_code", id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        if (null != list) {
            return list;
        }

        return null;
    }

    public void release() {
        // Releases through OpenHelperManager and drops the helper reference, but dao is kept, so
        // later calls still use the same DAO.
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }
}
