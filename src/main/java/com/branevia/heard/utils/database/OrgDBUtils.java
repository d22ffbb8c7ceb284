/*
 * Wraps an ORMLite DAO for OrgsBean rows keyed by Long, from the ADBHelper of the user signed in
 * at construction. Each method prints SQLException and falls back to 0, null or no action.
 * deleteAll reads every row via getAll before deleting them.
 */
package com.branevia.heard.utils.database;

import android.content.Context;

import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class OrgDBUtils {
    private ADBHelper dbHelper;
    private Dao<OrgsBean, Long> dao = null;

    public OrgDBUtils(Context mContext) {
        // Always runs since dao starts null; a failed getDao leaves it null, and later DAO calls
        // throw NullPointerException.
        if (dao == null) {
            dbHelper = ADBHelper.getInstance(mContext);
            try {
                dao = dbHelper.getDao(OrgsBean.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void createOrUpdate(OrgsBean orgsBean) {
        if (null != orgsBean) {
            try {
                dao.createOrUpdate(orgsBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public int insert(OrgsBean orgsBean) {
        int result = 0;
        try {
            result = dao.create(orgsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the number of rows changed for the bean's id, or 0 if none matched or the update
     * failed.
     */
    public int update(OrgsBean orgsBean) {
        int result = 0;
        try {
            result = dao.update(orgsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(OrgsBean orgsBean) {
        try {
            dao.delete(orgsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes exactly the rows getAll returned, by id, in one call.
     */
    public void deleteAll() {
        try {
            dao.delete(getAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public ArrayList<OrgsBean> getAll() {
        ArrayList<OrgsBean> onlineBean = null;
        try {
            onlineBean = (ArrayList<OrgsBean>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return onlineBean;
    }

    /**
     * Returns null if no row has this id or the query fails; a null id is passed to ORMLite as it
     * is.
     */
    public OrgsBean get(Long id) {
        OrgsBean entity = null;
        try {
            entity = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }


    public void release() {
        OpenHelperManager.releaseHelper();
        dbHelper = null;
    }
}
