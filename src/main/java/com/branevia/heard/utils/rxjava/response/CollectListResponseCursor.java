package com.branevia.heard.utils.rxjava.response;
// ObjectBox cursor for CollectListResponse, written as the other entities' cursors are.

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "CollectListResponse".
 */
public final class CollectListResponseCursor extends Cursor<CollectListResponse> {
    /**
     * Looked up once from the entity info so every put and getId reads the same ID field.
     */
    private final static CollectListResponse_.CollectListResponseIdGetter ID_GETTER = CollectListResponse_.__ID_GETTER;


    private final static int __ID_jsonString = CollectListResponse_.jsonString.id;

    public CollectListResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CollectListResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CollectListResponse entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database and ensures using an ID, assigns a new ID if needed.
     *
     * @return The ID of the object within its database.
     */
    @Override
    public final long put(CollectListResponse entity) {
        String jsonString = entity.getJsonString();
        // A null string is passed with property ID 0, which leaves the column unset instead of
        // writing a value.
        int __id1 = jsonString != null ? __ID_jsonString : 0;

        // An ID of 0 makes the store assign a new one; both flags are set because this single call
        // carries every property.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, jsonString, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0,
                0, 0, 0, 0.0F, 0, 0.0);

        // Written back so a later put of the same object updates its row rather than inserting
        // another.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<CollectListResponse> {
        @Override
        public Cursor<CollectListResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CollectListResponseCursor(tx, cursor, boxStore);
        }
    }

}
