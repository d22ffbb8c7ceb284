// Stand-in for ObjectBox's Box (io.objectbox), whose native store is served only for x86 Linux: keeps one entity class's objects in memory by key; put goes through the entity's generated Cursor.
package io.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    /** The objects put, by key in key order, and the property values each was put with. */
    private final TreeMap<Long, T> objects = new TreeMap<>();
    private final TreeMap<Long, Map<Integer, Object>> values = new TreeMap<>();
    private long lastKey;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /** Key 0 asks for a new key; any other key is kept as given. */
    synchronized long keyFor(long key) {
        if (key == 0) {
            return ++lastKey;
        }
        lastKey = Math.max(lastKey, key);
        return key;
    }

    /** Stores the object under its key (a new one when its key is 0, set back on the object), replacing what the key held. */
    public synchronized long put(T entity) {
        Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(new Transaction(), 0, store);
        long key = cursor.put(entity);
        objects.put(key, entity);
        values.put(key, cursor.completedValues());
        return key;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) {
            put(entity);
        }
    }

    /** The object stored under the key, or null. */
    public synchronized T get(long id) {
        return objects.get(id);
    }

    /** Every object, in key order. */
    public synchronized List<T> getAll() {
        return new ArrayList<>(objects.values());
    }

    public synchronized long count() {
        return objects.size();
    }

    public synchronized void remove(T entity) {
        long key = entityInfo.getIdGetter().getId(entity);
        objects.remove(key);
        values.remove(key);
    }

    public synchronized void removeAll() {
        objects.clear();
        values.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** For Query: the objects whose values, by property id, pass the test, in key order. */
    @Internal
    public synchronized List<T> find(Predicate<Map<Integer, Object>> test) {
        List<T> found = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> entry : values.entrySet()) {
            if (test.test(entry.getValue())) {
                found.add(objects.get(entry.getKey()));
            }
        }
        return found;
    }
}
