package com.branevia.heard.utils.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A table moved to its class's columns on an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

    @DatabaseTable(tableName = "notes")
    static class Note {
        @DatabaseField(id = true)
        Long id;
        @DatabaseField
        String text;
        @DatabaseField(canBeNull = false)
        String owner;
    }

    /** Old rows lack the new required column, so they can't be copied: the table starts empty. */
    @Test
    public void aTableWhoseRowsCannotBeCopiedGetsTheNewColumnsAnyway() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE `notes` (`id` BIGINT, `text` VARCHAR, PRIMARY KEY (`id`))");
        db.execSQL("INSERT INTO `notes` (`id`, `text`) VALUES (1, 'old')");
        AndroidConnectionSource source = new AndroidConnectionSource(db);

        // In the transaction that the open helper runs onUpgrade in.
        db.beginTransaction();
        DatabaseUtil.upgradeTable(db, source, Note.class, DatabaseUtil.OPERATION_TYPE.ADD);
        db.setTransactionSuccessful();
        db.endTransaction();

        Dao<Note, Long> dao = DaoManager.createDao(source, Note.class);
        Note note = new Note();
        note.id = 2L;
        note.text = "new";
        note.owner = "me";
        dao.create(note);
        assertEquals("me", dao.queryForId(2L).owner);
        assertEquals(1, dao.countOf());
    }
}
