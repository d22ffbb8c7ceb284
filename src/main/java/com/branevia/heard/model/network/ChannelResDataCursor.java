/*
 * ObjectBox cursor that writes ChannelResData entities. The Factory creates a cursor per
 * transaction, and getId reads the ID through ChannelResData_'s ID getter. put sends the two
 * string properties and the ID to the native store in one collect call, then writes the assigned
 * ID back onto the entity.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ChannelResDataCursor extends Cursor<ChannelResData> {
    @Internal
    static final class Factory implements CursorFactory<ChannelResData> {
        public Cursor<ChannelResData> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ChannelResDataCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final ChannelResData_.ChannelResDataIdGetter ID_GETTER = ChannelResData_.__ID_GETTER;

    private static final int __ID_data = ChannelResData_.data.id;
    private static final int __ID_timestampLast = ChannelResData_.timestampLast.id;

    public ChannelResDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChannelResData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ChannelResData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ChannelResData entity) {
        String data = entity.getData();
        // Passes property ID 0 when the value is null, the same way unused slots in the call below
        // are filled with 0 and null.
        int __id1 = data != null ? __ID_data : 0;
        String timestampLast = entity.getTimestampLast();
        int __id2 = timestampLast != null ? __ID_timestampLast : 0;

        // Only two string slots are used, so all the remaining string, long, int, float and double
        // slots are zeroed; FIRST and COMPLETE together make this the only call for the record,
        // and an entity ID of 0 lets the store assign a new one.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, data, __id2, timestampLast, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned ID back means a later put of the same object updates that record
        // instead of inserting another.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
