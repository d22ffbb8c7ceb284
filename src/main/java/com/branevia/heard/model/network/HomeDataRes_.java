/*
 * Describes the stored HomeDataRes entity to the ObjectBox library: its names, entity id, three
 * properties, id property and cursor factory. HomeDataResCursor copies the data and timestampLast
 * property ids from here when it writes an object. Static fields initialize in order, so
 * __INSTANCE has to be declared above the Property fields that take it. __ALL_PROPERTIES and
 * __ID_PROPERTY have to come after those fields, or they would hold null.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HomeDataRes". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HomeDataRes_ implements EntityInfo<HomeDataRes> {

  public static final String __ENTITY_NAME = "HomeDataRes";
  public static final String __DB_NAME = "HomeDataRes";

  public static final int __ENTITY_ID = 5;
  public static final Class<HomeDataRes> __ENTITY_CLASS = HomeDataRes.class;
  public static final CursorFactory<HomeDataRes> __CURSOR_FACTORY = new HomeDataResCursor.Factory();
  @Internal
  static final HomeDataResIdGetter __ID_GETTER = new HomeDataResIdGetter();

  public final static HomeDataRes_ __INSTANCE = new HomeDataRes_();

  /**
   * Arguments after the owner are the position (0, the index in __ALL_PROPERTIES), the property id
   * (1), the Java type and the name.
   */
  public final static Property<HomeDataRes> data = new Property<>(__INSTANCE, 0, 1, String.class, "data");

  public final static Property<HomeDataRes> timestampLast = new Property<>(__INSTANCE, 1, 2, String.class, "timestampLast");

  /**
   * The true flag marks id as the entity's id property, stored under the name "id".
   */
  public final static Property<HomeDataRes> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

  @SuppressWarnings("unchecked")
  public final static Property<HomeDataRes>[] __ALL_PROPERTIES = new Property[]{
      data,
      timestampLast,
      id
  };

  public final static Property<HomeDataRes> __ID_PROPERTY = id;
  
  @SuppressWarnings("unchecked")
  @Override
  public Class<HomeDataRes> getEntityClass() {
    return __ENTITY_CLASS;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<HomeDataRes>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<HomeDataRes> getIdProperty() {
    return __ID_PROPERTY;
  }
  
  @Override
  public IdGetter<HomeDataRes> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<HomeDataRes> getCursorFactory() {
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
  static final class HomeDataResIdGetter implements IdGetter<HomeDataRes> {
    @Override
    public long getId(HomeDataRes object) {
      return object.getId();
    }
  }

}
