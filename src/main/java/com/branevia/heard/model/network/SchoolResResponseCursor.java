/*
 * Writes SchoolResResponse objects into the ObjectBox store. SchoolResResponse_ passes the nested
 * Factory to the library, which creates a cursor per transaction. Its put sends the one string
 * field and the id in a single native write call and sets the returned id on the object.
 */
package com.branevia.heard.model.network;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "SchoolResResponse".
 */
@SuppressWarnings("unused")
public final class SchoolResResponseCursor extends Cursor<SchoolResResponse> {
  private final static SchoolResResponse_.SchoolResResponseIdGetter ID_GETTER = SchoolResResponse_.__ID_GETTER;

  /**
   * SchoolResResponse_ gives jsonString property id 2, because id 1 belongs to the id property.
   */
  private final static int __ID_jsonString = SchoolResResponse_.jsonString.id;



  public SchoolResResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SchoolResResponse_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(SchoolResResponse entity) {
    return ID_GETTER.getId(entity);
  }

  /**
  * Puts an object into its box.
  *
  * @return The ID of the object within its box.
  */
  @Override
  public final long put(SchoolResResponse entity) {
    String jsonString = entity.getJsonString();
    // When jsonString is null the property id becomes 0, so the write call skips the field and
    // stores nothing for it.
    int __id1 = jsonString != null ? __ID_jsonString : 0;

    // The first and complete flags write the whole object in this single call. An entity id of 0
    // gets a newly assigned id, and a nonzero id overwrites that record. Every other slot passes
    // id 0 and is ignored.
    long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __id1, jsonString, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    // Keeping the assigned id on the object makes a later put update the same record.
    entity.setId(__assignedId);
    return __assignedId;
  }

  @Internal
  static final class Factory implements CursorFactory<SchoolResResponse> {
    @Override
    public Cursor<SchoolResResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SchoolResResponseCursor(tx, cursor, boxStore);
    }
  }
}
