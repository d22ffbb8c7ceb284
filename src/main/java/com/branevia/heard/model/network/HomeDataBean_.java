/*
 * Describes the stored HomeDataBean entity to the ObjectBox library: its names, its entity id, its
 * three properties, which one is the id, and the factory that builds cursors for it. The library
 * reads these static values through the EntityInfo getters below. Static fields initialize top to
 * bottom, so __INSTANCE must stay above the Property fields that receive it, and __ALL_PROPERTIES
 * and __ID_PROPERTY must stay below those fields, or they would capture null.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HomeDataBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HomeDataBean_ implements EntityInfo<HomeDataBean> {

  public static final String __ENTITY_NAME = "HomeDataBean";
  public static final String __DB_NAME = "HomeDataBean";

  public static final int __ENTITY_ID = 2;
  public static final Class<HomeDataBean> __ENTITY_CLASS = HomeDataBean.class;
  public static final CursorFactory<HomeDataBean> __CURSOR_FACTORY = new HomeDataBeanCursor.Factory();
  @Internal
  static final HomeDataBeanIdGetter __ID_GETTER = new HomeDataBeanIdGetter();

  public final static HomeDataBean_ __INSTANCE = new HomeDataBean_();

  /**
   * The second argument is the property's position, which matches its index in __ALL_PROPERTIES;
   * the third is the property id. Here data is position 0 with id 1.
   */
  public final static Property<HomeDataBean> data = new Property<>(__INSTANCE, 0, 1, String.class, "data");

  public final static Property<HomeDataBean> timestampLast = new Property<>(__INSTANCE, 1, 2, String.class, "timestampLast");

  /**
   * The trailing true marks this long field as the entity's id, stored under the name "id";
   * __ID_PROPERTY refers to this same object.
   */
  public final static Property<HomeDataBean> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

  @SuppressWarnings("unchecked")
  public final static Property<HomeDataBean>[] __ALL_PROPERTIES = new Property[]{
      data,
      timestampLast,
      id
  };

  public final static Property<HomeDataBean> __ID_PROPERTY = id;
  
  @SuppressWarnings("unchecked")
  @Override
  public Class<HomeDataBean> getEntityClass() {
    return __ENTITY_CLASS;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<HomeDataBean>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<HomeDataBean> getIdProperty() {
    return __ID_PROPERTY;
  }
  
  @Override
  public IdGetter<HomeDataBean> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<HomeDataBean> getCursorFactory() {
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
  static final class HomeDataBeanIdGetter implements IdGetter<HomeDataBean> {
    @Override
    public long getId(HomeDataBean object) {
      return object.getId();
    }
  }

}
