/*
 * Opens one SQLite database per signed-in user through ORMLite and owns the schema of its cached
 * tables. getInstance derives the file name from the current uid and swaps the shared helper when
 * that name changes, closing the old one first. The DAO wrapper classes in this package all take
 * their DAOs from that shared instance. onCreate builds the nine entity tables; onUpgrade drops
 * most of them and rebuilds them through onCreate; clearDbCache empties all nine by dropping and
 * recreating them. SQLException from any of these is logged and not rethrown.
 */
package com.branevia.heard.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.branevia.heard.model.bean.ResentPlayBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.model.bean.databasebean.DeptsBean;
import com.branevia.heard.model.bean.databasebean.DeptsStructureBean;
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.branevia.heard.model.bean.databasebean.PortraitBean;
import com.branevia.heard.model.bean.databasebean.UserStructureBean;
import com.branevia.heard.utils.AppLog;
import com.branevia.heard.utils.player.model.Song;
import com.branevia.heard.utils.shared.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ADBHelper extends OrmLiteSqliteOpenHelper {
    private final String TAG = "ADBHelper";

    private static ADBHelper mInstance;
    private static ConnectionSource connectionSource;
    /**
     * Raising this number makes Android call onUpgrade the next time each existing per-user file
     * is opened, which discards the rows of every dropped table.
     */
    private static final int DATABASE_VERSION = 14;

    private ADBHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    // Each user gets its own database file
    private static String getTableName(Context context) {
        String tableName = "heard_";
        // Concatenation turns the uid into text, so uid 42 yields the file name heard_42.db.
        String uid = User.uid() + "";
        tableName = tableName + uid + ".db";
        return tableName;
    }

    public static ADBHelper getInstance(Context ctx) {
        // The check and the swap of mInstance both happen under the class lock, so two threads
        // asking at once for a new user's file create only one helper.
        synchronized (ADBHelper.class) {
            String databaseName = getTableName(ctx);
            // Recreate the helper when the current user's database differs
            if (mInstance == null || !databaseName.equals(mInstance.getDatabaseName())) {
                // Closing the previous user's helper releases its database before the reference is
                // replaced; wrapper objects that already took DAOs from it still hold those DAOs.
                if (mInstance != null) {
                    mInstance.close();
                }
                mInstance = new ADBHelper(ctx, databaseName);
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Using createTableIfNotExists lets onUpgrade call this again even though DevicesBean was
        // never dropped there.
        try {
            TableUtils.createTableIfNotExists(connectionSource, PortraitBean.class);
            TableUtils.createTableIfNotExists(connectionSource, OrgsBean.class);
            TableUtils.createTableIfNotExists(connectionSource, DeptsBean.class);
            TableUtils.createTableIfNotExists(connectionSource, DevicesBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ResentPlayBean.ItemsBean.class);
            TableUtils.createTableIfNotExists(connectionSource, DeptsStructureBean.class);
            TableUtils.createTableIfNotExists(connectionSource, UserStructureBean.class);
            TableUtils.createTableIfNotExists(connectionSource, AreaBean.class);
            TableUtils.createTableIfNotExists(connectionSource, Song.class);
        } catch (SQLException e) {
            AppLog.e("Unable to create databases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The true flag makes ORMLite ignore errors from each drop, such as a table that does not
        // exist.
        try {
            TableUtils.dropTable(connectionSource, PortraitBean.class, true);
            TableUtils.dropTable(connectionSource, OrgsBean.class, true);
            TableUtils.dropTable(connectionSource, DeptsBean.class, true);
            TableUtils.dropTable(connectionSource, ResentPlayBean.ItemsBean.class, true);
            TableUtils.dropTable(connectionSource, DeptsStructureBean.class, true);
            TableUtils.dropTable(connectionSource, UserStructureBean.class, true);
            TableUtils.dropTable(connectionSource, AreaBean.class, true);
            TableUtils.dropTable(connectionSource, Song.class, true);
            // The steps add up by old version: from version 1, both DevicesBean steps and the Song
            // step run; from 3, only the Song step runs; from 4 through 13, none run, leaving just
            // the drop and recreate.
            if (oldVersion < 2) {
                DatabaseUtil.upgradeTable(database, connectionSource, DevicesBean.class, DatabaseUtil.OPERATION_TYPE.ADD);
            }

            if (oldVersion < 3) {
                DatabaseUtil.upgradeTable(database, connectionSource, DevicesBean.class, DatabaseUtil.OPERATION_TYPE.ADD);
            }

            if (oldVersion < 4) {
                DatabaseUtil.upgradeTable(database, connectionSource, Song.class, DatabaseUtil.OPERATION_TYPE.ADD);
            }

            // Recreates the dropped tables, but because it is inside the try, an exception in an
            // earlier step skips it and leaves those tables absent.
            onCreate(database, connectionSource);

        } catch (SQLException e) {
            AppLog.e("Unable to drop databases", e);
        }
    }

    /**
     * Empties every cached table, DevicesBean included, on whichever connection source the caller
     * passes. It drops each table with errors ignored, then recreates it with createTable. An
     * exception during recreation stops the remaining creates, so the later tables in the list
     * stay missing.
     */
    public void clearDbCache(ConnectionSource connectionSource) {
        try {
            TableUtils.dropTable(connectionSource, PortraitBean.class, true);
            TableUtils.dropTable(connectionSource, OrgsBean.class, true);
            TableUtils.dropTable(connectionSource, DeptsBean.class, true);
            TableUtils.dropTable(connectionSource, DevicesBean.class, true);
            TableUtils.dropTable(connectionSource, ResentPlayBean.ItemsBean.class, true);
            TableUtils.dropTable(connectionSource, DeptsStructureBean.class, true);
            TableUtils.dropTable(connectionSource, UserStructureBean.class, true);
            TableUtils.dropTable(connectionSource, AreaBean.class, true);
            TableUtils.dropTable(connectionSource, Song.class, true);

            TableUtils.createTable(connectionSource, PortraitBean.class);
            TableUtils.createTable(connectionSource, OrgsBean.class);
            TableUtils.createTable(connectionSource, DeptsBean.class);
            TableUtils.createTable(connectionSource, DevicesBean.class);
            TableUtils.createTable(connectionSource, ResentPlayBean.ItemsBean.class);
            TableUtils.createTable(connectionSource, DeptsStructureBean.class);
            TableUtils.createTable(connectionSource, UserStructureBean.class);
            TableUtils.createTable(connectionSource, AreaBean.class);
            TableUtils.createTable(connectionSource, Song.class);
        } catch (SQLException e) {
            AppLog.e("Unable to drop datbases", e);
        }
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return super.getConnectionSource();
    }
}
