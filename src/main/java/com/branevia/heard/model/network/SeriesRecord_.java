/*
 * Describes the SeriesRecord entity to ObjectBox: its database name, its entity id, its three long
 * properties and which of them is the id. It also names the factory and id getter that
 * SeriesRecordCursor and the store use. The getters only return these static constants, so all
 * callers share the same objects.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * CAUTION: Generated code - DO NOT modify!
 */
public final class SeriesRecord_ implements EntityInfo<SeriesRecord> {

    // Leave INSTANCE first as others may depend on it
    public static final SeriesRecord_ __INSTANCE = new SeriesRecord_();
    /**
     * Static fields initialise top to bottom, so __INSTANCE must already exist when these
     * properties are built. The arguments are the entity, the ordinal, the property id, the type,
     * the name, an id flag and the database name. seriesId therefore sits at ordinal 0 with
     * property id 2 and is the id column.
     */
    public static final Property<SeriesRecord> seriesId = new Property<>(__INSTANCE, 0, 2, long.class, "seriesId", true, "seriesId");

    /**
     * The ordinal and the property id differ. versionId is ordinal 1 but property id 4, which is
     * the value the cursor passes on put. channelId is ordinal 2 with id 3.
     */
    public static final Property<SeriesRecord> versionId = new Property<>(__INSTANCE, 1, 4, long.class, "versionId");

    public static final Property<SeriesRecord> channelId = new Property<>(__INSTANCE, 2, 3, long.class, "channelId");

    /**
     * The array order follows the ordinals 0, 1 and 2.
     */
    public static final Property<SeriesRecord>[] __ALL_PROPERTIES = new Property[]{
            seriesId,
            versionId,
            channelId
    };
    public static final Property<SeriesRecord> __ID_PROPERTY = seriesId;
    public final static String __DB_NAME = "SeriesRecord";
    public final static int __ENTITY_ID = 12;
    public final static String __ENTITY_NAME = "SeriesRecord";
    public final static Class<SeriesRecord> __ENTITY_CLASS = SeriesRecord.class;
    /**
     * Gives the store a way to build a SeriesRecordCursor for any transaction.
     */
    public final static CursorFactory<SeriesRecord> __CURSOR_FACTORY = new SeriesRecordCursor.Factory();
    @Internal
    final static SeriesRecordIdGetter __ID_GETTER = new SeriesRecordIdGetter();

    @Override
    public Class<SeriesRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SeriesRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SeriesRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SeriesRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SeriesRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class SeriesRecordIdGetter implements IdGetter<SeriesRecord> {
        @Override
        public long getId(SeriesRecord object) {
            // Returns the stored seriesId directly, so an entity that has not been put yet reports
            // 0.
            return object.getSeriesId();
        }
    }
}
