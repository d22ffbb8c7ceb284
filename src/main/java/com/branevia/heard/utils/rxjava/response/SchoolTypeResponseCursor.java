/*
 * Stores SchoolTypeResponse objects in an ObjectBox database. The nested Factory builds a cursor
 * for a transaction. put sends the object's id and its dataString in one native collect call, then
 * writes the returned id back onto the object.
 */
package com.branevia.heard.utils.rxjava.response;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "SchoolTypeResponse".
 */
public final class SchoolTypeResponseCursor extends Cursor<SchoolTypeResponse> {
    private final static SchoolTypeResponse_.SchoolTypeResponseIdGetter ID_GETTER = SchoolTypeResponse_.__ID_GETTER;


    private final static int __ID_dataString = SchoolTypeResponse_.dataString.id;

    public SchoolTypeResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SchoolTypeResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SchoolTypeResponse entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database and ensures using an ID, assigns a new ID if needed.
     *
     * @return The ID of the object within its database.
     */
    @Override
    public final long put(SchoolTypeResponse entity) {
        String dataString = entity.getDataString();
        // A null dataString gets property id 0, so the collect call leaves that slot unused
        // instead of writing the string.
        int __id1 = dataString != null ? __ID_dataString : 0;

        // FIRST and COMPLETE together make this single call the whole put; the zero and null
        // arguments fill unused slots.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, dataString, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);

        // The returned id is written back so the same object updates its row on the next put.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<SchoolTypeResponse> {
        @Override
        public Cursor<SchoolTypeResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SchoolTypeResponseCursor(tx, cursor, boxStore);
        }
    }

}
