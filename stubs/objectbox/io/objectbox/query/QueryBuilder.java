// Stand-in for ObjectBox's QueryBuilder (io.objectbox.query), whose native store is served only for x86 Linux: conditions on the values objects were put with, all of which must hold; strings compare ignoring ASCII case, as ObjectBox 2.x does by default.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();

    @Internal
    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** A number property equal to the value; a null property matches nothing. */
    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(values -> {
            Object stored = values.get(property.id);
            return stored instanceof Long && (Long) stored == value;
        });
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        String wanted = lowerAscii(value);
        conditions.add(values -> {
            Object stored = values.get(property.id);
            return stored instanceof String && lowerAscii((String) stored).equals(wanted);
        });
        return this;
    }

    public QueryBuilder<T> contains(Property<T> property, String value) {
        String wanted = lowerAscii(value);
        conditions.add(values -> {
            Object stored = values.get(property.id);
            return stored instanceof String && lowerAscii((String) stored).contains(wanted);
        });
        return this;
    }

    public Query<T> build() {
        List<Predicate<Map<Integer, Object>>> all = new ArrayList<>(conditions);
        return new Query<>(box, values -> {
            for (Predicate<Map<Integer, Object>> condition : all) {
                if (!condition.test(values)) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String lowerAscii(String text) {
        StringBuilder lower = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            lower.append(c >= 'A' && c <= 'Z' ? (char) (c + ('a' - 'A')) : c);
        }
        return lower.toString();
    }
}
