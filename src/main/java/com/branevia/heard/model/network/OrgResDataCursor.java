/*
 * Writes OrgResData objects into the ObjectBox store. OrgResData_ passes the nested Factory to the
 * library, which creates a cursor per transaction. Its put packs data, timestampLast and the id
 * into one native write call and sets the returned id on the object.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "OrgResData".
 */
@SuppressWarnings("unused")
public final class OrgResDataCursor extends Cursor<OrgResData> {
  private final static OrgResData_.OrgResDataIdGetter ID_GETTER = OrgResData_.__ID_GETTER;

  /**
   * The property ids are copied from OrgResData_ at class load: data is 1 and timestampLast is 2.
   */
  private final static int __ID_data = OrgResData_.data.id;
  private final static int __ID_timestampLast = OrgResData_.timestampLast.id;



  public OrgResDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, OrgResData_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(OrgResData entity) {
    return ID_GETTER.getId(entity);
  }

  /**
  * Puts an object into its box.
  *
  * @return The ID of the object within its box.
  */
  @Override
  public final long put(OrgResData entity) {
    String data = entity.getData();
    // A null field gets property id 0, which makes the write call skip it. For example, a null
    // timestampLast passes 0 and null, so nothing is stored for it.
    int __id1 = data != null ? __ID_data : 0;
    String timestampLast = entity.getTimestampLast();
    int __id2 = timestampLast != null ? __ID_timestampLast : 0;

    // The first and complete flags write the whole object in this one call. An entity id of 0 asks
    // the store for a new id; a nonzero id overwrites that record. The unused slots all carry id
    // 0.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, data, __id2, timestampLast, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Setting the assigned id back makes the next put of this object update the same record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<OrgResData> {
    @Override
    public Cursor<OrgResData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new OrgResDataCursor(tx, cursor, boxStore);
    }
  }
}
