/*
 * Metadata describing the ChannelResData entity to ObjectBox: entity ID 27, its names, and the
 * three properties data, timestampLast and id with their ordinals and model IDs. id is marked as
 * the ID property. The cursor reads property IDs from these fields, and the store reaches the
 * cursor factory and ID getter through the EntityInfo methods, which return the static fields.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChannelResData_ implements EntityInfo<ChannelResData> {
    public static final String __DB_NAME = "ChannelResData";
    public static final int __ENTITY_ID = 27;
    public static final String __ENTITY_NAME = "ChannelResData";
    public static final Class<ChannelResData> __ENTITY_CLASS = ChannelResData.class;

    @SuppressWarnings("unchecked")
    @Internal
    public static final CursorFactory<ChannelResData> __CURSOR_FACTORY = new ChannelResDataCursor.Factory();

    @Internal
    static final ChannelResDataIdGetter __ID_GETTER = new ChannelResDataIdGetter();

    /**
     * Must stay above the Property fields, which take it as their owner; static fields initialise
     * top to bottom, so moving it below would hand them null.
     */
    public static final ChannelResData_ __INSTANCE = new ChannelResData_();

    /**
     * Arguments are owner, ordinal, model property ID, type and name; ordinals 0 to 2 match the
     * order in __ALL_PROPERTIES.
     */
    public static final Property<ChannelResData> data = new Property<>(__INSTANCE, 0, 1, String.class, "data");
    public static final Property<ChannelResData> timestampLast = new Property<>(__INSTANCE, 1, 2, String.class, "timestampLast");
    /**
     * The extra true marks id as the ID property, with "id" as its database name; it is a
     * primitive long, so an unsaved entity reports 0.
     */
    public static final Property<ChannelResData> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

    public static final Property<ChannelResData>[] __ALL_PROPERTIES = new Property[]{
            data,
            timestampLast,
            id
    };

    public static final Property<ChannelResData> __ID_PROPERTY = id;

    @Override
    public Property<ChannelResData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ChannelResData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<ChannelResData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ChannelResData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 27 rather than __ENTITY_ID; keep the two equal if either changes.
        return 27;
    }

    @Override
    public String getEntityName() {
        return "ChannelResData";
    }

    @Override
    public String getDbName() {
        return "ChannelResData";
    }

    @Override
    public Class<ChannelResData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Internal
    static final class ChannelResDataIdGetter implements IdGetter<ChannelResData> {
        @Override
        public long getId(ChannelResData object) {
            return object.getId();
        }
    }
}
