/*
 * Describes the stored OrgResData entity to the ObjectBox library: its names, entity id, three
 * properties, id property and cursor factory. OrgResDataCursor reads the data and timestampLast
 * property ids from these fields for every write. Because static fields initialize in declaration
 * order, __INSTANCE must precede the Property fields that receive it. __ALL_PROPERTIES and
 * __ID_PROPERTY must follow those fields so they do not capture null.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OrgResData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class OrgResData_ implements EntityInfo<OrgResData> {

  public static final String __ENTITY_NAME = "OrgResData";
  public static final String __DB_NAME = "OrgResData";

  public static final int __ENTITY_ID = 14;
  public static final Class<OrgResData> __ENTITY_CLASS = OrgResData.class;
  public static final CursorFactory<OrgResData> __CURSOR_FACTORY = new OrgResDataCursor.Factory();
  @Internal
  static final OrgResDataIdGetter __ID_GETTER = new OrgResDataIdGetter();

  public final static OrgResData_ __INSTANCE = new OrgResData_();

  /**
   * Position 0 in __ALL_PROPERTIES with property id 1; the cursor passes this id alongside the
   * string when data is not null.
   */
  public final static Property<OrgResData> data = new Property<>(__INSTANCE, 0, 1, String.class, "data");

  public final static Property<OrgResData> timestampLast = new Property<>(__INSTANCE, 1, 2, String.class, "timestampLast");

  /**
   * The true flag makes this long field the id property, stored as "id".
   */
  public final static Property<OrgResData> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

  @SuppressWarnings("unchecked")
  public final static Property<OrgResData>[] __ALL_PROPERTIES = new Property[]{
      data,
      timestampLast,
      id
  };

  public final static Property<OrgResData> __ID_PROPERTY = id;
  
  @SuppressWarnings("unchecked")
  @Override
  public Class<OrgResData> getEntityClass() {
    return __ENTITY_CLASS;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<OrgResData>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<OrgResData> getIdProperty() {
    return __ID_PROPERTY;
  }
  
  @Override
  public IdGetter<OrgResData> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<OrgResData> getCursorFactory() {
      return __CURSOR_FACTORY;
  }

  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Internal
  static final class OrgResDataIdGetter implements IdGetter<OrgResData> {
    @Override
    public long getId(OrgResData object) {
      return object.getId();
    }
  }

}
