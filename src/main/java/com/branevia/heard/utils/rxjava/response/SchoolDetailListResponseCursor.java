/*
 * Stores SchoolDetailListResponse objects in an ObjectBox database. The nested Factory builds a
 * cursor bound to a transaction and a native cursor handle. put sends the object's id and its one
 * string property in a single native collect call, then writes the returned id back onto the
 * object. Reading the id goes through the id getter shared from SchoolDetailListResponse_.
 */
package com.branevia.heard.utils.rxjava.response;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "SchoolDetailListResponse".
 */
public final class SchoolDetailListResponseCursor extends Cursor<SchoolDetailListResponse> {
    private final static SchoolDetailListResponse_.SchoolDetailListResponseIdGetter ID_GETTER = SchoolDetailListResponse_.__ID_GETTER;


    private final static int __ID_jsonString = SchoolDetailListResponse_.jsonString.id;

    public SchoolDetailListResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SchoolDetailListResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SchoolDetailListResponse entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database and ensures using an ID, assigns a new ID if needed.
     *
     * @return The ID of the object within its database.
     */
    @Override
    public final long put(SchoolDetailListResponse entity) {
        String jsonString = entity.getJsonString();
        // Passing 0 instead of the property id leaves that slot unused in the collect call, so a
        // null jsonString is not written.
        int __id1 = jsonString != null ? __ID_jsonString : 0;

        // FIRST and COMPLETE together make this one call the whole put; every other slot is zero
        // or null and unused.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, jsonString, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);

        // Writing the id back lets a later put of the same object update its stored row instead of
        // adding a new one.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<SchoolDetailListResponse> {
        @Override
        public Cursor<SchoolDetailListResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SchoolDetailListResponseCursor(tx, cursor, boxStore);
        }
    }

}
