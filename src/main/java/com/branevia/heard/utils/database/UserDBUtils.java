package com.branevia.heard.utils.database;

import android.content.Context;

import com.branevia.heard.model.bean.databasebean.PortraitBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * DAO wrapper for the signed-in users' profiles (PortraitBean), keyed by user id. SQLExceptions
 * are printed and swallowed.
 */
public class UserDBUtils {
    private Dao<PortraitBean, Long> dao = null;

    public UserDBUtils(Context mContext) {
        ADBHelper dbHelper = ADBHelper.getInstance(mContext);
        try {
            dao = dbHelper.getDao(PortraitBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdate(PortraitBean portraitBean) {
        if (null != portraitBean) {
            try {
                dao.createOrUpdate(portraitBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored profile of this user, or null when there is none or the query fails.
     */
    public PortraitBean getById(Long id) {
        if (id == null) {
            return null;
        }
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
