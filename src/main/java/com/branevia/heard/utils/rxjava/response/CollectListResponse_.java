/*
 * Describes how ObjectBox stores CollectListResponse: two properties, id and jsonString, a cursor
 * factory for reading and writing rows, and a getter for an object's id. Static fields are set in
 * the order they are declared. So __INSTANCE must come before the Property fields that take it,
 * and those before __ALL_PROPERTIES, which lists them. Each interface method just returns one of
 * these shared constants.
 */
package com.branevia.heard.utils.rxjava.response;
// ObjectBox entity info for CollectListResponse, written as the other entities' _ classes are.

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CollectListResponse_ implements EntityInfo<CollectListResponse> {

    public static final String __DB_NAME = "CollectListResponse";

    public static final int __ENTITY_ID = 18;

    public static final String __ENTITY_NAME = "CollectListResponse";

    public static final Class<CollectListResponse> __ENTITY_CLASS = CollectListResponse.class;

    public static final CursorFactory<CollectListResponse> __CURSOR_FACTORY = new CollectListResponseCursor.Factory();
    @Internal
    static final CollectListResponseIdGetter __ID_GETTER = new CollectListResponseIdGetter();
    public final static CollectListResponse_ __INSTANCE = new CollectListResponse_();

    /**
     * Ordinal 0 and property id 1; the true flag marks it as the id property, which __ID_PROPERTY
     * also names.
     */
    public final static Property<CollectListResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<CollectListResponse> jsonString = new Property<>(__INSTANCE, 1, 2, String.class, "jsonString");


    /**
     * Java can't create an array of a generic type, so a raw Property array is used and its
     * unchecked assignment is silenced.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CollectListResponse>[] __ALL_PROPERTIES = new Property[]{
            id,
            jsonString,};

    public final static Property<CollectListResponse> __ID_PROPERTY = id;
    
    @Override
    public Class<CollectListResponse> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<CollectListResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CollectListResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CollectListResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CollectListResponse> getCursorFactory() {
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
    static final class CollectListResponseIdGetter implements IdGetter<CollectListResponse> {
        @Override
        public long getId(CollectListResponse object) {
            return object.getId();
        }
    }

}
