// Stand-in for ObjectBox's BoxStoreBuilder (io.objectbox), whose native store is served only for x86 Linux: opens the in-memory store of a name with the entities registered on it.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private String name = "objectbox";

    /** The model bytes are not read: the entities come from {@link #entity}. */
    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** Accepted for the call's sake: the data lives in memory, not in the app's files. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    /** The store of this name, the same one (and data) for every build of the name in this process. */
    public BoxStore build() {
        return BoxStore.open(name, entities);
    }
}
