// Stand-in for ObjectBox's Cursor (io.objectbox), whose native store is served only for x86 Linux: the base of the generated cursors; their collect calls gather an object's property values, and the completing call gives its key.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    /** Starts an object: values gathered before are dropped. */
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_FIRST_PROPERTY = PUT_FLAG_FIRST;
    /** Ends an object: its key is settled and returned. */
    protected static final int PUT_FLAG_COMPLETE = 2;

    protected final Transaction tx;
    /** No native handle here; kept because the generated cursors pass it to every collect call. */
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;

    /** Property id to value, for the object being put; numbers as Long or Double. */
    private final Map<Integer, Object> values = new HashMap<>();
    private Map<Integer, Object> completed = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    public abstract long getId(T entity);

    /** Writes the entity through the collect calls and returns its key (a new one for key 0). */
    public abstract long put(T entity);

    /** The values of the last completed put, by property id. */
    Map<Integer, Object> completedValues() {
        return completed;
    }

    protected final long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBytes1, byte[] valueBytes1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        start(flags);
        keep(idStr1, valueStr1);
        keep(idStr2, valueStr2);
        keep(idStr3, valueStr3);
        keep(idBytes1, valueBytes1 == null ? null : valueBytes1.clone());
        keep(idLong1, valueLong1);
        keep(idLong2, valueLong2);
        keep(idLong3, valueLong3);
        keep(idInt1, (long) valueInt1);
        keep(idInt2, (long) valueInt2);
        keep(idInt3, (long) valueInt3);
        keep(idFloat1, (double) valueFloat1);
        keep(idDouble1, valueDouble1);
        return finish(keyIfComplete, flags);
    }

    protected final long collect400000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2,
            int idStr3, String valueStr3, int idStr4, String valueStr4) {
        start(flags);
        keep(idStr1, valueStr1);
        keep(idStr2, valueStr2);
        keep(idStr3, valueStr3);
        keep(idStr4, valueStr4);
        return finish(keyIfComplete, flags);
    }

    protected final long collect004000(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idLong4, long valueLong4) {
        start(flags);
        keep(idLong1, valueLong1);
        keep(idLong2, valueLong2);
        keep(idLong3, valueLong3);
        keep(idLong4, valueLong4);
        return finish(keyIfComplete, flags);
    }

    private void start(int flags) {
        if ((flags & PUT_FLAG_FIRST) != 0) {
            values.clear();
        }
    }

    /** Property id 0 marks an unused slot or a null value, which is not kept. */
    private void keep(int propertyId, Object value) {
        if (propertyId != 0) {
            values.put(propertyId, value);
        }
    }

    private long finish(long key, int flags) {
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        completed = new HashMap<>(values);
        values.clear();
        return boxStore.boxFor(entityInfo.getEntityClass()).keyFor(key);
    }
}
