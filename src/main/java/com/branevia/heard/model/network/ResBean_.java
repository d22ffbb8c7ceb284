/*
 * Describes the stored ResBean entity to the ObjectBox library: its names, entity id, three
 * properties, id property and cursor factory. ResBeanCursor reads the data and timestampLast
 * property ids from here on every write. Unlike the sibling entities, id sits between the two
 * strings, at position 1 with property id 2. Static fields initialize in order, so __INSTANCE must
 * precede the Property fields, and the array and __ID_PROPERTY must follow them.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ResBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ResBean_ implements EntityInfo<ResBean> {

  public static final String __ENTITY_NAME = "ResBean";
  public static final String __DB_NAME = "ResBean";

  public static final int __ENTITY_ID = 8;
  public static final Class<ResBean> __ENTITY_CLASS = ResBean.class;
  public static final CursorFactory<ResBean> __CURSOR_FACTORY = new ResBeanCursor.Factory();
  @Internal
  static final ResBeanIdGetter __ID_GETTER = new ResBeanIdGetter();

  public final static ResBean_ __INSTANCE = new ResBean_();

  public final static Property<ResBean> data = new Property<>(__INSTANCE, 0, 1, String.class, "data");

  /**
   * The true flag marks this long field as the entity's id, stored as "id"; its position 1 matches
   * its index in __ALL_PROPERTIES.
   */
  public final static Property<ResBean> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");

  /**
   * Position 2 with property id 3, the value ResBeanCursor copies into __ID_timestampLast.
   */
  public final static Property<ResBean> timestampLast = new Property<>(__INSTANCE, 2, 3, String.class, "timestampLast");

  @SuppressWarnings("unchecked")
  public final static Property<ResBean>[] __ALL_PROPERTIES = new Property[]{
      data,
      id,
      timestampLast
  };

  public final static Property<ResBean> __ID_PROPERTY = id;
  
  @SuppressWarnings("unchecked")
  @Override
  public Class<ResBean> getEntityClass() {
    return __ENTITY_CLASS;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<ResBean>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<ResBean> getIdProperty() {
    return __ID_PROPERTY;
  }
  
  @Override
  public IdGetter<ResBean> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<ResBean> getCursorFactory() {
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
  static final class ResBeanIdGetter implements IdGetter<ResBean> {
    @Override
    public long getId(ResBean object) {
      return object.getId();
    }
  }

}
