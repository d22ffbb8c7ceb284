// Stand-in for ObjectBox's Query (io.objectbox.query), whose native store is served only for x86 Linux: finds, on each call, the objects of a box that meet the built conditions, in key order.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> matches;

    Query(Box<T> box, Predicate<Map<Integer, Object>> matches) {
        this.box = box;
        this.matches = matches;
    }

    public List<T> find() {
        return box.find(matches);
    }

    /** The first match in key order, or null. */
    public T findFirst() {
        List<T> found = box.find(matches);
        return found.isEmpty() ? null : found.get(0);
    }
}
