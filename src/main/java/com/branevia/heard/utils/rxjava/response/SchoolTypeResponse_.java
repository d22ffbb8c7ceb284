/*
 * Describes the SchoolTypeResponse entity to ObjectBox. It holds the names, entity id 19, the id
 * and dataString properties, the cursor factory and the id getter. SchoolTypeResponseCursor and
 * the store read these static fields, and the overridden methods return them unchanged.
 */
package com.branevia.heard.utils.rxjava.response;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SchoolTypeResponse_ implements EntityInfo<SchoolTypeResponse> {

    public static final String __DB_NAME = "SchoolTypeResponse";

    /**
     * This entity id must stay 19 so the store's model keeps matching existing data.
     */
    public static final int __ENTITY_ID = 19;

    public static final String __ENTITY_NAME = "SchoolTypeResponse";

    public static final Class<SchoolTypeResponse> __ENTITY_CLASS = SchoolTypeResponse.class;

    public static final CursorFactory<SchoolTypeResponse> __CURSOR_FACTORY = new SchoolTypeResponseCursor.Factory();
    @Internal
    static final SchoolTypeResponseIdGetter __ID_GETTER = new SchoolTypeResponseIdGetter();
    /**
     * __INSTANCE must be initialised before the Property fields below, which take it as their
     * first argument.
     */
    public final static SchoolTypeResponse_ __INSTANCE = new SchoolTypeResponse_();

    /**
     * Index 0 and property id 1, flagged as the id property by the true argument.
     */
    public final static Property<SchoolTypeResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Property id 2 is what the cursor reads as __ID_dataString when it builds a put.
     */
    public final static Property<SchoolTypeResponse> dataString = new Property<>(__INSTANCE, 1, 2, String.class, "dataString");


    @SuppressWarnings("unchecked")
    public final static Property<SchoolTypeResponse>[] __ALL_PROPERTIES = new Property[]{
            id,
            dataString,};

    public final static Property<SchoolTypeResponse> __ID_PROPERTY = id;
    
    @Override
    public Class<SchoolTypeResponse> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SchoolTypeResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SchoolTypeResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SchoolTypeResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SchoolTypeResponse> getCursorFactory() {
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
    static final class SchoolTypeResponseIdGetter implements IdGetter<SchoolTypeResponse> {
        @Override
        public long getId(SchoolTypeResponse object) {
            // Used by the cursor's getId through ID_GETTER, so it returns whatever getId returns
            // on the entity.
            return object.getId();
        }
    }

}
