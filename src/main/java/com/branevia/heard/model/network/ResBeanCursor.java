/*
 * Writes ResBean objects into the ObjectBox store. ResBean_ gives the library the nested Factory,
 * which builds one cursor per transaction. Its put packs data, timestampLast and the id into a
 * single native write call and stores the resulting id on the object.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "ResBean".
 */
@SuppressWarnings("unused")
public final class ResBeanCursor extends Cursor<ResBean> {
  private final static ResBean_.ResBeanIdGetter ID_GETTER = ResBean_.__ID_GETTER;

  /**
   * ResBean_ assigns data id 1 and timestampLast id 3, so these constants are 1 and 3, not 1 and
   * 2.
   */
  private final static int __ID_data = ResBean_.data.id;
  private final static int __ID_timestampLast = ResBean_.timestampLast.id;



  public ResBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ResBean_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(ResBean entity) {
    return ID_GETTER.getId(entity);
  }

  /**
  * Puts an object into its box.
  *
  * @return The ID of the object within its box.
  */
  @Override
  public final long put(ResBean entity) {
    String data = entity.getData();
    // Null strings are paired with property id 0, which makes the write call leave that field out.
    int __id1 = data != null ? __ID_data : 0;
    String timestampLast = entity.getTimestampLast();
    int __id2 = timestampLast != null ? __ID_timestampLast : 0;

    // The first and complete flags write the whole object in this one call. An id of 0 asks the
    // store to assign one, and a nonzero id overwrites that record. The remaining slots are marked
    // unused with id 0.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, data, __id2, timestampLast, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Writing the assigned id back lets the next put of this object replace its record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<ResBean> {
    @Override
    public Cursor<ResBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ResBeanCursor(tx, cursor, boxStore);
    }
  }
}
