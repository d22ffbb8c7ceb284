/*
 * Describes the SchoolDetailListResponse entity to ObjectBox. It holds the names, the numeric
 * entity id, the two properties, the cursor factory and the id getter. The store and
 * SchoolDetailListResponseCursor read these static fields, and the interface methods simply return
 * them.
 */
package com.branevia.heard.utils.rxjava.response;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SchoolDetailListResponse_ implements EntityInfo<SchoolDetailListResponse> {

    public static final String __DB_NAME = "SchoolDetailListResponse";

    /**
     * Entity id 16 identifies this type in the store's model, so it has to stay the same for data
     * that is already stored.
     */
    public static final int __ENTITY_ID = 16;

    public static final String __ENTITY_NAME = "SchoolDetailListResponse";

    public static final Class<SchoolDetailListResponse> __ENTITY_CLASS = SchoolDetailListResponse.class;

    public static final CursorFactory<SchoolDetailListResponse> __CURSOR_FACTORY = new SchoolDetailListResponseCursor.Factory();
    @Internal
    static final SchoolDetailListResponseIdGetter __ID_GETTER = new SchoolDetailListResponseIdGetter();
    /**
     * Static fields initialise top to bottom, and the Property fields below pass __INSTANCE. It
     * must therefore be declared before them, or they would receive null.
     */
    public final static SchoolDetailListResponse_ __INSTANCE = new SchoolDetailListResponse_();

    /**
     * Index 0 and property id 1; the true argument marks this long as the entity's id property.
     */
    public final static Property<SchoolDetailListResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Index 1 and property id 2; the cursor reads this id as __ID_jsonString when it builds a put.
     */
    public final static Property<SchoolDetailListResponse> jsonString = new Property<>(__INSTANCE, 1, 2, String.class, "jsonString");


    @SuppressWarnings("unchecked")
    public final static Property<SchoolDetailListResponse>[] __ALL_PROPERTIES = new Property[]{
            id,
            jsonString,};

    /**
     * The id property is the same object as id, so getIdProperty and __ALL_PROPERTIES[0] match.
     */
    public final static Property<SchoolDetailListResponse> __ID_PROPERTY = id;
    
    @Override
    public Class<SchoolDetailListResponse> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SchoolDetailListResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SchoolDetailListResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SchoolDetailListResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SchoolDetailListResponse> getCursorFactory() {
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
    static final class SchoolDetailListResponseIdGetter implements IdGetter<SchoolDetailListResponse> {
        @Override
        public long getId(SchoolDetailListResponse object) {
            // The cursor's getId reaches this through ID_GETTER, so it returns whatever getId
            // returns on the entity, which is 0 before the first put.
            return object.getId();
        }
    }

}
