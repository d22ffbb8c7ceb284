// Stand-in for ObjectBox's BoxStore (io.objectbox), whose native store is served only for x86 Linux: one in-memory store per name for the life of the process, with one Box per entity class.
package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private static final Map<String, BoxStore> STORES = new HashMap<>();

    private final String name;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    private BoxStore(String name) {
        this.name = name;
    }

    static BoxStore open(String name, List<EntityInfo<?>> entities) {
        BoxStore store;
        synchronized (STORES) {
            store = STORES.get(name);
            if (store == null) {
                store = new BoxStore(name);
                STORES.put(name, store);
            }
        }
        for (EntityInfo<?> info : entities) {
            store.register(info);
        }
        return store;
    }

    private synchronized <T> void register(EntityInfo<T> info) {
        if (!boxes.containsKey(info.getEntityClass())) {
            boxes.put(info.getEntityClass(), new Box<>(this, info));
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of the store " + name);
        }
        return box;
    }
}
