// Stand-in for ObjectBox's IdGetter (io.objectbox.internal), whose native store is served only for x86 Linux: reads an entity's key.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
