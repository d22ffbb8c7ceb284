/*
 * Writes HomeDataRes objects into the ObjectBox store. HomeDataRes_ hands the nested Factory to
 * the library, which calls createCursor with a transaction and native cursor handle. Each put then
 * packs the two string fields and the id into one native write call and stores the returned id
 * back on the object.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "HomeDataRes".
 */
@SuppressWarnings("unused")
public final class HomeDataResCursor extends Cursor<HomeDataRes> {
  private final static HomeDataRes_.HomeDataResIdGetter ID_GETTER = HomeDataRes_.__ID_GETTER;

  /**
   * The property ids are read once from HomeDataRes_, where data is 1 and timestampLast is 2.
   */
  private final static int __ID_data = HomeDataRes_.data.id;
  private final static int __ID_timestampLast = HomeDataRes_.timestampLast.id;



  public HomeDataResCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, HomeDataRes_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(HomeDataRes entity) {
    return ID_GETTER.getId(entity);
  }

  /**
  * Puts an object into its box.
  *
  * @return The ID of the object within its box.
  */
  @Override
  public final long put(HomeDataRes entity) {
    String data = entity.getData();
    // A null string is paired with property id 0, which makes the write call skip that slot, so
    // the field is left out rather than stored.
    int __id1 = data != null ? __ID_data : 0;
    String timestampLast = entity.getTimestampLast();
    int __id2 = timestampLast != null ? __ID_timestampLast : 0;

    // The first and complete flags together make this single call write the whole object. An id of
    // 0 asks the store to assign a new one, and a nonzero id overwrites that record. Slots this
    // entity does not use are passed with id 0.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, data, __id2, timestampLast, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Storing the assigned id on the object makes a later put of the same object update its record
    // instead of adding another.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<HomeDataRes> {
    @Override
    public Cursor<HomeDataRes> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new HomeDataResCursor(tx, cursor, boxStore);
    }
  }
}
