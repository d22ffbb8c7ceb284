/*
 * ObjectBox metadata for DataBean: entity ID 10 and nine properties whose ordinals run 0 to 8 and
 * model IDs 1 to 9 in field order, with area_id as the ID. DataBeanCursor reads its property IDs
 * from these fields, and the queries in DataBean use them as the properties to match. The store
 * reaches the cursor factory and ID getter through the EntityInfo methods.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DataBean_ implements EntityInfo<DataBean> {
    public static final String __DB_NAME = "DataBean";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "DataBean";
    public static final Class<DataBean> __ENTITY_CLASS = DataBean.class;

    @SuppressWarnings("unchecked")
    @Internal
    public static final CursorFactory<DataBean> __CURSOR_FACTORY = new DataBeanCursor.Factory();

    @Internal
    static final DataBeanIdGetter __ID_GETTER = new DataBeanIdGetter();

    /**
     * Must stay above the Property fields, which take it as their owner; static fields initialise
     * top to bottom, so moving it below would hand them null.
     */
    public static final DataBean_ __INSTANCE = new DataBean_();

    /**
     * Uses the boxed Long type, so an unsaved record can hold null; the true flag marks it as the
     * ID property.
     */
    public static final Property<DataBean> area_id = new Property<>(__INSTANCE, 0, 1, Long.class, "area_id", true, "area_id");
    public static final Property<DataBean> area_code = new Property<>(__INSTANCE, 1, 2, String.class, "area_code");
    public static final Property<DataBean> parent_code = new Property<>(__INSTANCE, 2, 3, String.class, "parent_code");
    public static final Property<DataBean> area_level = new Property<>(__INSTANCE, 3, 4, int.class, "area_level");
    public static final Property<DataBean> area_path = new Property<>(__INSTANCE, 4, 5, String.class, "area_path");
    public static final Property<DataBean> area_name = new Property<>(__INSTANCE, 5, 6, String.class, "area_name");
    public static final Property<DataBean> full_name = new Property<>(__INSTANCE, 6, 7, String.class, "full_name");
    public static final Property<DataBean> sub_count = new Property<>(__INSTANCE, 7, 8, int.class, "sub_count");
    public static final Property<DataBean> sort_order = new Property<>(__INSTANCE, 8, 9, int.class, "sort_order");

    /**
     * Order follows ordinals 0 to 8; a new property must be added here at its ordinal as well.
     */
    public static final Property<DataBean>[] __ALL_PROPERTIES = new Property[]{
            area_id,
            area_code,
            parent_code,
            area_level,
            area_path,
            area_name,
            full_name,
            sub_count,
            sort_order
    };

    public static final Property<DataBean> __ID_PROPERTY = area_id;

    @Override
    public Property<DataBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<DataBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<DataBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DataBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // The literal 10 duplicates __ENTITY_ID; keep the two equal.
        return 10;
    }

    @Override
    public String getEntityName() {
        return "DataBean";
    }

    @Override
    public String getDbName() {
        return "DataBean";
    }

    @Override
    public Class<DataBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Internal
    static final class DataBeanIdGetter implements IdGetter<DataBean> {
        @Override
        public long getId(DataBean object) {
            // A null area_id is reported as 0, the value ObjectBox treats as an unsaved object.
            Long id = object.getArea_id();
            return id != null ? id : 0;
        }
    }
}
