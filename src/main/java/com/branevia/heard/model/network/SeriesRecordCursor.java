/*
 * Defines how ObjectBox writes and identifies SeriesRecord rows inside a transaction. Metadata
 * from SeriesRecord_ supplies the property ids and the id getter, and the nested Factory lets the
 * store create this cursor for a transaction.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CAUTION: Generated code - DO NOT modify!
 */
public final class SeriesRecordCursor extends Cursor<SeriesRecord> {

    /**
     * Reads seriesId, so getId reports the same value that put writes back.
     */
    private static final SeriesRecord_.SeriesRecordIdGetter ID_GETTER = SeriesRecord_.__ID_GETTER;

    /**
     * Holds the numeric property id from the model, not the field's position, so the native write
     * stores each value under the right property.
     */
    private final static int __ID_versionId = SeriesRecord_.versionId.id;
    private final static int __ID_channelId = SeriesRecord_.channelId.id;

    public SeriesRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SeriesRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SeriesRecord entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SeriesRecord entity) {
        // Writes both long properties in one native call, with the unused slots zeroed. The FIRST
        // and COMPLETE flags together mean this single call carries the whole object. An entity
        // whose seriesId is 0 is inserted with a newly assigned id.
        long __assignedId = collect004000(cursor, entity.getSeriesId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_versionId, entity.getVersionId(), __ID_channelId, entity.getChannelId(), 0, 0, 0, 0);
        // Stores the assigned id on the entity, so a later put updates this row rather than
        // inserting another one.
        entity.setSeriesId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<SeriesRecord> {
        @Override
        public Cursor<SeriesRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // The store calls this with its native cursor handle. The handle is then owned by the
            // new cursor.
            return new SeriesRecordCursor(tx, cursor, boxStore);
        }
    }
}
