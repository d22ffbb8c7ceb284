package com.branevia.heard.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branevia.heard.utils.AppLog;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Moves a table to its class's current columns on a database upgrade, keeping its rows: the old
 * table is renamed, the new one created from the class, the columns both have copied over, and
 * the old table dropped. If a step fails, the table is created again from the class, empty.
 */
public class DatabaseUtil {

    /**
     * Whether columns were added to or removed from the class; the table is rebuilt the same way.
     */
    public enum OPERATION_TYPE {
        ADD,
        DELETE
    }

    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource,
                                        Class<T> clazz, OPERATION_TYPE type) {
        String table;
        try {
            table = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), clazz);
        } catch (Exception e) {
            AppLog.e("Unable to read table name", e);
            return;
        }
        String temp = table + "_temp";
        db.beginTransaction();
        try {
            if (!columnsOf(db, table).isEmpty()) {
                db.execSQL("ALTER TABLE `" + table + "` RENAME TO `" + temp + "`");
                TableUtils.createTable(connectionSource, clazz);
                Set<String> common = columnsOf(db, temp);
                common.retainAll(columnsOf(db, table));
                if (!common.isEmpty()) {
                    StringBuilder columns = new StringBuilder();
                    for (String column : common) {
                        if (columns.length() > 0) {
                            columns.append(", ");
                        }
                        columns.append('`').append(column).append('`');
                    }
                    db.execSQL("INSERT INTO `" + table + "` (" + columns + ") SELECT " + columns
                            + " FROM `" + temp + "`");
                }
                db.execSQL("DROP TABLE IF EXISTS `" + temp + "`");
            }
            db.setTransactionSuccessful();
        } catch (SQLException | android.database.SQLException e) {
            AppLog.e("Unable to upgrade table " + table + " (" + type + "), so it starts empty", e);
            try {
                db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                db.execSQL("DROP TABLE IF EXISTS `" + temp + "`");
                TableUtils.createTable(connectionSource, clazz);
                db.setTransactionSuccessful();
            } catch (SQLException | android.database.SQLException e2) {
                AppLog.e("Unable to create table " + table, e2);
            }
        } finally {
            db.endTransaction();
        }
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            int nameColumn = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameColumn));
            }
        }
        return new LinkedHashSet<>(names);
    }
}
