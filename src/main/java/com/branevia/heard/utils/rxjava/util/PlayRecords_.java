/*
 * Describes the PlayRecords entity for ObjectBox: its database name, entity id, cursor factory and
 * property descriptors. The store reaches all of these through the EntityInfo getters, each of
 * which returns one of the static fields. The id value of each object is read through
 * PlayRecordsIdGetter.
 */
package com.branevia.heard.utils.rxjava.util;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PlayRecords_ implements EntityInfo<PlayRecords> {

    public static final String __DB_NAME = "PlayRecords";
    public static final int __ENTITY_ID = 13;
    public static final String __ENTITY_NAME = "PlayRecords";
    public static final Class<PlayRecords> __ENTITY_CLASS = PlayRecords.class;

    public static final CursorFactory<PlayRecords> __CURSOR_FACTORY = new PlayRecordsCursor.Factory();

    @Internal
    static final PlayRecordsIdGetter __ID_GETTER = new PlayRecordsIdGetter();

    // Must be initialized before the properties below, which reference it
    public static final PlayRecords_ __INSTANCE = new PlayRecords_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the property id in
     * the model. The true flag marks idd as the id property, and __ID_PROPERTY points to it.
     */
    public static final Property<PlayRecords> idd = new Property<>(__INSTANCE, 0, 7, long.class, "idd", true, "idd");
    public static final Property<PlayRecords> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");
    public static final Property<PlayRecords> resId = new Property<>(__INSTANCE, 2, 3, String.class, "resId");
    public static final Property<PlayRecords> pos = new Property<>(__INSTANCE, 3, 4, int.class, "pos");
    public static final Property<PlayRecords> resName = new Property<>(__INSTANCE, 4, 5, String.class, "resName");
    public static final Property<PlayRecords> data = new Property<>(__INSTANCE, 5, 6, String.class, "data");
    /**
     * The order must match each property's position argument, 0 to 5, so idd comes first and data
     * comes last.
     */
    public static final Property<PlayRecords>[] __ALL_PROPERTIES = new Property[]{
            idd,
            id,
            resId,
            pos,
            resName,
            data
    };
    public static final Property<PlayRecords> __ID_PROPERTY = idd;

    @Override
    public Class<PlayRecords> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<PlayRecords>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PlayRecords> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PlayRecords> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PlayRecords> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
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
    static final class PlayRecordsIdGetter implements IdGetter<PlayRecords> {
        @Override
        public long getId(PlayRecords object) {
            // The key comes from the long idd field, not from the String property named id.
            return object.getIdd();
        }
    }
}
