/*
 * Writes QuickPhrase objects into the ObjectBox store. QuickPhrase_ supplies the nested Factory,
 * from which the library builds a cursor per transaction. Its put sends the phrase string, the
 * long userId and the id in one native write call, then stores the returned id on the object.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "QuickPhrase".
 */
@SuppressWarnings("unused")
public final class QuickPhraseCursor extends Cursor<QuickPhrase> {
  private final static QuickPhrase_.QuickPhraseIdGetter ID_GETTER = QuickPhrase_.__ID_GETTER;

  /**
   * Property ids copied from QuickPhrase_: userId is 2 and phrase is 3.
   */
  private final static int __ID_userId = QuickPhrase_.userId.id;
  private final static int __ID_phrase = QuickPhrase_.phrase.id;



  public QuickPhraseCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, QuickPhrase_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(QuickPhrase entity) {
    return ID_GETTER.getId(entity);
  }

  /**
  * Puts an object into its box.
  *
  * @return The ID of the object within its box.
  */
  @Override
  public final long put(QuickPhrase entity) {
    String phrase = entity.getPhrase();
    // A null phrase is paired with property id 0, so the write call skips it instead of storing
    // it.
    int __id3 = phrase != null ? __ID_phrase : 0;

    // The phrase fills the first string slot and userId the first long slot. userId is a
    // primitive, so it always goes with its own property id and is written every time, with 0 when
    // unset. An entity id of 0 gets a new id assigned.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id3, phrase, 0, null, 0, null, 0, null, __ID_userId, entity.getUserId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // The assigned id is kept on the object so a later put updates this record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<QuickPhrase> {
    @Override
    public Cursor<QuickPhrase> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new QuickPhraseCursor(tx, cursor, boxStore);
    }
  }
}
