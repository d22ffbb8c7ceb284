/*
 * Describes the stored SchoolResResponse entity to the ObjectBox library: its names, entity id,
 * its id and jsonString properties, and its cursor factory. SchoolResResponseCursor takes the
 * jsonString property id from here when it writes. Static fields initialize in declaration order.
 * For that reason __INSTANCE sits above the Property fields that receive it, while
 * __ALL_PROPERTIES and __ID_PROPERTY come after them so they do not hold null.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SchoolResResponse". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SchoolResResponse_ implements EntityInfo<SchoolResResponse> {

  public static final String __ENTITY_NAME = "SchoolResResponse";
  public static final String __DB_NAME = "SchoolResResponse";

  public static final int __ENTITY_ID = 15;
  public static final Class<SchoolResResponse> __ENTITY_CLASS = SchoolResResponse.class;
  public static final CursorFactory<SchoolResResponse> __CURSOR_FACTORY = new SchoolResResponseCursor.Factory();
  @Internal
  static final SchoolResResponseIdGetter __ID_GETTER = new SchoolResResponseIdGetter();

  public final static SchoolResResponse_ __INSTANCE = new SchoolResResponse_();

  /**
   * Position 0 with property id 1; the true flag makes it the id property, stored as "id".
   */
  public final static Property<SchoolResResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Position 1 with property id 2, the value the cursor passes with a non-null jsonString.
   */
  public final static Property<SchoolResResponse> jsonString = new Property<>(__INSTANCE, 1, 2, String.class, "jsonString");

  @SuppressWarnings("unchecked")
  public final static Property<SchoolResResponse>[] __ALL_PROPERTIES = new Property[]{
      id,
      jsonString
  };

  public final static Property<SchoolResResponse> __ID_PROPERTY = id;
  
  @SuppressWarnings("unchecked")
  @Override
  public Class<SchoolResResponse> getEntityClass() {
    return __ENTITY_CLASS;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<SchoolResResponse>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<SchoolResResponse> getIdProperty() {
    return __ID_PROPERTY;
  }
  
  @Override
  public IdGetter<SchoolResResponse> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<SchoolResResponse> getCursorFactory() {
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
  static final class SchoolResResponseIdGetter implements IdGetter<SchoolResResponse> {
    @Override
    public long getId(SchoolResResponse object) {
      return object.getId();
    }
  }

}
