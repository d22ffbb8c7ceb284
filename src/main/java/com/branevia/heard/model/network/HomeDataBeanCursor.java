/*
 * ObjectBox cursor that writes HomeDataBean entities as two nullable strings and an ID in a single
 * collect call. The Factory makes a cursor per transaction, and IDs are read through
 * HomeDataBean_'s ID getter. put writes the ID the store used back onto the entity.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class HomeDataBeanCursor extends Cursor<HomeDataBean> {
    @Internal
    static final class Factory implements CursorFactory<HomeDataBean> {
        public Cursor<HomeDataBean> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new HomeDataBeanCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final HomeDataBean_.HomeDataBeanIdGetter ID_GETTER = HomeDataBean_.__ID_GETTER;

    private static final int __ID_data = HomeDataBean_.data.id;
    private static final int __ID_timestampLast = HomeDataBean_.timestampLast.id;

    public HomeDataBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HomeDataBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HomeDataBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(HomeDataBean entity) {
        String data = entity.getData();
        // Null strings pass property ID 0, leaving that slot out of the record.
        int __id1 = data != null ? __ID_data : 0;
        String timestampLast = entity.getTimestampLast();
        int __id2 = timestampLast != null ? __ID_timestampLast : 0;

        // One call with both flags writes the whole record; the slots after the two strings are
        // unused and zeroed, and an entity ID of 0 asks the store for a new ID.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, data, __id2, timestampLast, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Write-back keeps the entity in step with the store, so the next put updates the same
        // record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
