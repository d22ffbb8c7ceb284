/*
 * Stores PlayRecords objects in an ObjectBox database using two native collect calls. The first
 * call, flagged FIRST, carries the four string properties. The second, flagged COMPLETE, carries
 * pos and the object's key from getIdd, and returns the stored id. That id is written back with
 * setIdd. The string field named id is an ordinary property here, not the database key.
 */
package com.branevia.heard.utils.rxjava.util;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "PlayRecords".
 */
public final class PlayRecordsCursor extends Cursor<PlayRecords> {
    private final static PlayRecords_.PlayRecordsIdGetter ID_GETTER = PlayRecords_.__ID_GETTER;


    /**
     * Property id of the string "id" field, used only as a data slot in the first collect call.
     */
    private final static int __ID_id = PlayRecords_.id.id;
    private final static int __ID_resId = PlayRecords_.resId.id;
    private final static int __ID_pos = PlayRecords_.pos.id;
    private final static int __ID_resName = PlayRecords_.resName.id;
    private final static int __ID_data = PlayRecords_.data.id;

    public PlayRecordsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlayRecords_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlayRecords entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database and ensures using an ID, assigns a new ID if needed.
     *
     * @return The ID of the object within its database.
     */
    @Override
    public final long put(PlayRecords entity) {
        String id = entity.getId();
        // Each null string maps to property id 0, which leaves its slot unused so the value is not
        // written.
        int __id = id != null ? __ID_id : 0;
        String resId = entity.getResId();
        int __id2 = resId != null ? __ID_resId : 0;
        String resName = entity.getResName();
        int __id3 = resName != null ? __ID_resName : 0;
        String data = entity.getData();
        int __id4 = data != null ? __ID_data : 0;

        // The first call passes 0 as the object id; the key from getIdd is supplied by the
        // completing call below.
        collect400000(cursor, 0,
                PUT_FLAG_FIRST, __id, id, __id2, resId, __id3, resName, __id4, data);

        // The long slot carries pos under __ID_pos. The returned value, stored in a variable named
        // pos, is the object's database id.
        long pos = collect004000(cursor, entity.getIdd(),
                PUT_FLAG_COMPLETE, __ID_pos, entity.getPos(), 0, 0, 0, 0, 0, 0);

        // The returned id goes into idd, not into the string id, so later puts update the same
        // row.
        entity.setIdd(pos);
        return pos;
    }

    @Internal
    static final class Factory implements CursorFactory<PlayRecords> {
        @Override
        public Cursor<PlayRecords> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PlayRecordsCursor(tx, cursor, boxStore);
        }
    }

}
