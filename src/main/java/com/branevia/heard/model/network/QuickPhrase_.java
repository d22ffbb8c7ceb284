/*
 * Describes the stored QuickPhrase entity to the ObjectBox library: its names, entity id, its id,
 * userId and phrase properties, and its cursor factory. QuickPhraseCursor takes the userId and
 * phrase property ids from here for each write. Static fields initialize in declaration order.
 * __INSTANCE therefore sits above the Property fields that receive it, and __ALL_PROPERTIES and
 * __ID_PROPERTY sit below them so none of them read null.
 */
package com.branevia.heard.model.network;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "QuickPhrase". Can be used for QueryBuilder and for referencing DB names.
 */
public final class QuickPhrase_ implements EntityInfo<QuickPhrase> {

  public static final String __ENTITY_NAME = "QuickPhrase";
  public static final String __DB_NAME = "QuickPhrase";

  public static final int __ENTITY_ID = 1;
  public static final Class<QuickPhrase> __ENTITY_CLASS = QuickPhrase.class;
  public static final CursorFactory<QuickPhrase> __CURSOR_FACTORY = new QuickPhraseCursor.Factory();
  @Internal
  static final QuickPhraseIdGetter __ID_GETTER = new QuickPhraseIdGetter();

  public final static QuickPhrase_ __INSTANCE = new QuickPhrase_();

  /**
   * The id is at position 0 with property id 1, and the true flag marks it as the entity's id,
   * stored as "id".
   */
  public final static Property<QuickPhrase> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * A long property at position 1 with id 2; the cursor writes it into a long slot on every put.
   */
  public final static Property<QuickPhrase> userId = new Property<>(__INSTANCE, 1, 2, long.class, "userId");

  /**
   * A string at position 2 with id 3; the cursor omits it when null.
   */
  public final static Property<QuickPhrase> phrase = new Property<>(__INSTANCE, 2, 3, String.class, "phrase");

  @SuppressWarnings("unchecked")
  public final static Property<QuickPhrase>[] __ALL_PROPERTIES = new Property[]{
      id,
      userId,
      phrase
  };

  public final static Property<QuickPhrase> __ID_PROPERTY = id;
  
  @SuppressWarnings("unchecked")
  @Override
  public Class<QuickPhrase> getEntityClass() {
    return __ENTITY_CLASS;
  }

  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<QuickPhrase>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<QuickPhrase> getIdProperty() {
    return __ID_PROPERTY;
  }
  
  @Override
  public IdGetter<QuickPhrase> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<QuickPhrase> getCursorFactory() {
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
  static final class QuickPhraseIdGetter implements IdGetter<QuickPhrase> {
    @Override
    public long getId(QuickPhrase object) {
      return object.getId();
    }
  }

}
